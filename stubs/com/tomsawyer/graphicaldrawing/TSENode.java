// Stand-in for the commercial graph library's drawn node (com.tomsawyer.graphicaldrawing): a nested child graph,
// expanded or collapsed, its outgoing edges, a selection flag and a tooltip.
package com.tomsawyer.graphicaldrawing;

import com.tomsawyer.graph.TSNode;

import java.util.ArrayList;
import java.util.List;

public class TSENode extends TSNode {
    private final List<TSEEdge> outEdges = new ArrayList<>();
    private TSEGraph childGraph;
    private boolean expanded;
    private boolean selected;
    private String tooltipText;

    TSENode(TSEGraph ownerGraph) {
        super(ownerGraph);
    }

    public String getText() {
        return getName();
    }

    public void setTooltipText(String tooltipText) {
        this.tooltipText = tooltipText;
    }

    public List<TSEEdge> outEdges() {
        return outEdges;
    }

    public TSEGraph getChildGraph() {
        return childGraph;
    }

    public void setChildGraph(TSEGraph childGraph) {
        this.childGraph = childGraph;
        childGraph.parent = this;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
