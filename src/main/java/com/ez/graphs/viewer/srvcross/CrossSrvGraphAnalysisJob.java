/*
 * Builds a graph of relations between cross projects by sending stored-procedure requests to a
 * cross repository and storing the JSON results in the analysis context for the graph model.
 * Initialization reads the direction and level limit from the context, then creates the graph
 * info, the model and the content providers; buildComponents later wires the mouse hook to the
 * canvas and the shared objects. computeResults turns the input and excluded projects into
 * semicolon-separated cross project IDs. It then runs a summary request, a resource request for
 * the projects that summary names, and a details request, storing each result under its own
 * context key. The nested actions expand one node or all nodes: the model builds their internal
 * call graphs, then the job lays out, fits the canvas and creates meta edges.
 */
package com.ez.graphs.viewer.srvcross;

import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.cobol.callgraph.MainframeMouseActionsHook;
import com.ez.cobol.callgraph.utils.TSGraphUtils;
import com.ez.common.ui.listselection.Listable;
import com.ez.graphs.internal.Messages;
import com.ez.graphs.viewer.srvcross.ui.CrossPrjInputGUI;
import com.ez.graphs.viewer.utils.SharedImages;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.utils.Pair;
import com.ez.internal.utils.ServiceUtils;
import com.ez.internal.utils.Triplet;
import com.ez.mainframe.gui.graphs.AnnotatedGraphJob;
import com.ez.mainframe.gui.graphs.ContentProvider;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;
import com.ez.workspace.analysis.graph.gui.EZFitInCanvasCommand;
import com.ez.workspace.analysis.graph.job.GraphAnalysisJob;
import com.ez.workspace.analysis.graph.job.GraphTSJobAdapter;
import com.ez.workspace.analysis.graph.model.AbstractAnalysisGraphModel;
import com.ez.workspace.analysis.graph.model.GraphFilterInfo;
import com.ez.workspace.analysis.graph.model.GraphInfo;
import com.ez.workspace.analysis.graph.model.GraphInfoAdapter;
import com.ez.workspace.analysis.graph.mouseHook.EZMouseTool;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ibm.ad.srvcross.core.utils.CrossUtils;
import com.tomsawyer.drawing.complexity.TSNestingManager;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.interactive.command.TSCommand;
import com.tomsawyer.interactive.command.editing.TSELayoutCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.json.JsonArray;
import javax.json.JsonObject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISelectionListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Displays a graph of the relations between cross projects, built from the cross repository.
 * 
 */
public class CrossSrvGraphAnalysisJob extends AnnotatedGraphJob {
	private static final Logger L = LoggerFactory.getLogger(CrossSrvGraphAnalysisJob.class);
	/**
	 * Created in the constructor because initGraphDetails hands it to the content providers; its
	 * analysis, select job, graph info and model are set only in buildComponents.
	 */
	private MainframeMouseActionsHook mouseActionsHook = null;
	private Direction cgDirection;
	/**
	 * The limit below is read only when this flag is true; otherwise cgLimitation stays null and
	 * the request sends -1.
	 */
	private Boolean isCgLimited;
	private Integer cgLimitation = null;

	/**
	 * Constructor.
	 * 
	 * @param id
	 */
	public CrossSrvGraphAnalysisJob(EZEntityID id) {
		super(id);
		// Must exist before initGraphDetails runs, which passes it to ContentProvider and
		// addAnnContentProvider.
		mouseActionsHook = new CrossMouseActionsHook(id, this);
		initGraphDetails();
	}

	@Override
	protected void initGraphDetails() {
		// CrossGraphInfo overrides setGraphFilterInfo, so the filter info set next is held in its
		// own field.
		graphInfo = new CrossGraphInfo(id);
		graphInfo.setCloseHook(this);
		gfi = new GraphFilterInfo();
		graphInfo.setGraphFilterInfo(gfi);

		// computeResults calls equals on this value, so the context must hold it before results
		// are computed; the tooltip copes with null.
		cgDirection = (Direction) analysis.getContextValue("graph direction: forward or backward or both");
		L.debug("cross callgraph direction: {}", cgDirection);

		isCgLimited = (Boolean) analysis.getContextValue("is graph limited");
		if (isCgLimited != null && isCgLimited.booleanValue()) {
			cgLimitation = (Integer) analysis.getContextValue("limit number for graph levels");
			L.debug("callgraph has limit: {}", cgLimitation);
		} else {
			L.debug("callgraph is unlimited");
		}
		graphModel = new CrossSrvGraphModel(new AnalysisGraphManager(), cgDirection, analysis);

		// Providers are added only when none are set yet, so a repeated call does not register
		// them twice.
		if (graphInfo.getContentProviders() == null) {
			ContentProvider icp = new ContentProvider(mouseActionsHook);
			icp.setHasExport(true);
			graphInfo.setContentProvider(icp);
			addAnnContentProvider(mouseActionsHook);
		}

		super.initGraphDetails();
	}

