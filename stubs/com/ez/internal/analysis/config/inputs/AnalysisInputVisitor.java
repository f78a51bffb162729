// Stand-in for the host workbench's visitor of analysis inputs (com.ez.internal.analysis.config.inputs).
package com.ez.internal.analysis.config.inputs;

public interface AnalysisInputVisitor {
}
