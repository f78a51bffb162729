/*
 * Builds the right-click menus of the cross-application graph viewer and fills in source locations
 * for graph members on demand. A node menu offers expand or collapse for a project node. The
 * whole-graph menu offers expand all and collapse all, plus the inherited analysis actions when
 * several project nodes are selected. In both menus the superclass's items follow a separator. The
 * four actions are created lazily from the job given to the constructor, kept in fields and
 * reconfigured on every menu build, so each is shared across menus until dispose releases it. When
 * a go-to-source or properties attribute is requested and the member has no FILE attribute, the
 * location is first fetched from the cross repository and stored on the member.
 */
package com.ez.graphs.viewer.srvcross;

import com.ez.graphs.viewer.odb.ui.ResolutionBasedMouseHook;
import com.ez.graphs.viewer.srvcross.internal.Messages;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.utils.Pair;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.workspace.analysis.graph.job.GraphAnalysisJob;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ibm.ad.srvcross.core.utils.CrossUtils;
import com.tomsawyer.drawing.complexity.TSNestingManager;
import com.tomsawyer.graph.TSGraphMember;
import com.tomsawyer.graph.TSNode;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.interactive.swing.overview.TSEOverviewComponent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.json.JsonArray;
import javax.json.JsonObject;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.Separator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrossMouseActionsHook extends ResolutionBasedMouseHook {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Labs\n5737-B16\n\u00a9 Copyright Northwind Labs 2003, 2019.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind Labs.\n\n";
    private static final Logger L = LoggerFactory.getLogger(CrossMouseActionsHook.class);
    
    /**
     * Held as the cross job type so its inner action classes can be instantiated; the
     * constructor's cast throws ClassCastException for any other GraphAnalysisJob.
     */
    private CrossSrvGraphAnalysisJob job;
    /**
     * Each action field stays null until its menu is first built, and dispose resets it to null.
     */
    private CrossSrvGraphAnalysisJob.ExpandCrossAction expandAction = null;
    private GraphAnalysisJob.CollapseAction collapseAction = null;
    private CrossSrvGraphAnalysisJob.ExpandAllCrossAction expandAllApps = null;
    private GraphAnalysisJob.CollapseAllAction collapseAllApps = null;

    public CrossMouseActionsHook(EZEntityID entityId, GraphAnalysisJob job) {
        super(entityId);
        this.job = (CrossSrvGraphAnalysisJob) job;
    }

    /**
     * Reads the project name from the member's owner graph, not from the member itself. Returns
     * null and logs a warning when the member is null or its graph lacks the attribute.
     */
    protected String getInputProjectsName(TSGraphMember tsMember) {
        String inputProjectName = null;
        if (tsMember != null && tsMember.getOwnerGraph().hasAttribute("mainframe project name")){
            inputProjectName = (String) tsMember.getOwnerGraph().getAttributeValue("mainframe project name");
        } else {
            L.warn("mainframe project not set for {} ts member", tsMember != null ? tsMember.getName() : "which is null");
        }
        return inputProjectName;
    }
    
    @Override
    public List getRightClickContributions(final TSENode node) {
        // Expand is offered only for a collapsed project node and collapse only for an expanded
        // one, so at most one of the two comes before the separator and the inherited items.
        List contextItems = new ArrayList();
        addExpandNodeAction(node, contextItems);
        addCollapseNodeAction(node, contextItems);
        contextItems.add(new Separator());
        contextItems.addAll(super.getRightClickContributions(node));
        return contextItems;
    }
    
    @Override
    public List getRightClickContributions() {
        List contextItems = new ArrayList();
        addExpandAllAction(contextItems);
        addCollapseAllAction(contextItems);
        // The analysis actions get the whole current selection, but only when it holds at least
        // two project nodes.
        if (allowPrgLvl()){
            contextItems.add(new Separator());
            List<TSENode> sel = graphManager.selectedNodes();
            List<TSNode> selectedTsNodes = new ArrayList<TSNode>();
            // Copies the selection into a list typed for addAnalysisActions, which takes TSNode
            // rather than TSENode.
            selectedTsNodes.addAll(sel);
            addAnalysisActions(selectedTsNodes, contextItems);
        }
        contextItems.add(new Separator());
        contextItems.addAll(super.getRightClickContributions());
        return contextItems;
    }
    
    /**
     * Returns true as soon as a second selected node with the project cross id attribute is seen.
     * With nodes A (attribute), B (none), C (attribute) it returns at C. With fewer than two such
     * nodes, including an empty selection, it returns false.
     */
    private boolean allowPrgLvl(){
        List<TSENode> selectedNodes = graphManager.selectedNodes();
        int count = 0;
        for (TSENode tsNode : selectedNodes) {
            if (tsNode.hasAttribute(CrossSrvGraphModel.PRJ_CROSS_ID_ATTR)){
                count++;
            }
            if (count > 1){
                return true;
            }
        }
        return false;
    }

    @Override
    protected void addAnalysisActions(List<TSNode> tsNodeList, List contextItems) {
        super.addAnalysisActions(tsNodeList, contextItems);
    }
    
    protected void addCollapseNodeAction(TSENode node, List contextItems) {
        if (node != null && node.hasAttribute("is ts node for project")
                && node.isExpanded()) {
            // The action is created once and then changed for the clicked node on each menu build,
            // so its overview, target node and label follow the latest menu.
            if (collapseAction == null) {
                collapseAction = job.new CollapseAction();
            }
            collapseAction.setChecked(false);
            collapseAction.overview = (TSEOverviewComponent) graphInfo
                    .getOverviewComponent();
            // The label uses the project name from the node's project id segment, while the expand
            // label uses the node's display text.
            EZSourceProjectIDSg sg = (EZSourceProjectIDSg) node
                    .getAttributeValue("MAINFRAME_PROJECT_ID_SG");
            collapseAction.toCollapseNode = node;
            String collapseLabel = Messages.getString(CrossMouseActionsHook.class,
                    "collapse.text",
                    new String[] { sg.getProjectName() });
            collapseAction.setText(collapseLabel);
            collapseAction.setEnabled(true);
            contextItems.add(new ActionContributionItem(collapseAction));
        }
    }

    protected void addExpandNodeAction(TSENode node, List contextItems) {
        if (node != null && node.hasAttribute("is ts node for project")
                && !node.isExpanded()) {
            if (expandAction == null) {
                // Created with the graph info current at first use; later menus reuse that
                // instance and only swap the node to expand.
                expandAction = job.new ExpandCrossAction(graphInfo);
            }
            expandAction.setChecked(false);
            expandAction.setNodeToExpand(node);
            String expandLabel = Messages.getString(CrossMouseActionsHook.class,
                    "expand.text",
                    new String[] { node.getText() });
            expandAction.setText(expandLabel);
            expandAction.setEnabled(true);
            contextItems.add(new ActionContributionItem(expandAction));
        }
    }

    protected void addExpandAllAction(List contextItems) {
        if (expandAllApps == null) {
            expandAllApps = job.new ExpandAllCrossAction();
        }
        expandAllApps.setChecked(false);
        String expandLabel = Messages.getString(CrossMouseActionsHook.class,
                "expand.all.text");
        expandAllApps.setText(expandLabel);
        // Enabled only while the main display graph has at least one collapsed node; collapse all
        // mirrors this with expanded nodes.
        expandAllApps.setEnabled(TSNestingManager
                .hasCollapsedNodes(graphManager.getMainDisplayGraph()));
        if (expandAllApps != null) {
            contextItems.add(new ActionContributionItem(expandAllApps));
        }
    }

    protected void addCollapseAllAction(List contextItems) {
        if (collapseAllApps == null) {
            collapseAllApps = job.new CollapseAllAction();
        }
        collapseAllApps.setChecked(false);
        String collapseLabel = Messages.getString(CrossMouseActionsHook.class,
                "collapse.all.text");
        collapseAllApps.setText(collapseLabel);
        collapseAllApps.setEnabled(TSNestingManager
                .hasExpandedNodes(graphManager.getMainDisplayGraph()));
        if (collapseAllApps != null) {
            contextItems.add(new ActionContributionItem(collapseAllApps));
        }
    }

    @Override
    public Object overrideTSMemberAttribute(TSGraphMember tsMember,
            String attr) {
        // Only these two attributes trigger the lookup, and only while FILE is absent. After a
        // successful query, later calls for this member go straight to the superclass.
        if ("GOTOSOURCE".equals(attr)
                || "HAS_PROPERTIES_IN_PROPVIEW"
                        .equals(attr)) {
            if (!tsMember.hasAttribute("FILE")) {
                String endpoint = CrossUtils.getQueryResultEndpoint();
                String prjName = (String) tsMember.getAttributeValue(
                        "mainframe project name");
                String origId = (String) tsMember.getAttributeValue(
                        "statement info id");
                // Without an endpoint, a project name or a statement id, no query is made and FILE
                // stays unset.
                if (endpoint != null && !endpoint.isEmpty() && prjName != null
                        && origId != null) {
                    try {
                        Map<String, String> inputPrjMap = (Map<String, String>) analysis
                                .getContextValue("all cross projects");
                        // Maps the member's project name to its cross project id through the
                        // analysis context.
                        String crossPrjId = inputPrjMap.get(prjName);
                        // call cross to get file path and start row
                        String req = CrossUtils.prepareURL(endpoint,
                                new Pair("spName",
                                        "spRep_GetStatementPositionDetails"),
                                new Pair("params", crossPrjId + "," + origId));
                        // The stored procedure gets its parameters as one comma-joined string:
                        // cross project id 7 and statement id 42 give "7,42". Each returned row
                        // supplies a path and a start row.
                        JsonArray vsData = CrossUtils.runRequest(req);
                        Set<TextSelectionInFile> set = new HashSet<TextSelectionInFile>();
                        for (int i = 0; i < vsData.size(); i++) {
                            JsonObject resInfo = vsData.getJsonObject(i);
                            String sr = resInfo.getString("StartRow");
                            String path = resInfo.getString("PathStr");
                            // Every selection gets the member's editor type id and a single start
                            // row.
                            String edId = (String) tsMember
                                    .getAttributeValue("editor type id");
                            set.add(new TextSelectionInFile(path, edId,
                                    new String[] { sr }));
                        }
                        // An empty result still stores an empty set, which stops later lookups for
                        // this member.
                        tsMember.setAttribute("FILE", set);
                    } catch (Exception e) {
                        L.debug(
                                "while querying cross repository; no view source available",
                                e);
                    }
                }
            }
        }
        // Delegation happens in every case, so the superclass answers from whatever FILE now
        // holds.
        return super.overrideTSMemberAttribute(tsMember, attr);
    }

    @Override
    public void dispose() {
        // Each lazily created action is disposed and cleared before the superclass releases its
        // own state.
        if (expandAction != null) {
            expandAction.dispose();
            expandAction = null;
        }
        if (collapseAction != null) {
            collapseAction.dispose();
            collapseAction = null;
        }
        if (expandAllApps != null) {
            expandAllApps.dispose();
            expandAllApps = null;
        }
        if (collapseAllApps != null) {
            collapseAllApps.dispose();
            collapseAllApps = null;
        }
        super.dispose();
    }
}
