// Stand-in for the host workbench's wizard (com.ez.report.application.ui.wizard): a JFace wizard holding the values
// its pages write; the dialog tells it of each button pressed.
package com.ez.report.application.ui.wizard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.wizard.Wizard;

public class PrepareReportWizard extends Wizard {
    private final Map<String, Object> values = new HashMap<>();

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    public List getList(String key) {
        return (List) values.get(key);
    }

    public Map getMap(String key) {
        return (Map) values.get(key);
    }

    public Map<String, Object> getValues() {
        return values;
    }

    /** false stops the dialog from handling the button */
    protected boolean buttonPressed(int buttonId) {
        return true;
    }

    @Override
    public boolean performFinish() {
        return true;
    }
}
