package com.ez.graphs.viewer.srvcross.ui;

import com.ez.common.ui.listselection.Listable;

import java.util.Objects;

/**
 * A cross project (name, GUID and cross project id) as an entry of the wizard lists.
 * Two entries for the same cross project are equal.
 */
public class CrossPrjInputGUI implements Listable {

	/** the cross project as the cross repository knows it */
	public static class CrossProjectInput {
		private final String name;
		public String guid;
		public String pId;

		public CrossProjectInput(String name) {
			this.name = name;
		}
	}

	private final CrossProjectInput prj;

	public CrossPrjInputGUI(CrossProjectInput prj) {
		this.prj = prj;
	}

	public String getListableName() {
		return prj.name;
	}

	public String getName() {
		return prj.name;
	}

	public String getPid() {
		return prj.pId;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof CrossPrjInputGUI && prj.name.equals(((CrossPrjInputGUI) obj).prj.name)
				&& Objects.equals(prj.pId, ((CrossPrjInputGUI) obj).prj.pId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(prj.name, prj.pId);
	}

	@Override
	public String toString() {
		return prj.name;
	}
}
