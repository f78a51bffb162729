package com.ez.graphs.viewer.srvcross;

import com.ez.graphs.viewer.srvcross.example.ExampleHost;
import com.ez.graphs.viewer.srvcross.ui.CrossPrjInputGUI;
import com.ez.internal.utils.Triplet;
import com.ez.mainframe.model.Direction;
import com.ibm.ad.srvcross.core.utils.CrossUtils;
import com.tomsawyer.drawing.TSDEdge;
import com.tomsawyer.drawing.TSEdgeLabel;
import com.tomsawyer.graphicaldrawing.TSENode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Consumer;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/** The example host's services, repository server and databases, started once; and a user for the wizard. */
public final class CrossTestSupport {
	/**
	 * This flag is static and the server is never stopped, so every test class in the JVM shares
	 * one server and one database folder.
	 */
	private static boolean started;

	/**
	 * synchronized keeps two callers from both starting the host.
	 */
	public static synchronized void start() throws Exception {
		if (!started) {
			ExampleHost.start(Path.of("example", "data"), Files.createTempDirectory("cross-test-odb"));
			started = true;
		}
	}

	/** the cross projects of the workspace, by name, as the wizard lists them */
	public static List<CrossPrjInputGUI> crossPrjs(String... names) throws Exception {
		List<CrossPrjInputGUI> prjs = new ArrayList<>();
		// Names go through a set, so duplicates collapse, and the list follows the order
		// getCrossPrjs returns.
		for (Triplet<String, String, String> p : CrossUtils.getCrossPrjs(new HashSet<>(Arrays.asList(names)))) {
			// The triplet gives the name, then the guid, then the project ID.
			CrossPrjInputGUI.CrossProjectInput prj = new CrossPrjInputGUI.CrossProjectInput(p.getFirst());
			prj.guid = p.getSecond();
			prj.pId = p.getThird();
			prjs.add(new CrossPrjInputGUI(prj));
		}
		return prjs;
	}

	/** an analysis with the context the wizard leaves, the CICS box checked or not, no programs, nothing excluded */
	public static CrossSrvGraphAnalysis analysis(Direction direction, Integer limit, boolean cics, String... inputs) throws Exception {
		CrossSrvGraphAnalysis analysis = new CrossSrvGraphAnalysis();
		analysis.addContextValue("graph direction: forward or backward or both", direction);
		// A null limit means no limit, and "is graph limited" is false.
		analysis.addContextValue("is graph limited", limit != null);
		analysis.addContextValue("limit number for graph levels", limit);
		analysis.addContextValue("graph without resources", false);
		// Map.of cannot be changed, but this copy can.
		Map<String, Boolean> resources = new HashMap<>(Map.of("CICS Transaction", cics, "IMS", false));
		analysis.addContextValue("graph resources checked or not", resources);
		analysis.addContextValue("input_list", crossPrjs(inputs));
		// These are the workspace's cross projects, which is why DOCS is not among them.
		Set<CrossPrjInputGUI> all = new HashSet<>(crossPrjs("PAYROLL", "BILLING", "CUSTOMER"));
		analysis.addContextValue("All cross projects filtered by the workspace restrictions", all);
		return analysis;
	}

	/** the job of the analysis, run as the host runs it */
	public static CrossSrvGraphAnalysisJob runJob(CrossSrvGraphAnalysis analysis) {
		CrossSrvGraphAnalysisJob job = (CrossSrvGraphAnalysisJob) analysis.getJob(analysis.makeID());
		// The job runs on this thread, with no progress shown.
		job.run(new NullProgressMonitor());
		return job;
	}

	/** each top-level node, with the nodes of its nested graph */
	public static Map<String, Set<String>> nodes(CrossSrvGraphAnalysisJob job) {
		Map<String, Set<String>> nodes = new TreeMap<>();
		for (TSENode node : job.getGraphModel().getGraph().nodeSet) {
			Set<String> inner = new TreeSet<>();
			// A node without a nested graph maps to an empty set, as "No results" does.
			if (node.getChildGraph() != null) {
				node.getChildGraph().nodeSet.forEach(n -> inner.add(n.getName()));
			}
			// The map is sorted by name, and a repeated name keeps the last node.
			nodes.put(node.getName(), inner);
		}
		return nodes;
	}

	/** FROM->TO of each meta edge, with its labels */
	public static Map<String, String> metaEdges(CrossSrvGraphAnalysisJob job) {
		Map<String, String> edges = new TreeMap<>();
		for (TSDEdge e : job.getGraphModel().getGraphManager().getMetaEdges()) {
			// The labels print as a list, so one count of 2 reads "[2]".
			edges.put(e.getSourceNode().getName() + "->" + e.getTargetNode().getName(), String.valueOf(e.getLabels().stream().map(TSEdgeLabel::getName).toList()));
		}
		return edges;
	}

	/** Runs the analysis' inputs filter while the user acts on the open wizard dialog; any failure cancels it. */
	public static boolean runWizard(CrossSrvGraphAnalysis analysis, Consumer<WizardDialog> user) {
		Display display = Display.getDefault();
		Throwable[] failure = new Throwable[1];
		// The filter blocks while its dialog is open. This runnable only runs once the dialog's
		// event loop does, and it finds the dialog through its shell's data.
		display.asyncExec(() -> {
			WizardDialog dialog = (WizardDialog) Arrays.stream(display.getShells()).map(Control::getData)
					.filter(WizardDialog.class::isInstance).findFirst().get();
			try {
				user.accept(dialog);
			} catch (Throwable e) {
				failure[0] = e;
				// Closing the dialog lets the filter return, and the failure is then rethrown, so
				// an assertion inside the user's actions fails the test.
				dialog.close();
			}
		});
		boolean ret = analysis.getInputsFilter().filter(analysis);
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
		return ret;
	}

	/** the widget of that type and text (without mnemonics) on the current page or in the dialog */
	public static <T extends Control> T find(Composite root, Class<T> type, String text) {
		for (Control c : root.getChildren()) {
			// A null text matches any control of the type. The search is depth first and returns
			// the first match, or null.
			if (type.isInstance(c) && (text == null || text.equals(textOf(c)))) {
				return type.cast(c);
			}
			T found = c instanceof Composite ? find((Composite) c, type, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String textOf(Control c) {
		// Only a Button or a List is expected here. "&" mnemonics are dropped, and list items are
		// joined with "|".
		return c instanceof Button ? ((Button) c).getText().replace("&", "") : String.join("|", ((org.eclipse.swt.widgets.List) c).getItems());
	}

	/** clicks the button (a check box or radio button changes its state first) */
	public static void click(Composite root, String text) {
		Button button = find(root, Button.class, text);
		if ((button.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
			// notifyListeners does not change the state, so a check box or radio button is toggled
			// first.
			button.setSelection(!button.getSelection());
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** moves the entry to the chosen list of the current page */
	public static void choose(WizardDialog dialog, String entry) {
		Composite page = (Composite) dialog.getCurrentPage().getControl();
		org.eclipse.swt.widgets.List list = find(page, org.eclipse.swt.widgets.List.class, null);
		list.setSelection(list.indexOf(entry));
		// The entry is selected and then moved with the ">" button.
		click(page, ">");
	}

	public static Composite page(WizardDialog dialog) {
		return (Composite) dialog.getCurrentPage().getControl();
	}
}
