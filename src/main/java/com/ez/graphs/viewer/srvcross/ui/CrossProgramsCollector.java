/*
 * Loads the programs of one cross project from a configured query-results endpoint and turns them
 * into ProgramInput objects for a wizard. The id given through setCrossPrjId is sent as a request
 * parameter. collect builds the request URL, runs it through CrossUtils, and converts each
 * returned JSON row that has a path into a five-element string array. It hands these arrays to the
 * ProgramInputsFactory4Wizard singleton and keeps the factory's images for getAvailableImages.
 */
package com.ez.graphs.viewer.srvcross.ui;

import com.ez.common.ui.listselection.ImageObj4Wizard;
import com.ez.internal.utils.Pair;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.collectors.ProgramInputsFactory4Wizard;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ibm.ad.srvcross.core.utils.CrossUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonValue;

import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrossProgramsCollector implements ResourcesCollector<ProgramInput> {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00A9 Copyright Sample Vendor 2003, 2019.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n\n"; //$NON-NLS-1$

	/** our logger */
	private static final Logger L = LoggerFactory.getLogger(CrossProgramsCollector.class);
	
	private String pID;
	private List<ImageObj4Wizard> availableImages;
	
    @Override
	public List collect(boolean useFilters, Set apps, String prjName, IProgressMonitor pMonitor)	throws Exception {
		List<ProgramInput> resources = null;
		// Empties the previous call's images before the endpoint check, so an early return leaves
		// no stale images behind.
		if (this.availableImages != null) {
			this.availableImages.clear();
		}
		ProgramInputsFactory4Wizard factory = ProgramInputsFactory4Wizard.getInstance();
		String endpoint = CrossUtils.getQueryResultEndpoint();
		
		// With no endpoint configured, collect returns null rather than an empty list.
		if (endpoint == null || endpoint.isEmpty() ){
			L.warn("request results endpoint is not configured in CCS"); //$NON-NLS-1$			
			return resources;
		}
		
		//@formatter:off
		String request = CrossUtils.prepareURL(endpoint,
		        new Pair("spName", "spRep_GetResourceDetails"),  //$NON-NLS-1$ //$NON-NLS-2$
				new Pair("params", "5,0"),  //$NON-NLS-1$ //$NON-NLS-2$
				new Pair("varParams1", pID) //$NON-NLS-1$
		);
		//@formatter:on
		JsonArray data = CrossUtils.runRequest(request);
			// Rows whose PathStr is JSON null are skipped. Each other row becomes name, subtype
			// id, null, resource id and ancestor, in that order.
			List<String[]> programs = new ArrayList<String[]>();
			for (int i = 0; i < data.size(); i++) {
				JsonObject resInfo = data.getJsonObject(i);
				JsonValue path = resInfo.get("PathStr"); //$NON-NLS-1$
				String pName = resInfo.getString("ResourceName");
				if (JsonValue.ValueType.NULL.equals(path.getValueType())) {
					L.debug("skip program {} because hasn't path", pName);
					continue;
				}
				String pTypeId = resInfo.getString("ResourceSubTypeID"); //$NON-NLS-1$
				String pId = resInfo.getString("ResourceID");
				JsonValue ancestorObj = resInfo.get("ResourceAncestorName"); //$NON-NLS-1$
				String ancestor = null;
				// The ancestor stays null when that field is JSON null.
				if (!ancestorObj.equals(JsonValue.NULL)) {
					ancestor = resInfo.getString("ResourceAncestorName"); //$NON-NLS-1$
				}
			
				// the third entry is left empty
				String[] info = new String[]{pName, pTypeId, null, pId, ancestor};
				programs.add(info);
			}
			// Converts to the two-dimensional array the factory takes; zero rows give an empty
			// array.
			String[][] prgArray = new String[programs.size()][];
			programs.toArray(prgArray);
			resources = factory.buildProgramInputs(prgArray);
			// Read after buildProgramInputs, so the images correspond to the programs just built.
			this.availableImages = factory.getAvailableImages();
		return resources;
	}
	  

	/**
	 * @see com.ez.report.application.ui.collectors.ResourcesCollector#getAvailableImages()
	 */
	@Override
	public List<ImageObj4Wizard> getAvailableImages() {
		return this.availableImages;
	}
	
	/**
	 * Must be set before collect, because it is sent as the varParams1 request parameter.
	 */
	public void setCrossPrjId(String pID) {
		this.pID = pID;
	}
}
