package com.ez.graphs.viewer.srvcross;

import com.ez.cobol.callgraph.CallgraphEdgeLegendInfo;
import com.ez.cobol.callgraph.nodes.MainframeSourceNode;
import com.ez.cobol.callgraph.utils.TSGraphUtils;
import com.ez.gdb.core.itf.IODBAdminService;
import com.ez.gdb.core.utils.ConnectionUtils;
import com.ez.graphs.internal.Messages;
import com.ez.graphs.viewer.callgraph.programcallgraph.CallGraphModel;
import com.ez.graphs.viewer.callgraph.programcallgraph.CgBuilder;
import com.ez.graphs.viewer.callgraph.utils.GraphUtils;
import com.ez.graphs.viewer.utils.GraphsErrorLog;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.callgraph.ResourceLink;
import com.ez.mainframe.data.results.ResultElementType;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.gui.properties.GenericProgramRelatedNode;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.ProgramType;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.model.StatementNode;
import com.ez.workspace.analysis.AbstractSharedAnalysis;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;
import com.ez.workspace.analysis.graph.gui.ExportAsCSV;
import com.ez.workspace.analysis.graph.job.GraphAnalysisJob;
import com.ez.workspace.analysis.graph.model.IGraphEdgeLegendInfo;
import com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.utils.LevelObject;
import com.orientechnologies.orient.core.sql.OCommandSQL;
import com.tinkerpop.blueprints.CloseableIterable;
import com.tinkerpop.blueprints.Vertex;
import com.tinkerpop.blueprints.impls.orient.OrientElement;
import com.tomsawyer.drawing.TSDEdge;
import com.tomsawyer.drawing.TSEdgeLabel;
import com.tomsawyer.graph.TSNode;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;
import com.tomsawyer.graphicaldrawing.awt.TSESVGImage;
import com.tomsawyer.graphicaldrawing.builder.TSNodeBuilder;
import com.tomsawyer.graphicaldrawing.complexity.TSENestingManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonValue;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * this class extends and reuses code from CallGraphModel
 *
 */
public class CrossSrvGraphModel extends CallGraphModel {
	
	public final static String COPYRIGHT = 
		"\n\nLicensed Materials - Property of Example Corp.\n" +
		"5737-B16\n"+
		"© Copyright Example Corp. 2003, 2024.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	
	/**
	 * logger for CrossSrvGraphModel 
	 */
	private final static Logger L = LoggerFactory.getLogger(CrossSrvGraphModel.class);
	
	/**
	 * Label for project TSenode based on the project from inventory 
	 */
	private static final String prjInventoryLbl = Messages.getString(CrossSrvGraphModel.class, "prj.inv");
	
	/** Attribute for project cross id */
	public final static String PRJ_CROSS_ID_ATTR = "ProjectID";	
	
	/** stakeholder key for cross project ids of the input projects */
	public final static String INPUT_PRJS_SB_ATTR = "input cross projects ids";
	
	/** stakeholder key for project names of input nodes	 */
	public final static String SELECTED_PRJS_SB_ATTR = "selected cross projects ids";
	
	/**
	 * stakeholder key for resources  filtered by selection from list of results
	 */ 
	public final static String FILTERED_RESOURCES_SB_ATTR = "selected resources with cross prj id and resource type";

	/** contains the keys for the set programs that will be part of the graph */
	public final static String INPUT_PROGRAM_KEYS = "getKey for selected programs from a single project";
	
	/** contains the sid for the set programs that will be part of the graph */
	public final static String INPUT_PROGRAM_IDS = "sid selected programs from a single project";
	
	
	/** resource  external id for external COBOL called program*/
	private final static String EXTERNAL_COBOL_TYPE = "2500001";
	
	/** resource  external id for external PL1 called program*/
	private final static String EXTERNAL_PL1_TYPE = "2500002";
	
	/** resource  external id for external CICS TRANSACTION*/
	private final static String EXTERNAL_CICSTRANSACTION_TYPE = "2000014";
	
	/** resource  external id for external IMS TRANSACTION*/
	private final static String EXTERNAL_IMSTRANSACTION_TYPE = "2000020";
	
	/** mark transaction names as strings */
	private final static String QUOTE = "'";
	/** mark splitting character */
	private final static String SEPARATOR = ",";
	
	
	/**
	 * cached values program key -- parent program name
	 */
	private Map<String, String> programsAncestorMap = new HashMap<>();
	
	/**
	 * holds program key to path and start row for program; used for setting GOTO SOURCE on the TS nodes
	 */
	private Map<String, TextSelectionInFile> programsStmtMap = new HashMap<>();
		
	/** keep the programs from selection grouped by project  */
	private Map<EZSourceProjectIDSg,Set<Integer>> prgForInternalCg = new HashMap<>();
	
	/** keep the transaction from selection grouped by project  */
	private Map<EZSourceProjectIDSg, Set<String>> tranForInternalCg = new HashMap<>();
						
	/** keep in a map based on an in project for each resource in what other projects were drawn 
	 * 	to do not redrawn them if they were found on another graph  */
	private Map<EZSourceProjectIDSg, Set<Integer>> prgNotToBeDisplayed = new HashMap<>();
	
	/**
	 * keep for a project graph if the internal callgraph is built or not  
	 */
	private Map<EZSourceProjectIDSg, Boolean> internalCgStatus = new HashMap<>();
		
	/**
	 * Public constructor. 
	 * 
	 * @param gmanager the graph manager
	 * @param _cgDirection the callgraph direction
	 * @param _cqa the analysis
	 */
	public CrossSrvGraphModel(AnalysisGraphManager gmanager, Direction _cgDirection, AbstractSharedAnalysis _cqa) {
		// Only a CrossSrvGraphAnalysis is accepted; any other analysis fails on this cast before
		// the model exists.
		super(gmanager, _cgDirection, (CrossSrvGraphAnalysis)_cqa);
		isSrvCross= true;
		initialize();
	}

