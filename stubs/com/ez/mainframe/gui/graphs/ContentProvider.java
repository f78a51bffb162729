// Stand-in for the host workbench's graph content provider (com.ez.mainframe.gui.graphs): the export menu is not
// offered here.
package com.ez.mainframe.gui.graphs;

import com.ez.cobol.callgraph.MainframeMouseActionsHook;

public class ContentProvider {

    public ContentProvider(MainframeMouseActionsHook hook) {
    }

    public void setHasExport(boolean hasExport) {
    }
}
