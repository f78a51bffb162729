// Stand-in for the commercial graph library's drawing nesting manager (com.tomsawyer.graphicaldrawing.complexity).
package com.tomsawyer.graphicaldrawing.complexity;

import com.tomsawyer.drawing.complexity.TSNestingManager;

public class TSENestingManager extends TSNestingManager {
}
