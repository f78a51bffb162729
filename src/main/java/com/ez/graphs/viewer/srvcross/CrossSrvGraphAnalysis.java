/*
 * Defines the cross-application call graph analysis: its type, inputs filter, identifier and the
 * job that runs it. setInputs turns project or program inputs into the list of their projects. It
 * also records in the analysis context whether the run started from projects only. equals compares
 * two analyses by type and by the context values that shape the graph: direction, resource and
 * level limits, project sets, starting projects, selected programs and excluded projects.
 */
package com.ez.graphs.viewer.srvcross;

import com.ez.graphs.MainframeGraphAnalysis;
import com.ez.graphs.viewer.srvcross.ui.CrossSrvInputsFilter;
import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.analysis.config.inputs.EZSourceProgram;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.filters.InputsFilter;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.workspace.analysis.AbstractAnalysis;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.segments.AnalysisIDSegment;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrossSrvGraphAnalysis extends MainframeGraphAnalysis {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Labs\n5737-B16\n\u00a9 Copyright Northwind Labs 2003, 2024.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind Labs.\n\n";
    private static final Logger L = LoggerFactory.getLogger(CrossSrvGraphAnalysis.class);
    /**
     * Fetched from the workspace on first use and kept for the life of this analysis.
     */
    private CrossSrvGraphAnalysisJob job;
    
    protected AbstractAnalysisJob getJob(EZEntityID id) {
        if (job == null) {
            EZWorkspace wk = EZWorkspace.getInstance();
            job = wk.getJob(id, CrossSrvGraphAnalysisJob.class);
        }
        // Rebinding on every call makes the job report to this analysis, even though it was
        // obtained from the workspace.
        job.setAnalysis(this);
        return job;
    }

    public void setInputs(List inputs) {
        List list = new ArrayList();
        boolean startedOnPrjs = true;
        // Inputs that are not project input types are cast to EZSourceProgram, so any other type
        // throws ClassCastException.
        for(Object inpObj : inputs) {
            if (inpObj instanceof EZSourceProjectInputType) {
                EZSourceProjectInputType prjInputType = (EZSourceProjectInputType) inpObj;
                EZSourceProjectIDSg prjSg = prjInputType.getEntID().getSegment(EZSourceProjectIDSg.class);
                // One entry is added per input, so several programs of the same project add that
                // project's info more than once.
                list.add(prjSg.getProjectInfo());
            } else {
                // A single program input is enough to mark the run as not started on projects.
                startedOnPrjs = false;
                EZSourceProgram pInputType = (EZSourceProgram) inpObj;
                EZSourceProjectIDSg prjSg = pInputType.getEntID().getSegment(EZSourceProjectIDSg.class);
                list.add(prjSg.getProjectInfo());
            }
        }
        addContextValue(CrossSrvInputsFilter.WIZARD_ON_PROJECTS, startedOnPrjs);
        // The raw inputs are recorded only the first time, so a later call leaves the earlier
        // value in place.
        if (getContextValue("ANALYSIS_TYPE_INPUTS") == null) {
            addContextValue("ANALYSIS_TYPE_INPUTS", inputs);
        }
        // input_list is left unset when inputs is empty.
        if (!list.isEmpty()) {
            // put in context the projects of the inputs
            addContextValue("input_list", list);
        } else {
            L.warn("Cross applications (using cross service) analysis without valid input");
        }
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AbstractAnalysis)) {
            return false;
        }
        AbstractAnalysis other = (AbstractAnalysis) obj;
        boolean ret = type.equals(other.getType());
        if (ret) {
            // Once the types match, each later comparison runs only while the result is still
            // true, except the resource map check, which returns false directly.
            Direction cgDirection1 = (Direction) getContextValue("graph direction: forward or backward or both");
            Direction cgDirection2 = (Direction) other.getContextValue("graph direction: forward or backward or both");
            ret = cgDirection1.equals(cgDirection2);
            Boolean limitResources = (Boolean) getContextValue("graph without resources");
            // An absent flag counts as false, so an unset flag equals an explicit false.
            limitResources = limitResources == null ? Boolean.FALSE : limitResources;
            Boolean limitResources1 = (Boolean) other.getContextValue("graph without resources");
            limitResources1 = limitResources1 == null ? Boolean.FALSE : limitResources1;
            if (!limitResources.equals(limitResources1)) {
                ret = false;
            }
            // When resources are kept, both maps must exist and their values must print the same
            // in iteration order. Keys are not compared, only the sequence of true and false
            // values.
            if (!limitResources) {
                Map<String, Boolean> r1 = (Map<String, Boolean>) getContextValue("graph resources checked or not");
                Map<String, Boolean> r2 = (Map<String, Boolean>) other.getContextValue("graph resources checked or not");
                if (r1 == null || r2 == null || !r1.values().toString().equals(r2.values().toString())) {
                    return false;
                }
            }
            if (ret) {
                Boolean isLimited1 = (Boolean) getContextValue("is graph limited");
                isLimited1 = isLimited1 == null ? Boolean.FALSE : isLimited1;
                Boolean isLimited2 = (Boolean) other.getContextValue("is graph limited");
                isLimited2 = isLimited2 == null ? Boolean.FALSE : isLimited2;
                if (!isLimited1.equals(isLimited2)) {
                    ret = false;
                }
                // Level counts are compared only when both analyses are limited. Limits of 3 and 5
                // make them unequal, while two unlimited analyses ignore the count.
                if (ret && isLimited1) {
                    Integer cgLimitation1 = (Integer) getContextValue("limit number for graph levels");
                    Integer cgLimitation2 = (Integer) other.getContextValue("limit number for graph levels");
                    if (cgLimitation1.intValue() != cgLimitation2.intValue()) {
                        ret = false;
                    }
                }
                if (ret) {
                    // The filtered project sets must be equal, and so must the starting project
                    // lists, including order and duplicates.
                    Set inputs1 = getContextSetValue("All cross projects filtered by the workspace restrictions");
                    Set inputs2 = other.getContextSetValue("All cross projects filtered by the workspace restrictions");
                    ret = inputs1.equals(inputs2);
                    if (ret) {
                        List start1 = getContextListValue("input_list");
                        List start2 = other.getContextListValue("input_list");
                        ret = start1.equals(start2);
                    }
                    if (ret) {
                        List<ProgramInputNoGUI> selPrgs1 = getContextListValue("selected programs as input");
                        List<ProgramInputNoGUI> selPrgs2 = other.getContextListValue("selected programs as input");
                        // Selected programs, and below them excluded projects, match when both
                        // sides are null or both are equal lists.
                        if (selPrgs1 == null) {
                            ret = selPrgs2 == null;
                        } else {
                            ret = selPrgs1.equals(selPrgs2);
                        }
                    }
                    if (ret) {
                        List cPrjs1 = getContextListValue("excluded cross projects");
                        List cPrjs2 = other.getContextListValue("excluded cross projects");
                        if (cPrjs1 == null) {
                            ret = cPrjs2 == null;
                        } else {
                            ret = cPrjs1.equals(cPrjs2);
                        }
                    }
                }
            }
        }
        return ret;
    }

    public String getLabelType() {
        return getType().getName();
    }

    /**
     * The id carries a single analysis segment built from this analysis.
     */
    protected EZEntityID makeID() {
        EZEntityID id = new EZEntityID();
        AnalysisIDSegment sg = new AnalysisIDSegment(this);
        id.addSegment(sg);
        return id;
    }

    protected AnalysisType getAnalysisType() {
        return AnalysisType.EZ_CROSS_APPS_SRV_CALL_GRAPH;
    }

    /**
     * A new filter instance is returned on each call.
     */
    protected InputsFilter getInputsFilter() {
        return new CrossSrvInputsFilter();
    }

}
