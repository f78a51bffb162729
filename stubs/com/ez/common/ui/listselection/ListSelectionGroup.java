// Stand-in for the host workbench's two-list chooser (com.ez.common.ui.listselection): available entries on the
// left, chosen ones on the right, moved with the > and < buttons; listeners hear each move.
package com.ez.common.ui.listselection;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class ListSelectionGroup {
    private final org.eclipse.swt.widgets.List availableList;
    private final org.eclipse.swt.widgets.List selectedList;
    private final List<Listable> available = new ArrayList<>();
    private final List<Listable> selected = new ArrayList<>();
    private final List<ListChangeListener> listeners = new ArrayList<>();

    public ListSelectionGroup(Composite parent, String leftLabel, String rightLabel) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(3, false));
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        availableList = list(composite, leftLabel);
        Composite buttons = new Composite(composite, SWT.NONE);
        buttons.setLayout(new GridLayout());
        Button add = button(buttons, ">");
        Button remove = button(buttons, "<");
        selectedList = list(composite, rightLabel);
        add.addListener(SWT.Selection, e -> move(availableList, available, selected));
        remove.addListener(SWT.Selection, e -> move(selectedList, selected, available));
    }

    private static org.eclipse.swt.widgets.List list(Composite parent, String label) {
        Group group = new Group(parent, SWT.NONE);
        group.setText(label == null ? "" : label);
        group.setLayout(new GridLayout());
        group.setLayoutData(new GridData(GridData.FILL_BOTH));
        org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(group, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
        list.setLayoutData(new GridData(200, 150));
        return list;
    }

    private static Button button(Composite parent, String text) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(text);
        return button;
    }

    private void move(org.eclipse.swt.widgets.List widget, List<Listable> from, List<Listable> to) {
        int[] indices = widget.getSelectionIndices();
        for (int i = indices.length - 1; i >= 0; i--) {
            to.add(from.remove(indices[i]));
        }
        refresh();
        listeners.forEach(l -> l.listChangeEventHappend(new ListChangeEvent()));
    }

    private void refresh() {
        availableList.removeAll();
        available.forEach(l -> availableList.add(l.getListableName()));
        selectedList.removeAll();
        selected.forEach(l -> selectedList.add(l.getListableName()));
    }

    public void clearUILists() {
        available.clear();
        selected.clear();
        refresh();
    }

    /** The lists show no images here. */
    public void setAvailableImages(List<ImageObj4Wizard> images) {
    }

    public void setAvailable(List<Listable> entries) {
        available.clear();
        if (entries != null) {
            available.addAll(entries);
        }
        refresh();
    }

    public void setSelected(List<Listable> entries) {
        selected.clear();
        selected.addAll(entries);
        refresh();
    }

    public void makeSelectionIfSingle() {
        if (available.size() == 1) {
            availableList.select(0);
        }
    }

    public void addChangeListener(ListChangeListener listener) {
        listeners.add(listener);
    }

    public List getSelObjectList() {
        return new ArrayList<>(selected);
    }

    public List getAvailObjectList() {
        return new ArrayList<>(available);
    }
}
