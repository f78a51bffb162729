/*
 * Collects the inputs for the cross services analysis through a wizard and writes the user's
 * choices back into the analysis context. filter runs first and picks the mode: from project
 * inputs it builds the project collector; from a program input it records that program and its
 * project. getWizard then builds the wizard once. In program mode the wizard gets an option page
 * with the cross projects already split into selected and available. In project mode it gets a
 * project page and a programs page. Both modes end with a page for excluded projects.
 * processWizardData copies the selected projects, programs and excluded projects into the context.
 */
package com.ez.graphs.viewer.srvcross.ui;

import com.ez.common.ui.listselection.Listable;
import com.ez.graphs.viewer.srvcross.internal.Messages;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.utils.Triplet;
import com.ez.mainframe.gui.filters.AbstractProjectInputsFilter;
import com.ez.mainframe.gui.wizard.InputsWithSettingsPage;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.report.application.ui.wizard.SelectProgramsPage;
import com.ez.workspace.analysis.AbstractAnalysis;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ibm.ad.srvcross.core.utils.CrossUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Filters input for cross services analysis. 
 * Shows a wizard page with available cross projects. <br>
 * Info on selected cross prjs (prj + GUID + pid)  is put in analysis context list. 
 */
public class CrossSrvInputsFilter extends AbstractProjectInputsFilter {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Labs\n5737-B16\n© Copyright Northwind Labs 2003, 2022.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n"; //$NON-NLS-1$
	
	private static final Logger L = LoggerFactory.getLogger(CrossSrvInputsFilter.class);
	
	/**
	 * Built once by getWizard and reused afterwards, so its page set depends on prjName and prgSg
	 * at that first call.
	 */
	private PrepareReportWizard wizard;
	/**
	 * Set only when the analysis starts on projects; the project selection page takes its
	 * candidates from it, and in program mode it stays null.
	 */
	private CrossPrjsCollector collector;
	
    public final static String SELECTED_PROGRAMS = "selectedPrograms"; //$NON-NLS-1$
    public final static String AVAILABLE_PROGRAMS = "availablePrograms"; //$NON-NLS-1$

	/**
	 * Key under which the exclusion page stores the projects picked to leave out;
	 * processWizardData reads it back as the excluded cross projects, and CrossSrvWizard clears it
	 * on Back.
	 */
	public final static String SELECTED_PROJECTS = "excludedProjects";
	public final static String AVAILABLE_PROJECTS = "toBeConsideredProjects";
	/**
	 * Holds TRUE or null; SelectCrossPrjsAndOptionPage sets TRUE only while exactly one project is
	 * selected and the box is checked, and CrossSrvWizard skips the programs page while it is
	 * null.
	 */
	public final static String ALLOW_PROGRAM_LVL_PAGE = "option to show wizard page with input as prg lvl";
	/**
	 * Context flag read in filter; when TRUE the analysis inputs are projects rather than a single
	 * program.
	 */
	public static final String WIZARD_ON_PROJECTS = "wizard started on projects not program";
	
	/**
	 * Supplies the dialog that prepares the programs and exclusion pages each time they are
	 * entered.
	 */
	protected ReportWizardDialog getWizardDialog(PrepareReportWizard wiz, Shell shell) {
		return new CrossSrvWizardDialog(shell, wiz);
	}

	/**
	 * filter fills both in program mode, and they must be set before the first getWizard call;
	 * only when both are non-null does getWizard build the option page instead of the project and
	 * programs pages.
	 */
	private String prjName = null;
	private EZSourceProgramIDSg prgSg = null;
	
