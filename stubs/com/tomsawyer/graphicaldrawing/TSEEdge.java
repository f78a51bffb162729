// Stand-in for the commercial graph library's drawn edge (com.tomsawyer.graphicaldrawing).
package com.tomsawyer.graphicaldrawing;

import com.tomsawyer.drawing.TSDEdge;

public class TSEEdge extends TSDEdge {

    TSEEdge(TSENode sourceNode, TSENode targetNode) {
        super(sourceNode, targetNode);
    }
}
