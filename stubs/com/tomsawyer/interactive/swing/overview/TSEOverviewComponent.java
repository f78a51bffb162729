// Stand-in for the commercial graph library's overview window (com.tomsawyer.interactive.swing.overview).
package com.tomsawyer.interactive.swing.overview;

public class TSEOverviewComponent {
}
