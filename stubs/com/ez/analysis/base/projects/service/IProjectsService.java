// Stand-in for the host workbench's projects service (com.ez.analysis.base.projects.service): the workspace projects.
package com.ez.analysis.base.projects.service;

import com.ez.mainframe.model.ProjectInfo;

import java.util.List;

public interface IProjectsService {
    List<ProjectInfo> getProjects();
}
