// Stand-in for the host workbench's availability filter on mainframe projects (com.ez.mainframe.filters).
package com.ez.mainframe.filters;

import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.utils.ServiceUtils;

import java.util.Collection;

public class MultipleMainframeProjectFilter {

    protected int countProjects(Collection inputs) {
        return (int) inputs.stream().filter(EZSourceProjectInputType.class::isInstance).count();
    }

    /** every input is a project of the workspace */
    protected boolean checkProjectsDefinition(Collection inputs) {
        IProjectsService service = ServiceUtils.getService(IProjectsService.class);
        return inputs.stream().allMatch(i -> i instanceof EZSourceProjectInputType && service.getProjects().stream()
                .anyMatch(p -> p.getName().equals(((EZSourceProjectInputType) i).getName())));
    }

    protected boolean checkParameters(Collection inputs) {
        return !inputs.isEmpty();
    }
}