	/**
	 * Initialization stuff.
	 */
	private void initialize() {
		// Batik is initialized once per process; the check keeps later models from initializing it
		// again.
		if (!TSESVGImage.isBatikInitialized()){
			TSESVGImage.initBatik();
		}
		// Placeholder graph so the model has one right after construction; initGraph replaces it
		// on every load.
		graph= (TSEGraph) graphManager.addGraph();
	}
	
	/**
	 * Resets all per-load state. The four project maps at the end must be cleared, otherwise a
	 * reload would skip every project already marked in internalCgStatus and keep exclusions from
	 * the previous data.
	 */
	protected void initGraph() {
		graph = (TSEGraph) graphManager.addGraph();
		outForGISV.clear();
		
		TSNodeBuilder nodeBuilder = (TSNodeBuilder)graphManager.getNodeBuilder();
		// resizable in width and height
		nodeBuilder.setResizability(3);

		ArrayList<Class> impl = new ArrayList<>();
		impl.add(ExportAsCSV.class);	
		graphManager.setAttribute("extraExportListImplementors", impl);
		
		// The context must hold a direction; a missing value fails on ordinal().
		Direction direction = (Direction) analysis.getContextValue("graph direction: forward or backward or both");
		graphManager.setAttribute("graph direction", direction.ordinal());
		
		Boolean isCgLimited = (Boolean) analysis.getContextValue("is graph limited");
		// The level limit is published only when the flag is present and true; a null flag means
		// unlimited.
		if (isCgLimited != null && isCgLimited){
			graphManager.setAttribute("graph limitation", analysis.getContextValue("limit number for graph levels"));
		}
				
		// True only when the key exists and holds at least one program sid.
		graphManager.setAttribute("startedOnPrgs", analysis.hasContextKey(INPUT_PROGRAM_IDS) 
				&& !analysis.getContextSetValue(INPUT_PROGRAM_IDS).isEmpty() );
		
		graphManager.setAttribute("isCrossSrv", true);
		
		graphManager.setAttribute("IS_CROSS_ANALYSIS_GRAPH", Boolean.TRUE);
		
		graphManager.setAttribute("markPrjAsInput",
				analysis.getContextValue("input_project_names"));
		
		// A fresh map on each load, keyed by project name; loadGraph and makePrjTSNode read it
		// back from the manager attribute.
		Map<String, TSENode> prjTSMap = new HashMap<>();
		graphManager.setAttribute("Projects_TS_map", prjTSMap);

		// restore edges from Cg Builder create meta edges
		graphManager.setRestoreMetaEdgeStateIfPossible(true);

		analysis.addContextValue("PROGRAM_CALLGRAPH" , Boolean.TRUE);
		
		prgForInternalCg.clear();
		prgNotToBeDisplayed.clear();
		tranForInternalCg.clear();
		internalCgStatus.clear();
	}
	
