package org.quabetor.gui.tagger.tagsetmanager.tree;

/**
 * The user object of a tagset tree node: the tagset document, tagset, tag or property the node
 * stands for. toString gives the text the node shows.
 */
public abstract class NodeUserData<T> {

	/**
	 * TagsetTreeModel matches nodes to model objects by equals on this value.
	 */
	private T data;

	protected NodeUserData(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}
}
