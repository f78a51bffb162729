// Stand-in for the host workbench's project description (com.ez.mainframe.model.ProjectInfo).
package com.ez.mainframe.model;

public class ProjectInfo {
    private final String name;
    private final boolean eclipse;

    public ProjectInfo(String name, boolean eclipse) {
        this.name = name;
        this.eclipse = eclipse;
    }

    public String getName() {
        return name;
    }

    public boolean isEclipse() {
        return eclipse;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProjectInfo && name.equals(((ProjectInfo) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
