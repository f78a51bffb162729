// Stand-in for the host workbench's graph mouse hook (com.ez.cobol.callgraph): the fields and setters the plug-in
// uses; right-click menus end with the host's item for the applicable input of the node or of the selection.
package com.ez.cobol.callgraph;

import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.workspace.analysis.AbstractAnalysis;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;
import com.ez.workspace.analysis.graph.model.AbstractAnalysisGraphModel;
import com.ez.workspace.analysis.graph.model.GraphInfo;
import com.tomsawyer.graph.TSGraphMember;
import com.tomsawyer.graph.TSNode;
import com.tomsawyer.graphicaldrawing.TSENode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;

public class MainframeMouseActionsHook {
    protected AbstractAnalysis analysis;
    protected Object selectJob;
    protected GraphInfo graphInfo;
    protected AbstractAnalysisGraphModel graphModel;
    protected AnalysisGraphManager graphManager;

    public MainframeMouseActionsHook(EZEntityID entityId) {
    }

    public void setAnalysis(AbstractAnalysis analysis) {
        this.analysis = analysis;
    }

    public void setSelectJob(Object selectJob) {
        this.selectJob = selectJob;
    }

    public void setGraphInfo(GraphInfo graphInfo) {
        this.graphInfo = graphInfo;
    }

    public void setGraphModel(AbstractAnalysisGraphModel graphModel) {
        this.graphModel = graphModel;
        this.graphManager = graphModel.getGraphManager();
    }

    public List getRightClickContributions(TSENode node) {
        List items = new ArrayList();
        addInputItem(graphModel.getApplicableInputType(node), items);
        return items;
    }

    public List getRightClickContributions() {
        return new ArrayList();
    }

    protected void addAnalysisActions(List<TSNode> tsNodeList, List contextItems) {
        addInputItem(graphModel.getApplicableInputType(tsNodeList), contextItems);
    }

    private static void addInputItem(EZObjectType input, List items) {
        if (input != null) {
            items.add(new ActionContributionItem(new FurtherAnalysisAction(input)));
        }
    }

    public Object overrideTSMemberAttribute(TSGraphMember tsMember, String attr) {
        return tsMember.getAttributeValue(attr);
    }

    public void dispose() {
    }

    /** The host's item that offers further analyses on an input; the stand-in host has none to offer. */
    public static class FurtherAnalysisAction extends Action {
        private final EZObjectType input;

        FurtherAnalysisAction(EZObjectType input) {
            super("Further analysis");
            this.input = input;
        }

        public EZObjectType getInput() {
            return input;
        }
    }
}
