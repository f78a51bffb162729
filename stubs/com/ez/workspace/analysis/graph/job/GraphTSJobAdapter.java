// Stand-in for the host workbench's graph job base (com.ez.workspace.analysis.graph.job): the fields the plug-in uses,
// the run (computeResults, then loadGraph), the canvas and the progress actions.
package com.ez.workspace.analysis.graph.job;

import com.ez.internal.id.EZEntityID;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;
import com.ez.workspace.analysis.graph.model.AbstractAnalysisGraphModel;
import com.ez.workspace.analysis.graph.model.GraphFilterInfo;
import com.ez.workspace.analysis.graph.model.GraphInfo;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.interactive.command.TSCommand;
import com.tomsawyer.interactive.command.editing.TSELayoutCommand;
import com.tomsawyer.interactive.swt.TSSWTCanvas;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Composite;

public abstract class GraphTSJobAdapter extends AbstractAnalysisJob {
    protected GraphInfo graphInfo;
    protected GraphFilterInfo gfi;
    protected AbstractAnalysisGraphModel graphModel;
    protected AnalysisGraphManager graphManager;
    protected TSSWTCanvas canvas;
    protected Object selectJob;
    protected Composite legend;
    protected int currentLayoutType;

    protected GraphTSJobAdapter(EZEntityID id) {
        super(id);
    }

    protected void initGraphDetails() {
        graphManager = graphModel.getGraphManager();
    }

    protected void computeResults(AbstractAnalysisGraphModel model, IProgressMonitor monitor) {
    }

    @Override
    public void run(IProgressMonitor monitor) {
        computeResults(graphModel, monitor);
        graphModel.loadGraph(monitor);
    }

    public AbstractAnalysisGraphModel getGraphModel() {
        return graphModel;
    }

    public GraphInfo getGraphInfo() {
        return graphInfo;
    }

    public void buildComponents(Composite composite) {
        canvas = new TSSWTCanvas(composite, graphManager);
        makeGraphActions();
    }

    public void makeGraphActions() {
    }

    protected TSCommand doLayout(int type, TSEGraph graph) {
        return new TSELayoutCommand();
    }

    /** Layout and fit commands change nothing in the stand-in canvas. */
    public void transmitCommands(List<TSCommand> commands) {
    }

    /** An action run with a progress monitor; the canvas is listed again after it. */
    public abstract static class ProgressAction extends Action {
        private final GraphTSJobAdapter job;

        public ProgressAction(GraphTSJobAdapter job, GraphInfo graphInfo) {
            this(job);
        }

        public ProgressAction(GraphTSJobAdapter job) {
            this.job = job;
        }

        public abstract void execute(IProgressMonitor monitor);

        @Override
        public void run() {
            execute(new NullProgressMonitor());
            if (job.canvas != null) {
                job.canvas.refresh();
            }
        }

        public void dispose() {
        }
    }
}
