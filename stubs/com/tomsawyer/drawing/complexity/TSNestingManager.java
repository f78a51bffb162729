// Stand-in for the commercial graph library's nesting manager (com.tomsawyer.drawing.complexity): opens and closes
// nodes that hold a nested graph.
package com.tomsawyer.drawing.complexity;

import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSENode;

public class TSNestingManager {

    public static void expand(TSENode node) {
        node.setExpanded(node.getChildGraph() != null);
    }

    public static void collapse(TSENode node) {
        node.setExpanded(false);
    }

    public static boolean hasCollapsedNodes(TSEGraph graph) {
        return graph.nodeSet.stream().anyMatch(n -> n.getChildGraph() != null && !n.isExpanded());
    }

    public static boolean hasExpandedNodes(TSEGraph graph) {
        return graph.nodeSet.stream().anyMatch(TSENode::isExpanded);
    }
}
