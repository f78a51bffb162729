// Stand-in for the commercial graph library's node builder (com.tomsawyer.graphicaldrawing.builder); nodes have no
// size here, so resizability changes nothing.
package com.tomsawyer.graphicaldrawing.builder;

public class TSNodeBuilder {

    public void setResizability(int resizability) {
    }
}
