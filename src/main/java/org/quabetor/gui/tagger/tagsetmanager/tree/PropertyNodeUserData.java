package org.quabetor.gui.tagger.tagsetmanager.tree;

import org.quabetor.tag.Property;

/**
 * The user object of a property node; it shows as "name: value".
 */
public class PropertyNodeUserData extends NodeUserData<Property> {

	public PropertyNodeUserData(Property property) {
		super(property);
	}

	@Override
	public String toString() {
		// A property named size with value 3 shows as "size: 3".
		return getData().getName() + ": " + getData().getValue();
	}
}
