// Stand-in for the host workbench's wizard dialog (com.ez.report.application.ui.wizard): tells the wizard of each
// button, listens to page changes and fills the first page when shouldFillPage says so.
package com.ez.report.application.ui.wizard;

import org.eclipse.jface.dialogs.IPageChangingListener;
import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class ReportWizardDialog extends WizardDialog implements IPageChangingListener {

    public ReportWizardDialog(Shell parentShell, IWizard newWizard) {
        super(parentShell, newWizard);
        addPageChangingListener(this);
    }

    protected boolean shouldFillPage(IWizardPage page) {
        return false;
    }

    @Override
    public void handlePageChanging(PageChangingEvent event) {
    }

    @Override
    public void create() {
        super.create();
        IWizardPage page = getCurrentPage();
        if (page instanceof SelectProgramsPage && shouldFillPage(page)) {
            ((SelectProgramsPage<?>) page).fillUIWithProgress();
        }
    }

    @Override
    protected void buttonPressed(int buttonId) {
        if (((PrepareReportWizard) getWizard()).buttonPressed(buttonId)) {
            super.buttonPressed(buttonId);
        }
    }
}
