// Stand-in for the host workbench's program types (com.ez.mainframe.model.ProgramType).
package com.ez.mainframe.model;

public enum ProgramType {
    COBOL(1), PL1(2);

    private final int programTypeId;

    ProgramType(int programTypeId) {
        this.programTypeId = programTypeId;
    }

    public int getProgramTypeId() {
        return programTypeId;
    }
}
