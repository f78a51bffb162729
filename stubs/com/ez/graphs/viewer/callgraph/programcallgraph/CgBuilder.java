// Stand-in for the host workbench's internal call graph builder (com.ez.graphs.viewer.callgraph.programcallgraph):
// walks the Calls edges of a project's database from the given programs, within the level limit, and leaves
// program rid -> called (or calling) program rids in the analysis context.
package com.ez.graphs.viewer.callgraph.programcallgraph;

import com.ez.mainframe.model.Direction;
import com.ez.workspace.analysis.AbstractAnalysis;
import com.orientechnologies.orient.core.sql.OCommandSQL;
import com.tinkerpop.blueprints.Vertex;
import com.tinkerpop.blueprints.impls.orient.OrientBaseGraph;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public class CgBuilder {
    private final String prjName;
    private final OrientBaseGraph dbg;
    private final AbstractAnalysis analysis;
    private final Direction direction;

    public CgBuilder(String prjName, OrientBaseGraph dbg, AbstractAnalysis analysis, Direction direction, boolean withResources) {
        this.prjName = prjName;
        this.dbg = dbg;
        this.analysis = analysis;
        this.direction = direction;
    }

    public static String getKey(String prjName, String info) {
        return prjName + ":" + info;
    }

    /** Starts from the programs whose sid is in back (backward) or forw (forward). */
    public void computeCg(Set<Integer> back, Set<Integer> forw, Set<Integer> other, Set<String> knownRids, IProgressMonitor monitor) {
        boolean forward = Direction.doForward(direction);
        Integer limit = Boolean.TRUE.equals(analysis.getContextValue("is graph limited"))
                ? (Integer) analysis.getContextValue("limit number for graph levels") : null;
        Map<String, List<String>> programs = new LinkedHashMap<>();
        List<Vertex> level = new ArrayList<>();
        dbg.command(new OCommandSQL("select from Program where sid in ?")).<Iterable<Vertex>>execute(forward ? forw : back)
                .forEach(level::add);
        for (int depth = 0; !level.isEmpty() && (limit == null || depth < limit); depth++) {
            List<Vertex> next = new ArrayList<>();
            for (Vertex v : level) {
                List<String> related = new ArrayList<>();
                if (programs.putIfAbsent(v.getId().toString(), related) == null) {
                    v.getVertices(forward ? com.tinkerpop.blueprints.Direction.OUT : com.tinkerpop.blueprints.Direction.IN, "Calls")
                            .forEach(r -> {
                                related.add(r.getId().toString());
                                next.add(r);
                            });
                }
            }
            level = next;
        }
        analysis.addContextValue(getKey(prjName, forward ? "programs_Info_forward" : "programs_Info_backward"), programs);
    }
}
