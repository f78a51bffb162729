// Stand-in for the host workbench's program input (com.ez.mainframe.model.ProgramInputNoGUI): name, type and resource id.
package com.ez.mainframe.model;

public class ProgramInputNoGUI {
    protected final String name;
    private final int typeCode;
    private final int resourceID;

    public ProgramInputNoGUI(String name, int typeCode, int resourceID) {
        this.name = name;
        this.typeCode = typeCode;
        this.resourceID = resourceID;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public int getResourceID() {
        return resourceID;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProgramInputNoGUI && resourceID == ((ProgramInputNoGUI) o).resourceID
                && typeCode == ((ProgramInputNoGUI) o).typeCode;
    }

    @Override
    public int hashCode() {
        return resourceID * 31 + typeCode;
    }
}
