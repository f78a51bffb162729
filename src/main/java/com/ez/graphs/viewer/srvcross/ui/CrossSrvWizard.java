/*
 * Steers the cross services wizard by page name, using the values its pages store under shared
 * keys. From the project page it goes straight to the exclusion page unless program-level
 * selection is on for exactly one project. Pressing Back clears the stored program and exclusion
 * choices.
 */
package com.ez.graphs.viewer.srvcross.ui;

import com.ez.report.application.ui.wizard.PrepareReportWizard;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizardPage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrossSrvWizard extends PrepareReportWizard {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Labs\n5737-B16\n© Copyright Northwind Labs 2003, 2020.\n" + //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
		"restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(CrossSrvWizard.class);
	
	/**
	 * Also matched by CrossSrvWizardDialog to refresh this page when it is entered.
	 */
	public final static String EXCLUDE_CROSS_PRJS_PAGE_NAME = "Cross projects to be excluded";

	public static final String OPTION_PAGE = "limit, direction options for cross";
	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		if(page.getName().equals("applications name page")) {
			@SuppressWarnings("unchecked")
			List<CrossPrjInputGUI> selPrjs = (List<CrossPrjInputGUI>) getValue("selected resources");
			// With two projects selected, or with the program-level box unchecked, the programs
			// page is skipped and the exclusion page comes next; only one project with the box
			// checked reaches the default next page.
			if(getValue(CrossSrvInputsFilter.ALLOW_PROGRAM_LVL_PAGE) == null || selPrjs == null || selPrjs.size() == 0 || selPrjs.size() > 1) {
				return super.getPage(EXCLUDE_CROSS_PRJS_PAGE_NAME);
			}
		}
		return super.getNextPage(page);
	}
	

	@Override
	public boolean canFinish() {
		// Finish depends on the current page. On the project page it needs at least one selected
		// project, on the programs and option pages it follows canFlipToNextPage, and on the
		// exclusion page it is always allowed. Any other page, or the project page with an empty
		// selection, falls back to the base rule.
		IWizardPage currentPage = getContainer().getCurrentPage();
		if (currentPage.getName().equals("applications name page")) {
			@SuppressWarnings("unchecked")
			List<CrossPrjInputGUI> selPrjs =
				(List<CrossPrjInputGUI>)getValue("selected resources");
			if( selPrjs != null && !selPrjs.isEmpty() )
				return true;
		} else if(currentPage.getName().equals("programs page") || currentPage.getName().equals(OPTION_PAGE)) {
        	return getContainer().getCurrentPage().canFlipToNextPage();
        }
		else if(currentPage.getName().equals(EXCLUDE_CROSS_PRJS_PAGE_NAME))  {
			//the analysis can start any time
			return true;
		}
		return super.canFinish();
	}
	@Override
	protected boolean buttonPressed(int buttonId) { 
		 // Back drops the selected programs and excluded projects, so choices made on a later page
		 // do not survive a return to an earlier one.
		 if ( buttonId == IDialogConstants.BACK_ID ) {
			 set( CrossSrvInputsFilter.SELECTED_PROGRAMS, null );
			 set( CrossSrvInputsFilter.SELECTED_PROJECTS, null );			 
		 }
		 return super.buttonPressed(buttonId);
	}

}
