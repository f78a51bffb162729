// Stand-in for the commercial graph library's drawn graph (com.tomsawyer.graphicaldrawing): its nodes and the node
// it is nested in.
package com.tomsawyer.graphicaldrawing;

import com.tomsawyer.drawing.complexity.TSNestingManager;
import com.tomsawyer.graph.TSGraphObject;

import java.util.ArrayList;
import java.util.List;

public class TSEGraph extends TSGraphObject {
    public final List<TSENode> nodeSet = new ArrayList<>();
    TSENode parent;

    public TSENode addNode() {
        TSENode node = new TSENode(this);
        nodeSet.add(node);
        return node;
    }

    public TSENode getParent() {
        return parent;
    }

    public void expandAll() {
        nodeSet.forEach(TSNestingManager::expand);
    }
}
