// Stand-in for the commercial graph library's colour (com.tomsawyer.graphicaldrawing.awt).
package com.tomsawyer.graphicaldrawing.awt;

public class TSEColor {
    public static final TSEColor black = new TSEColor();
    public static final TSEColor blue = new TSEColor();
}
