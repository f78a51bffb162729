// Stand-in for the host workbench's shared analysis base (com.ez.workspace.analysis).
package com.ez.workspace.analysis;

public abstract class AbstractSharedAnalysis extends AbstractAnalysis {
}
