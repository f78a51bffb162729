// Stand-in for the host workbench's node legend entry (com.ez.workspace.analysis.graph.model).
package com.ez.workspace.analysis.graph.model;

import com.tomsawyer.graphicaldrawing.awt.TSEColor;

public interface IGraphNodeLegendInfo {
    String getLegendLabel();

    String getNodeTypeClass();

    String getGraphImagePath();

    TSEColor getTSEColor();
}
