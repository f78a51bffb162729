// Stand-in for the commercial graph library's node (com.tomsawyer.graph).
package com.tomsawyer.graph;

import com.tomsawyer.graphicaldrawing.TSEGraph;

public class TSNode extends TSGraphMember {

    protected TSNode(TSEGraph ownerGraph) {
        super(ownerGraph);
    }
}
