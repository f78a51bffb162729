/*
 * Opens the inputs wizard through runWizard on inputs built by the example host and plays the user
 * inside a callback that picks entries, clicks buttons and checks page names and lists. After the
 * wizard closes, the test reads what the filter put into the analysis context. The first page
 * depends on the input: a project opens the applications name page, a program opens the options
 * page. In these tests runWizard returns true after Finish and false after Cancel.
 */
package com.ez.graphs.viewer.srvcross.ui;

import static com.ez.graphs.viewer.srvcross.CrossTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ez.graphs.viewer.srvcross.CrossSrvGraphAnalysis;
import com.ez.graphs.viewer.srvcross.example.ExampleHost;
import com.ez.mainframe.model.Direction;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.wizard.PrepareReportWizard;

import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The inputs wizard as the host opens it: on projects, with programs, on a program. */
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
			// Adds BILLING to PAYROLL as an input and switches the direction before moving on.
			choose(dialog, "BILLING");
			click(page(dialog), "Backward");
			click(dialog.getShell(), "Next >");
			assertEquals("Cross projects to be excluded", dialog.getCurrentPage().getName());
			// The exclusion page offers only the cross project that wasn't already chosen as an
			// input.
			assertArrayEquals(new String[] { "CUSTOMER" }, find(page(dialog), org.eclipse.swt.widgets.List.class, null).getItems());
			choose(dialog, "CUSTOMER");
			click(dialog.getShell(), "Finish");
		}));
		// The context holds the chosen projects in order, the excluded one, and all three cross
		// projects of the workspace; no programs were picked, so that key stays unset.
		assertEquals(crossPrjs("PAYROLL", "BILLING"), analysis.getContextListValue("input_list"));
		assertEquals(crossPrjs("CUSTOMER"), analysis.getContextListValue("excluded cross projects"));
		assertEquals(3, analysis.getContextSetValue("All cross projects filtered by the workspace restrictions").size());
		assertEquals(Direction.BACKWARD, analysis.getContextValue("graph direction: forward or backward or both"));
		assertNull(analysis.getContextValue("selected programs as input"));
	}

	@Test
	void programsPageListsTheProjectProgramsAndGivesTheChosenOnes() {
		CrossSrvGraphAnalysis analysis = new CrossSrvGraphAnalysis();
		analysis.setInputs(List.of(ExampleHost.projectInput("PAYROLL")));
		assertTrue(runWizard(analysis, dialog -> {
			// With this box checked, Next leads to the programs page instead of the exclusion
			// page.
			click(page(dialog), "Start from programs of the selected project");
			click(dialog.getShell(), "Next >");
			assertEquals("programs page", dialog.getCurrentPage().getName());
			assertArrayEquals(new String[] { "PAYMAIN", "PAYCALC", "PAYSECT" }, find(page(dialog), org.eclipse.swt.widgets.List.class, null).getItems());
			choose(dialog, "PAYMAIN");
			// Going back drops the pick: the wizard's stored selection is null again, so PAYMAIN
			// is never taken.
			click(dialog.getShell(), "< Back");
			assertNull(((PrepareReportWizard) dialog.getCurrentPage().getWizard()).getValue(CrossSrvInputsFilter.SELECTED_PROGRAMS));
			click(dialog.getShell(), "Next >");
			choose(dialog, "PAYCALC");
			click(dialog.getShell(), "Next >");
			click(dialog.getShell(), "Finish");
		}));
		// Only PAYCALC, picked after returning, reaches the context.
		assertEquals(List.of(new ProgramInput("PAYCALC", 1, 102)), analysis.getContextListValue("selected programs as input"));
	}

	@Test
	void wizardOnAProgramTakesItWithItsProjectAndTheOptions() throws Exception {
		CrossSrvGraphAnalysis analysis = new CrossSrvGraphAnalysis();
		analysis.setInputs(List.of(ExampleHost.programInput("PAYROLL", "PAYCALC")));
		assertTrue(runWizard(analysis, dialog -> {
			assertEquals(CrossSrvWizard.OPTION_PAGE, dialog.getCurrentPage().getName());
			click(page(dialog), "Limit the number of levels");
			// find with no text returns the first Text on the page, which is the limit field.
			find(page(dialog), Text.class, null).setText("2");
			click(dialog.getShell(), "Next >");
			// Every cross project other than the program's own is offered for exclusion.
			assertArrayEquals(new String[] { "BILLING", "CUSTOMER" }, find(page(dialog), org.eclipse.swt.widgets.List.class, null).getItems());
			click(dialog.getShell(), "Finish");
		}));
		// The program's project becomes the input, the typed limit arrives as the number 2, and
		// the program itself becomes the selected program.
		assertEquals(crossPrjs("PAYROLL"), analysis.getContextListValue("input_list"));
		assertEquals(List.of(Boolean.TRUE, 2), List.of(analysis.getContextValue("is graph limited"), analysis.getContextValue("limit number for graph levels")));
		assertEquals(List.of(new ProgramInput("PAYCALC", 1, 102)), analysis.getContextListValue("selected programs as input"));
	}

	@Test
	void levelLimitThatIsNoNumberOrNegativeBlocksFinish() {
		CrossSrvGraphAnalysis analysis = new CrossSrvGraphAnalysis();
		analysis.setInputs(List.of(ExampleHost.programInput("PAYROLL", "PAYCALC")));
		assertFalse(runWizard(analysis, dialog -> {
			click(page(dialog), "Limit the number of levels");
			Text limit = find(page(dialog), Text.class, null);
			Button finish = find(dialog.getShell(), Button.class, "Finish");
			// A negative number and a non-number both set the same error and disable Finish; 3
			// clears both, and then Cancel makes runWizard return false.
			for (String wrong : new String[] { "-1", "two" }) {
				limit.setText(wrong);
				assertEquals("The level limit must be a number, 0 or more.", dialog.getCurrentPage().getErrorMessage());
				assertFalse(finish.isEnabled());
			}
			limit.setText("3");
			assertNull(dialog.getCurrentPage().getErrorMessage());
			assertTrue(finish.isEnabled());
			click(dialog.getShell(), "Cancel");
		}));
	}
}