	@SuppressWarnings("unchecked")
	public void loadGraph(final IProgressMonitor monitor) {
		SubMonitor pmonitor = SubMonitor.convert(monitor, 100);
		pmonitor.setTaskName(Messages.getString(CrossSrvGraphModel.class, "loading.graph"));
		// init graph
		initGraph();
		programsAncestorMap.clear();
		programsStmtMap.clear();
		
		JsonArray data = (JsonArray) analysis.getContextValue("data from SP_PROJECT_RELATION_DETAILS");
		if (data != null){
			Map<String, ProjectInfo> piMap = (Map<String, ProjectInfo>)analysis.getContextValue("all projects");
			Map<String, EZSourceProjectIDSg> allPrjsMap = TSGraphUtils.computeAllPrj(piMap.values());
			Map<String, TSENode> prjTSMap = (Map<String, TSENode>) graphManager.getAttributeValue("Projects_TS_map");
			
			// Must run before the row loop: getOrCreateTSNode reads the ancestor and
			// source-position maps it fills.
			prepareProgramsDetails();
			
			// retrieve input projects
			Set<String> inputPrjs = analysis.getContextSetValue("input_project_names");
			
			
			Boolean isCgWithoutResources = (Boolean)analysis.getContextValue("graph without resources");
			// A missing flag counts as false.
			isCgWithoutResources = isCgWithoutResources== null? false: isCgWithoutResources.booleanValue();
			Map<String, Boolean> rStates = (Map<String, Boolean>)analysis.getContextValue("graph resources checked or not");
			// When resources are shown both entries must be present; the negations below unbox
			// them.
			Boolean cicsTranCheck = rStates.get("CICS Transaction");
			Boolean imsTranCheck = rStates.get("IMS");
			
			for (int i = 0; i < data.size(); i++) {
				JsonObject resInfo = data.getJsonObject(i);
				String fromPId = resInfo.getString("ProjectFromID");
				String fromPName = resInfo.getString("ProjectFromName");
				String toPId = resInfo.getString("ProjectToID");
				String toPName = resInfo.getString("ProjectToName");
				String fromResID = resInfo.getString("ResourceFromID");
				String fromResName = resInfo.getString("ResourceFromName");
				String fromResTypeID = resInfo.getString("ResourceFromTypeID");
				String fromSubTypeID = resInfo.getString("ResourceFromSubTypeID");
				String toResID = resInfo.getString("ResourceToID");
				String toResName = resInfo.getString("ResourceToName");
				String toResTypeID = resInfo.getString("ResourceToTypeID");
				String toSubTypeID = resInfo.getString("ResourceToSubTypeID");
							
				// filter resources that was by user - with callgraph without resources parameter
				if (!isCgWithoutResources){
					if (!cicsTranCheck && toResTypeID.equals("14")) {
						L.debug("CICS Transaction not check ; ignore {}", resInfo);
						continue;
					}
					if (!imsTranCheck && toResTypeID.equals("20")) {
						L.debug("IMS not check ; ignore {}", resInfo);
						continue;
					}
				} else {
					if (toResTypeID.equals("14") || toResTypeID.equals("20")){
						L.debug("Callgraph without resources ; ignore {}", resInfo);
						continue;
					}
				}
				
				// create and fetch the from callgraph nodes in project graphs
				EZSourceProjectIDSg fromPrjIdSg = allPrjsMap.get(fromPName);
				TSEGraph fromG = TSGraphUtils.getOrCreatePrjChildGraph(graphManager, graph, fromPrjIdSg, false);
				// The project node gets the cross id from the row so a later selection can collect
				// it in getApplicableInputType.
				prjTSMap.get(fromPName).setAttribute(PRJ_CROSS_ID_ATTR, fromPId);
				// Programs are keyed by resource id, transactions by name, so repeated rows reuse
				// one node.
				TSENode fromNode = getOrCreateTSNode(fromG, fromResID, fromResName, fromSubTypeID, isProgram(fromResTypeID));
				
				// create and fetch the to callgraph nodes in project graphs
				EZSourceProjectIDSg toPrjIdSg = allPrjsMap.get(toPName);
				TSEGraph toG = TSGraphUtils.getOrCreatePrjChildGraph(graphManager, graph, toPrjIdSg, false);
				prjTSMap.get(toPName).setAttribute(PRJ_CROSS_ID_ATTR, toPId);
				boolean isPrg = isProgram(toResTypeID);
				TSENode toNode = getOrCreateTSNode(toG, toResID, toResName, toSubTypeID, isPrg);
	
				// Backward, the calling side is the one expanded into an internal callgraph;
				// forward switches to the called side.
				EZSourceProjectIDSg prjForCg = fromPrjIdSg;
				String resIdForCg = fromResID;
				String resNameForCg = fromResName;
				String resTypeForCg = fromResTypeID;
				
				if (Direction.doForward(cgDirection)) {
					prjForCg = toPrjIdSg;
					resIdForCg = toResID;
					resNameForCg = toResName;
					resTypeForCg = toResTypeID;
						
					// Forward, a linking program is recorded as excluded for the calling project,
					// so that project's internal callgraph does not draw a program already shown
					// for another project.
					String linkResTypeID = resInfo.getString("ResourceLinkTypeID");
					if (isProgram(linkResTypeID)) {
						String linkResID = resInfo.getString("ResourceLinkID");		
						Set<Integer> notToShowPrgs = prgNotToBeDisplayed.get(fromPrjIdSg);
						if (notToShowPrgs == null){
							notToShowPrgs = new HashSet<>();
							 prgNotToBeDisplayed.put(fromPrjIdSg, notToShowPrgs);
						}
						notToShowPrgs.add(Integer.valueOf(linkResID));
					}
				}
				// Recomputed for the side chosen above; the earlier value described the target
				// side.
				isPrg = isProgram(resTypeForCg);
				
				// fill in the prgForInternalCg or tranForInternalCg map
				if (isPrg){
					Set<Integer> prgs = prgForInternalCg.get(prjForCg);
					if (prgs == null){
						prgs = new HashSet<>();
						prgForInternalCg.put(prjForCg, prgs);
					}
					prgs.add(Integer.valueOf(resIdForCg));
					
				} else {
					// each transaction is kept between quotes ' ' in this map
					Set<String> trans = tranForInternalCg.get(prjForCg);
					if (trans == null){
						trans = new HashSet<>();
						tranForInternalCg.put(prjForCg, trans);
					}
					// Stored quoted, e.g. TRN1 becomes 'TRN1', so buildInternalCg can turn the set
					// into a quoted list.
					trans.add(QUOTE.concat(resNameForCg).concat(QUOTE)); 			
				}
				
				// other programs connected with input programs
				// populate to draw later for these level itself in internal callgraphs
				if (Direction.doForward(cgDirection)){
					if (inputPrjs.contains(fromPName)
						&& isProgram(fromResTypeID)){
							Set<Integer> prgs = prgForInternalCg.get(allPrjsMap.get(fromPName));
							if (prgs == null){
								prgs = new HashSet<>();
								prgForInternalCg.put(allPrjsMap.get(fromPName), prgs);
							}
							prgs.add(Integer.valueOf(fromResID));
					}
				} else {
					if (inputPrjs.contains(toPName)
						&& isProgram(toResTypeID)){
							Set<Integer> prgs = prgForInternalCg.get(allPrjsMap.get(toPName));
							if (prgs == null){
								prgs = new HashSet<>();
								prgForInternalCg.put(allPrjsMap.get(toPName), prgs);
							}
							prgs.add(Integer.valueOf(toResID));
					}
				}
									
				String stmtId = resInfo.getString("OriginID");
				String flag = resInfo.getString("Flag");
				String pfromSubTypeID = normalizeSubType(fromSubTypeID);
				// make CALL EXTERNAL edge
				makeCallExtEdge(fromNode, toNode, fromPName, pfromSubTypeID, stmtId, "1".equals(flag));
			}
			
			// 30 units are treated as consumed by the row loop.
			pmonitor.setWorkRemaining(70);
			
			// no more required here
			programsStmtMap.clear();
			programsAncestorMap.clear();
			
			// create meta edges
			GraphAnalysisJob.createMetaEdges(graphManager);
			
			// set edge weight from data found in SP_PROJECT_SUMMARY
			JsonArray sumData = (JsonArray) analysis.getContextValue("data from SP_PROJECT_SUMMARY");
			if (sumData != null) {
				for (int i = 0; i < sumData.size(); i++) {
					JsonObject resInfo = sumData.getJsonObject(i);
				
					String fromPName = resInfo.getString("ProjectFromName");
					String toPName = resInfo.getString("ProjectToName");
					String weight = resInfo.getString("NumberOfRelations");
									
					TSENode fNode = prjTSMap.get(fromPName);
					TSENode tNode = prjTSMap.get(toPName);
					// A project absent from the map gives a null node and no edge, so that row is
					// only logged.
					TSDEdge edge = graphManager.getMetaEdge(fNode, tNode);
					
					if (edge != null) {
						TSEdgeLabel lbl = edge.addLabel();
						lbl.setName(weight);
					} else{
						// edge doesn't exist (was filtered by programs selection from input)
						L.debug("edge doesn't exist); was filtered by programs selection from input"); 
					}
				}
			}
			// build the internal callgraph for the input project if programs selection was done in cross callgaph analysis window
			if (!analysis.getContextSetValue(INPUT_PROGRAM_KEYS).isEmpty()){
				Set<String> selectedPrjs = (Set<String>)analysis.getContextValue("input_project_names");
				// With a program selection the input is one project, so only the first name is
				// used.
				String prjName = selectedPrjs.iterator().next();
				EZSourceProjectIDSg sg = allPrjsMap.get(prjName);
				Set<Integer> prgs = prgForInternalCg.get(sg);
				if (prgs == null){
					prgs = new HashSet<>();
					prgForInternalCg.put(sg, prgs);
				}
				// Selected programs are expanded even if no cross link referred to them.
				prgs.addAll(analysis.getContextSetValue(INPUT_PROGRAM_IDS));
				// Built here; internalCgStatus then stops buildInternalCgs from building this
				// project again.
				buildInternalCg(allPrjsMap.get(prjName), pmonitor.newChild(50));
				// nesting manager to expand on internal callgraph
				TSENode iNode = prjTSMap.get(prjName);
				TSENestingManager.expand(iNode);
				// Recomputed after the expansion so meta edges reflect the expanded project node.
				GraphAnalysisJob.createMetaEdges(graphManager); 
			} 
		}
		
		// An empty graph gets one placeholder node; the early return leaves the remaining monitor
		// work unclaimed.
		if (graph.nodeSet.size() == 0) {
			TSENode node = (TSENode) graph.addNode();
			node.setName(Messages.getString(CrossSrvGraphModel.class, "noresults.node.name"));
			L.debug("no results for cross graph with service ");
			return;
		} 
		pmonitor.setWorkRemaining(0);
	}
	

