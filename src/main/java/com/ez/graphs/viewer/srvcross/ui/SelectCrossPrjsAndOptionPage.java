/*
 * Wizard page for choosing the cross projects to analyse, with direction and limit settings and a
 * check box that enables a program-level page. The forward and backward radio buttons replace the
 * base direction group and host the base limit group beneath them. The selected projects come from
 * the project collector and are written to the wizard when the page fills. A list listener keeps
 * the check box enabled only while exactly one project is selected, and mirrors its state into
 * ALLOW_PROGRAM_LVL_PAGE.
 */
package com.ez.graphs.viewer.srvcross.ui;

import com.ez.common.ui.listselection.ListChangeEvent;
import com.ez.common.ui.listselection.ListChangeListener;
import com.ez.common.ui.listselection.Listable;
import com.ez.graphs.viewer.srvcross.internal.Messages;
import com.ez.mainframe.gui.wizard.InputsWithSettingsPage;
import com.ez.mainframe.model.Direction;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Page that allows to select limit and direction for cross services analysis 
 */
public class SelectCrossPrjsAndOptionPage<T extends Listable> extends InputsWithSettingsPage<T> {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Labs\n5737-B16\n© Copyright Northwind Labs 2003, 2024.\n" + //$NON-NLS-1$
											"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
											"restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n"; //$NON-NLS-1$
	
	/**
	 * Enabled only while exactly one project is selected; its state is mirrored into
	 * ALLOW_PROGRAM_LVL_PAGE.
	 */
	private Button prgLvlCheck;

	public SelectCrossPrjsAndOptionPage(String pageName, boolean showSelectDirection, boolean showLimitCg,
			boolean showLimitResources) {
		super(pageName, showSelectDirection, showLimitCg, showLimitResources);
	}
	protected void createAllowProgramsGroup(Composite parent, ChoiceSelection cs) {
		prgLvlCheck = new Button(parent, SWT.CHECK);
		prgLvlCheck.setText(Messages.getString(SelectCrossPrjsAndOptionPage.class, "prg.lvl.txt")); //$NON-NLS-1$
		prgLvlCheck.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Writes null rather than FALSE when unchecked or disabled, because CrossSrvWizard
				// tests the key only for null.
				if(prgLvlCheck.isEnabled() && prgLvlCheck.getSelection()) {
					wizard.set(CrossSrvInputsFilter.ALLOW_PROGRAM_LVL_PAGE, Boolean.TRUE);
				} else {
					wizard.set(CrossSrvInputsFilter.ALLOW_PROGRAM_LVL_PAGE, null);
				}
			}
		});
	}

	/**
	 * Builds two radio buttons in a two-column grid, each carrying its Direction through setData
	 * and reporting to cs. Forward is selected and stored in the wizard up front, so a direction
	 * value exists even if the user never clicks.
	 */
	protected void createDirectionGroup(Composite parent, ChoiceSelection cs) {
		Group settingsGroup = new Group(parent, parent.getStyle());
		settingsGroup.setText(Messages.getString(SelectCrossPrjsAndOptionPage.class, "direction.group.txt"));  //$NON-NLS-1$
		GridData data = new GridData();
		data.grabExcessVerticalSpace = false;
		data.horizontalAlignment = SWT.LEFT;
		data.verticalAlignment = SWT.BOTTOM;
		settingsGroup.setLayoutData(data);
		GridLayout gl = new GridLayout(2, false);
		gl.horizontalSpacing = 20;
		settingsGroup.setLayout(gl);
		
		forwardButton = new Button(settingsGroup, SWT.RADIO);
		forwardButton.setText(Messages.getString(SelectCrossPrjsAndOptionPage.class, "forward.btn.txt"));  //$NON-NLS-1$
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = false;
		data.verticalAlignment = SWT.BOTTOM;
		data.minimumWidth = 80;
		forwardButton.setLayoutData(data);
		forwardButton.addSelectionListener(cs);
		forwardButton.setData(Direction.FORWARD);
		forwardButton.setSelection(true);
		wizard.set("graph direction: forward or backward or both", Direction.FORWARD);
		
		backwardButton = new Button(settingsGroup, SWT.RADIO);
		backwardButton.setText(Messages.getString(SelectCrossPrjsAndOptionPage.class, "backward.btn.txt"));  //$NON-NLS-1$
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = false;		
		data.verticalAlignment = SWT.BOTTOM;
		data.minimumWidth = 80;
		backwardButton.setLayoutData(data);
		backwardButton.addSelectionListener(cs);
		backwardButton.setData(Direction.BACKWARD);
		
		// An extra composite spanning both columns, with a FormLayout, hosts the base class's
		// limit group below the radio buttons.
		Composite fakeGr = new Composite(settingsGroup, parent.getStyle());
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		data.horizontalSpan = 2;
		fakeGr.setLayoutData(data);
        FormLayout fl = new FormLayout();
        fakeGr.setLayout(fl);
        super.createLimitGroup(fakeGr,cs);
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
		
		// The selection comes from the collector rather than the wizard and is then written to the
		// wizard under selectedPropName, so the stored value matches what the list shows.
		List<Listable> selPrjs = ((CrossPrjsCollector)getResourcesCollector()).getSelPrjs();
		wizard.set(selectedPropName, selPrjs);
		propertiesGroup.setSelected( selPrjs  );
		// Only disables the box when the preselection is not exactly one project; re-enabling
		// happens only in the list listener added in createContent.
		if(selPrjs == null || selPrjs.size() != 1) {
			prgLvlCheck.setEnabled(false);
		} 
		propertiesGroup.setAvailable( (List<Listable>)wizard.getList( availablePropName ) );			
		
		propertiesGroup.makeSelectionIfSingle();
	}
	/**
	 * True only when the collector holds at least one selected project; null and empty both give
	 * false.
	 */
	protected boolean acceptNoRes() {
		List<Listable> selPrjs = ((CrossPrjsCollector)getResourcesCollector()).getSelPrjs();
		if( selPrjs == null || selPrjs.isEmpty() )
			return false;
		else
			return true;
	}
	
	@Override
	protected void createContent(Composite composite) {
		super.createContent(composite);
		// Each change of selection recomputes the box. If the user checks it with one project and
		// then selects a second, the box is disabled and the key is reset to null, so
		// CrossSrvWizard skips the programs page.
		propertiesGroup.addChangeListener( new ListChangeListener() {

			public void listChangeEventHappend(ListChangeEvent listChangeEv) {
				List selected = propertiesGroup.getSelObjectList();
				boolean enabled =  selected != null && selected.size() == 1;
				prgLvlCheck.setEnabled(enabled);
				if(enabled) {
					wizard.set(CrossSrvInputsFilter.ALLOW_PROGRAM_LVL_PAGE, prgLvlCheck.getSelection() ? Boolean.TRUE : null);
				} else {
					wizard.set(CrossSrvInputsFilter.ALLOW_PROGRAM_LVL_PAGE, null);
				}
			}
			
		});
	}
}