	@Override
	public void buildComponents(Composite composite) {
		super.buildComponents(composite);
		// The canvas is used only after the base buildComponents, so the super call must stay
		// first; the registered mouse tool becomes the default.
		canvas.getToolManager().register("mouse", new EZMouseTool(mouseActionsHook));
		canvas.getToolManager().setDefaultTool(canvas.getToolManager().getTool("mouse"));
		mouseActionsHook.setAnalysis(analysis);
		mouseActionsHook.setSelectJob(selectJob);
		mouseActionsHook.setGraphInfo(graphInfo);
		mouseActionsHook.setGraphModel(graphModel);

	}

	@Override
	public void makeGraphActions() {
		super.makeGraphActions();
		createEdgesActions();
	}


	@Override
	protected void computeResults(AbstractAnalysisGraphModel model, IProgressMonitor pmonitor) {
		L.debug("cross applications graph using cross service - computeResults");
		// 100 units: 50 go to the base computation; the rest are not handed to any child.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CrossSrvGraphAnalysisJob.class, "collectingData.taskName")); //$NON-NLS-1$

		super.computeResults(model, monitor.newChild(50));

		// preparing all the projects for the cross app
		List<CrossPrjInputGUI> prjs = analysis.getContextListValue("input_list");
		List<CrossPrjInputGUI> exclPrjs = analysis.getContextListValue("excluded cross projects");

		Map<String, String> inpProjects = new HashMap<>();
		Map<String, ProjectInfo> allProjects = new HashMap<>();
		// Holds the name of the last input after the loop; extractPrgInfo uses it as the project
		// part of every program key. Example: inputs A then B give "B".
		String prjName = null;
		// Build a list of input projects
		for (CrossPrjInputGUI pInput : prjs) {
			prjName = pInput.getListableName();
			inpProjects.put(prjName, pInput.getPid());
		}

		// Build a list of excluded  projects from the analysis
		Map<String, String> exclProjects = new HashMap<>();
		if (exclPrjs != null) {
			for (CrossPrjInputGUI pExcl : exclPrjs) {
				String exclPrjName = pExcl.getListableName();
				exclProjects.put(exclPrjName, pExcl.getPid());

				L.debug("project excluded by the user {} from cross computation", exclPrjName);
			}
		}

		// Cancellation is checked only here, before the projects service and the repository are
		// contacted.
		if (monitor.isCanceled()) {
			return;
		}
		// convert from project names to IDs
		IProjectsService service = (IProjectsService) ServiceUtils.getService(IProjectsService.class);
		List<ProjectInfo> projects = service.getProjects();
		StringBuilder ids = new StringBuilder();
		StringBuilder eIds = new StringBuilder();
		// An input or excluded ID is appended only when its name matches a non-Eclipse workspace
		// project, in workspace order. Example: inputs A→"7" and B→"9", workspace lists B then A,
		// so ids becomes "9;7". Every non-Eclipse project goes into allProjects.
		for (ProjectInfo pInfo : projects) {
			// do not work with eclipse projects
			if (pInfo.isEclipse()) {
				continue;
			}
			if (inpProjects.keySet().contains(pInfo.getName())) {
				//cross project ID
				String crossPId = inpProjects.get(pInfo.getName());

				if (ids.length() > 0) {
					ids.append(";");
				}
				ids.append(crossPId);
			}
			if (exclProjects.keySet().contains(pInfo.getName())) {
				//cross project ID
				String crossPId = exclProjects.get(pInfo.getName());

				if (eIds.length() > 0) {
					eIds.append(";");
				}
				eIds.append(crossPId);
			}
			allProjects.put(pInfo.getName(), pInfo);
		}
		// data project ids for the analysis
		analysis.addContextValue("cross input projects", inpProjects);
		analysis.addContextValue("all projects", allProjects);
		analysis.addContextValue("input_project_names", inpProjects.keySet());
		// The builder itself is stored, not a string; extractPrgInfo later reads it without
		// changing it.
		analysis.addContextValue(CrossSrvGraphModel.INPUT_PRJS_SB_ATTR, ids);

		prepareInfoForAllCrossPrj();

		////////Messaging with cross app
		try {

			String endpoint = CrossUtils.getQueryResultEndpoint();
			// Without an endpoint no request is made; the context values stored above stay, but no
			// repository data keys are set.
			if (endpoint == null || endpoint.isEmpty()) {
				L.warn("request result endpoint is not filled in CCS");
				return;
			}
			
			List<Triplet<String, String, String>> rPrjs = CrossUtils.getCrossPrjs(null);
			// Repository projects whose names are not in the workspace are added to the excluded
			// IDs by their third element. Example: repository has A and C, workspace only A, so
			// C's ID joins eIds.
			for (Triplet<String, String, String> rCrossPrj : rPrjs) {
				String name = rCrossPrj.getFirst();
				//project name is not in the current workspace
				if (!allProjects.keySet().contains(name)) {

					String pid = rCrossPrj.getThird();

					if (eIds.length() > 0) {
						eIds.append(";");
					}
					eIds.append(pid);
					L.debug("project {} excluded by the user acces workspace projects from cross computation", name);
				}

			}
			// Also stores the selected program keys and IDs in the context.
			StringBuilder prgInfos = extractPrgInfo(prjName, ids);

			List<Pair<String, String>> pList = new ArrayList<Pair<String, String>>();
			// -1 is sent when the graph is unlimited. Example: FORWARD with limit 3 gives params
			// "1,3"; any other direction unlimited gives "0,-1".
			Integer cgLimit = isCgLimited != null && isCgLimited.booleanValue() ? cgLimitation : -1;

			String directionParam = cgDirection.equals(Direction.FORWARD) ? "1" : "0";
			pList.add(new Pair<String, String>("params", directionParam.concat(",") + cgLimit));
			// params and varParams1 are always present; varParams2 and varParams3 only when
			// non-empty, so the list holds 2 to 4 pairs, matching makeRequest's cases.
			pList.add(new Pair<String, String>("varParams1", ids.toString()));

			if (eIds.length() > 0) {
				pList.add(new Pair<String, String>("varParams2", eIds.toString()));
			}
			if (prgInfos.length() > 0) {
				pList.add(new Pair<String, String>("varParams3", prgInfos.toString()));
			}

			// The same parameter list is used for both the summary and the details request.
			String request = makeRequest(endpoint, new Pair<>("spName", "spRep_ProjectRelationSummary"), pList, pList.size());

			JsonArray data = CrossUtils.runRequest(request);

			analysis.addContextValue("data from SP_PROJECT_SUMMARY", data);

			// Uses the summary rows to ask for resource details of every project they mention.
			doRequestForPrograms(endpoint, data);
			
			//SP_PROJECT_RELATION_DETAILS
			String detRequest = makeRequest(endpoint, new Pair<>("spName", "spRep_ProjectRelationDetails"), pList, pList.size());
			L.debug("cross project data starting from {} projects", ids);
			
			JsonArray detData = CrossUtils.runRequest(detRequest);
			analysis.addContextValue("data from SP_PROJECT_RELATION_DETAILS", detData);

		} catch (Exception e) {
			// Any failure while building or running requests ends the job with an unchecked
			// exception; the missing-endpoint case returns earlier without one.
			L.debug("while querying cross repository", e);
			throw new RuntimeException("Could not obtain information from cross repository ", e);
		}
	}

