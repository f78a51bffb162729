// Stand-in for the host workbench's properties of a source node (com.ez.cobol.callgraph.nodes).
package com.ez.cobol.callgraph.nodes;

public class MainframeSourceNode {

    public MainframeSourceNode(String programType, String fileName) {
    }
}
