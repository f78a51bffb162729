// Stand-in for the commercial graph library's edge (com.tomsawyer.drawing): source, target and labels.
package com.tomsawyer.drawing;

import com.tomsawyer.graph.TSGraphMember;
import com.tomsawyer.graphicaldrawing.TSENode;

import java.util.ArrayList;
import java.util.List;

public class TSDEdge extends TSGraphMember {
    private final TSENode sourceNode;
    private final TSENode targetNode;
    private final List<TSEdgeLabel> labels = new ArrayList<>();

    public TSDEdge(TSENode sourceNode, TSENode targetNode) {
        super(sourceNode.getOwnerGraph());
        this.sourceNode = sourceNode;
        this.targetNode = targetNode;
    }

    public TSENode getSourceNode() {
        return sourceNode;
    }

    public TSENode getTargetNode() {
        return targetNode;
    }

    public List<TSEdgeLabel> getLabels() {
        return labels;
    }

    public TSEdgeLabel addLabel() {
        TSEdgeLabel label = new TSEdgeLabel();
        labels.add(label);
        return label;
    }
}