	/**
	 * Picks the fixed-arity prepareURL overload matching the list size; a size other than 2, 3 or
	 * 4 leaves the result null.
	 */
	private String makeRequest(String endpoint, Pair<String, String> firstPair, List<Pair<String, String>> pList, int pListSize) {
		String request = null;
		switch (pListSize) {
		case 2:
			request = CrossUtils.prepareURL(endpoint, firstPair, pList.get(0), pList.get(1));
			break;
		case 3:

			request = CrossUtils.prepareURL(endpoint, firstPair, pList.get(0), pList.get(1), pList.get(2));
			break;
		case 4:
			request = CrossUtils.prepareURL(endpoint, firstPair, pList.get(0), pList.get(1), pList.get(2), pList.get(3));
			break;
		}
		return request;
	}

	private void doRequestForPrograms(String endpoint, JsonArray sumData) throws Exception {
		// No resource request is made for a null or empty summary.
		if (sumData == null || sumData.size() == 0) {
			return;
		}
		//collect the distinct project IDs from the summary data
		Set<String> prjsIds = new HashSet<>();
		StringBuilder sb = new StringBuilder();
		// Builds the distinct project IDs in first-seen order. Example: rows 1→2 and 2→3 give
		// "1;2;3".
		for (int i = 0; i < sumData.size(); i++) {
			JsonObject resInfo = sumData.getJsonObject(i);
			String fromPId = resInfo.getString("ProjectFromID");
			String toPId = resInfo.getString("ProjectToID");
			if (!prjsIds.contains(fromPId)) {
				if (sb.length() > 0) {
					sb.append(";");
				}
				sb.append(fromPId);
				prjsIds.add(fromPId);
			}
			if (!prjsIds.contains(toPId)) {
				if (sb.length() > 0) {
					sb.append(";");
				}
				sb.append(toPId);
				prjsIds.add(toPId);
			}
		}

		String request = CrossUtils.prepareURL(endpoint, new Pair<>("spName", "spRep_GetResourceDetails"), new Pair<>("params", "5,1"),
				new Pair<>("varParams1", sb.toString()));

		JsonArray data = CrossUtils.runRequest(request);

		analysis.addContextValue("data from SP_GETRESOURCES", data);

	}

