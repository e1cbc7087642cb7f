/*
 * Handles dragging tags within a tagset JTree. createTransferable records the selected tag in
 * draggedTag and exports its ID as text. canImport accepts a drop only while that field is set, on
 * a tagset or tag node whose path does not contain the dragged tag. importData checks again and
 * asks TagManager to move the tag, and exportDone clears the field. Because the tag is read from
 * this field and not from the transfer, a drop is accepted only by a component using the same
 * handler instance.
 */
package org.quabetor.gui.tagger.tagsetmanager.tree.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.quabetor.gui.tagger.tagsetmanager.tree.NodeUserData;
import org.quabetor.gui.tagger.tagsetmanager.tree.TagNodeUserData;
import org.quabetor.gui.tagger.tagsetmanager.tree.TagsetNodeUserData;
import org.quabetor.tag.Declaration;
import org.quabetor.tag.Tag;
import org.quabetor.tag.TagManager;

/**
 * Drags the selected tag of a tagset tree and moves it, through TagManager, into the tagset or
 * tag it is dropped on (not into itself or its own child tags). The dragged tag is kept here;
 * the transfer carries its ID as text.
 */
public class NodeTransferHandler extends TransferHandler {

	private static final long serialVersionUID = 1L;

	private Tag draggedTag;

	@Override
	public int getSourceActions(JComponent c) {
		// Only moving is offered; a tag is never copied.
		return MOVE;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		TreePath path = ((JTree)c).getSelectionPath();
		// Without a selection, userObject stays null, the check below fails and nothing is
		// exported.
		Object userObject = (path == null) ? null : 
			((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
		if (userObject instanceof TagNodeUserData) {
			draggedTag = ((TagNodeUserData)userObject).getData();
			return new StringSelection(draggedTag.getID());
		}
		return null;
	}

	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {
		// Cleared after every drag, whether it ended in a drop or was cancelled, so a later string
		// drop from elsewhere is refused.
		draggedTag = null;
	}

	@Override
	public boolean canImport(TransferSupport support) {
		if ((draggedTag == null) || !support.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			return false;
		}
		TreePath path = ((JTree.DropLocation)support.getDropLocation()).getPath();
		if (path == null) {
			return false;
		}
		// The path runs from the root to the target. Dropping tag A onto its child B gives a path
		// through A, so the drop is refused and a tag never moves into its own subtree.
		for (Object node : path.getPath()) {
			Object userObject = ((DefaultMutableTreeNode)node).getUserObject();
			if ((userObject instanceof TagNodeUserData) 
					&& ((TagNodeUserData)userObject).getData().equals(draggedTag)) {
				return false;
			}
		}
		Object target = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
		return (target instanceof TagsetNodeUserData) || (target instanceof TagNodeUserData);
	}

	@Override
	public boolean importData(TransferSupport support) {
		// Checked again so a move never starts with an unset tag or a target of the wrong kind.
		if (!canImport(support)) {
			return false;
		}
		TreePath path = ((JTree.DropLocation)support.getDropLocation()).getPath();
		// The target's data, a Tagset or a Tag, is cast to Declaration for TagManager's move.
		TagManager.SINGLETON.moveTag(draggedTag, 
				(Declaration)((NodeUserData<?>)((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject()).getData());
		return true;
	}
}
