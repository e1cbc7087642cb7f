package org.quabetor.gui.tagger.tagsetmanager.tree;

import org.quabetor.tag.Tagset;

/**
 * The user object of a tagset node.
 */
public class TagsetNodeUserData extends NodeUserData<Tagset> {

	public TagsetNodeUserData(Tagset tagset) {
		super(tagset);
	}

	@Override
	public String toString() {
		// Nodes are still matched by the Tagset object itself, not by this text.
		return getData().getName();
	}
}
