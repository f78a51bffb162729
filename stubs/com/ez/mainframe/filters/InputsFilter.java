// Stand-in for the host workbench's inputs filter (com.ez.mainframe.filters): asks for the analysis settings.
package com.ez.mainframe.filters;

import com.ez.workspace.analysis.AbstractAnalysis;

public interface InputsFilter {
    boolean filter(AbstractAnalysis analysis);
}
