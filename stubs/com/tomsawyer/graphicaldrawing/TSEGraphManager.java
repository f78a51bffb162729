// Stand-in for the commercial graph library's graph manager (com.tomsawyer.graphicaldrawing): the main display
// graph, every edge, and the meta edges between top-level nodes.
package com.tomsawyer.graphicaldrawing;

import com.tomsawyer.drawing.TSDEdge;
import com.tomsawyer.graph.TSGraphObject;
import com.tomsawyer.graphicaldrawing.builder.TSNodeBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TSEGraphManager extends TSGraphObject {
    private TSEGraph mainDisplayGraph;
    private final TSNodeBuilder nodeBuilder = new TSNodeBuilder();
    private final List<TSEEdge> edges = new ArrayList<>();
    private final Map<List<TSENode>, TSDEdge> metaEdges = new LinkedHashMap<>();

    /** Makes a new top-level graph, which becomes the main display graph. */
    public TSEGraph addGraph() {
        mainDisplayGraph = new TSEGraph();
        edges.clear();
        metaEdges.clear();
        return mainDisplayGraph;
    }

    public TSEGraph getMainDisplayGraph() {
        return mainDisplayGraph;
    }

    public TSNodeBuilder getNodeBuilder() {
        return nodeBuilder;
    }

    /** Meta edges are always kept here, with their labels, when they are made again. */
    public void setRestoreMetaEdgeStateIfPossible(boolean restore) {
    }

    public TSEEdge addEdge(TSENode source, TSENode target) {
        TSEEdge edge = new TSEEdge(source, target);
        edges.add(edge);
        source.outEdges().add(edge);
        return edge;
    }

    public List<TSEEdge> getEdges() {
        return edges;
    }

    public TSDEdge getMetaEdge(TSENode source, TSENode target) {
        return metaEdges.get(List.of(source, target));
    }

    public TSDEdge addMetaEdge(TSENode source, TSENode target) {
        return metaEdges.computeIfAbsent(List.of(source, target), k -> new TSDEdge(source, target));
    }

    public List<TSDEdge> getMetaEdges() {
        return new ArrayList<>(metaEdges.values());
    }

    public List<TSENode> selectedNodes() {
        List<TSENode> selected = new ArrayList<>();
        addSelected(mainDisplayGraph, selected);
        return selected;
    }

    private static void addSelected(TSEGraph graph, List<TSENode> selected) {
        for (TSENode node : graph.nodeSet) {
            if (node.isSelected()) {
                selected.add(node);
            }
            if (node.getChildGraph() != null) {
                addSelected(node.getChildGraph(), selected);
            }
        }
    }
}