	protected PrepareReportWizard getWizard() {
		if (wizard == null) {
			wizard = new CrossSrvWizard();
			String wizardName = Messages.getString(CrossSrvInputsFilter.class, "wizard.title"); //$NON-NLS-1$
			wizard.setWindowTitle(wizardName);
			if (prjName != null &&  prgSg != null) {
				//on program wizard
				String pageTitle = Messages.getString(CrossSrvInputsFilter.class, "oPage.title"); //$NON-NLS-1$
				String pageDesc = Messages.getString(CrossSrvInputsFilter.class, "oPage.description"); //$NON-NLS-1$	
				CrossOptionPage optionPage = new CrossOptionPage(CrossSrvWizard.OPTION_PAGE);
				optionPage.setTitle(pageTitle);
				optionPage.setDescription(pageDesc);
				wizard.addPage(optionPage);
				try {
					// Cross projects arrive as (name, GUID, project id) triplets; the one named
					// like the input program's project goes to the selected list and every other
					// one to the available list. For example, with triplets A and B and prjName B,
					// sel is [B] and av is [A].
					List<Triplet<String, String, String>> cPrjs = CrossUtils.getCrossPrjs(CrossPrjsCollector.getAvailableMainframeProjects());
					List<CrossPrjInputGUI> av = new ArrayList<CrossPrjInputGUI>();
					List<CrossPrjInputGUI> sel = new ArrayList<CrossPrjInputGUI>();
					for (Triplet<String, String, String> p : cPrjs) {
						CrossPrjInputGUI.CrossProjectInput prj = new CrossPrjInputGUI.CrossProjectInput(p.getFirst());
						prj.guid = p.getSecond();
						prj.pId = p.getThird();
						if (p.getFirst().equals(prjName)) {
							sel.add(new CrossPrjInputGUI(prj));
						} else {
							av.add(new CrossPrjInputGUI(prj));
						}
				}
					
					// preparePrjsData reads these two keys back, so the lists must stay under
					// these names.
					wizard.set("selected resources", sel);
					wizard.set("available resources", av);
					// The single input program becomes the preselected program list, with its
					// ancestor database id copied over.
					ProgramInput pi = new ProgramInput(prgSg.getListableName(), prgSg.getTypeId(), prgSg.getProgramId());
					pi.setAncestorDBId(prgSg.getAncestorId());
					List<ProgramInput> prgList = new ArrayList<ProgramInput>();
					prgList.add(pi);
					wizard.set(SELECTED_PROGRAMS, prgList );
				} catch (Exception e) {
					optionPage.setErrorMessage("Cross service " + e);
					wizard.set(CrossOptionPage.PAGE_NOT_FINISH, Boolean.TRUE);
				}				
				
			} else {
				// Project mode: a project page with direction and limit settings fed by the
				// collector built in filter, followed by a programs page whose collector the
				// dialog scopes to one cross project before the page is shown.
				InputsWithSettingsPage<CrossPrjInputGUI> selectProjsPage = new SelectCrossPrjsAndOptionPage<CrossPrjInputGUI>("applications name page", true, true, true);  
				selectProjsPage.setResourcesCollector(collector);
				String pageTitle = Messages.getString(CrossSrvInputsFilter.class, "pageTitle"); //$NON-NLS-1$
				selectProjsPage.setTitle(pageTitle);
				String str = Messages.getString(CrossSrvInputsFilter.class, "available.projects.label"); //$NON-NLS-1$
				selectProjsPage.setLeftGroupLabel(str);
				str = Messages.getString(CrossSrvInputsFilter.class, "sel.projects.label"); //$NON-NLS-1$
				selectProjsPage.setRightGroupLabel(str);
				
				String pageDesc = Messages.getString(CrossSrvInputsFilter.class, "pageDesc"); //$NON-NLS-1$
				selectProjsPage.setDescription(pageDesc);
				
				str = Messages.getString(CrossSrvInputsFilter.class, "err.message"); //$NON-NLS-1$
				selectProjsPage.setErrMsgNoResource(str);
				
				wizard.addPage(selectProjsPage);

				
				SelectProgramsPage<ProgramInput> selectPrgsPage = new SelectProgramsPage<ProgramInput>("programs page", true, false);  //$NON-NLS-1$
	            selectPrgsPage.setSelectedPropName( SELECTED_PROGRAMS );
	            selectPrgsPage.setAvailablePropName( AVAILABLE_PROGRAMS );
	            pageDesc = Messages.getString(CrossSrvInputsFilter.class, "pageDesc.prg"); //$NON-NLS-1$
	            selectPrgsPage.setDescription(pageDesc);
	            pageTitle = Messages.getString(CrossSrvInputsFilter.class, "pageTitle.prg"); //$NON-NLS-1$
	            selectPrgsPage.setTitle(pageTitle);
	                    
	            CrossProgramsCollector pc = new CrossProgramsCollector();
	            selectPrgsPage.setResourcesCollector(pc);
	    		wizard.addPage(selectPrgsPage);
			}
			
			//crosses to be excluded
			InputsWithSettingsPage<CrossPrjInputGUI> exclProjsPage = new SelectExcludedCrossPrjsPage<CrossPrjInputGUI>(CrossSrvWizard.EXCLUDE_CROSS_PRJS_PAGE_NAME);
			// Added in both modes as the last page, with its own collector; its chosen projects go
			// under SELECTED_PROJECTS and its candidates under AVAILABLE_PROJECTS.
			CrossPrjsCollector exclCollector = new CrossPrjsCollector();
			exclProjsPage.setResourcesCollector(exclCollector);
			String pageTitle = Messages.getString(CrossSrvInputsFilter.class, "excl.pageTitle"); //$NON-NLS-1$
			exclProjsPage.setTitle(pageTitle);
			String str = Messages.getString(CrossSrvInputsFilter.class, "excl.available.projects.label"); //$NON-NLS-1$
			exclProjsPage.setLeftGroupLabel(str);
			str = Messages.getString(CrossSrvInputsFilter.class, "excl.sel.projects.label"); //$NON-NLS-1$
			exclProjsPage.setRightGroupLabel(str);
			
			String pageDesc = Messages.getString(CrossSrvInputsFilter.class, "excl.pageDesc"); //$NON-NLS-1$
			exclProjsPage.setDescription(pageDesc);
			
			str = Messages.getString(CrossSrvInputsFilter.class, "excl.err.message"); //$NON-NLS-1$
			exclProjsPage.setErrMsgNoResource(str);
			exclProjsPage.setSelectedPropName(SELECTED_PROJECTS);
			exclProjsPage.setAvailablePropName(AVAILABLE_PROJECTS);
			wizard.addPage(exclProjsPage);
		}
		return wizard;
	}
	
