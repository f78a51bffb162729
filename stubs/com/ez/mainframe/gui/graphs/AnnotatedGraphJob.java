// Stand-in for the host workbench's annotated graph job (com.ez.mainframe.gui.graphs); annotations are not kept here.
package com.ez.mainframe.gui.graphs;

import com.ez.cobol.callgraph.MainframeMouseActionsHook;
import com.ez.internal.id.EZEntityID;
import com.ez.workspace.analysis.graph.job.GraphAnalysisJob;

public abstract class AnnotatedGraphJob extends GraphAnalysisJob {

    protected AnnotatedGraphJob(EZEntityID id) {
        super(id);
    }

    protected void addAnnContentProvider(MainframeMouseActionsHook hook) {
    }
}
