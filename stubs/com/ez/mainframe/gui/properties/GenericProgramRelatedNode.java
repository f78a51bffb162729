// Stand-in for the host workbench's properties of a program-related node (com.ez.mainframe.gui.properties).
package com.ez.mainframe.gui.properties;

public class GenericProgramRelatedNode {

    public GenericProgramRelatedNode(String name, String type) {
    }
}
