// Stand-in for the host workbench's wizard page (com.ez.report.application.ui.wizard): knows its wizard, builds its
// content in a composite, and lets the wizard go on only when it shows no error.
package com.ez.report.application.ui.wizard;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractWizardPage extends WizardPage {
    protected PrepareReportWizard wizard;

    protected AbstractWizardPage(String pageName) {
        super(pageName);
    }

    protected abstract void createContent(Composite composite);

    @Override
    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        createContent(composite);
        setControl(composite);
    }

    @Override
    public void setWizard(IWizard newWizard) {
        super.setWizard(newWizard);
        wizard = (PrepareReportWizard) newWizard;
    }

    @Override
    public boolean canFlipToNextPage() {
        return getErrorMessage() == null && super.canFlipToNextPage();
    }
}
