// Stand-in for the host workbench's program entry of a wizard list (com.ez.report.application.model).
package com.ez.report.application.model;

import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.model.ProgramInputNoGUI;

public class ProgramInput extends ProgramInputNoGUI implements Listable {
    private Integer ancestorDBId;

    public ProgramInput(String name, int typeId, int programId) {
        super(name, typeId, programId);
    }

    public void setAncestorDBId(Integer ancestorDBId) {
        this.ancestorDBId = ancestorDBId;
    }

    @Override
    public String getListableName() {
        return name;
    }
}
