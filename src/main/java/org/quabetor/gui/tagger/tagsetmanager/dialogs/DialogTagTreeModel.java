package org.quabetor.gui.tagger.tagsetmanager.dialogs;

import javax.swing.JTree;

import org.quabetor.gui.tagger.tagsetmanager.tree.NodeRenderer;
import org.quabetor.gui.tagger.tagsetmanager.tree.TagsetTreeModel;

/**
 * The tagsets and tags of TagManager's documents, as they are when it is made, for picking one in
 * a dialog; with or without the properties and the document nodes.
 */
public class DialogTagTreeModel extends TagsetTreeModel {

	private static final long serialVersionUID = 1L;

	public DialogTagTreeModel(boolean withProperties, boolean withDocuments) {
		super(withProperties, withDocuments);
	}

	/**
	 * Shows the model in the tree with its rows expanded.
	 */
	public static void initTagTree(JTree tree, DialogTagTreeModel model) {
		// The tree shows the model as it was when the model was made.
		tree.setModel(model);
		tree.setCellRenderer(new NodeRenderer());
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		// getRowCount grows as rows expand, so this loop also reaches the children revealed by
		// earlier iterations and opens every level.
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
		}
	}
}