	/**
	 * Maps each cross project name to its ID; the set is iterated without a null check, and a
	 * repeated name keeps the last ID.
	 */
	private void prepareInfoForAllCrossPrj() {
		Set<CrossPrjInputGUI> all = analysis.getContextSetValue("All cross projects filtered by the workspace restrictions");
		Map<String, String> crossInfo = new HashMap<>();

		for (CrossPrjInputGUI c : all) {
			crossInfo.put(c.getListableName(), c.getPid());
		}

		analysis.addContextValue("all cross projects", crossInfo);
	}

	/**
	 * For each selected program appends the whole ids string, the resource ID and 5, entries
	 * joined by ";". Example: ids "7;9", programs 11 and 12 give "7;9,11,5;7;9,12,5". With no
	 * programs it returns empty, so varParams3 is omitted, while empty key and ID sets are still
	 * stored.
	 */
	private StringBuilder extractPrgInfo(String prjName,
			StringBuilder ids) {

		/// set the program infos for the programs selected to compute from
		List<ProgramInputNoGUI> selPrgs = analysis.getContextListValue("selected programs as input");

		StringBuilder prgInfos = new StringBuilder();
		Set<String> prgKeys = new HashSet<>();
		Set<Integer> prgIds = new HashSet<>();

		if (selPrgs != null) {
			for (Iterator<ProgramInputNoGUI> iterator = selPrgs.iterator(); iterator.hasNext();) {
				ProgramInputNoGUI prg = iterator.next();

				prgInfos.append(ids.toString());
				prgInfos.append(",");
				prgInfos.append(prg.getResourceID());
				prgInfos.append(",").append(5);
				if (iterator.hasNext()) {
					prgInfos.append(";");
				}

				// Every key uses the same project name, the last input project's.
				prgKeys.add(TSGraphUtils.getKey(prjName, String.valueOf(prg.getResourceID()), String.valueOf(prg.getTypeCode())));
				prgIds.add(prg.getResourceID());
			}
		}
		analysis.addContextValue(CrossSrvGraphModel.INPUT_PROGRAM_KEYS, prgKeys);
		analysis.addContextValue(CrossSrvGraphModel.INPUT_PROGRAM_IDS, prgIds); 
		return prgInfos;
	}




	/**
	 * Applies the desired layout.
	 *
	 * @return List<TSCommand>
	 */
	protected List<TSCommand> doLayout(int type) {
		// Lays out only the main display graph and wraps the single command in a list.
		TSEGraph mainGraph = (TSEGraph) graphManager.getMainDisplayGraph();
		TSCommand layoutCommand = super.doLayout(type, mainGraph);
		List<TSCommand> cmds = new ArrayList<TSCommand>();
		cmds.add(layoutCommand);
		return cmds;
	}

	/**
	 * Supplies the tab text, tooltip, image and filter info for this job's graph.
	 */
	class CrossGraphInfo extends GraphInfoAdapter {
		GraphFilterInfo gfi = null;
		/**
		 * Set by getText(boolean); getTooltip builds on it, so getText must run first or the
		 * StringBuffer constructor fails on null.
		 */
		String tabName;

