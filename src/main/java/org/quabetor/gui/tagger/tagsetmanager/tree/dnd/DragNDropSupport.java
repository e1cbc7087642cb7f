package org.quabetor.gui.tagger.tagsetmanager.tree.dnd;

import javax.swing.DropMode;
import javax.swing.JTree;

/**
 * Lets the tags of a tagset tree be dropped onto its nodes; its NodeTransferHandler does the move.
 */
public class DragNDropSupport {

	public DragNDropSupport(JTree tree) {
		// A drop lands on a node, not between nodes, so that node becomes the new parent.
		tree.setDropMode(DropMode.ON);
	}
}
