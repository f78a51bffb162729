// Stand-in for the host workbench's mouse tool (com.ez.workspace.analysis.graph.mouseHook): right-click shows the
// hook's menu, double-click asks the hook for GOTOSOURCE.
package com.ez.workspace.analysis.graph.mouseHook;

import com.ez.cobol.callgraph.MainframeMouseActionsHook;
import com.tomsawyer.drawing.TSDEdge;
import com.tomsawyer.graph.TSGraphMember;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.interactive.swt.TSSWTCanvas;

import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Control;

public class EZMouseTool extends TSSWTCanvas.Tool {
    private final MainframeMouseActionsHook hook;

    public EZMouseTool(MainframeMouseActionsHook hook) {
        this.hook = hook;
    }

    @Override
    public void onRightClick(TSGraphMember member, Control control) {
        List<IContributionItem> items = member instanceof TSENode
                ? hook.getRightClickContributions((TSENode) member) : hook.getRightClickContributions();
        MenuManager menu = new MenuManager();
        items.forEach(menu::add);
        if (control.getMenu() != null) {
            control.getMenu().dispose();
        }
        control.setMenu(menu.createContextMenu(control));
    }

    @Override
    public void onDoubleClick(TSDEdge edge) {
        hook.overrideTSMemberAttribute(edge, "GOTOSOURCE");
    }
}
