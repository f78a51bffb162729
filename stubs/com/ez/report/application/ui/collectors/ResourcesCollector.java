// Stand-in for the host workbench's wizard list collector (com.ez.report.application.ui.collectors).
package com.ez.report.application.ui.collectors;

import com.ez.common.ui.listselection.ImageObj4Wizard;

import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public interface ResourcesCollector<T> {
    List<T> collect(boolean useFilters, Set apps, String prjName, IProgressMonitor pMonitor) throws Exception;

    List<ImageObj4Wizard> getAvailableImages();
}
