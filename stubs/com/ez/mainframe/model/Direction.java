// Stand-in for the host workbench's graph direction (com.ez.mainframe.model.Direction).
package com.ez.mainframe.model;

public enum Direction {
    FORWARD, BACKWARD;

    public static boolean doForward(Direction direction) {
        return direction == FORWARD;
    }
}
