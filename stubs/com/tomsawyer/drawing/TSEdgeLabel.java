// Stand-in for the commercial graph library's edge label (com.tomsawyer.drawing).
package com.tomsawyer.drawing;

import com.tomsawyer.graph.TSGraphObject;

public class TSEdgeLabel extends TSGraphObject {
}
