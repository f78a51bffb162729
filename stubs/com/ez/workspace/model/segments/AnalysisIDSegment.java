// Stand-in for the host workbench's analysis id segment (com.ez.workspace.model.segments): keeps its analysis.
package com.ez.workspace.model.segments;

import com.ez.workspace.analysis.AbstractSharedAnalysis;

public class AnalysisIDSegment {
    private final AbstractSharedAnalysis analysis;

    public AnalysisIDSegment(AbstractSharedAnalysis analysis) {
        this.analysis = analysis;
    }

    public AbstractSharedAnalysis getAnalysis() {
        return analysis;
    }
}
