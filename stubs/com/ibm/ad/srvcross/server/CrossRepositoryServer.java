// Stand-in for the cross repository server: a small JDK HTTP server answering the cross stored procedures from a JSON file.
package com.ibm.ad.srvcross.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;

public class CrossRepositoryServer {
    private final List<JsonObject> projects;
    private final List<JsonObject> relations;
    private final List<JsonObject> statements;
    private final Map<String, JsonObject> resources = new LinkedHashMap<>();
    private final Map<String, String> projectNames = new HashMap<>();

    public static HttpServer start(int port, Path repositoryFile) throws IOException {
        CrossRepositoryServer repository;
        try (JsonReader reader = Json.createReader(Files.newBufferedReader(repositoryFile))) {
            repository = new CrossRepositoryServer(reader.readObject());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/query", repository::handle);
        server.start();
        return server;
    }

    private CrossRepositoryServer(JsonObject repository) {
        projects = repository.getJsonArray("projects").getValuesAs(JsonObject.class);
        relations = repository.getJsonArray("relations").getValuesAs(JsonObject.class);
        statements = repository.getJsonArray("statements").getValuesAs(JsonObject.class);
        for (JsonObject resource : repository.getJsonArray("resources").getValuesAs(JsonObject.class)) {
            resources.put(resource.getString("id"), resource);
        }
        for (JsonObject project : projects) {
            projectNames.put(project.getString("id"), project.getString("name"));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String body;
        try {
            body = answer(parameters(exchange.getRequestURI().getRawQuery())).toString();
        } catch (RuntimeException e) {
            code = 400;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", code == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parameters(String query) {
        Map<String, String> parameters = new HashMap<>();
        for (String part : query == null ? new String[0] : query.split("&")) {
            String[] nameValue = part.split("=", 2);
            parameters.put(decode(nameValue[0]), nameValue.length > 1 ? decode(nameValue[1]) : "");
        }
        return parameters;
    }

    private JsonArray answer(Map<String, String> p) {
        String[] params = p.getOrDefault("params", "").split(",");
        JsonArrayBuilder rows = Json.createArrayBuilder();
        switch (String.valueOf(p.get("spName"))) {
            case "spRep_GetProjects" -> {
                for (JsonObject project : projects) {
                    rows.add(row("ProjectName", project.getString("name"), "ProjectGUID", project.getString("guid"),
                            "ProjectID", project.getString("id")));
                }
            }
            case "spRep_ProjectRelationDetails" -> {
                for (JsonObject relation : keptRelations(p, params)) {
                    JsonObject from = resources.get(relation.getString("from"));
                    JsonObject to = resources.get(relation.getString("to"));
                    rows.add(row("ProjectFromID", from.getString("project"),
                            "ProjectFromName", projectNames.get(from.getString("project")),
                            "ProjectToID", to.getString("project"), "ProjectToName", projectNames.get(to.getString("project")),
                            "ResourceFromID", from.getString("id"), "ResourceFromName", from.getString("name"),
                            "ResourceFromTypeID", from.getString("type"), "ResourceFromSubTypeID", from.getString("subType"),
                            "ResourceToID", to.getString("id"), "ResourceToName", to.getString("name"),
                            "ResourceToTypeID", to.getString("type"), "ResourceToSubTypeID", to.getString("subType"),
                            "ResourceLinkID", relation.getString("link"),
                            "ResourceLinkTypeID", resources.get(relation.getString("link")).getString("subType"),
                            "OriginID", relation.getString("origin"), "Flag", relation.getString("flag")));
                }
            }
            case "spRep_ProjectRelationSummary" -> {
                Map<List<String>, Integer> counts = new LinkedHashMap<>();
                for (JsonObject relation : keptRelations(p, params)) {
                    counts.merge(List.of(project(relation, "from"), project(relation, "to")), 1, Integer::sum);
                }
                counts.forEach((pair, count) -> rows.add(row("ProjectFromID", pair.get(0),
                        "ProjectFromName", projectNames.get(pair.get(0)), "ProjectToID", pair.get(1),
                        "ProjectToName", projectNames.get(pair.get(1)), "NumberOfRelations", String.valueOf(count))));
            }
            case "spRep_GetResourceDetails" -> {
                Set<String> projectIds = ids(p.get("varParams1"));
                for (JsonObject resource : resources.values()) {
                    String projectId = resource.getString("project");
                    if (resource.getString("type").equals(params[0]) && projectIds.contains(projectId)) {
                        rows.add(row("ProjectID", projectId, "ProjectName", projectNames.get(projectId),
                                "ResourceID", resource.getString("id"), "ResourceName", resource.getString("name"),
                                "ResourceTypeID", resource.getString("type"),
                                "ResourceSubTypeID", resource.getString("subType"),
                                "ResourceAncestorName", resource.getString("ancestor", null),
                                "PathStr", resource.getString("path", null),
                                "StartRow", resource.getString("startRow", null)));
                    }
                }
            }
            case "spRep_GetStatementPositionDetails" -> {
                for (JsonObject statement : statements) {
                    if (statement.getString("project").equals(params[0]) && statement.getString("id").equals(params[1])) {
                        rows.add(row("PathStr", statement.getString("path", null),
                                "StartRow", statement.getString("startRow", null)));
                    }
                }
            }
            default -> throw new IllegalArgumentException("Unknown spName: " + p.get("spName"));
        }
        return rows.build();
    }

    // Level 1 starts at the input projects (or chosen programs); level n+1 at the projects first reached at level n.
    // Forward goes from -> to, backward to -> from; excluded projects are never entered; no more than limit levels.
    private Collection<JsonObject> keptRelations(Map<String, String> p, String[] params) {
        boolean forward = params[0].equals("1");
        int limit = Integer.parseInt(params[1]);
        String start = forward ? "from" : "to";
        String reach = forward ? "to" : "from";
        Set<String> excluded = ids(p.get("varParams2"));
        Set<String> chosen = new HashSet<>();
        for (String entry : ids(p.get("varParams3"))) {
            chosen.add(entry.split(",")[1]);
        }
        Set<String> frontier = ids(p.get("varParams1"));
        Set<String> started = new HashSet<>(frontier);
        Set<JsonObject> kept = new LinkedHashSet<>();
        for (int level = 1; !frontier.isEmpty() && (limit < 0 || level <= limit); level++) {
            Set<String> reached = new LinkedHashSet<>();
            for (JsonObject relation : relations) {
                boolean starts = level == 1 && !chosen.isEmpty() ? chosen.contains(relation.getString(start))
                        : frontier.contains(project(relation, start));
                if (starts && !excluded.contains(project(relation, reach)) && kept.add(relation)) {
                    reached.add(project(relation, reach));
                }
            }
            reached.removeAll(started);
            started.addAll(reached);
            frontier = reached;
        }
        return kept;
    }

    private String project(JsonObject relation, String end) {
        return resources.get(relation.getString(end)).getString("project");
    }

    private static Set<String> ids(String list) {
        return list == null || list.isEmpty() ? new LinkedHashSet<>() : new LinkedHashSet<>(List.of(list.split(";")));
    }

    private static JsonObject row(String... keysAndValues) {
        JsonObjectBuilder row = Json.createObjectBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] == null) {
                row.addNull(keysAndValues[i]);
            } else {
                row.add(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return row.build();
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
