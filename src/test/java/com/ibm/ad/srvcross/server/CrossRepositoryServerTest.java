/*
 * Starts the cross repository server on its own, on a free port, with the sample repository file,
 * and queries it over HTTP through the CrossUtils request helpers. Each query names a stored
 * procedure, a params string and numbered varParams; the JSON rows that come back are reduced to
 * their origin ids or read field by field.
 */
package com.ibm.ad.srvcross.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ez.internal.utils.Pair;
import com.ibm.ad.srvcross.core.utils.CrossUtils;
import com.sun.net.httpserver.HttpServer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.json.JsonArray;
import javax.json.JsonObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CrossRepositoryServerTest {
    private static HttpServer server;
    private static String endpoint;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server address to
        // build the endpoint.
        server = CrossRepositoryServer.start(0, Path.of("example/data/repository.json"));
        endpoint = "http://127.0.0.1:" + server.getAddress().getPort() + "/query";
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    @Test
    void relationsFollowDirectionLimitExclusionAndChosenPrograms() throws Exception {
        // With the same varParams, the first params string yields all five sample relations and
        // the second only two. Adding "3" as a second varParam drops 9003 and 9004, and a third
        // varParam narrows the result to 9002.
        assertEquals(Set.of("9001", "9002", "9003", "9004", "9005"), origins("1,-1", "1"));
        assertEquals(Set.of("9001", "9002"), origins("1,1", "1"));
        assertEquals(Set.of("9001", "9002", "9005"), origins("1,-1", "1", "3"));
        assertEquals(Set.of("9003", "9004"), origins("0,1", "3"));
        assertEquals(Set.of("9002"), origins("1,1", "1", null, "1,102,5"));
    }

    @Test
    void summaryCountsRelationsPerProjectPair() throws Exception {
        JsonArray rows = query("spRep_ProjectRelationSummary", "1,1", "1");
        // The summary returns one row for each project pair, with the relation count as a string.
        assertEquals(1, rows.size());
        JsonObject row = rows.getJsonObject(0);
        assertEquals(List.of("PAYROLL", "BILLING", "2"), List.of(row.getString("ProjectFromName"),
                row.getString("ProjectToName"), row.getString("NumberOfRelations")));
    }

    private static Set<String> origins(String params, String... varParams) throws Exception {
        Set<String> origins = new HashSet<>();
        for (JsonObject row : query("spRep_ProjectRelationDetails", params, varParams).getValuesAs(JsonObject.class)) {
            origins.add(row.getString("OriginID"));
        }
        return origins;
    }

    @SuppressWarnings("unchecked")
    private static JsonArray query(String spName, String params, String... varParams) throws Exception {
        List<Pair<String, String>> pairs = new ArrayList<>(List.of(new Pair<>("spName", spName), new Pair<>("params", params)));
        for (int i = 0; i < varParams.length; i++) {
            // A null leaves that numbered parameter out while later ones keep their numbers, so
            // ("1", null, "x") sends varParams1 and varParams3.
            if (varParams[i] != null) {
                pairs.add(new Pair<>("varParams" + (i + 1), varParams[i]));
            }
        }
        return CrossUtils.runRequest(CrossUtils.prepareURL(endpoint, pairs.toArray(new Pair[0])));
    }
}