		public CrossGraphInfo(EZEntityID id) {
			super(id);
			// Registers the image key on each construction; getImage fetches it lazily on first
			// use.
			SharedImages.registerImage("programCallgraph", "icons/programcall.png");
		}

		public ISelectionListener getSelectionListener() {
			return null;
		}

		/**
		 * Does nothing, so the image obtained from SharedImages is not disposed here.
		 */
		public void disposeImage() {
		}

		public Image getImage() {
			if (image == null) {
				image = SharedImages.getImage("programCallgraph");
			}
			return image;
		}

		@Override
		public String getText() {
			// Stores the truncated tab name in the inherited text field before delegating to the
			// base getter.
			text = getText(true);
			return super.getText();
		}

		/**
		 * Joins input project names, appends selected program names, then wraps the result with a
		 * key that adds the leftover count when the project list was cut.
		 */
		public String getText(boolean truncate) {
			List<Listable> inputs = CrossSrvGraphAnalysisJob.this.analysis.getContextListValue("input_list");
			
			Pair<String, StringBuffer> pair = parseNames(truncate, inputs);
			StringBuffer buf = pair.getSecond();
			String inputsTextCount = pair.getFirst();

			//is a program selected too?
			List<Listable> selPrgs = CrossSrvGraphAnalysisJob.this.analysis.getContextListValue("selected programs as input");
			if (selPrgs != null) {
				pair = parseNames(truncate, selPrgs);
				StringBuffer pbuf = pair.getSecond();
				String pinputsTextCount = pair.getFirst();

				// An empty count means the program list was not truncated.
				if (pinputsTextCount.isEmpty()) {
					buf.append(Messages.getString(CrossSrvGraphAnalysisJob.class, "prg.tab.name", new String[] { pbuf.toString() }));
				} else {
					buf.append(Messages.getString(CrossSrvGraphAnalysisJob.class, "prg.tab.with.name", new String[] { pbuf.toString(), pinputsTextCount }));

				}
			}

			if (inputsTextCount.isEmpty()) {
				tabName = Messages.getString(CrossSrvGraphAnalysisJob.class, "tab.name", new String[] { buf.toString() });
			} else {
				tabName = Messages.getString(CrossSrvGraphAnalysisJob.class, "tab.name.with.more", new String[] { buf.toString(), inputsTextCount });
			}
			return tabName;
		}

		/**
		 * Joins names with ", "; when truncating, stops after 10 and returns the number left as a
		 * string. Example: 13 inputs give ten names and count "3"; no truncation gives an empty
		 * count.
		 */
		private Pair<String, StringBuffer> parseNames(boolean truncate, List<Listable> inputs) {
			StringBuffer buf = new StringBuffer();
			String inputsTextCount = "";

			if (inputs != null) {
				int idx = 0;
				int all = inputs.size();
				for (Listable input : inputs) {
					if (truncate && idx >= 10) {
						inputsTextCount += (all - idx);
						break;
					}
					idx++;
					buf.append(input.getListableName());
					if (inputs.indexOf(input) != inputs.size() - 1) {
						buf.append(", ");
					}
				}
			}
			return new Pair<String, StringBuffer>(inputsTextCount, buf);
		}

		public String getTooltip() {
			StringBuffer buf = new StringBuffer(tabName);

			// Four cases: direction with or without limit, limit alone, or nothing appended.
			if (cgDirection != null) {
				if (isCgLimited != null && isCgLimited.booleanValue()) {
					buf.append(Messages.getString(CrossSrvGraphAnalysisJob.class, "tooltip.text.cgDir.cgLim", new String[] { cgDirection.toString(), cgLimitation.toString() }));
				} else {
					buf.append(Messages.getString(CrossSrvGraphAnalysisJob.class, "tooltip.text.cgDir", new String[] { cgDirection.toString() }));
				}
			} else {
				if (isCgLimited != null && isCgLimited.booleanValue()) {
					buf.append(Messages.getString(CrossSrvGraphAnalysisJob.class, "tooltip.text.cgLim", new String[] { cgLimitation.toString() }));
				}
			}

			return buf.toString();
		}

		public GraphFilterInfo getGraphFilterInfo() {
			return gfi;
		}

		@Override
		public void setGraphFilterInfo(GraphFilterInfo gfi) {
			this.gfi = gfi;
		}

