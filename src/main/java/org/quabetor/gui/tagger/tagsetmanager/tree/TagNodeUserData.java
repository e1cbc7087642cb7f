package org.quabetor.gui.tagger.tagsetmanager.tree;

import org.quabetor.tag.Tag;

/**
 * The user object of a tag node.
 */
public class TagNodeUserData extends NodeUserData<Tag> {

	public TagNodeUserData(Tag tag) {
		super(tag);
	}

	@Override
	public String toString() {
		// A tag node shows the tag's type, not its ID.
		return getData().getType();
	}
}
