// Stand-in for the cross service client's CrossUtils (com.ibm.ad.srvcross.core.utils): a small working HTTP/JSON client.
package com.ibm.ad.srvcross.core.utils;

import com.ez.internal.utils.Pair;
import com.ez.internal.utils.Triplet;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;

public class CrossUtils {
    public static final String ENDPOINT_PROPERTY = "ccs.query.result.endpoint";

    public static String getQueryResultEndpoint() {
        return System.getProperty(ENDPOINT_PROPERTY);
    }

    @SafeVarargs
    public static String prepareURL(String endpoint, Pair<String, String>... pairs) {
        StringBuilder url = new StringBuilder(endpoint);
        for (int i = 0; i < pairs.length; i++) {
            url.append(i == 0 ? '?' : '&').append(encode(pairs[i].getFirst()))
                    .append('=').append(encode(pairs[i].getSecond()));
        }
        return url.toString();
    }

    public static JsonArray runRequest(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            InputStream in = code == 200 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (code != 200) {
                throw new IOException("HTTP " + code + " from " + url + ": " + body);
            }
            try (JsonReader reader = Json.createReader(new StringReader(body))) {
                return reader.readArray();
            }
        } finally {
            connection.disconnect();
        }
    }

    public static List<Triplet<String, String, String>> getCrossPrjs(Set<String> names) throws Exception {
        List<Triplet<String, String, String>> projects = new ArrayList<>();
        String endpoint = getQueryResultEndpoint();
        if (endpoint == null) {
            return projects;
        }
        for (JsonObject row : runRequest(prepareURL(endpoint, new Pair<>("spName", "spRep_GetProjects")))
                .getValuesAs(JsonObject.class)) {
            String name = row.getString("ProjectName");
            if (names == null || names.contains(name)) {
                projects.add(new Triplet<>(name, row.getString("ProjectGUID"), row.getString("ProjectID")));
            }
        }
        return projects;
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
