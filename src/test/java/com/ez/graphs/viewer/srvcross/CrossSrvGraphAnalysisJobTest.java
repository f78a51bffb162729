/*
 * Runs analysis jobs against the shared example host and compares the drawn graph with the sample
 * repository's relations, using the support helpers to reduce it to node names per project and
 * labelled meta edges. Options reach the job only as context values on the analysis, so each test
 * varies them by adding or overriding a key before running.
 */
package com.ez.graphs.viewer.srvcross;

import static com.ez.graphs.viewer.srvcross.CrossTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.model.Direction;
import com.ez.report.application.model.ProgramInput;
import com.ez.workspace.analysis.graph.model.GraphInfo;
import com.ibm.ad.srvcross.core.utils.CrossUtils;
import com.tomsawyer.graphicaldrawing.TSENode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The cross graph computed from the sample repository and drawn, its tab title and tooltip. */
class CrossSrvGraphAnalysisJobTest {

	@BeforeAll
	static void host() throws Exception {
		start();
	}

	@Test
	void drawsTheProjectsTheirResourcesAndTheRelationCounts() throws Exception {
		CrossSrvGraphAnalysisJob job = runJob(analysis(Direction.FORWARD, null, true, "PAYROLL"));
		// Going forward from PAYROLL, the graph reaches BILLING and then CUSTOMER; each project
		// holds only the members at the ends of cross relations.
		assertEquals(Map.of("PAYROLL", Set.of("PAYMAIN", "PAYCALC"), "BILLING", Set.of("BILLMAIN", "INVOICE"),
				"CUSTOMER", Set.of("CUSTUPD", "CTRN")), nodes(job));
		// Each meta edge between project nodes carries its relation count as its label list, two
		// here for each pair; the four edges match those two plus two relations.
		assertEquals(Map.of("PAYROLL->BILLING", "[2]", "BILLING->CUSTOMER", "[2]"), metaEdges(job));
		assertEquals(4, job.getGraphModel().getGraphManager().getEdges().size());
	}

	@Test
	void dropsTransactionsAndProjectsAsTheOptionsSay() throws Exception {
		// Unchecking CICS transactions, or asking for a graph without resources, removes CTRN and
		// leaves CUSTUPD.
		assertEquals(Set.of("CUSTUPD"), nodes(runJob(analysis(Direction.FORWARD, null, false, "PAYROLL"))).get("CUSTOMER"));
		CrossSrvGraphAnalysis withoutResources = analysis(Direction.FORWARD, null, true, "PAYROLL");
		withoutResources.addContextValue("graph without resources", true);
		assertEquals(Set.of("CUSTUPD"), nodes(runJob(withoutResources)).get("CUSTOMER"));
		// A level limit of 1 stops after BILLING.
		assertEquals(Set.of("PAYROLL", "BILLING"), nodes(runJob(analysis(Direction.FORWARD, 1, true, "PAYROLL"))).keySet());
		CrossSrvGraphAnalysis excluded = analysis(Direction.FORWARD, null, true, "PAYROLL");
		// Excluding CUSTOMER gives the same two projects that the limit gave.
		excluded.addContextValue("excluded cross projects", crossPrjs("CUSTOMER"));
		assertEquals(Set.of("PAYROLL", "BILLING"), nodes(runJob(excluded)).keySet());
		// Backward from CUSTOMER with limit 1 finds only the BILLING to CUSTOMER relation, kept in
		// its own direction.
		assertEquals(Map.of("BILLING->CUSTOMER", "[2]"), metaEdges(runJob(analysis(Direction.BACKWARD, 1, true, "CUSTOMER"))));
	}

	@Test
	void showsNoResultsWithoutRelationsOrEndpoint() throws Exception {
		// CUSTOMER has no forward relations and an empty input list has nothing to start from;
		// both end in the single No results node, as does a missing endpoint property below.
		assertEquals(Map.of("No results", Set.of()), nodes(runJob(analysis(Direction.FORWARD, null, true, "CUSTOMER"))));
		assertEquals(Map.of("No results", Set.of()), nodes(runJob(analysis(Direction.FORWARD, null, true))));
		// clearProperty returns the previous value, so the finally block can put it back for the
		// other tests.
		String endpoint = System.clearProperty(CrossUtils.ENDPOINT_PROPERTY);
		try {
			assertEquals(Map.of("No results", Set.of()), nodes(runJob(analysis(Direction.FORWARD, null, true, "PAYROLL"))));
		} finally {
			System.setProperty(CrossUtils.ENDPOINT_PROPERTY, endpoint);
		}
	}

	@Test
	void startsFromTheChosenProgramsAndOpensTheirCallGraph() throws Exception {
		CrossSrvGraphAnalysis analysis = analysis(Direction.FORWARD, 1, true, "PAYROLL");
		// Starting from PAYMAIN alone drops PAYCALC and INVOICE; PAYSECT appears because the
		// PAYROLL node is opened to its call graph, with PAYMAIN marked as the input.
		analysis.addContextValue("selected programs as input", List.of(new ProgramInput("PAYMAIN", 1, 101)));
		analysis.addContextValue("excluded cross projects", crossPrjs("CUSTOMER"));
		CrossSrvGraphAnalysisJob job = runJob(analysis);
		assertEquals(Map.of("PAYROLL", Set.of("PAYMAIN", "PAYSECT"), "BILLING", Set.of("BILLMAIN")), nodes(job));
		TSENode payroll = job.getGraphModel().getGraph().nodeSet.stream().filter(n -> n.getName().equals("PAYROLL")).findFirst().get();
		assertTrue(payroll.isExpanded());
		assertTrue(payroll.getChildGraph().nodeSet.stream().anyMatch(n -> n.getName().equals("PAYMAIN") && n.hasAttribute("node is input for callgraph")));
	}

	@Test
	void tabTextAndTooltipNameTheInputsProgramsDirectionAndLimit() throws Exception {
		CrossSrvGraphAnalysis analysis = analysis(Direction.BACKWARD, 2, true);
		List<Listable> inputs = new ArrayList<>();
		// Twelve inputs, so the title shows only the first ten and counts the rest.
		for (int i = 1; i <= 12; i++) {
			String name = "P" + i;
			inputs.add(() -> name);
		}
		analysis.addContextValue("input_list", inputs);
		analysis.addContextValue("selected programs as input", List.of(new ProgramInput("PAYCALC", 1, 102)));
		GraphInfo info = ((CrossSrvGraphAnalysisJob) analysis.getJob(analysis.makeID())).getGraphInfo();
		// The title lists ten names, each followed by a comma and a space, then the programs, then
		// "and 2 more" for the other two; the tooltip adds a line with the direction and the
		// limit.
		assertEquals("Cross Applications: P1, P2, P3, P4, P5, P6, P7, P8, P9, P10,  (programs: PAYCALC)and 2 more", info.getText());
		assertEquals(info.getText() + "\nDirection: BACKWARD, level limit: 2", info.getTooltip());
	}
}
