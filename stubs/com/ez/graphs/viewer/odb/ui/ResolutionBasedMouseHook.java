// Stand-in for the host workbench's database-backed mouse hook (com.ez.graphs.viewer.odb.ui).
package com.ez.graphs.viewer.odb.ui;

import com.ez.cobol.callgraph.MainframeMouseActionsHook;
import com.ez.internal.id.EZEntityID;

public class ResolutionBasedMouseHook extends MainframeMouseActionsHook {

    public ResolutionBasedMouseHook(EZEntityID entityId) {
        super(entityId);
    }
}
