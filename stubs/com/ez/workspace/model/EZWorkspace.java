// Stand-in for the host workbench's workspace (com.ez.workspace.model.EZWorkspace): one job per id.
package com.ez.workspace.model;

import com.ez.internal.id.EZEntityID;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;

import java.util.HashMap;
import java.util.Map;

public class EZWorkspace {
    private static final EZWorkspace INSTANCE = new EZWorkspace();
    private final Map<EZEntityID, AbstractAnalysisJob> jobs = new HashMap<>();

    public static EZWorkspace getInstance() {
        return INSTANCE;
    }

    public <T extends AbstractAnalysisJob> T getJob(EZEntityID id, Class<T> type) {
        return type.cast(jobs.computeIfAbsent(id, k -> {
            try {
                return type.getConstructor(EZEntityID.class).newInstance(k);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
    }
}
