// Stand-in for the host workbench's analysis base (com.ez.workspace.analysis.AbstractAnalysis): a context map and
// the host's sequence (inputs filter, job, run).
package com.ez.workspace.analysis;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.filters.InputsFilter;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class AbstractAnalysis {
    protected final AnalysisType type = getAnalysisType();
    private final Map<String, Object> context = new HashMap<>();

    protected abstract AnalysisType getAnalysisType();

    protected abstract EZEntityID makeID();

    protected abstract AbstractAnalysisJob getJob(EZEntityID id);

    protected abstract InputsFilter getInputsFilter();

    /** The host's sequence: the inputs filter, then the job, then its run; null when the filter is cancelled. */
    public AbstractAnalysisJob run(IProgressMonitor monitor) {
        if (!getInputsFilter().filter(this)) {
            return null;
        }
        AbstractAnalysisJob job = getJob(makeID());
        job.run(monitor);
        return job;
    }

    public AnalysisType getType() {
        return type;
    }

    public Object getContextValue(String key) {
        return context.get(key);
    }

    public List getContextListValue(String key) {
        return (List) context.get(key);
    }

    public Set getContextSetValue(String key) {
        return (Set) context.get(key);
    }

    public boolean hasContextKey(String key) {
        return context.containsKey(key);
    }

    public void addContextValue(String key, Object value) {
        context.put(key, value);
    }

    public Object removeContextValue(String key) {
        return context.remove(key);
    }
}
