/*
 * Builds a wizard page where the user picks a graph direction, chooses whether to cap call-graph
 * levels at a numeric threshold, and chooses whether to leave resources out or keep only checked
 * resource types. Each control writes its state straight into the shared wizard map under fixed
 * string keys, and the initial values come from workspace preferences. One ChoiceSelection
 * listener handles the direction radios and both limit checkboxes, while the threshold field's
 * modify listener reparses the text. Both paths then recompute completeness through
 * isPageComplete. The show flags decide which groups createContent builds and which checks
 * isPageComplete applies.
 */
package com.ez.graphs.viewer.srvcross.ui;

import com.ez.graphs.viewer.srvcross.internal.Messages;
import com.ez.mainframe.gui.utils.Utils;
import com.ez.mainframe.model.Direction;
import com.ez.report.application.ui.wizard.AbstractWizardPage;
import com.ez.workspace.preferences.WorkspacePrefUtils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class CrossOptionPage extends AbstractWizardPage {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00A9 Copyright Sample Vendor 2003, 2024.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n\n"; //$NON-NLS-1$

	/**
	 * Kept as fields so ChoiceSelection can compare an event's source against them and toggle the
	 * related controls.
	 */
	private Button backwardButton;
	private Button forwardButton;
	private Button limitCheckboxButton;
	private Button limitResourcesButton;
	private Text thresholdLimit;
	private Label thresholdLimitLbl;
	
	// messages
	private static final String errorMsg = Messages.getString(CrossOptionPage.class, "level.thresold.error"); //$NON-NLS-1$
	/**
	 * Optional caption overrides; when null, the localized defaults are used. limitButtonText
	 * overrides the captions of both the resource checkbox and the call-graph limit checkbox.
	 */
	private String limitGroupText = null;
	private String limitButtonText = null;
	
	public static final String PAGE_NOT_FINISH = "key for page with errror msg"; //$NON-NLS-1$
	
	/**
	 * All three flags start true; a group that is not built writes no wizard keys and is not
	 * checked in isPageComplete.
	 */
	private boolean showLimitResources = true;
	private boolean showSelectDirection = true;
	private boolean showLimitCg = true;
	private String directionGroupText = null;


	public CrossOptionPage(String pageName) {
		super(pageName);
	}

	@Override
	protected void createContent(Composite composite) {
	    
		// One listener instance is shared by the direction radios and both limit checkboxes, and
		// it dispatches on the event source.
		ChoiceSelection cs = new ChoiceSelection();
		// fake parent for complex Layout
		Composite fakeParent = new Composite(composite, composite.getStyle());
		GridData data = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		data.horizontalIndent = 45;
		fakeParent.setLayoutData(data);
		GridLayout gl = new GridLayout();
		gl.verticalSpacing = 50;
		gl.marginRight = 5;
		fakeParent.setLayout(gl);
		// The direction group also hosts the level-limit controls, so it is built when either flag
		// is set.
		if (this.showSelectDirection || this.showLimitCg) {
			createDirectionGroup(fakeParent, cs);
		}
		// Built after the direction group because the resource checkbox's form position refers to
		// limitCheckboxButton, which is created there.
		if (this.showLimitResources) {
			createRestrictionsGroup(fakeParent, cs);
		}
	}
	
	// create Group containing button for resources restrictions
	private void createRestrictionsGroup(Composite parent, ChoiceSelection cs) {
		
		Group limitGroup = new Group(parent, parent.getStyle());
		if (limitGroupText != null) {
			limitGroup.setText(this.limitGroupText);
		} else {
			limitGroup.setText(Messages.getString(CrossOptionPage.class, "limit.group.txt"));
		}
		GridData data = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		data.horizontalAlignment = GridData.BEGINNING;
		limitGroup.setLayoutData(data);

		FormLayout fl = new FormLayout();
		limitGroup.setLayout(fl);

		// Preferences seed the initial state. The "without resources" flag both sets the checkbox
		// and decides whether the type selectors start disabled.
		final IPreferenceStore store = WorkspacePrefUtils.getPreferenceStore();
		// read resources preference first
		boolean value = store.getBoolean("callgraphWithoutResources"); //$NON-NLS-1$
		// checkbox
		limitResourcesButton = new Button(limitGroup, SWT.CHECK);
		if (this.limitButtonText != null) {
			limitResourcesButton.setText(this.limitButtonText);
		} else {
			limitResourcesButton.setText(Messages.getString(CrossOptionPage.class, "limit.resources.btn.txt"));
		}
		FormData fdata2 = new FormData();
		fdata2.top = new FormAttachment(this.limitCheckboxButton, 15, SWT.BEGINNING);
		limitResourcesButton.setLayoutData(fdata2);
		limitResourcesButton.addSelectionListener(cs);
		limitResourcesButton.setSelection(value);
		// Stores the initial flag in the wizard so the key is present even if the user never
		// clicks the checkbox.
		this.wizard.set("graph without resources", value); //$NON-NLS-1$
		
		// group for select the kind of resources
		final Group resGroup = new Group(limitGroup, SWT.NONE);
		GridLayout gl = new GridLayout(4, false);
		resGroup.setLayout(gl);
		resGroup.setText("Resources"); //$NON-NLS-1$
		FormData fd = new FormData();
		fd.left = new FormAttachment(0,0);
		fd.right = new FormAttachment(83,0);
		fd.top  = new FormAttachment(limitResourcesButton,5);
		resGroup.setLayoutData(fd);
		// When resources are left out, the type selectors start disabled; the listener added below
		// keeps them in step on later toggles.
		resGroup.setEnabled(!value);
		
		// One checkbox per key of Utils.resourceTypesLbl. Each is seeded from a preference stored
		// under its own label, and the label is also its key in the wizard's per-type map.
		for (final String lbl : Utils.resourceTypesLbl.keySet()) {
			Button button = new Button(resGroup, SWT.CHECK);
			button.setText(lbl);
			boolean isChecked = store.getBoolean(lbl);
			// Records every label's initial state, so the map holds all types even if none is ever
			// toggled.
			addResStateToWizard(lbl, isChecked);
			button.setSelection(isChecked);
			button.setEnabled(!value);
			// The loop variable lbl is final, so each listener updates the map entry for its own
			// type.
			button.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					Button sourceBtn = (Button) e.getSource();
					addResStateToWizard(lbl, sourceBtn.getSelection());
				}
			});
		}
		// A second listener on the same checkbox, alongside cs: cs stores the flag, and this one
		// enables or disables the group and each child checkbox explicitly.
		limitResourcesButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				resGroup.setEnabled(!limitResourcesButton.getSelection());
				for(Control c : resGroup.getChildren()){
					c.setEnabled(!limitResourcesButton.getSelection());
				}
			}
		});
		
	}
	
	private void addResStateToWizard(String btnLbl, boolean btnState) {
		// Creates the label-to-state map in the wizard on first use, then overwrites the entry for
		// btnLbl, so there is one entry per label. Example: checking and then unchecking a type
		// leaves that label mapped to false.
		@SuppressWarnings("unchecked")
		Map<String, Boolean> states = (Map<String, Boolean>) wizard.getMap("graph resources checked or not"); //$NON-NLS-1$
		if (states == null) {
			states = new HashMap<>();
			wizard.set("graph resources checked or not", states); //$NON-NLS-1$
		}
		states.put(btnLbl, btnState);
	}

	// create Group containing buttons for selecting Direction and call graph levels
	private void createDirectionGroup(Composite parent, ChoiceSelection cs) {
		
		// create direction types
		Group directionGroup = new Group(parent, parent.getStyle());
		// A null directionGroupText falls back to the localized caption, which is looked up
		// through the runtime class rather than CrossOptionPage.class.
		if (directionGroupText != null) {
			directionGroup.setText(this.directionGroupText);
		} else {
			directionGroup.setText(Messages.getString(this.getClass(), "direction.group.txt"));
		}
		GridData data = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		directionGroup.setLayoutData(data);

		// create button for checking direction types
		GridLayout gl = new GridLayout(3, true);
		// Three equal columns: the two radios take two cells of the first row, and the limit
		// composite spans all three on the next row.
		gl.horizontalSpacing = 100;
		directionGroup.setLayout(gl);
		
		// Forward is preselected and written to the wizard at once, so isPageComplete finds a
		// direction without any click.
		if(this.showSelectDirection) {
			forwardButton = new Button(directionGroup, SWT.RADIO);
			forwardButton.setText(Messages.getString(CrossOptionPage.class, "forward.btn.txt"));
			forwardButton.addSelectionListener(cs);
			// The Direction constant is stored as widget data; ChoiceSelection reads it back to
			// learn which direction the chosen radio stands for.
			forwardButton.setData(Direction.FORWARD);
			forwardButton.setSelection(true);
			wizard.set("graph direction: forward or backward or both", Direction.FORWARD); //$NON-NLS-1$

			backwardButton = new Button(directionGroup, SWT.RADIO);
			backwardButton.setText(Messages.getString(CrossOptionPage.class, "backward.btn.txt"));
			backwardButton.addSelectionListener(cs);
			backwardButton.setData(Direction.BACKWARD);
			backwardButton.setSelection(false);
		}
		
		if(this.showLimitCg) {
			// The inner composite uses a FormLayout so the separator, checkbox, label and text can
			// be placed relative to one another.
			Composite fakeGr = new Composite(directionGroup, parent.getStyle());
			data = new GridData();
			data.grabExcessHorizontalSpace = true;
			data.grabExcessVerticalSpace = true;
			data.horizontalSpan = 3;
			data.minimumWidth = 480;
			fakeGr.setLayoutData(data);
			FormLayout fl = new FormLayout();
			fakeGr.setLayout(fl);
			// checkbox
			createLimitGroup(fakeGr, cs);
		}
		
	}

	private void createLimitGroup(Composite comp, ChoiceSelection cs) {

		FormData fdata;
		Label sep = null;
		
		// The separator is drawn only when the direction radios sit above it; otherwise the
		// checkbox attaches to the composite itself.
		if(this.showSelectDirection) {
			sep = new Label(comp, SWT.SEPARATOR | SWT.HORIZONTAL);
			sep.setAlignment(SWT.BEGINNING);
			fdata = new FormData();
			fdata.left = new FormAttachment(0,0);
			fdata.right = new FormAttachment(100,0);
			fdata.top  = new FormAttachment(comp,10);
			sep.setLayoutData(fdata);
		}
		
		
		final IPreferenceStore store = WorkspacePrefUtils.getPreferenceStore();
		// The default threshold and the limit flag come from workspace preferences.
		final int levelLimit = store.getInt("callgraphLimitExceed");  //$NON-NLS-1$
		final boolean isLimited = store.getBoolean("callgraphLevelsLimitedPreference");  //$NON-NLS-1$ 
		
		// checkbox
		limitCheckboxButton = new Button(comp, SWT.CHECK);
		if (this.limitButtonText != null) {
			limitCheckboxButton.setText(this.limitButtonText);
		} else {
			limitCheckboxButton.setText(Messages.getString(CrossOptionPage.class, "limit.cg.btn.txt"));
		}
		fdata = new FormData();
		// Attaches below the separator when there is one, else to the parent composite.
		fdata.top = new FormAttachment(sep != null ? sep : comp, 15);
		limitCheckboxButton.setLayoutData(fdata);
		limitCheckboxButton.addSelectionListener(cs);
		limitCheckboxButton.setSelection(isLimited);
		// Stored at once so isPageComplete can read the flag before any click.
		wizard.set("is graph limited", isLimited); //$NON-NLS-1$

		// label
		thresholdLimitLbl = new Label(comp, SWT.NONE);
		thresholdLimitLbl.setText(Messages.getString(CrossOptionPage.class, "level.threshold.txt"));
		fdata = new FormData();
		fdata.top = new FormAttachment(limitCheckboxButton, 15);
		thresholdLimitLbl.setLayoutData(fdata);

		// max levels text
		thresholdLimit = new Text(comp, SWT.BORDER);
		thresholdLimit.setText(String.valueOf(levelLimit));
		// The level is stored only while limiting is on; otherwise null is stored. Example: a
		// preference of 10 with limiting off stores null even though the field shows 10.
		wizard.set("limit number for graph levels", isLimited ? levelLimit:null); //$NON-NLS-1$
		fdata = new FormData();
		fdata.top = new FormAttachment(limitCheckboxButton, 15);
		fdata.left = new FormAttachment(thresholdLimitLbl, 5);
		fdata.right = new FormAttachment(100, 0);
		thresholdLimit.setLayoutData(fdata);
		// Every edit reparses the text, which updates the stored level and the error message, then
		// recomputes completeness.
		thresholdLimit.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				catchThresholdLimit();
				// in this case we need to check the text limit
				setPageComplete(isPageComplete());
			}
		});
		// The threshold controls start enabled only when limiting is preferred.
		thresholdLimitLbl.setEnabled(isLimited);
		thresholdLimit.setEnabled(isLimited);
	}
	
	
	/**
	 * Parses the field and stores the result as the level. Negative or non-numeric text shows
	 * errorMsg and stores null. Example: "5" stores 5 and clears the error; "-1" or "abc" store
	 * null.
	 */
	private void catchThresholdLimit() {
		String text = thresholdLimit.getText();
		Integer threshold = null;
		try{
			threshold = Integer.valueOf(text);
			if (threshold < 0) {
				setErrorMessage(errorMsg);
				threshold = null;
			} else {
				setErrorMessage(null);
			}
		} catch(NumberFormatException e){
			setErrorMessage(errorMsg);
		} finally {
			// Being in finally, this replaces the stored level on every path, so an earlier valid
			// number never outlives invalid text.
			this.wizard.set("limit number for graph levels", threshold); //$NON-NLS-1$
		}
	}
	
	
	/**
	 * Starts from true and fails only on a missing direction when the radios are shown, or on a
	 * missing level while limiting is on. The level check is skipped once the direction check has
	 * failed.
	 */
	@Override
	public boolean isPageComplete() {
		boolean ret = true;
		// disable check for direction if group is not visible
		if(this.showSelectDirection && this.wizard.getValue("graph direction: forward or backward or both") == null) { //$NON-NLS-1$
			ret = false;
		}

		// check only if direction is ok
		if(ret && this.showLimitCg) {
			// disable check for max levels if group is not visible
			// if limitation for graph levels is enable, check if level is set
			if(Boolean.TRUE.equals(this.wizard.getValue("is graph limited")) //$NON-NLS-1$
					&& this.wizard.getValue("limit number for graph levels") == null) { //$NON-NLS-1$
				ret = false;
			}
		}
		
		return ret;
	} 
	
	/**
	 * Dispatches on the event's source button, writes the matching wizard key, and then always
	 * recomputes page completeness.
	 */
	class ChoiceSelection implements SelectionListener {
		
		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			//trivial function - do nothing
		}
		
		@Override
		public void widgetSelected(SelectionEvent e) {
			// direction group
			Button b = (Button)e.getSource();
			// SWT fires selection for both the radio losing selection and the one gaining it; the
			// getSelection check keeps only the newly chosen radio.
			if((b.equals(backwardButton)||b.equals(forwardButton)) && b.getSelection()) {
				Direction direction = (Direction)b.getData();
				wizard.set("graph direction: forward or backward or both", direction); //$NON-NLS-1$
			}

			// call graph limit group
			if(b.equals(limitCheckboxButton)) {
				boolean isCgLimited = limitCheckboxButton.getSelection();
				wizard.set("is graph limited", isCgLimited); //$NON-NLS-1$
				thresholdLimit.setEnabled(isCgLimited);
				thresholdLimitLbl.setEnabled(isCgLimited);
				// Turning limiting on reparses the current text so the stored level and error
				// match the field. Turning it off clears the stored level and any error.
				if (isCgLimited) {
					// catch new thershold value
					catchThresholdLimit();
				}else{
					// clean data from wizard
					wizard.set("limit number for graph levels", null); //$NON-NLS-1$
					setErrorMessage(null);
				}
			}
			
			// limit resources group
			if(b.equals(limitResourcesButton)) {
				boolean isResourcesLimited = limitResourcesButton.getSelection();
				wizard.set("graph without resources", isResourcesLimited); //$NON-NLS-1$
			}

					// Runs for every source button, so any change refreshes the wizard's Finish
					// and Next state.
					setPageComplete(isPageComplete());
		}		
	}

	
}
