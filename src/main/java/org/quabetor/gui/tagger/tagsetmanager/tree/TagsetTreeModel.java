/*
 * Mirrors the tagset documents of TagManager as DefaultMutableTreeNodes whose user objects wrap
 * the data in NodeUserData. update() builds the wanted list of data for the root, then matches
 * each level against the existing nodes by equals. Stale nodes are removed, missing ones inserted,
 * misplaced ones moved and kept ones reported as changed, so the model fires small events instead
 * of replacing the tree. The public constructor also reruns update() on each TagManager change;
 * getNode and getStandardTagsetNode look nodes up by their data.
 */
package org.quabetor.gui.tagger.tagsetmanager.tree;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import org.quabetor.document.tagset.TagsetDocument;
import org.quabetor.tag.Property;
import org.quabetor.tag.Tag;
import org.quabetor.tag.TagManager;
import org.quabetor.tag.Tagset;

/**
 * The tagset documents of TagManager as a tree under a hidden root: each document, its tagsets,
 * their tags, and under each tag its properties and child tags. It follows TagManager's changes
 * and keeps the nodes that stay, so their expansion stays too.
 */
public class TagsetTreeModel extends DefaultTreeModel {

	private static final long serialVersionUID = 1L;

	/**
	 * When false, tag nodes list only their child tags.
	 */
	private boolean withProperties;
	private boolean withDocuments;

	public TagsetTreeModel() {
		// The tree is already built by the other constructor before the listener is registered.
		this(true, true);
		PropertyChangeListener listener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				update();
			}
		};
		// Changes to the active tags also run update(), whose nodeChanged calls let the renderer
		// redraw the check boxes.
		TagManager.SINGLETON.addPropertyChangeListener(
				TagManager.PropertyChangeEvent.tagsetsChanged, listener);
		TagManager.SINGLETON.addPropertyChangeListener(
				TagManager.PropertyChangeEvent.activeTagsChanged, listener);
	}

	/**
	 * Without documents the tagsets of all documents sit right under the root.
	 */
	protected TagsetTreeModel(boolean withProperties, boolean withDocuments) {
		super(new DefaultMutableTreeNode());
		// Both flags are set before update() so the first build already obeys them.
		this.withProperties = withProperties;
		this.withDocuments = withDocuments;
		update();
	}

	public void update() {
		List<Object> children = new ArrayList<Object>();
		for (TagsetDocument tagsetDocument : TagManager.SINGLETON.getTagsetDocuments()) {
			if (withDocuments) {
				children.add(tagsetDocument);
			}
			else {
				// The document is skipped and its tagsets join the root's list directly.
				children.addAll(getChildren(tagsetDocument));
			}
		}
		update((DefaultMutableTreeNode)getRoot(), children);
	}

	private void update(DefaultMutableTreeNode node, List<Object> children) {
		// The loop runs backwards so a removal never shifts a child that has yet to be checked.
		for (int i = node.getChildCount() - 1; i >= 0; i--) {
			if (!children.contains(getData(node.getChildAt(i)))) {
				removeNodeFromParent((DefaultMutableTreeNode)node.getChildAt(i));
			}
		}
		// After the removals every remaining node's data is in the list, so this pass only
		// inserts, moves or refreshes to make position i hold children[i].
		for (int i = 0; i < children.size(); i++) {
			Object data = children.get(i);
			DefaultMutableTreeNode child = null;
			// The search starts at i because positions before i already hold entries 0 to i-1. For
			// nodes [B, A] and wanted [A, B], A is found at 1 and moved to 0, then B sits at 1 and
			// is only refreshed.
			for (int j = i; (j < node.getChildCount()) && (child == null); j++) {
				if (getData(node.getChildAt(j)).equals(data)) {
					child = (DefaultMutableTreeNode)node.getChildAt(j);
				}
			}
			if (child == null) {
				child = new DefaultMutableTreeNode(createUserData(data));
				insertNodeInto(child, node, i);
			}
			else if (node.getIndex(child) != i) {
				// Removing and inserting the same node object keeps its subtree, which the
				// recursive call below then updates.
				removeNodeFromParent(child);
				insertNodeInto(child, node, i);
			}
			else {
				nodeChanged(child);
			}
			// A property has no children, so the recursion stops at property nodes.
			update(child, getChildren(data));
		}
	}

	private List<Object> getChildren(Object data) {
		List<Object> children = new ArrayList<Object>();
		if (data instanceof TagsetDocument) {
			children.addAll(((TagsetDocument)data).getTeiTagDatabase().getTagsets());
		}
		else if (data instanceof Tagset) {
			children.addAll(((Tagset)data).getTags());
		}
		else if (data instanceof Tag) {
			if (withProperties) {
				// Properties come before child tags, so under a tag they are listed first.
				children.addAll(((Tag)data).getProperties());
			}
			children.addAll(((Tag)data).getChildTags());
		}
		return children;
	}

	private static NodeUserData<?> createUserData(Object data) {
		if (data instanceof TagsetDocument) {
			return new TagsetDocumentNodeUserData((TagsetDocument)data);
		}
		if (data instanceof Tagset) {
			return new TagsetNodeUserData((Tagset)data);
		}
		if (data instanceof Tag) {
			return new TagNodeUserData((Tag)data);
		}
		// Any data that is not a document, tagset or tag is cast to Property; another type throws
		// ClassCastException.
		return new PropertyNodeUserData((Property)data);
	}

	private static Object getData(TreeNode node) {
		return ((NodeUserData<?>)((DefaultMutableTreeNode)node).getUserObject()).getData();
	}

	/**
	 * The node of the tagset document, tagset, tag or property, or null.
	 */
	public DefaultMutableTreeNode getNode(Object data) {
		Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode)getRoot()).breadthFirstEnumeration();
		// The root is skipped because its user object is null and getData would fail on it.
		nodes.nextElement();
		while (nodes.hasMoreElements()) {
			TreeNode node = nodes.nextElement();
			// In breadth-first order, a shallower node wins if the same data appears twice.
			if (getData(node).equals(data)) {
				return (DefaultMutableTreeNode)node;
			}
		}
		return null;
	}

	/**
	 * The node of the standard tagset, in the standard tagset document.
	 */
	public DefaultMutableTreeNode getStandardTagsetNode() {
		// Only the first tagset document is searched; an empty document list throws
		// IndexOutOfBoundsException.
		for (Tagset tagset : TagManager.SINGLETON.getTagsetDocuments().get(0).getTeiTagDatabase().getTagsets()) {
			if (tagset.getID().equals("TAGSET.DEFAULT.ID")) {
				return getNode(tagset);
			}
		}
		return null;
	}
}
