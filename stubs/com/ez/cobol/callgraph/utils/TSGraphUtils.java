// Stand-in for the host workbench's graph helpers (com.ez.cobol.callgraph.utils): project nodes with their nested
// graphs, node keys, legend entries and analysis inputs made from nodes.
package com.ez.cobol.callgraph.utils;

import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZSourceProgram;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.tomsawyer.graph.TSNode;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TSGraphUtils {

    public static String getKey(String prjName, String resource, String type) {
        return prjName + "|" + resource + "|" + type;
    }

    public static Map<String, EZSourceProjectIDSg> computeAllPrj(Collection<ProjectInfo> projects) {
        Map<String, EZSourceProjectIDSg> map = new HashMap<>();
        projects.forEach(p -> map.put(p.getName(), new EZSourceProjectIDSg(p)));
        return map;
    }

    public static TSEGraph getPrjChildGraph(TSEGraphManager manager, TSEGraph graph, String prjName, boolean internal) {
        TSENode node = ((Map<String, TSENode>) manager.getAttributeValue("Projects_TS_map")).get(prjName);
        return node == null ? null : node.getChildGraph();
    }

    public static TSEGraph getOrCreatePrjChildGraph(TSEGraphManager manager, TSEGraph graph, EZSourceProjectIDSg prjSg, boolean internal) {
        TSEGraph child = getPrjChildGraph(manager, graph, prjSg.getProjectName(), internal);
        return child != null ? child : makePrjTSNode(manager, graph, prjSg.getProjectInfo()).getChildGraph();
    }

    /** A project node with its nested graph, registered in the manager's Projects_TS_map. */
    public static TSENode makePrjTSNode(TSEGraphManager manager, TSEGraph graph, ProjectInfo prj) {
        TSENode node = graph.addNode();
        node.setName(prj.getName());
        node.setTooltipText(prj.getName());
        node.setAttribute("is ts node for project", Boolean.TRUE);
        node.setAttribute("MAINFRAME_PROJECT_ID_SG", new EZSourceProjectIDSg(prj));
        node.setAttribute("mainframe project name", prj.getName());
        TSEGraph child = new TSEGraph();
        child.setAttribute("mainframe project name", prj.getName());
        child.setAttribute("TS nodes per project", new HashMap<String, TSENode>());
        node.setChildGraph(child);
        ((Map<String, TSENode>) manager.getAttributeValue("Projects_TS_map")).put(prj.getName(), node);
        return node;
    }

    public static boolean extCallEdgeExists(TSENode source, TSENode target) {
        return source.outEdges().stream().anyMatch(e -> e.getTargetNode() == target);
    }

    public static IGraphNodeLegendInfo getNodeLegendInfo(boolean isPrg, Integer resTypeId) {
        return isPrg ? NodeLegendInfo.PROGRAM : resTypeId == 20 ? NodeLegendInfo.IMS_TRANSACTION : NodeLegendInfo.CICS_TRANSACTION;
    }

    public static TSEColor getTextColor(boolean isPrg, Integer resTypeId) {
        return TSEColor.black;
    }

    public static void setNodeUI(TSNode node, String imgPath, TSEColor color, TSEColor textColor) {
        node.setAttribute("Text_Color", textColor);
    }

    public static EZObjectType makePrjInputType(TSNode node) {
        EZSourceProjectIDSg prjSg = (EZSourceProjectIDSg) node.getAttributeValue("MAINFRAME_PROJECT_ID_SG");
        EZSourceProjectInputType input = new EZSourceProjectInputType();
        input.setName(prjSg.getProjectName());
        input.addProperty("PROJECT_INFO", prjSg.getProjectInfo());
        EZEntityID id = new EZEntityID();
        id.addSegment(prjSg);
        input.setEntID(id);
        return input;
    }

    public static EZObjectType makeResInputType(TSNode node) {
        EZSourceProgram input = new EZSourceProgram();
        input.setName(node.getName());
        EZEntityID id = new EZEntityID();
        TSENode prjNode = node.getOwnerGraph().getParent();
        if (prjNode != null) {
            id.addSegment(prjNode.getAttributeValue("MAINFRAME_PROJECT_ID_SG"));
        }
        if (node.hasAttribute("program id")) {
            id.addSegment(new EZSourceProgramIDSg(node.getName(), (Integer) node.getAttributeValue("resource type id"),
                    (Integer) node.getAttributeValue("program id"), null));
        }
        input.setEntID(id);
        return input;
    }

    enum NodeLegendInfo implements IGraphNodeLegendInfo {
        PROGRAM("Program"), CICS_TRANSACTION("CICS Transaction"), IMS_TRANSACTION("IMS Transaction");

        private final String label;

        NodeLegendInfo(String label) {
            this.label = label;
        }

        @Override
        public String getLegendLabel() {
            return label;
        }

        @Override
        public String getNodeTypeClass() {
            return name();
        }

        @Override
        public String getGraphImagePath() {
            return null;
        }

        @Override
        public TSEColor getTSEColor() {
            return TSEColor.black;
        }
    }
}
