/*
 * Drives the graph's tree view with synthetic SWT events. Each test starts from a freshly built
 * forward graph on PAYROLL, selects tree items by their text, and fires MenuDetect and Show so the
 * context menu is rebuilt for that selection. It then fires Selection on a menu entry, or
 * DefaultSelection on an item, and checks the graph model or the item text. The host from start()
 * is shared by all tests, so a test that swaps a service or the endpoint property puts it back in
 * a finally block.
 */
package com.ez.graphs.viewer.srvcross;

import static com.ez.graphs.viewer.srvcross.CrossTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ez.cobol.callgraph.MainframeMouseActionsHook.FurtherAnalysisAction;
import com.ez.gdb.core.itf.IODBAdminService;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZSourceProgram;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.model.Direction;
import com.ibm.ad.srvcross.core.utils.CrossUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The graph's menus and go to source, used on the canvas as the example host shows it. */
class CrossMouseActionsHookTest {
	/**
	 * Rebuilt before every test, so expansions made by one test don't carry into the next.
	 */
	private CrossSrvGraphAnalysisJob job;
	private Tree tree;

	@BeforeEach
	void graphOnScreen() throws Exception {
		start();
		job = runJob(analysis(Direction.FORWARD, null, true, "PAYROLL"));
		Shell shell = new Shell(Display.getDefault());
		job.buildComponents(shell);
		// The cast assumes buildComponents makes a Tree the first child of the shell; every helper
		// below reads and drives that one control.
		tree = (Tree) shell.getChildren()[0];
	}

	/**
	 * Flattens the tree depth first, each item before its children, so item() finds a nested call
	 * edge as well as a top-level project.
	 */
	private Stream<TreeItem> items(TreeItem[] items) {
		return Arrays.stream(items).flatMap(i -> Stream.concat(Stream.of(i), items(i.getItems())));
	}

	private TreeItem item(String text) {
		// Matches by prefix because go to source appends the path and row to an edge's text; get()
		// throws when nothing matches, which fails the test.
		return items(tree.getItems()).filter(i -> i.getText().startsWith(text)).findFirst().get();
	}

	/** right-clicks with these items selected; the menu's entries by text */
	private Map<String, MenuItem> rightClick(String... texts) {
		tree.setSelection(Arrays.stream(texts).map(this::item).toArray(TreeItem[]::new));
		// MenuDetect and then Show on the menu let the listeners fill the menu for the current
		// selection, as a real right-click would.
		tree.notifyListeners(SWT.MenuDetect, new Event());
		tree.getMenu().notifyListeners(SWT.Show, new Event());
		Map<String, MenuItem> menu = new LinkedHashMap<>();
		// Keyed by entry text; if two entries share a text, the later one wins.
		Arrays.stream(tree.getMenu().getItems()).forEach(m -> menu.put(m.getText(), m));
		return menu;
	}

	private static EZObjectType input(MenuItem item) {
		// Unwraps the menu item's contribution down to the further analysis action and returns the
		// input that analysis would be opened with.
		return ((FurtherAnalysisAction) ((ActionContributionItem) item.getData()).getAction()).getInput();
	}

	private void doubleClick(String text) {
		Event e = new Event();
		// The event carries the item, as a real double-click on that row would.
		e.item = item(text);
		tree.notifyListeners(SWT.DefaultSelection, e);
	}

	@Test
	void expandDrawsTheInternalCallGraphOfTheProject() {
		// After expanding, the project node nests its programs and the calls between them; PAYROLL
		// gains PAYSECT beside the two programs the cross graph already showed.
		rightClick("PAYROLL").get("Expand PAYROLL").notifyListeners(SWT.Selection, new Event());
		rightClick("CUSTOMER").get("Expand CUSTOMER").notifyListeners(SWT.Selection, new Event());
		assertEquals(Set.of("PAYMAIN", "PAYSECT", "PAYCALC"), nodes(job).get("PAYROLL"));
		assertEquals(Set.of("CUSTUPD", "CTRN", "CUSTLOG"), nodes(job).get("CUSTOMER"));
		assertNotNull(item("CTRN -> CUSTUPD"));
	}