	protected Set<String> getInputOrids() {
		// no programs from any of the graph should be considered as input for internal callgraphs
		return null;
	}
	
	protected void buildInternalCgs(IProgressMonitor pmonitor) {
		// Projects with programs, transactions or both; each gets 100 units, and projects already
		// built return at once.
		Set<EZSourceProjectIDSg> allPrjs = new HashSet<>();
		allPrjs.addAll(prgForInternalCg.keySet());
		allPrjs.addAll(tranForInternalCg.keySet());

		SubMonitor monitor = SubMonitor.convert(pmonitor, 100 * allPrjs.size());
		monitor.setTaskName(Messages.getString(CrossSrvGraphModel.class, "collectingData.taskName"));
		for (EZSourceProjectIDSg prjIdSg : allPrjs) {
			buildInternalCg(prjIdSg, monitor.newChild(100));
		}
		monitor.setWorkRemaining(0);
	}
	
	/**
	 * Builds and draws one project's internal callgraph into its child graph. Sets the fields
	 * ezsourcePrj, dbg and cg used by the drawing calls and by shouldNotDrawTSNode. The project is
	 * marked built only after all drawing, so a missing database or cancellation leaves it
	 * unmarked and a later call tries again.
	 */
	protected void buildInternalCg(EZSourceProjectIDSg prjIdSg, SubMonitor monitor) {
		// Set before the status check; shouldNotDrawTSNode logs its name.
		ezsourcePrj = prjIdSg.getProjectInfo();
		String prjName = prjIdSg.getProjectName();
		
		if (internalCgStatus.containsKey(prjIdSg)){
			L.debug("do not build again internal callgraph for project {}; already drawn", prjName);
			return;
		}
		
		SubMonitor pmonitor = SubMonitor.convert(monitor, 100);
		pmonitor.setTaskName(Messages.getString(CrossSrvGraphModel.class, "buildingCg.taskName", new String[] { prjName }));
		// check if database is available - not guarantee persistence
		IODBAdminService service = (IODBAdminService) ServiceUtils.getService(IODBAdminService.class);
		// Without the admin service the check is skipped and the connection is attempted anyway.
		if (service != null) {
			boolean ok = service.hasDatabase(prjName);
			if (!ok) {
				L.warn("can't access gdb for project {}", prjName);
				GraphsErrorLog.warn(Messages.getString(CrossSrvGraphModel.class, "gdb.not.found", 
						new String[] { prjName }), null);
				return;
			}
		}
		
		Properties env = ConnectionUtils.getODBSettings(prjName);
		// Released in the finally block below, and dbg is reset to null there.
		dbg = ConnectionUtils.getNoTxGraph(env); // start a DB connection
		
		// process transactions from the graph source prj
		try {
			Set<String> tranInfo = tranForInternalCg.get(prjIdSg);
			Set<Integer> backFromTran = new HashSet<>();
			Set<Integer> forwFromTran = new HashSet<>();
			Set<Integer> prgSIDs = new HashSet<>();
			Set<String> idsSet = new HashSet<>();
			if (tranInfo != null){
				StringBuilder tranSb = new StringBuilder();
				String str = tranInfo.toString();
				// HashSet.toString gives "['A', 'B']"; dropping the brackets leaves "'A', 'B'".
				// Order is arbitrary.
				tranSb.append(str.substring(1, str.length()-1));
				idsSet.addAll(createTransactionContext(prjName, dbg, tranSb, backFromTran, forwFromTran, prgSIDs, false));
			}
			
			Set<Integer> back = new HashSet<>();
			Set<Integer> forw = new HashSet<>();
			
			// Any direction other than BACKWARD is handled as forward here.
			if (cgDirection.equals(Direction.BACKWARD)) {
				back.addAll(backFromTran);
				L.debug("programs sid executing one of the transactions {} in project {}", tranInfo, prjName);
				
				// if there are programs from selection also populate remaining results on the source graph 
				if (prgForInternalCg.get(prjIdSg) != null){
					back.addAll(prgForInternalCg.get(prjIdSg));
				}
			} else {
				forw.addAll(forwFromTran);
				L.debug("programs sid mapped with transaction {} in project {}", tranInfo, prjName);
				if (prgForInternalCg.get(prjIdSg) != null){
					forw.addAll(prgForInternalCg.get(prjIdSg));
				}
			}
			
			// compute the related entities for project using CgBuilder
			CgBuilder cgb = new CgBuilder(prjName, dbg, analysis, cgDirection, false);
			
			// prgSIDs already holds the program sids found from transactions; the start programs
			// are added to it.
			prgSIDs.addAll(forw);
			prgSIDs.addAll(back);
			
	
			// get {program rid} based on {program sids}
			String query = "select @rid.asString() as prgRid from Program where sid in ? ";
			// Program sids are resolved to record ids as strings and merged into idsSet with the
			// transaction ids.
			CloseableIterable<OrientElement> prgRids = dbg.command(new OCommandSQL(query)).execute(prgSIDs);
			if (prgRids.iterator().hasNext()){
				for( OrientElement elem : prgRids){
						String rid = elem.getProperty("prgRid");
						idsSet.add(rid);
				}
			 }
			prgRids.close();
			
			cgb.computeCg(back, forw, new HashSet<Integer>(), idsSet, pmonitor.newChild(20));

			cg = TSGraphUtils.getOrCreatePrjChildGraph(graphManager, graph, prjIdSg, true);
			
			// precalculated levels for nodes
			Map<LevelObject, List<TSENode>> tsLevels = (Map<LevelObject, List<TSENode>>) cg.getAttributeValue("levelMap");
			// Cleared so levels from an earlier build of this child graph are not mixed in.
			if (tsLevels != null) {
				tsLevels.clear(); // there is already a map created
			} else {
				tsLevels = new HashMap<>();
				cg.setAttribute("levelMap", tsLevels);
			}

			// key - program rid; value - the TSENode
			Map<String, TSENode> prgRIDs = new HashMap<>();
			// A new map on every build replaces any earlier one.
			cg.setAttribute("PROGRAM_TS_NODES", prgRIDs);

			Map<String, TSENode> tsNodes = (Map<String, TSENode>) cg.getAttributeValue("TS nodes per project");
			if (tsNodes == null) {
				tsNodes = new HashMap<>();
				cg.setAttribute("TS nodes per project", tsNodes);
			}
			pmonitor.worked(70);
			// Returning here skips layout and annotations and leaves the project unmarked; the
			// finally block still releases the connection.
			if (pmonitor.isCanceled()) {
				return;
			}

			// check for results
			if (!pmonitor.isCanceled()) {
				// --- FORWARD DIRECTION
				if (!forw.isEmpty()){
					pmonitor.setTaskName(Messages.getString(CrossSrvGraphModel.class, "draw.forward", 
							new String[] { prjName }));
					
					// The exclusions gathered in loadGraph apply only to the forward drawing;
					// shouldNotDrawTSNode reads them from cg.
					if (prgNotToBeDisplayed.containsKey(prjIdSg)){
						cg.setAttribute("PROGRAM_EXCLUDED_FROM_GRAPH" , prgNotToBeDisplayed.get(prjIdSg));
					}
					
					Map<String, List<String>> forwardPrg = (Map<String, List<String>>) analysis
							.removeContextValue(CgBuilder.getKey(prjName, "programs_Info_forward"));
					L.debug("drawing forward internal callgraph {} ", forwardPrg.keySet());
					drawPrgCallgraph(forwardPrg, true, pmonitor.newChild(10));
				}
				// --- BACKWARD DIRECTION
				if (!pmonitor.isCanceled() && !back.isEmpty()){
					pmonitor.setTaskName(Messages.getString(CrossSrvGraphModel.class, "draw.backward", new String[] { prjName }));
					Map<String, List<String>> backwardPrg = (Map<String, List<String>>) analysis
							.removeContextValue(CgBuilder.getKey(prjName, "programs_Info_backward"));
					L.debug("drawing backward internal callgraph {} ", backwardPrg.keySet());
					drawPrgCallgraph(backwardPrg, false, pmonitor.newChild(10));
				}
				
				drawTranToMappedPrg(prjName);
				
				// --- RESOURCES
				for (String res : GraphUtils.resourceTypes) { 
					buildResources(cg, prjName, res, pmonitor.newChild(10));
				}
				
				// --- JCL connection
				doJCLInCg(monitor.newChild(10));
				
				// mark as build
				internalCgStatus.put(prjIdSg, Boolean.TRUE);
			}
		} finally {
			ConnectionUtils.releaseGraph(dbg, env);
			dbg = null;
		}
		// H layout apply
		createCustomHLayoutCommand(cg); 

		pmonitor.worked(10);
		
		//find annotations in this graph
		findAnnotations(pmonitor.newChild(10));
	}
	
	
	/**
	 * If the node related to the resource vertex shouldn't be displayed true is returned
	 * @param v the resource vertex
	 */
	protected boolean shouldNotDrawTSNode(Vertex v) {
		boolean ret = false;
		Integer resId = v.getProperty("sid");
		if (cg.hasAttribute("PROGRAM_EXCLUDED_FROM_GRAPH")){
			Set<Integer> excluded = (Set<Integer>) cg.getAttributeValue("PROGRAM_EXCLUDED_FROM_GRAPH");
			if (excluded != null && excluded.contains(resId)){
				L.debug("in project {} , resource {} was not drawn because was found in another project", ezsourcePrj.getName(), resId);
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * Get the parent names for all programs and store them in the programsAncestorMap. 
	 * All information is read from the context.
     * 
	 */
	private void prepareProgramsDetails() {
		JsonArray data =  (JsonArray) analysis.getContextValue("data from SP_GETRESOURCES");
		if (data != null){
			for (int i = 0; i < data.size(); i++) {
				JsonObject resInfo = data.getJsonObject(i);
				String prjName = resInfo.getString("ProjectName");
				String pTypeId = resInfo.getString("ResourceSubTypeID");
				String pId = resInfo.getString("ResourceID");
				
				String key = TSGraphUtils.getKey(prjName, pId, pTypeId);
				
				// check ANCESTOR Programs (parent sections)
				// project name - assures unicity (program ids are unique to a project)
				JsonValue ancestorObj = resInfo.get("ResourceAncestorName");
				String ancestor = null;
				if (!ancestorObj.equals(JsonValue.NULL)){
					ancestor = resInfo.getString("ResourceAncestorName");
					programsAncestorMap.put(key, ancestor);
				}
							
				// get path needed to open the mainframe node in editor on goto source
				JsonValue pathObj = resInfo.get("PathStr");
				if (!pathObj.equals(JsonValue.NULL)){
					String path = resInfo.getString("PathStr");
					String sr = resInfo.getString("StartRow");
					String edId = normalizeSubType(pTypeId);
					programsStmtMap.put(key, new TextSelectionInFile(path, edId, new String[] { sr }));
				} else{
					L.debug("path not found for the project {}, programid  {}", prjName, pId);
				}			
			}
		}
	}
	
	/**
	 * normalize the external COBOL, PL1 and transaction subtypes to editor/resource type ids
	 */
	private String normalizeSubType (String subTypeID){
		if (EXTERNAL_COBOL_TYPE.equals(subTypeID)){
			return String.valueOf(ProgramType.COBOL.getProgramTypeId());
		} else if (EXTERNAL_PL1_TYPE.equals(subTypeID)) {
			return String.valueOf(ProgramType.PL1.getProgramTypeId());
		} else if (EXTERNAL_CICSTRANSACTION_TYPE.equals(subTypeID)) {
			return String.valueOf(14);
		} else if (EXTERNAL_IMSTRANSACTION_TYPE.equals(subTypeID)) {
			return String.valueOf(20);
		}
		return subTypeID;
	}
	
	
	/**
	 * True for "5" and the two external program subtypes; null gives false.
	 */
	private boolean isProgram(String typeID) {
		if ((String.valueOf(5).equals(typeID)) || 
			(EXTERNAL_COBOL_TYPE.equals(typeID)) || 
			(EXTERNAL_PL1_TYPE.equals(typeID))){
			return true;
		}
		return false;
	}
	
	/**
	 * Creates a project node for each input project unless its child graph already exists.
	 */
	private void drawInputNodes(){
		Map<String, String> startPrj = (Map<String, String>) analysis.getContextValue("cross input projects");
		if (startPrj != null) {
			for (String projectName: startPrj.keySet()) {
				String crossPid = startPrj.get(projectName);
				makePrjTSNode(projectName, crossPid);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public List<TSEGraph> getGraphs() {
		List<TSEGraph> graphsList = new ArrayList<>();
		TSEGraph mainGraph = (TSEGraph) graphManager.getMainDisplayGraph();
		Set<TSEGraph> childGraphs = (Set<TSEGraph>) graphManager.getAttributeValue("child_graphs");
		if (childGraphs != null) {
			graphsList.addAll(childGraphs);
			graphsList.add(mainGraph);
		} else {
			graphsList.add(mainGraph);
		}
		return graphsList;
	}
	
	/**
	 * Put the node in TS if not already there (based on the project name/resource id or name/resource type)
	 *
	 * @param gr - the graph in which the node is or is to be created
	 * @param resID - the key for the program
	 * @param resName - the string which will be displayed as the node label
	 * @param resType - the type of the resource
	 * @param isPrg  - if it is a program or a transaction
	 * @return the node created or an existing one for this program
	 */
	private TSENode getOrCreateTSNode(TSEGraph gr, String resID, String resName, String resType, boolean isPrg) {
		Map<String, TSENode> tsNodes = (Map<String, TSENode>) gr.getAttributeValue("TS nodes per project");
		String key = TSGraphUtils.getKey(
				(String) gr.getAttributeValue("mainframe project name"), isPrg?resID:resName, resType);
		TSENode node = tsNodes.get(key);
		if (node == null) {
			node = (TSENode) gr.addNode();
			// put ancestor node to help user to recognize the node (if different from prog name)
			String ancestor = programsAncestorMap.get(key);
			if (ancestor != null){
				// Prefixed as ancestor:name, e.g. SECT:PROGA; the tooltip uses the prefixed name.
				resName = ancestor.concat(":").concat(resName);
			}
			node.setName(resName);

			String iTypeID = normalizeSubType(resType);
			Integer resTypeId = Integer.valueOf(iTypeID);
			node.setAttribute("resource type id" , resTypeId);
			node.setAttribute("program id", Integer.valueOf(resID));
			
			//set ui style
			setResourceUIStyle(node, resTypeId, isPrg);
			
			String lbl = TSGraphUtils.getNodeLegendInfo(isPrg, resTypeId).getLegendLabel();
			node.setTooltipText(lbl.concat(": ").concat(resName));
			//set UI
			setNodeUI(node);
			
			tsNodes.put(key, node);
			putEntriesInGISV(graphManager, lbl , node);
		
			// The context must hold INPUT_PROGRAM_KEYS, even when empty.
			if ((analysis.getContextSetValue(INPUT_PROGRAM_KEYS)).contains(key)){
				node.setAttribute("Text_Color", TSEColor.blue);
				node.setAttribute("node is input for callgraph", Boolean.TRUE);
			}
			
			if (isPrg){
				setPrgFileAttribute(node, key);
				node.setAttribute("program_type", Boolean.TRUE);
			} else{
				node.setAttribute("Node_Mainframe" ,
						new GenericProgramRelatedNode(resName, ResultElementType.TRANSACTION.getDisplayName()));
				node.setAttribute("resourceType" , resTypeId);
			}
		}
		return node;
	}
	
	
	public void setResourceUIStyle(TSNode tsNode, Integer resTypeID, boolean isPrg) {
		IGraphNodeLegendInfo info = TSGraphUtils.getNodeLegendInfo(isPrg, resTypeID);
		TSEColor textColor = TSGraphUtils.getTextColor(isPrg, resTypeID);
		tsNode.setAttribute("class_name", info.getNodeTypeClass());
		String imgPath = info.getGraphImagePath();
		TSGraphUtils.setNodeUI(tsNode, imgPath, info.getTSEColor(), textColor);

		// Legend collection is optional; a null set skips it.
		if (nodeTypesSetForLegend != null) {
			nodeTypesSetForLegend.add(info);
		}

	}
	
	// method to set UI style for the TS nodes taking into consideration the
	// current value for UI style.
	public void setNodeUI(TSENode node) {
		TSESVGImage img = (TSESVGImage) node.getAttributeValue("uiImage");
		// 2 - SVG ui style
		if (uiStyle == 2 && img != null){
			node.setAttribute("uiStyle", "svg");
			node.setAttribute("Text_Color", TSEColor.black);
		}else{
			node.setAttribute("uiStyle", "!svg");
		}
		// An input node stays blue even when the SVG style sets black.
		if (node.hasAttribute("node is input for callgraph") ){
			node.setAttribute("Text_Color", TSEColor.blue);
		}
	}
	
	/**
	 * Sets as node attribute the file name, path, start line found in programsStmtMap. Information is kept in the
	 * programsStmtMap by prepareProgramsDetails
	 * 
	 * @param node the node which will get the attribute
	 * @param key  the program key
	 */
	private void setPrgFileAttribute(TSENode node, String key) {
		TextSelectionInFile infoSel = programsStmtMap.get(key);

		if (infoSel != null) {

			Set<TextSelectionInFile> infoSelSet = new HashSet<>();

			infoSelSet.add(infoSel);

			node.setAttribute("FILE", infoSelSet);
			node.setAttribute("GOTOSOURCE" , true);
			String programType = Utils.getPrgType(infoSel.getPrgType().toString());
			MainframeSourceNode prgNode= new MainframeSourceNode(programType, infoSel.getFileName());
			node.setAttribute("Node_Mainframe", prgNode);
		}
	}
	
	/**
	 * Make a new TS node for the project  
	 * @param projectName - the project name which will be diagrammed as TSNode
	 * @param crosPrjId - the cross project id
	 */
	private void makePrjTSNode(String projectName, String crosPrjId) {
		
		// check is current project was not already created
		TSEGraph prjGraph = TSGraphUtils.getPrjChildGraph(graphManager, graph, projectName, false);
		// An existing project graph is left as is; its cross id is not updated.
		if (prjGraph == null){
			Map<String, ProjectInfo> map = (Map<String, ProjectInfo>) analysis.getContextValue("all projects");
			ProjectInfo pi = map.get(projectName);
				
			TSENode prjNode = TSGraphUtils.makePrjTSNode(graphManager, graph, pi);
			putEntriesInGISV(prjInventoryLbl, prjNode);
			prjNode.setAttribute(PRJ_CROSS_ID_ATTR, crosPrjId);
			Map<String, TSENode> prjTSMap = (Map<String, TSENode>) graphManager
					.getAttributeValue("Projects_TS_map");
			prjTSMap.put(projectName, prjNode);
			markStartNode(prjNode);
		}
	}
	
	/**
	 * Make the external call edge (is used by external project graphs as well)!!! 
	 * @param sourceNode - the from TSENode
	 * @param node - the to TSENode
	 * @param sourcePrjName - the name of the input project
	 * @param editorId - the type of the GOTOSOURCE editor for the source node if any
	 * @param stmtPos - position of the call in the program source code
	 * @param isApiCall - if the call is an API call
	 * @return the newly created edge
	 */
	public TSEEdge makeCallExtEdge(TSENode sourceNode, TSENode node, String sourcePrjName, String editorId, String stmtPos, boolean isApiCall) {
			TSEEdge e = null;
			// At most one external-call edge per node pair; later rows for the same pair add
			// nothing and null is returned, so callers must accept null.
			if (!TSGraphUtils.extCallEdgeExists(sourceNode, node)) {
				e = (TSEEdge)graphManager.addEdge(sourceNode, node);
				if (e != null) {
					IGraphEdgeLegendInfo edgeType = CallgraphEdgeLegendInfo.EXT_CALL;
					TSEColor edgeColor = edgeType.getTSEColor();
					edgeTypesSetForLegend.add(edgeType);
					e.setAttribute("Color" , edgeColor);
					String stmtType = ResourceLink.FAKE_STMT_TYPE_FOR_EXT_CALL_STRING;
					StatementNode sn = new StatementNode(stmtType);
					e.setAttribute("Statement Node_Mainframe", sn);
					e.setAttribute("GOTOSOURCE" , true);
					e.setAttribute("statement info id" , stmtPos);
					e.setAttribute("mainframe project name", sourcePrjName);
					e.setAttribute("editor type id", editorId);
				}
			}
			return e; 
	}
	
	/**
	 * keep in a map entries that will be displayed in GISV
	 * @param inventoryCategory
	 * @param tsNode
	 */
	private void putEntriesInGISV(String inventoryCategory, TSENode tsNode) {
		// Flat map by category, unlike the overload that first groups by owning graph.
		Set<TSENode> nodes = (Set<TSENode>) outForGISV.get(inventoryCategory);
		if (nodes == null) {
			nodes = new HashSet<>();
			outForGISV.put(inventoryCategory, nodes);
		}
		nodes.add(tsNode);
	}
	
	/**
	 * return EZApplicable input type from currently selected node
	 */
	@Override
	public EZObjectType getApplicableInputType(TSNode gNode) {	
		EZObjectType objType = super.getApplicableInputType(gNode);
		// The computed type is cached on the node and returned unchanged on later calls.
		if (gNode != null) {
			if (gNode.hasAttribute("APPLICABLE_INPUT")) {
				objType = (EZObjectType) gNode.getAttributeValue("APPLICABLE_INPUT");
			} else {
				// make cross prj input type
				if (gNode.hasAttribute("is ts node for project")){
					objType = TSGraphUtils.makePrjInputType(gNode);
			} else { 
					objType = TSGraphUtils.makeResInputType(gNode);
				}
			}
			gNode.setAttribute("APPLICABLE_INPUT", objType);
		}

		return objType;
	}
	
	
	@SuppressWarnings("unchecked")
	 public EZObjectType getApplicableInputType(List<TSNode> nodelist) {
		List<TSENode> selectedNodes = graphManager.selectedNodes();
		
		// join cross prj ids String
		StringBuilder pSb = new StringBuilder();
		Set<String> selPrjIds = new HashSet<>();
		for (TSENode node: selectedNodes){
			if (node.hasAttribute(PRJ_CROSS_ID_ATTR)){
				String pId = (String)node.getAttributeValue(PRJ_CROSS_ID_ATTR);
				if (pSb.length() > 0 ){
					pSb.append(";");
				}
				pSb.append(pId);
				selPrjIds.add(pId);
			}
		}
		
		Map<String, String> inputPrjMap = (Map<String, String>) analysis.getContextValue("cross input projects");
		EZCrossObjectType objType = new EZCrossObjectType(inputPrjMap.values(), selPrjIds);
		
		objType.addProperty(SELECTED_PRJS_SB_ATTR, pSb);
		objType.addProperty(INPUT_PRJS_SB_ATTR, analysis.getContextValue(INPUT_PRJS_SB_ATTR));
		objType.addProperty("all projects", analysis.getContextValue("all projects"));
		objType.addProperty("input_project_names", analysis.getContextValue("input_project_names"));
		objType.addProperty("graph direction: forward or backward or both", analysis.getContextValue("graph direction: forward or backward or both"));
		objType.addProperty("is graph limited", analysis.getContextValue("is graph limited"));
		objType.addProperty("limit number for graph levels" , analysis.getContextValue("limit number for graph levels"));

		return objType;
	}
	
	/**
	 * mark input TSNode 
	 * @param prjNode
	 */
	private void markStartNode(TSNode prjNode) {
		prjNode.setAttribute("Text_Color", TSEColor.blue);
		prjNode.setAttribute("node is input for callgraph", Boolean.TRUE);
	}

	
	/**
	 * keep in a map entries that will be displayed in GISV
	 * @param inventoryCategory
	 * @param tsNode
	 */
	@SuppressWarnings("unchecked")
	protected void putEntriesInGISV(TSEGraphManager gmanager, String inventoryCategory, TSENode tsNode) {
		// Groups first by the parent of the owning graph, so nodes of each project child graph are
		// kept apart, then by category.
		Object category = tsNode.getOwnerGraph().getParent();
		
		Map<Object, Set<TSENode>> currentOutForGISV = (Map<Object, Set<TSENode>>) outForGISV.get(category);
		if (currentOutForGISV == null) {
			currentOutForGISV = new HashMap<>();
			outForGISV.put(category, currentOutForGISV);
		}
		
		Set<TSENode> nodes = (Set<TSENode>) currentOutForGISV.get(inventoryCategory);
		if (nodes == null) {
			nodes = new HashSet<>();
			currentOutForGISV.put(inventoryCategory, nodes);
		}
		nodes.add(tsNode);
	}
	
	@Override
	public void dispose() {
		// The model cannot load again after dispose, since the maps are null.
		prgForInternalCg = null;
		prgNotToBeDisplayed = null;
		tranForInternalCg = null;
		internalCgStatus = null;
		super.dispose();
	}
	
}
