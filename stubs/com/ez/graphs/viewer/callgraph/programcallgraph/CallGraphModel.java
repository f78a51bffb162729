// Stand-in for the host workbench's program call graph model (com.ez.graphs.viewer.callgraph.programcallgraph):
// draws the programs that CgBuilder found into the graph cg, and finds the programs a transaction starts; resources,
// JCL, layout and annotations are not drawn here.
package com.ez.graphs.viewer.callgraph.programcallgraph;

import com.ez.cobol.callgraph.utils.TSGraphUtils;
import com.ez.graphs.MainframeGraphAnalysis;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;
import com.ez.workspace.analysis.graph.model.AbstractAnalysisGraphModel;
import com.ez.workspace.analysis.graph.model.IGraphEdgeLegendInfo;
import com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo;
import com.orientechnologies.orient.core.sql.OCommandSQL;
import com.tinkerpop.blueprints.Vertex;
import com.tinkerpop.blueprints.impls.orient.OrientBaseGraph;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSENode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class CallGraphModel extends AbstractAnalysisGraphModel {
    protected boolean isSrvCross;
    protected Direction cgDirection;
    protected ProjectInfo ezsourcePrj;
    protected OrientBaseGraph dbg;
    protected TSEGraph cg;
    protected Set<IGraphNodeLegendInfo> nodeTypesSetForLegend = new HashSet<>();
    protected Set<IGraphEdgeLegendInfo> edgeTypesSetForLegend = new HashSet<>();
    protected int uiStyle;
    /** transaction name -> rids of the programs it starts, and of the programs that call it */
    private final Map<String, List<String>> tranStarts = new HashMap<>();
    private final Map<String, List<String>> tranCallers = new HashMap<>();

    protected CallGraphModel(AnalysisGraphManager graphManager, Direction cgDirection, MainframeGraphAnalysis analysis) {
        super(graphManager, analysis);
        this.cgDirection = cgDirection;
    }

    /** Draws the programs of the map (rid -> related rids) into cg, with their calls. */
    protected void drawPrgCallgraph(Map<String, List<String>> programs, boolean forward, IProgressMonitor monitor) {
        for (Map.Entry<String, List<String>> entry : programs.entrySet()) {
            TSENode node = programNode(entry.getKey());
            for (String rid : entry.getValue()) {
                TSENode related = programNode(rid);
                TSENode from = forward ? node : related;
                TSENode to = forward ? related : node;
                if (node != null && related != null && !TSGraphUtils.extCallEdgeExists(from, to)) {
                    graphManager.addEdge(from, to);
                }
            }
        }
    }

    private TSENode programNode(String rid) {
        Map<String, TSENode> prgNodes = (Map<String, TSENode>) cg.getAttributeValue("PROGRAM_TS_NODES");
        if (!prgNodes.containsKey(rid)) {
            Vertex v = dbg.getVertex(rid);
            TSENode node = null;
            if (!shouldNotDrawTSNode(v)) {
                Map<String, TSENode> tsNodes = (Map<String, TSENode>) cg.getAttributeValue("TS nodes per project");
                String key = TSGraphUtils.getKey(ezsourcePrj.getName(), v.getProperty("sid").toString(), v.getProperty("type").toString());
                node = tsNodes.get(key);
                if (node == null) {
                    node = cg.addNode();
                    node.setName(v.getProperty("name"));
                    node.setAttribute("program id", v.getProperty("sid"));
                    node.setAttribute("resource type id", v.getProperty("type"));
                    tsNodes.put(key, node);
                }
            }
            prgNodes.put(rid, node);
        }
        return prgNodes.get(rid);
    }

    /**
     * Finds the transactions named in trans (quoted, comma separated): the sids of the programs each starts go to
     * forw, of the programs that call it to back, both to prgSIDs; returns the rids of the transactions.
     */
    protected Set<String> createTransactionContext(String prjName, OrientBaseGraph db, StringBuilder trans, Set<Integer> back,
            Set<Integer> forw, Set<Integer> prgSIDs, boolean withJobs) {
        Set<String> rids = new HashSet<>();
        for (Vertex t : db.command(new OCommandSQL("select from Transaction where name in [" + trans + "]")).<Iterable<Vertex>>execute()) {
            rids.add(t.getId().toString());
            tranStarts.put(t.getProperty("name"), related(t, com.tinkerpop.blueprints.Direction.OUT, "Starts", forw, prgSIDs));
            tranCallers.put(t.getProperty("name"), related(t, com.tinkerpop.blueprints.Direction.IN, "Calls", back, prgSIDs));
        }
        return rids;
    }

    private static List<String> related(Vertex t, com.tinkerpop.blueprints.Direction direction, String label, Set<Integer> sids, Set<Integer> prgSIDs) {
        List<String> rids = new ArrayList<>();
        for (Vertex p : t.getVertices(direction, label)) {
            rids.add(p.getId().toString());
            sids.add(p.getProperty("sid"));
            prgSIDs.add(p.getProperty("sid"));
        }
        return rids;
    }

    /** Links the transaction nodes of cg to the drawn programs they start or are called by. */
    protected void drawTranToMappedPrg(String prjName) {
        Map<String, TSENode> prgNodes = (Map<String, TSENode>) cg.getAttributeValue("PROGRAM_TS_NODES");
        for (TSENode tran : new ArrayList<>(cg.nodeSet)) {
            if (tran.hasAttribute("resourceType")) {
                for (String rid : tranStarts.getOrDefault(tran.getName(), List.of())) {
                    TSENode prg = prgNodes.get(rid);
                    if (prg != null && !TSGraphUtils.extCallEdgeExists(tran, prg)) {
                        graphManager.addEdge(tran, prg);
                    }
                }
                for (String rid : tranCallers.getOrDefault(tran.getName(), List.of())) {
                    TSENode prg = prgNodes.get(rid);
                    if (prg != null && !TSGraphUtils.extCallEdgeExists(prg, tran)) {
                        graphManager.addEdge(prg, tran);
                    }
                }
            }
        }
    }

    protected boolean shouldNotDrawTSNode(Vertex v) {
        return false;
    }

    protected void buildResources(TSEGraph graph, String prjName, String resourceType, IProgressMonitor monitor) {
    }

    protected void doJCLInCg(IProgressMonitor monitor) {
    }

    protected void createCustomHLayoutCommand(TSEGraph graph) {
    }

    protected void findAnnotations(IProgressMonitor monitor) {
    }
}
