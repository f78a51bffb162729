package com.ez.graphs.viewer.srvcross.example;

import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.gdb.core.ODBAdminService;
import com.ez.gdb.core.itf.IODBAdminService;
import com.ez.gdb.core.utils.ConnectionUtils;
import com.ez.graphs.viewer.srvcross.CrossSrvAnalysisFilter;
import com.ez.graphs.viewer.srvcross.CrossSrvGraphAnalysis;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZSourceProgram;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.workspace.analysis.graph.job.GraphTSJobAdapter;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ibm.ad.srvcross.core.CrossService;
import com.ibm.ad.srvcross.core.itf.ICrossService;
import com.ibm.ad.srvcross.core.utils.CrossUtils;
import com.ibm.ad.srvcross.server.CrossRepositoryServer;
import com.orientechnologies.orient.core.Orient;
import com.orientechnologies.orient.core.sql.OCommandSQL;
import com.sun.net.httpserver.HttpServer;
import com.tinkerpop.blueprints.Vertex;
import com.tinkerpop.blueprints.impls.orient.OrientGraphNoTx;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Plays the host workbench for the plug-in: registers the services, starts the cross repository server on the sample
 * data, points the endpoint and the databases at this machine, makes the sample databases, then checks and runs the
 * analysis on the inputs given as arguments (project names, or PROJECT/PROGRAM) and shows the graph.
 */
public class ExampleHost {
	/** the workspace: DOCS is not known to the cross repository, ARCHIVE of the repository is not here */
	public static final List<ProjectInfo> PROJECTS = List.of(new ProjectInfo("PAYROLL", false), new ProjectInfo("BILLING", false),
			new ProjectInfo("CUSTOMER", false), new ProjectInfo("DOCS", false));

	public static void main(String[] args) throws Exception {
		// The sample data lives under example/data relative to the working directory, and each run
		// gets a fresh temporary folder, so the databases are always built anew from the scripts.
		HttpServer server = start(Path.of("example", "data"), Files.createTempDirectory("cross-odb"));
		try {
			List<EZObjectType> inputs = new ArrayList<>();
			for (String arg : args) {
				// An argument with "/" is PROJECT/PROGRAM and only its first two parts are used;
				// any other argument is a project name.
				inputs.add(arg.contains("/") ? programInput(arg.split("/")[0], arg.split("/")[1]) : projectInput(arg));
			}
			// This check runs before any window exists, so an input that is not offered ends the
			// run without a display.
			if (!new CrossSrvAnalysisFilter().checkAnalysisAvailability(inputs)) {
				System.out.println("The cross applications call graph is not offered for " + String.join(" ", args));
				return;
			}
			Display display = Display.getDefault();
			CrossSrvGraphAnalysis analysis = new CrossSrvGraphAnalysis();
			analysis.setInputs(inputs);
			// A null job means there is nothing to show, and the display is disposed right away.
			GraphTSJobAdapter job = (GraphTSJobAdapter) analysis.run(new NullProgressMonitor());
			if (job != null) {
				Shell shell = new Shell(display);
				shell.setLayout(new FillLayout());
				shell.setText(job.getGraphInfo().getText());
				shell.setToolTipText(job.getGraphInfo().getTooltip());
				job.buildComponents(shell);
				shell.setSize(700, 500);
				shell.open();
				while (!shell.isDisposed()) {
					if (!display.readAndDispatch()) {
						display.sleep();
					}
				}
			}
			// Dispose the display on both paths, after the shell is closed or when there was no
			// job.
			display.dispose();
		} finally {
			// The finally block releases the server and the database engine even when the analysis
			// throws.
			server.stop(0);
			Orient.instance().shutdown();
		}
	}

	/**
	 * Registers the host's services, starts the repository server on data/repository.json, points the settings at
	 * it and at dbFolder, and makes there a database for each data/db/PROJECT.osql script.
	 */
	public static HttpServer start(Path data, Path dbFolder) throws IOException {
		HttpServer server = CrossRepositoryServer.start(0, data.resolve("repository.json"));
		System.setProperty(CrossUtils.ENDPOINT_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/query");
		// The base ends with a slash so that a database name can follow it.
		System.setProperty(ConnectionUtils.URL_BASE_PROPERTY, "plocal:" + dbFolder.toAbsolutePath() + "/");
		// The projects service always answers with the fixed PROJECTS list.
		ServiceUtils.register(IProjectsService.class, () -> PROJECTS);
		ServiceUtils.register(ICrossService.class, new CrossService());
		ServiceUtils.register(IODBAdminService.class, new ODBAdminService());
		try (var scripts = Files.newDirectoryStream(data.resolve("db"), "*.osql")) {
			for (Path script : scripts) {
				// The database name is the script name without ".osql", so PAYROLL.osql gives
				// PAYROLL.
				OrientGraphNoTx db = ConnectionUtils.getNoTxGraph(ConnectionUtils.getODBSettings(script.getFileName().toString().replace(".osql", "")));
				try {
					for (String line : Files.readAllLines(script)) {
						// Each line is run as one SQL command, so a command cannot span lines.
						db.command(new OCommandSQL(line)).execute();
					}
				} finally {
					// A script that fails still has its database shut down.
					db.shutdown();
				}
			}
		} catch (IOException | RuntimeException e) {
			// The caller gets no server when setup fails, so it is stopped here before rethrowing.
			server.stop(0);
			throw e;
		}
		return server;
	}

	/**
	 * The ID holds only a project segment.
	 */
	public static EZSourceProjectInputType projectInput(String name) {
		EZSourceProjectInputType input = new EZSourceProjectInputType();
		input.setName(name);
		EZEntityID id = new EZEntityID();
		id.addSegment(new EZSourceProjectIDSg(new ProjectInfo(name, false)));
		input.setEntID(id);
		return input;
	}

	/** a program of a project; it occurs when the project's database holds it */
	public static EZSourceProgram programInput(String prjName, String name) {
		EZSourceProgram input = new EZSourceProgram();
		input.setName(name);
		EZEntityID id = new EZEntityID();
		id.addSegment(new EZSourceProjectIDSg(new ProjectInfo(prjName, false)));
		// Without a database, the ID keeps only the project segment and the input gets no "program
		// occur" property.
		if (ServiceUtils.getService(IODBAdminService.class).hasDatabase(prjName)) {
			OrientGraphNoTx db = ConnectionUtils.getNoTxGraph(ConnectionUtils.getODBSettings(prjName));
			try {
				// Each vertex with this name adds one segment, so no match adds none and
				// duplicates add several.
				for (Vertex v : db.getVertices("Program.name", name)) {
					id.addSegment(new EZSourceProgramIDSg(name, v.getProperty("type"), v.getProperty("sid"), null));
					input.addProperty("program occur", Boolean.TRUE);
				}
			} finally {
				db.shutdown();
			}
		}
		input.setEntID(id);
		return input;
	}
}
