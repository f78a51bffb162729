// Stand-in for the host workbench's graph analysis base (com.ez.graphs.MainframeGraphAnalysis).
package com.ez.graphs;

import com.ez.workspace.analysis.AbstractSharedAnalysis;

public abstract class MainframeGraphAnalysis extends AbstractSharedAnalysis {
}
