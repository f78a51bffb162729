// Stand-in for the host workbench's wizard inputs filter (com.ez.mainframe.gui.filters): opens the wizard; on OK
// copies every wizard value into the analysis context, then lets the subclass process them.
package com.ez.mainframe.gui.filters;

import com.ez.mainframe.filters.InputsFilter;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.workspace.analysis.AbstractAnalysis;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractProjectInputsFilter implements InputsFilter {

    protected abstract PrepareReportWizard getWizard();

    protected abstract ReportWizardDialog getWizardDialog(PrepareReportWizard wiz, Shell shell);

    protected abstract void processWizardData(PrepareReportWizard wizard, AbstractAnalysis analysis) throws Exception;

    @Override
    public boolean filter(AbstractAnalysis analysis) {
        PrepareReportWizard wizard = getWizard();
        if (getWizardDialog(wizard, Display.getDefault().getActiveShell()).open() != Window.OK) {
            return false;
        }
        wizard.getValues().forEach(analysis::addContextValue);
        try {
            processWizardData(wizard, analysis);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
