// Stand-in for the host workbench's graph filter settings (com.ez.workspace.analysis.graph.model).
package com.ez.workspace.analysis.graph.model;

public class GraphFilterInfo {
}
