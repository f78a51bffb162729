// Stand-in for the commercial graph library's layout command (com.tomsawyer.interactive.command.editing); the
// stand-in canvas lists the graph as a tree, so a layout does nothing.
package com.tomsawyer.interactive.command.editing;

import com.tomsawyer.interactive.command.TSCommand;

public class TSELayoutCommand implements TSCommand {

    public void setLayoutAnimated(boolean animated) {
    }
}
