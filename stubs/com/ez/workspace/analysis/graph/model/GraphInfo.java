// Stand-in for the host workbench's graph tab description (com.ez.workspace.analysis.graph.model).
package com.ez.workspace.analysis.graph.model;

import com.ez.mainframe.gui.graphs.ContentProvider;
import com.ez.workspace.analysis.graph.job.GraphTSJobAdapter;
import com.tomsawyer.interactive.swing.overview.TSEOverviewComponent;

import java.util.List;

public interface GraphInfo {
    String getText();

    String getTooltip();

    void setCloseHook(GraphTSJobAdapter job);

    void setGraphFilterInfo(GraphFilterInfo gfi);

    List<ContentProvider> getContentProviders();

    void setContentProvider(ContentProvider provider);

    TSEOverviewComponent getOverviewComponent();
}
