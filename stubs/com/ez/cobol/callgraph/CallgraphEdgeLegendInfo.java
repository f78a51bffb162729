// Stand-in for the host workbench's call graph edge legend (com.ez.cobol.callgraph).
package com.ez.cobol.callgraph;

import com.ez.workspace.analysis.graph.model.IGraphEdgeLegendInfo;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;

public enum CallgraphEdgeLegendInfo implements IGraphEdgeLegendInfo {
    EXT_CALL;

    @Override
    public TSEColor getTSEColor() {
        return TSEColor.blue;
    }
}
