/*
 * Checks equality of analyses built by the support helper. The same direction, limit, CICS choice
 * and inputs give equal analyses; changing any one of them, or adding selected programs or
 * excluded projects, makes them differ.
 */
package com.ez.graphs.viewer.srvcross;

import static com.ez.graphs.viewer.srvcross.CrossTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ez.mainframe.model.Direction;
import com.ez.report.application.model.ProgramInput;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The host recognises the same analysis. */
class CrossSrvGraphAnalysisTest {

	@BeforeAll
	static void host() throws Exception {
		start();
	}

	@Test
	void sameOnlyWithTheSameOptionsInputsProgramsAndExclusions() throws Exception {
		CrossSrvGraphAnalysis analysis = analysis(Direction.FORWARD, 2, true, "PAYROLL");
		// The second analysis is a separate object built from the same arguments, so this checks
		// equals rather than identity.
		assertEquals(analysis, analysis(Direction.FORWARD, 2, true, "PAYROLL"));
		assertNotEquals(analysis, analysis(Direction.BACKWARD, 2, true, "PAYROLL"));
		assertNotEquals(analysis, analysis(Direction.FORWARD, 3, true, "PAYROLL"));
		assertNotEquals(analysis, analysis(Direction.FORWARD, 2, false, "PAYROLL"));
		assertNotEquals(analysis, analysis(Direction.FORWARD, 2, true, "BILLING"));
		CrossSrvGraphAnalysis withPrograms = analysis(Direction.FORWARD, 2, true, "PAYROLL");
		// The helper never sets programs or exclusions, so each is added to an otherwise equal
		// analysis to show that it counts too.
		withPrograms.addContextValue("selected programs as input", List.of(new ProgramInput("PAYMAIN", 1, 101)));
		assertNotEquals(analysis, withPrograms);
		CrossSrvGraphAnalysis withExclusions = analysis(Direction.FORWARD, 2, true, "PAYROLL");
		withExclusions.addContextValue("excluded cross projects", crossPrjs("CUSTOMER"));
		assertNotEquals(analysis, withExclusions);
	}
}
