// Stand-in for the host workbench's program id segment (com.ez.workspace.model.segments).
package com.ez.workspace.model.segments;

public class EZSourceProgramIDSg {
    private final String name;
    private final int typeId;
    private final int programId;
    private final Integer ancestorId;

    public EZSourceProgramIDSg(String name, int typeId, int programId, Integer ancestorId) {
        this.name = name;
        this.typeId = typeId;
        this.programId = programId;
        this.ancestorId = ancestorId;
    }

    public String getListableName() {
        return name;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getProgramId() {
        return programId;
    }

    public Integer getAncestorId() {
        return ancestorId;
    }
}
