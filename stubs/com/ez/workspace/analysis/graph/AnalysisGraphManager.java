// Stand-in for the host workbench's graph manager (com.ez.workspace.analysis.graph).
package com.ez.workspace.analysis.graph;

import com.tomsawyer.graphicaldrawing.TSEGraphManager;

public class AnalysisGraphManager extends TSEGraphManager {
}
