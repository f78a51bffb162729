/*
 * Fills every page and prepares the programs and exclusion pages just before they are shown.
 * Before the programs page it scopes the programs collector to the project id of the first
 * selected cross project. For either page it then starts a search and fills the lists with a
 * progress indicator.
 */
package com.ez.graphs.viewer.srvcross.ui;

import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.report.application.ui.wizard.SelectProgramsPage;

import java.util.List;

import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrossSrvWizardDialog extends ReportWizardDialog {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Labs\n5737-B16\n© Copyright Northwind Labs 2003, 2020.\n" + //$NON-NLS-1$
	                                       "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
	                                       "restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n"; //$NON-NLS-1$
	
	private static final Logger L = LoggerFactory.getLogger(CrossSrvWizardDialog.class);
	
	public CrossSrvWizardDialog(final Shell parentShell, final IWizard newWizard) {
		super(parentShell, newWizard);
	}

	protected boolean shouldFillPage(IWizardPage page) {
		return true;
	}

    public void handlePageChanging(PageChangingEvent event) {
        IWizardPage nextPage = (IWizardPage) event.getTargetPage();
        if( "programs page".equals(nextPage.getName()) ) {
        	@SuppressWarnings("unchecked")
			List<CrossPrjInputGUI> selPrjs = 
				(List<CrossPrjInputGUI>)((PrepareReportWizard)getWizard()).getValue("selected resources");
        	// CrossSrvWizard reaches the programs page only with exactly one selected project, so
        	// any other count is only logged and the first project is still used; the list must be
        	// non-empty.
        	if (selPrjs.size() != 1) {
        		L.warn("more than one cross project selected for filtering after programs!!");
        	}
      		SelectProgramsPage<?> pageSel = (SelectProgramsPage<?>) nextPage;
      		((CrossProgramsCollector)pageSel.getResourcesCollector()).setCrossPrjId(selPrjs.get(0).getPid());
        }
        // Runs on every entry to these pages, so going Back and then forward again reloads their
        // lists.
        if( "programs page".equals(nextPage.getName()) || CrossSrvWizard.EXCLUDE_CROSS_PRJS_PAGE_NAME.equals(nextPage.getName()) ) {
      		SelectProgramsPage<?> pageSel = (SelectProgramsPage<?>) nextPage;
            pageSel.setRunSearch( true ); 
            pageSel.fillUIWithProgress();
        }
 	}
}
