/*
 * Gathers cross projects for a project selection list, split into unselected and preselected
 * entries. collect takes the names of the tool's projects not flagged as Eclipse projects and asks
 * CrossUtils for cross projects among them as triplets whose first element is the name. It wraps
 * each triplet in a CrossPrjInputGUI. Projects named in the constructor's list are appended to
 * selPrjs, read through getSelPrjs, and all others are returned.
 */
package com.ez.graphs.viewer.srvcross.ui;

import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.common.ui.listselection.Listable;
import com.ez.internal.utils.ServiceUtils;
import com.ez.internal.utils.Triplet;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ibm.ad.srvcross.core.utils.CrossUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrossPrjsCollector implements ResourcesCollector {

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5737-B16\n\u00A9 Copyright Sample Vendor 2003, 2019.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor."; 

	/** our logger */
	private static final Logger L = LoggerFactory.getLogger(CrossPrjsCollector.class);
	
	private List<ProjectInfo> selList;
	/**
	 * collect appends to this list and never clears it.
	 */
	private List<Listable> selPrjs = new ArrayList<Listable>();
	
	public CrossPrjsCollector() {
		// With no selection list, isSelected is false for every project, so collect returns them
		// all.
		selList = null;
	}

	public CrossPrjsCollector(List<ProjectInfo> selList) {
		this.selList = selList;
	}

	@SuppressWarnings("unchecked")
    @Override
	public List collect(boolean useFilters, Set apps, String prjName, IProgressMonitor pMonitor)	throws Exception {
		List<CrossPrjInputGUI> prjs = new ArrayList<CrossPrjInputGUI>();
		Set<String> allPrjs = getAvailableMainframeProjects();
		List<Triplet<String,String,String>> cPrjs = CrossUtils.getCrossPrjs(allPrjs);
		// A null result from CrossUtils yields an empty returned list.
		if (cPrjs != null) {
			for(Triplet<String, String, String> p : cPrjs) {
				CrossPrjInputGUI.CrossProjectInput prj = new CrossPrjInputGUI.CrossProjectInput(p.getFirst());
				prj.guid = p.getSecond();
				prj.pId = p.getThird();
				// Selected projects go only to selPrjs; continue keeps them out of the returned
				// list.
				if (isSelected(p.getFirst())) {
					selPrjs.add(new CrossPrjInputGUI(prj));
					continue;
				} 
				prjs.add(new CrossPrjInputGUI(prj));
			}
		}
		return prjs;
	}

	   /**
     * This method returns a set with the names for the mainframe projects available in tool.
     * @return a set of names or an empty set, no mainframe project exist
     */
    public static Set<String> getAvailableMainframeProjects() {
        // Projects flagged as Eclipse projects are skipped; the rest are kept by name, and the set
        // drops duplicate names.
        IProjectsService service = ServiceUtils.getService(IProjectsService.class);
        List<ProjectInfo> projects = service.getProjects();
        Set<String> allPrjs = new HashSet<String>();
        for (ProjectInfo pInfo : projects) {
            if (!pInfo.isEclipse()) {
                allPrjs.add(pInfo.getName());
            }
        }
        return allPrjs;
    }
	
	
	private boolean isSelected(String name) {
		if (selList == null) {
			return false;
		}
		for (ProjectInfo pi : selList) {
			// Matching is by exact, case-sensitive name equality.
			if (name.equals(pi.getName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * @see com.ez.report.application.ui.collectors.ResourcesCollector#getAvailableImages()
	 */
	@Override
	public List getAvailableImages() {
		// This collector supplies no images.
		return null;
	}

	
	public List<Listable> getSelPrjs() {
		return selPrjs;
	}

}