		@Override
		public void dispose() {
			gfi = null;
			// The outer job's legend is disposed and nulled, so a second dispose skips it.
			if (CrossSrvGraphAnalysisJob.this.legend != null) {
				CrossSrvGraphAnalysisJob.this.legend.dispose();
				CrossSrvGraphAnalysisJob.this.legend = null;
			}
			super.dispose();
		}
	}

	/**
	 * setNodeToExpand must be called before execute; the node's project ID segment selects the
	 * internal call graph the model builds.
	 */
	public class ExpandCrossAction extends GraphTSJobAdapter.ProgressAction {

		private TSENode nodeToExpand;

		/**
		 * Action build constructor
		 * 
		 * @param graphInfo
		 */
		public ExpandCrossAction(GraphInfo graphInfo) {
			super(CrossSrvGraphAnalysisJob.this, graphInfo);
		}

		public void execute(IProgressMonitor pmonitor) {
			SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
			monitor.setTaskName(Messages.getString(GraphAnalysisJob.class, "expand.task.text")); //$NON-NLS-1$

			EZSourceProjectIDSg prjIdSg = (EZSourceProjectIDSg) nodeToExpand.getAttributeValue("MAINFRAME_PROJECT_ID_SG");
			((CrossSrvGraphModel) CrossSrvGraphAnalysisJob.this.graphModel).buildInternalCg(prjIdSg, monitor.newChild(70));

			// The node is expanded only after buildInternalCg has filled the model for its
			// project.
			TSNestingManager.expand(nodeToExpand);

			List<TSCommand> cmds = new ArrayList<TSCommand>();

			// create a layout
			TSCommand layout = CrossSrvGraphAnalysisJob.this.doLayout(CrossSrvGraphAnalysisJob.this.currentLayoutType,
					(TSEGraph) CrossSrvGraphAnalysisJob.this.graphManager.getMainDisplayGraph());
			((TSELayoutCommand) layout).setLayoutAnimated(false);
			cmds.add(layout);

			// create a fit in canvas command
			EZFitInCanvasCommand fit = new EZFitInCanvasCommand(CrossSrvGraphAnalysisJob.this.canvas);
			cmds.add(fit);

			// execute commands
			CrossSrvGraphAnalysisJob.this.transmitCommands(cmds);

			// Meta edges are created after the layout commands are sent.
			CrossSrvGraphAnalysisJob.createMetaEdges(CrossSrvGraphAnalysisJob.this.graphManager);

			// 30 of the 100 units were never handed to a child, so done completes them.
			monitor.done();
		}

		public void setNodeToExpand(TSENode nodeToExpand) {
			this.nodeToExpand = nodeToExpand;
		}
	}

	/**
	 * Same flow as ExpandCrossAction, but builds every internal call graph and expands all nodes.
	 */
	public class ExpandAllCrossAction extends GraphTSJobAdapter.ProgressAction {

		/**
		 * Action build constructor
		 */
		public ExpandAllCrossAction() {
			super(CrossSrvGraphAnalysisJob.this);
		}

		public void execute(IProgressMonitor pmonitor) {
			SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
			monitor.setTaskName(Messages.getString(GraphAnalysisJob.class, "expand.task.text")); //$NON-NLS-1$

			((CrossSrvGraphModel) CrossSrvGraphAnalysisJob.this.graphModel).buildInternalCgs(monitor.newChild(70));

			CrossSrvGraphAnalysisJob.this.graphModel.getGraph().expandAll();

			List<TSCommand> cmds = new ArrayList<TSCommand>();

			// create a layout
			TSCommand layout = CrossSrvGraphAnalysisJob.this.doLayout(CrossSrvGraphAnalysisJob.this.currentLayoutType,
					(TSEGraph) CrossSrvGraphAnalysisJob.this.graphManager.getMainDisplayGraph());
			((TSELayoutCommand) layout).setLayoutAnimated(false);
			cmds.add(layout);

			// create a fit in canvas command
			EZFitInCanvasCommand fit = new EZFitInCanvasCommand(CrossSrvGraphAnalysisJob.this.canvas);
			cmds.add(fit);

			// execute commands
			CrossSrvGraphAnalysisJob.this.transmitCommands(cmds);

			CrossSrvGraphAnalysisJob.createMetaEdges(CrossSrvGraphAnalysisJob.this.graphManager);

			monitor.done();
		}
	}
}
