// Stand-in for the host workbench's CSV export (com.ez.workspace.analysis.graph.gui); the stand-in host offers no export.
package com.ez.workspace.analysis.graph.gui;

public class ExportAsCSV {
}
