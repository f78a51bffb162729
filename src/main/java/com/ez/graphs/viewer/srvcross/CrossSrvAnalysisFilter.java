/*
 * Decides whether the cross-application analysis can run for the selected inputs. Project inputs
 * are checked as given. Otherwise the only accepted input is a single object type flagged as a
 * program occurrence, whose project is wrapped in a new project input for checking. The candidate
 * projects must then pass, in order, the inherited definition and parameter checks and a
 * cross-data check, each run only if the previous one passed.
 */
package com.ez.graphs.viewer.srvcross;

import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.filters.MultipleMainframeProjectFilter;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ibm.ad.srvcross.core.itf.ICrossService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrossSrvAnalysisFilter extends MultipleMainframeProjectFilter {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Labs\n5737-B16\n\ufffd Copyright Northwind Labs 2003, 2019.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind Labs.\n\n";
    private static final Logger L = LoggerFactory.getLogger(CrossSrvAnalysisFilter.class);

    public boolean checkAnalysisAvailability(Collection inputs) {
        Collection toCheck = inputs;
        // Any project among the inputs means the whole original collection is checked as it
        // stands.
        boolean ret = countProjects(toCheck) > 0;
        if (!ret) {
            ret = inputs.size() == 1;
            if (ret) {
                EZObjectType ot = (EZObjectType) inputs.iterator().next();
                // A missing property counts as false and rejects the single input.
                if (ot.getProperty("program occur") != null && 
                        ((Boolean) ot.getProperty("program occur"))) {
                    toCheck = new ArrayList<>();
                    EZSourceProjectIDSg prjSg = ot.getEntID().getSegment(EZSourceProjectIDSg.class);
                    EZSourceProjectInputType pInputType = new EZSourceProjectInputType();
                    pInputType.setName(prjSg.getProjectName());
                    pInputType.addProperty("PROJECT_INFO", prjSg.getProjectInfo());
                    toCheck.add(pInputType);
                } else {
                    ret = false;
                }
            }
        }
        if (ret) {
            ret = checkProjectsDefinition(toCheck);
            if (ret) {
                ret = checkParameters(toCheck);
            }
            if (ret) {
                ret = checkCrossInfo(toCheck);
            }
        }
        return ret;
    }

    /**
     * True only when the cross service is registered and reports cross data for at least one
     * project name. The loop stops at the first match, and an empty collection or an absent
     * service gives false.
     */
    private boolean checkCrossInfo(Collection<EZSourceProjectInputType> inputs){
        boolean ret = false;
        ICrossService service = ServiceUtils.getService(ICrossService.class);
        if (service != null) {
            L.trace("analysis filter: cross service={}", service);
            Iterator<EZSourceProjectInputType> it = inputs.iterator();
            while (it.hasNext() && !ret) {
                ret = service.hasCross(it.next().getName());
            }
        }
        return ret;
    }

}
