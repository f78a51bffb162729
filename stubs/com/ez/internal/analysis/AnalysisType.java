// Stand-in for the host workbench's analysis types (com.ez.internal.analysis.AnalysisType).
package com.ez.internal.analysis;

public enum AnalysisType {
    EZ_CROSS_APPS_SRV_CALL_GRAPH("Cross Applications Call Graph");

    private final String name;

    AnalysisType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