	@Test
	void projectWithoutDatabaseIsLeftAsItIs() {
		IODBAdminService databases = ServiceUtils.getService(IODBAdminService.class);
		// A stub that answers false for every project, so the expand finds no database; the real
		// service is restored in finally so later tests see the databases.
		ServiceUtils.register(IODBAdminService.class, prj -> false);
		try {
			rightClick("PAYROLL").get("Expand PAYROLL").notifyListeners(SWT.Selection, new Event());
		} finally {
			ServiceUtils.register(IODBAdminService.class, databases);
		}
		// PAYROLL keeps only the two programs that come from the cross repository.
		assertEquals(Set.of("PAYMAIN", "PAYCALC"), nodes(job).get("PAYROLL"));
	}

	@Test
	void expandAllCollapseAndCollapseAllWhereTheyApply() {
		// With no selection only the graph-wide entries matter here; Collapse all starts disabled
		// because nothing is expanded yet.
		Map<String, MenuItem> menu = rightClick();
		assertFalse(menu.get("Collapse all").isEnabled());
		menu.get("Expand all").notifyListeners(SWT.Selection, new Event());
		assertTrue(job.getGraphModel().getGraph().nodeSet.stream().allMatch(n -> n.isExpanded()));
		// Expanding BILLING adds BILLUTIL and ARCHMAIN to the two programs that take part in cross
		// calls.
		assertEquals(Set.of("BILLMAIN", "INVOICE", "BILLUTIL", "ARCHMAIN"), nodes(job).get("BILLING"));
		menu = rightClick("BILLING");
		// Once a project is expanded, its menu offers Collapse instead of Expand.
		assertNull(menu.get("Expand BILLING"));
		menu.get("Collapse BILLING").notifyListeners(SWT.Selection, new Event());
		assertTrue(rightClick("BILLING").containsKey("Expand BILLING"));
		rightClick().get("Collapse all").notifyListeners(SWT.Selection, new Event());
		menu = rightClick();
		assertFalse(menu.get("Collapse all").isEnabled());
		assertTrue(menu.get("Expand all").isEnabled());
	}

	@Test
	void furtherAnalysisOnTheSelectedNodes() {
		// With two projects selected, the action gets a cross input holding the analysis input's
		// id and both selected ids. A single project gives a plain project input, and a program
		// node, shown only after expanding, gives a program input.
		EZCrossObjectType cross = (EZCrossObjectType) input(rightClick("PAYROLL", "BILLING").get("Further analysis"));
		assertEquals(List.of("1"), List.copyOf(cross.getInpPrjIds()));
		assertEquals(Set.of("1", "2"), cross.getSelPrjIds());
		assertEquals("PAYROLL", ((EZSourceProjectInputType) input(rightClick("PAYROLL").get("Further analysis"))).getName());
		rightClick("BILLING").get("Expand BILLING").notifyListeners(SWT.Selection, new Event());
		assertEquals("BILLMAIN", ((EZSourceProgram) input(rightClick("BILLMAIN").get("Further analysis"))).getName());
	}

	@Test
	void goToSourceGivesThePathAndRowOfTheCall() {
		rightClick("PAYROLL").get("Expand PAYROLL").notifyListeners(SWT.Selection, new Event());
		// Points the endpoint elsewhere for this one lookup; the assertion below shows that this
		// lookup leaves the edge text as it was.
		String endpoint = System.setProperty(CrossUtils.ENDPOINT_PROPERTY, "http://127.0.0.1:1/query");
		try {
			doubleClick("PAYCALC -> INVOICE");
		} finally {
			System.setProperty(CrossUtils.ENDPOINT_PROPERTY, endpoint);
		}
		assertEquals("PAYCALC -> INVOICE", item("PAYCALC -> INVOICE").getText());
		doubleClick("PAYMAIN -> BILLMAIN");
		// A found call appends two spaces and [path:row] to the edge's text.
		assertEquals("PAYMAIN -> BILLMAIN  [PAYROLL/cobol/PAYMAIN.cbl:120]", item("PAYMAIN -> BILLMAIN").getText());
	}
}
