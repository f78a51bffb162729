// Stand-in for the host workbench's edge legend entry (com.ez.workspace.analysis.graph.model).
package com.ez.workspace.analysis.graph.model;

import com.tomsawyer.graphicaldrawing.awt.TSEColor;

public interface IGraphEdgeLegendInfo {
    TSEColor getTSEColor();
}
