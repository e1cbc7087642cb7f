package org.quabetor.gui.tagger.tagsetmanager.tree;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

import org.quabetor.tag.TagManager;

/**
 * Edits the tag nodes of the tagset tree: their check box makes the tag active or inactive
 * through TagManager. The node keeps its user object.
 */
public class NodeEditor extends AbstractCellEditor implements TreeCellEditor {

	private static final long serialVersionUID = 1L;

	private JTree tree;
	private NodeRenderer renderer = new NodeRenderer();
	/**
	 * The node's own user object. It is handed back as the editor value, so the tree stores it
	 * unchanged.
	 */
	private Object userObject;

	public NodeEditor(JTree tree) {
		this.tree = tree;
		renderer.activeBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TagManager.SINGLETON.setActive(
						((TagNodeUserData)userObject).getData(), renderer.activeBox.isSelected());
				// Ending the edit right away returns the node to its renderer, which shows the new
				// state.
				stopCellEditing();
			}
		});
	}

	/**
	 * Only a click on a tag's check box edits, so no editor stays open (and shows stale values)
	 * while the tag is changed through the dialogs.
	 */
	@Override
	public boolean isCellEditable(EventObject event) {
		if (event instanceof MouseEvent) {
			int x = ((MouseEvent)event).getX();
			TreePath path = tree.getPathForLocation(x, ((MouseEvent)event).getY());
			// The click must fall within the check box's width from the node's left edge. A click
			// on the label does not start editing.
			return (path != null) && (((DefaultMutableTreeNode)path.getLastPathComponent())
					.getUserObject() instanceof TagNodeUserData)
					&& (x < tree.getPathBounds(path).x + renderer.activeBox.getPreferredSize().width);
		}
		// Keyboard and programmatic starts are refused, so only a mouse click on the box edits.
		return false;
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value,
			boolean isSelected, boolean expanded, boolean leaf, int row) {
		userObject = ((DefaultMutableTreeNode)value).getUserObject();
		// The renderer draws the editor as selected and focused, so the box stays where the
		// renderer drew it.
		return renderer.getTreeCellRendererComponent(tree, value, true, expanded, leaf, row, true);
	}

	public Object getCellEditorValue() {
		return userObject;
	}
}
