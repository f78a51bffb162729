/*
 * Carries input and selected cross project ID collections as an analysis object type; copy passes
 * the same collection references to the new instance along with context and name, and accept
 * ignores the visitor.
 */
package com.ez.graphs.viewer.srvcross;

import com.ez.internal.analysis.config.inputs.AnalysisInputVisitor;
import com.ez.internal.analysis.config.inputs.EZObjectType;

import java.util.Collection;
import java.util.Set;

public class EZCrossObjectType extends EZObjectType {
	private Collection<String> inpPrjIds;
	private Set<String> selPrjIds;

	public EZCrossObjectType(Collection<String> inpPrjIds, Set<String> selPrjIds) {
		this.inpPrjIds = inpPrjIds;
		this.selPrjIds = selPrjIds;
	}

	
	public Collection<String> getInpPrjIds() {
		return inpPrjIds;
	}


	public Set<String> getSelPrjIds() {
		return selPrjIds;
	}


	public EZObjectType copy() {
		EZCrossObjectType obj = new EZCrossObjectType(this.inpPrjIds, this.selPrjIds);
		obj.setContext(this.context);
		obj.setName(this.name);
		return obj;
	}

	public void accept(AnalysisInputVisitor visitor) {
		// nothing to visit
	}
}
