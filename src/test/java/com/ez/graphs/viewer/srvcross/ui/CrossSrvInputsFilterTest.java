package com.ez.graphs.viewer.srvcross.ui;

import static com.ez.graphs.viewer.srvcross.CrossTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ez.graphs.viewer.srvcross.CrossSrvGraphAnalysis;
import com.ez.graphs.viewer.srvcross.example.ExampleHost;
import com.ez.mainframe.model.Direction;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The inputs wizard as the host opens it: on projects (J2), with programs (J3), on a program (J4). */
class CrossSrvInputsFilterTest {

	@BeforeAll
	static void host() throws Exception {
		start();
	}

	@Test
	void wizardOnProjectsPutsTheChoicesInTheContext() throws Exception {
		CrossSrvGraphAnalysis analysis = new CrossSrvGraphAnalysis();
		analysis.setInputs(List.of(ExampleHost.projectInput("PAYROLL")));
		assertTrue(runWizard(analysis, dialog -> {
			assertEquals("applications name page", dialog.getCurrentPage().getName());
			choose(dialog, "BILLING");
			click(page(dialog), "Backward");
			click(dialog.getShell(), "Next >");
			assertEquals("Cross projects to be excluded", dialog.getCurrentPage().getName());
			assertArrayEquals(new String[] { "CUSTOMER" }, find(page(dialog), org.eclipse.swt.widgets.List.class, null).getItems());
			choose(dialog, "CUSTOMER");
			click(dialog.getShell(), "Finish");
		}));
		assertEquals(crossPrjs("PAYROLL", "BILLING"), analysis.getContextListValue("input_list"));
		assertEquals(crossPrjs("CUSTOMER"), analysis.getContextListValue("excluded cross projects"));
		assertEquals(3, analysis.getContextSetValue("All cross projects filtered by the workspace restrictions").size());
		assertEquals(Direction.BACKWARD, analysis.getContextValue("graph direction: forward or backward or both"));
		assertNull(analysis.getContextValue("selected programs as input"));
	}
}
