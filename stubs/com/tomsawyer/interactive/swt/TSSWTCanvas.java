// Stand-in for the commercial graph library's SWT canvas (com.tomsawyer.interactive.swt): a plain SWT tree of the
// graph (top-level nodes, the nodes of expanded ones with their edges, meta edges with labels). Right-click selects
// and hands the member to the default tool; double-click on an edge hands it to the tool and shows its FILE entries.
package com.tomsawyer.interactive.swt;

import com.tomsawyer.drawing.TSDEdge;
import com.tomsawyer.drawing.TSEdgeLabel;
import com.tomsawyer.graph.TSGraphMember;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class TSSWTCanvas {
    private final TSEGraphManager graphManager;
    private final Tree tree;
    private final ToolManager toolManager = new ToolManager();

    public TSSWTCanvas(Composite parent, TSEGraphManager graphManager) {
        this.graphManager = graphManager;
        tree = new Tree(parent, SWT.MULTI | SWT.BORDER);
        tree.addListener(SWT.MenuDetect, e -> {
            TreeItem[] items = tree.getSelection();
            graphManager.getMainDisplayGraph().nodeSet.forEach(n -> select(n, items));
            Object member = items.length == 1 ? items[0].getData() : null;
            toolManager.getDefaultTool().onRightClick((TSGraphMember) member, tree);
        });
        tree.addListener(SWT.DefaultSelection, e -> {
            if (e.item.getData() instanceof TSDEdge) {
                toolManager.getDefaultTool().onDoubleClick((TSDEdge) e.item.getData());
                refresh();
            }
        });
        refresh();
    }

    private static void select(TSENode node, TreeItem[] items) {
        node.setSelected(false);
        for (TreeItem item : items) {
            node.setSelected(node.isSelected() || item.getData() == node);
        }
        if (node.getChildGraph() != null) {
            node.getChildGraph().nodeSet.forEach(n -> select(n, items));
        }
    }

    public ToolManager getToolManager() {
        return toolManager;
    }

    /** Lists the graph again. */
    public void refresh() {
        tree.removeAll();
        for (TSENode node : graphManager.getMainDisplayGraph().nodeSet) {
            TreeItem item = add(null, node, node.getName());
            if (node.isExpanded()) {
                for (TSENode inner : node.getChildGraph().nodeSet) {
                    TreeItem innerItem = add(item, inner, inner.getName());
                    inner.outEdges().forEach(edge -> add(innerItem, edge, text(edge)));
                }
                item.setExpanded(true);
            }
        }
        graphManager.getMetaEdges().forEach(edge -> add(null, edge, text(edge)));
    }

    private static String text(TSDEdge edge) {
        StringBuilder text = new StringBuilder(edge.getSourceNode().getName()).append(" -> ").append(edge.getTargetNode().getName());
        for (TSEdgeLabel label : edge.getLabels()) {
            text.append(" [").append(label.getName()).append(']');
        }
        if (edge.hasAttribute("FILE")) {
            text.append("  ").append(edge.getAttributeValue("FILE"));
        }
        return text.toString();
    }

    private TreeItem add(TreeItem parent, TSGraphMember member, String text) {
        TreeItem item = parent == null ? new TreeItem(tree, SWT.NONE) : new TreeItem(parent, SWT.NONE);
        item.setText(text);
        item.setData(member);
        return item;
    }

    /** The tools of a canvas, by name. */
    public static class ToolManager {
        private final Map<String, Tool> tools = new HashMap<>();
        private Tool defaultTool;

        public void register(String name, Tool tool) {
            tools.put(name, tool);
        }

        public Tool getTool(String name) {
            return tools.get(name);
        }

        public Tool getDefaultTool() {
            return defaultTool;
        }

        public void setDefaultTool(Tool tool) {
            defaultTool = tool;
        }
    }

    /** What the canvas hands the mouse to: the member clicked (null for several selected nodes). */
    public abstract static class Tool {

        public abstract void onRightClick(TSGraphMember member, Control control);

        public abstract void onDoubleClick(TSDEdge edge);
    }
}
