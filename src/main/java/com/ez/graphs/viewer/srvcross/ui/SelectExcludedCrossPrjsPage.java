/*
 * Dual-list page for picking cross projects to leave out of the analysis, with no direction or
 * limit controls. Its candidates are the available projects minus those already chosen as inputs.
 */
package com.ez.graphs.viewer.srvcross.ui;

import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.gui.wizard.InputsWithSettingsPage;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Composite;

/**
 * Excluded/included resources dual list page. 
 */
public class SelectExcludedCrossPrjsPage<T extends Listable> extends InputsWithSettingsPage<T> {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Labs\n5737-B16\n© Copyright Northwind Labs 2003, 2020.\n" + //$NON-NLS-1$
											"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
											"restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n"; //$NON-NLS-1$
	
	public SelectExcludedCrossPrjsPage(String pageName) {
		super(pageName, false, false);
	}
	
	/**
	 * Left empty so the page shows no direction controls.
	 */
	protected void createDirectionGroup(Composite parent, ChoiceSelection cs) {
		
	}

	@Override
	protected void init(IProgressMonitor pmonitor) {
		super.init(pmonitor);
	}    	
	
	@SuppressWarnings("unchecked")
	protected void fillGUI(){

		propertiesGroup.clearUILists();

		if( useFilters && availableImages != null && !availableImages.isEmpty() ) {
			propertiesGroup.setAvailableImages( availableImages );
		}
		
		List<Listable> sl = (List<Listable>)wizard.getList("selected resources");
		List<Listable> av = (List<Listable>)wizard.getList( availablePropName );
		// Removing the input projects keeps a project from being both analysed and excluded. For
		// example, available [A, B, C] with selected [B] shows [A, C]; the selected side is not
		// filled here.
		av.removeAll(sl);
		propertiesGroup.setAvailable( av );			
		
		propertiesGroup.makeSelectionIfSingle();
	}
	protected boolean acceptNoRes() {
		// True only when the collector reports at least one selected project; null and empty both
		// give false.
		List<Listable> selPrjs = ((CrossPrjsCollector)getResourcesCollector()).getSelPrjs();
		if( selPrjs == null || selPrjs.isEmpty() )
			return false;
		else
			return true;
	}

}