	@Override
	public boolean filter(AbstractAnalysis analysis) {
		//process analysis inputs 
		//to change projects or add program to be used by the wizard 
		List<EZObjectType> anInputs = analysis.getContextListValue("ANALYSIS_TYPE_INPUTS");
		// The null check comes before the cast, so a missing flag means program mode.
		if(analysis.getContextValue(WIZARD_ON_PROJECTS) != null && ((Boolean)analysis.getContextValue(WIZARD_ON_PROJECTS))) {
			//wizard started on projects. Analysis inputs are projects 
			@SuppressWarnings("unchecked")
			List<ProjectInfo> inputs = analysis.getContextListValue("input_list");
			collector = new CrossPrjsCollector(inputs);
		} else {
			//set input program as selected program			
			EZEntityID prgInputType = anInputs.get(0).getEntID();
			// Program mode uses only the first analysis input, so the input list must be non-empty
			// here; its entity id carries both the project and the program segments.
			EZSourceProjectIDSg prjSg = prgInputType.getSegment(EZSourceProjectIDSg.class);
			prgSg = prgInputType.getSegment(EZSourceProgramIDSg.class);
			prjName = prjSg.getProjectName();
		}
		return super.filter(analysis);
	}	

	/**
	 * Copies the wizard results into the analysis context, projects first and then the selected
	 * programs and excluded projects. Either of the last two may be null if the user pressed Back,
	 * because CrossSrvWizard clears both keys then.
	 */
	protected void processWizardData(PrepareReportWizard wizard, AbstractAnalysis analysis) throws Exception {
		preparePrjsData(wizard, analysis);
		
		@SuppressWarnings("unchecked")
		List<ProgramInputNoGUI> selPrgs = 
			(List<ProgramInputNoGUI>)wizard.getValue(SELECTED_PROGRAMS);
		L.debug("selected programs in wizard {}", selPrgs);
		analysis.addContextValue("selected programs as input", selPrgs);
		@SuppressWarnings("unchecked")
		List<CrossPrjInputGUI> exclPrjs = 
			(List<CrossPrjInputGUI>)wizard.getValue(SELECTED_PROJECTS);
		
		L.debug("excluded projects in wizard {}", exclPrjs);
		analysis.addContextValue("excluded cross projects", exclPrjs);
	}
	/**
	 * Stores the selected projects as the input list and their names as AUDIT_PROJ_NAMES. It then
	 * merges the selected and available projects into one HashSet, which drops a project found in
	 * both lists according to its equals and hashCode. Both lists must be non-null.
	 */
	private void preparePrjsData(PrepareReportWizard wizard, AbstractAnalysis analysis) {
		@SuppressWarnings("unchecked")
		List<CrossPrjInputGUI> selPrjs = 
			(List<CrossPrjInputGUI>)wizard.getValue("selected resources");
		analysis.addContextValue("input_list", selPrjs);
		analysis.addContextValue("AUDIT_PROJ_NAMES", selPrjs.stream().map(e -> e.getName()).collect(Collectors.toList()));
		@SuppressWarnings("unchecked")
		List<CrossPrjInputGUI> avPrjs = 
			(List<CrossPrjInputGUI>)wizard.getValue("available resources");
		Set<Listable> allPrjs = new HashSet<Listable>();
		allPrjs.addAll(selPrjs);
		allPrjs.addAll(avPrjs);
		analysis.addContextValue("All cross projects filtered by the workspace restrictions", allPrjs);
	}	
}
