// Stand-in for the host workbench's graph tab description base (com.ez.workspace.analysis.graph.model).
package com.ez.workspace.analysis.graph.model;

import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.gui.graphs.ContentProvider;
import com.ez.workspace.analysis.graph.job.GraphTSJobAdapter;
import com.tomsawyer.interactive.swing.overview.TSEOverviewComponent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public abstract class GraphInfoAdapter implements GraphInfo {
    protected Image image;
    protected String text;
    private List<ContentProvider> contentProviders;

    public GraphInfoAdapter(EZEntityID id) {
    }

    @Override
    public String getText() {
        return text;
    }

    /** The stand-in host has no tab to close. */
    @Override
    public void setCloseHook(GraphTSJobAdapter job) {
    }

    @Override
    public List<ContentProvider> getContentProviders() {
        return contentProviders;
    }

    @Override
    public void setContentProvider(ContentProvider provider) {
        contentProviders = new ArrayList<>(List.of(provider));
    }

    /** No overview window here. */
    @Override
    public TSEOverviewComponent getOverviewComponent() {
        return null;
    }

    public void dispose() {
    }
}
