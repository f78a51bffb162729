// Stand-in for the host workbench's graph analysis job (com.ez.workspace.analysis.graph.job): meta edges and the
// collapse actions.
package com.ez.workspace.analysis.graph.job;

import com.ez.internal.id.EZEntityID;
import com.tomsawyer.drawing.complexity.TSNestingManager;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.interactive.swing.overview.TSEOverviewComponent;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class GraphAnalysisJob extends GraphTSJobAdapter {

    protected GraphAnalysisJob(EZEntityID id) {
        super(id);
    }

    protected void createEdgesActions() {
    }

    /** One meta edge between two top-level nodes for the edges between their nested graphs. */
    public static void createMetaEdges(TSEGraphManager graphManager) {
        TSEGraph main = graphManager.getMainDisplayGraph();
        for (TSEEdge edge : graphManager.getEdges()) {
            TSENode from = topNode(edge.getSourceNode(), main);
            TSENode to = topNode(edge.getTargetNode(), main);
            if (from != to) {
                graphManager.addMetaEdge(from, to);
            }
        }
    }

    private static TSENode topNode(TSENode node, TSEGraph main) {
        while (node.getOwnerGraph() != main) {
            node = node.getOwnerGraph().getParent();
        }
        return node;
    }

    public class CollapseAction extends ProgressAction {
        public TSEOverviewComponent overview;
        public TSENode toCollapseNode;

        public CollapseAction() {
            super(GraphAnalysisJob.this);
        }

        @Override
        public void execute(IProgressMonitor monitor) {
            TSNestingManager.collapse(toCollapseNode);
        }
    }

    public class CollapseAllAction extends ProgressAction {

        public CollapseAllAction() {
            super(GraphAnalysisJob.this);
        }

        @Override
        public void execute(IProgressMonitor monitor) {
            graphManager.getMainDisplayGraph().nodeSet.forEach(TSNestingManager::collapse);
        }
    }
}
