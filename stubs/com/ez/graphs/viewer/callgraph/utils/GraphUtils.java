// Stand-in for the host workbench's call graph helpers (com.ez.graphs.viewer.callgraph.utils); the stand-in draws no
// resources, so it names none.
package com.ez.graphs.viewer.callgraph.utils;

import java.util.List;

public class GraphUtils {
    public static final List<String> resourceTypes = List.of();
}
