/*
 * Checks whether the analysis is offered for single inputs built by the example host. A cross
 * project and an occurring program pass; a program missing from the project's database and a
 * project unknown to the cross repository do not.
 */
package com.ez.graphs.viewer.srvcross;

import static com.ez.graphs.viewer.srvcross.example.ExampleHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The host offers the analysis. */
class CrossSrvAnalysisFilterTest {

	@BeforeAll
	static void host() throws Exception {
		CrossTestSupport.start();
	}

	@Test
	void offeredForCrossProjectsAndForAProgramThatOccurs() {
		CrossSrvAnalysisFilter filter = new CrossSrvAnalysisFilter();
		assertTrue(filter.checkAnalysisAvailability(List.of(projectInput("PAYROLL"))));
		assertTrue(filter.checkAnalysisAvailability(List.of(programInput("PAYROLL", "PAYCALC"))));
		assertFalse(filter.checkAnalysisAvailability(List.of(programInput("PAYROLL", "NOSUCH"))));
		assertFalse(filter.checkAnalysisAvailability(List.of(projectInput("DOCS"))));
	}
}
