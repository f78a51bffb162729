// Stand-in for the host workbench's factory of program entries (com.ez.report.application.ui.collectors): each row
// is {name, type id, unused, program id, ancestor}.
package com.ez.report.application.ui.collectors;

import com.ez.common.ui.listselection.ImageObj4Wizard;
import com.ez.report.application.model.ProgramInput;

import java.util.ArrayList;
import java.util.List;

public class ProgramInputsFactory4Wizard {
    private static final ProgramInputsFactory4Wizard INSTANCE = new ProgramInputsFactory4Wizard();

    public static ProgramInputsFactory4Wizard getInstance() {
        return INSTANCE;
    }

    public List<ProgramInput> buildProgramInputs(String[][] programs) {
        List<ProgramInput> inputs = new ArrayList<>();
        for (String[] info : programs) {
            inputs.add(new ProgramInput(info[0], Integer.parseInt(info[1]), Integer.parseInt(info[3])));
        }
        return inputs;
    }

    /** The lists show no images here. */
    public List<ImageObj4Wizard> getAvailableImages() {
        return new ArrayList<>();
    }
}
