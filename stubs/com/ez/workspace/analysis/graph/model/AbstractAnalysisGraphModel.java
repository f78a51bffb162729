// Stand-in for the host workbench's graph model base (com.ez.workspace.analysis.graph.model).
package com.ez.workspace.analysis.graph.model;

import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.workspace.analysis.AbstractAnalysis;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;
import com.tomsawyer.graph.TSNode;
import com.tomsawyer.graphicaldrawing.TSEGraph;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class AbstractAnalysisGraphModel {
    protected AnalysisGraphManager graphManager;
    protected AbstractAnalysis analysis;
    protected TSEGraph graph;
    protected Map<Object, Object> outForGISV = new HashMap<>();

    protected AbstractAnalysisGraphModel(AnalysisGraphManager graphManager, AbstractAnalysis analysis) {
        this.graphManager = graphManager;
        this.analysis = analysis;
    }

    public abstract void loadGraph(IProgressMonitor monitor);

    public TSEGraph getGraph() {
        return graph;
    }

    public AnalysisGraphManager getGraphManager() {
        return graphManager;
    }

    public EZObjectType getApplicableInputType(TSNode node) {
        return null;
    }

    public EZObjectType getApplicableInputType(List<TSNode> nodes) {
        return null;
    }

    public void dispose() {
    }
}
