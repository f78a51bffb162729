// Stand-in for the commercial graph library's graph member (com.tomsawyer.graph): a node or edge of a graph.
package com.tomsawyer.graph;

import com.tomsawyer.graphicaldrawing.TSEGraph;

public class TSGraphMember extends TSGraphObject {
    private final TSEGraph ownerGraph;

    protected TSGraphMember(TSEGraph ownerGraph) {
        this.ownerGraph = ownerGraph;
    }

    public TSEGraph getOwnerGraph() {
        return ownerGraph;
    }
}
