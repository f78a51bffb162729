// Stand-in for the host workbench's fit-in-canvas command (com.ez.workspace.analysis.graph.gui); the tree canvas
// needs no fitting.
package com.ez.workspace.analysis.graph.gui;

import com.tomsawyer.interactive.command.TSCommand;
import com.tomsawyer.interactive.swt.TSSWTCanvas;

public class EZFitInCanvasCommand implements TSCommand {

    public EZFitInCanvasCommand(TSSWTCanvas canvas) {
    }
}
