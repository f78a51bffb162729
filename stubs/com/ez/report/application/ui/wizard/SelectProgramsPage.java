// Stand-in for the host workbench's list page (com.ez.report.application.ui.wizard): a two-list chooser filled by its
// collector; the choices are written back to the wizard under the page's property names.
package com.ez.report.application.ui.wizard;

import com.ez.common.ui.listselection.ImageObj4Wizard;
import com.ez.common.ui.listselection.ListSelectionGroup;
import com.ez.common.ui.listselection.Listable;
import com.ez.report.application.ui.collectors.ResourcesCollector;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Composite;

public class SelectProgramsPage<T extends Listable> extends AbstractWizardPage {
    protected ListSelectionGroup propertiesGroup;
    protected boolean useFilters;
    protected List<ImageObj4Wizard> availableImages;
    protected String selectedPropName = "selected resources";
    protected String availablePropName = "available resources";
    private ResourcesCollector resourcesCollector;
    private boolean runSearch = true;
    private String leftGroupLabel;
    private String rightGroupLabel;
    private String errMsgNoResource;

    public SelectProgramsPage(String pageName, boolean useFilters, boolean showFilterText) {
        super(pageName);
        this.useFilters = useFilters;
    }

    public void setSelectedPropName(String selectedPropName) {
        this.selectedPropName = selectedPropName;
    }

    public void setAvailablePropName(String availablePropName) {
        this.availablePropName = availablePropName;
    }

    public ResourcesCollector getResourcesCollector() {
        return resourcesCollector;
    }

    public void setResourcesCollector(ResourcesCollector resourcesCollector) {
        this.resourcesCollector = resourcesCollector;
    }

    public void setRunSearch(boolean runSearch) {
        this.runSearch = runSearch;
    }

    public void setLeftGroupLabel(String label) {
        leftGroupLabel = label;
    }

    public void setRightGroupLabel(String label) {
        rightGroupLabel = label;
    }

    public void setErrMsgNoResource(String message) {
        errMsgNoResource = message;
    }

    @Override
    protected void createContent(Composite composite) {
        propertiesGroup = new ListSelectionGroup(composite, leftGroupLabel, rightGroupLabel);
        propertiesGroup.addChangeListener(e -> {
            wizard.set(selectedPropName, propertiesGroup.getSelObjectList());
            wizard.set(availablePropName, propertiesGroup.getAvailObjectList());
            setErrorMessage(isPageComplete() ? null : errMsgNoResource);
            setPageComplete(isPageComplete());
        });
    }

    /** Runs the collector (when a search is asked for), then fills the lists. */
    public void fillUIWithProgress() {
        if (runSearch) {
            init(new NullProgressMonitor());
        }
        fillGUI();
        setPageComplete(isPageComplete());
    }

    protected void init(IProgressMonitor pmonitor) {
        try {
            wizard.set(availablePropName, resourcesCollector.collect(useFilters, null, null, pmonitor));
            availableImages = resourcesCollector.getAvailableImages();
        } catch (Exception e) {
            setErrorMessage(e.toString());
        }
    }

    protected void fillGUI() {
        propertiesGroup.clearUILists();
        propertiesGroup.setAvailable(wizard.getList(availablePropName));
        propertiesGroup.makeSelectionIfSingle();
    }

    protected boolean acceptNoRes() {
        return false;
    }

    @Override
    public boolean isPageComplete() {
        List selected = wizard.getList(selectedPropName);
        return selected != null && !selected.isEmpty() || acceptNoRes();
    }
}
