// Stand-in for the host workbench's list page with settings (com.ez.mainframe.gui.wizard): under the lists, the
// direction group (drawn by subclasses), the level limit, the resources, and the allow-programs hook; they write the
// same wizard keys as CrossOptionPage.
package com.ez.mainframe.gui.wizard;

import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.gui.utils.Utils;
import com.ez.mainframe.model.Direction;
import com.ez.report.application.ui.wizard.SelectProgramsPage;
import com.ez.workspace.preferences.WorkspacePrefUtils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class InputsWithSettingsPage<T extends Listable> extends SelectProgramsPage<T> {
    protected Button forwardButton;
    protected Button backwardButton;
    private Button limitCheckboxButton;
    private Button withoutResourcesButton;
    private Text thresholdLimit;
    private final boolean showSelectDirection;
    private final boolean showLimitCg;
    private final boolean showLimitResources;

    public InputsWithSettingsPage(String pageName, boolean showSelectDirection, boolean showLimitCg) {
        this(pageName, showSelectDirection, showLimitCg, false);
    }

    public InputsWithSettingsPage(String pageName, boolean showSelectDirection, boolean showLimitCg, boolean showLimitResources) {
        super(pageName, false, false);
        this.showSelectDirection = showSelectDirection;
        this.showLimitCg = showLimitCg;
        this.showLimitResources = showLimitResources;
    }

    @Override
    protected void createContent(Composite composite) {
        super.createContent(composite);
        Composite settings = new Composite(composite, SWT.NONE);
        settings.setLayout(new GridLayout());
        ChoiceSelection cs = new ChoiceSelection(this);
        if (showSelectDirection || showLimitCg) {
            createDirectionGroup(settings, cs);
        }
        if (showLimitResources) {
            createResourcesGroup(settings, cs);
        }
        createAllowProgramsGroup(settings, cs);
    }

    protected void createDirectionGroup(Composite parent, ChoiceSelection cs) {
    }

    protected void createAllowProgramsGroup(Composite parent, ChoiceSelection cs) {
    }

    /** The level limit check box and number, in a parent with a FormLayout. */
    protected void createLimitGroup(Composite parent, ChoiceSelection cs) {
        IPreferenceStore store = WorkspacePrefUtils.getPreferenceStore();
        boolean isLimited = store.getBoolean("callgraphLevelsLimitedPreference");
        int levelLimit = store.getInt("callgraphLimitExceed");
        limitCheckboxButton = new Button(parent, SWT.CHECK);
        limitCheckboxButton.setText("Limit the number of levels");
        limitCheckboxButton.setSelection(isLimited);
        limitCheckboxButton.addSelectionListener(cs);
        thresholdLimit = new Text(parent, SWT.BORDER);
        thresholdLimit.setText(String.valueOf(levelLimit));
        thresholdLimit.setEnabled(isLimited);
        FormData data = new FormData(60, SWT.DEFAULT);
        data.left = new FormAttachment(limitCheckboxButton, 10);
        thresholdLimit.setLayoutData(data);
        thresholdLimit.addModifyListener(e -> readLimit());
        wizard.set("is graph limited", isLimited);
        wizard.set("limit number for graph levels", isLimited ? levelLimit : null);
    }

    private void readLimit() {
        Integer limit = null;
        try {
            limit = Integer.valueOf(thresholdLimit.getText());
        } catch (NumberFormatException e) {
            // no limit until a number is typed
        }
        wizard.set("limit number for graph levels", limit);
        setPageComplete(isPageComplete());
    }

    private void createResourcesGroup(Composite parent, ChoiceSelection cs) {
        IPreferenceStore store = WorkspacePrefUtils.getPreferenceStore();
        Group group = new Group(parent, SWT.NONE);
        group.setText("Resources");
        group.setLayout(new GridLayout(Utils.resourceTypesLbl.size() + 1, false));
        withoutResourcesButton = new Button(group, SWT.CHECK);
        withoutResourcesButton.setText("Graph without resources");
        withoutResourcesButton.setSelection(store.getBoolean("callgraphWithoutResources"));
        withoutResourcesButton.addSelectionListener(cs);
        wizard.set("graph without resources", withoutResourcesButton.getSelection());
        Map<String, Boolean> states = new HashMap<>();
        wizard.set("graph resources checked or not", states);
        for (String lbl : Utils.resourceTypesLbl.keySet()) {
            Button button = new Button(group, SWT.CHECK);
            button.setText(lbl);
            button.setSelection(store.getBoolean(lbl));
            states.put(lbl, button.getSelection());
            button.addListener(SWT.Selection, e -> states.put(lbl, button.getSelection()));
        }
    }

    /** Writes the direction, limit and resources choices to the wizard. */
    public static class ChoiceSelection extends SelectionAdapter {
        private final InputsWithSettingsPage<?> page;

        ChoiceSelection(InputsWithSettingsPage<?> page) {
            this.page = page;
        }

        @Override
        public void widgetSelected(SelectionEvent e) {
            Button b = (Button) e.widget;
            if (b.getData() instanceof Direction && b.getSelection()) {
                page.wizard.set("graph direction: forward or backward or both", b.getData());
            }
            if (b == page.limitCheckboxButton) {
                page.wizard.set("is graph limited", b.getSelection());
                page.thresholdLimit.setEnabled(b.getSelection());
                if (b.getSelection()) {
                    page.readLimit();
                } else {
                    page.wizard.set("limit number for graph levels", null);
                }
            }
            if (b == page.withoutResourcesButton) {
                page.wizard.set("graph without resources", b.getSelection());
            }
            page.setPageComplete(page.isPageComplete());
        }
    }
}
