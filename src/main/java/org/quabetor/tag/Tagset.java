package org.quabetor.tag;

import java.util.List;

import org.quabetor.tei.Attribute;
import org.quabetor.tei.TeiElement;
import org.quabetor.tei.TeiElementName;

/**
 * A tagset: an fsdDecl element, its name in the n attribute, its top-level tags as fsDecl children.
 */
public class Tagset extends Declaration {

	public Tagset(TeiElement element) {
		super(element);
	}

	public String getName() {
		return element.getAttributeValue(Attribute.n);
	}

	/**
	 * Saves the document and tells TagManager's listeners.
	 */
	void setName(String name) {
		set(Attribute.n, name);
	}

	public List<Tag> getTags() {
		// Direct fsDecl children only; nested tags come through each tag's getChildTags.
		return element.select(TeiElementName.fsDecl.name(), Tag::new);
	}
}
