package org.quabetor.tag;

import org.quabetor.tei.Attribute;
import org.quabetor.tei.TeiElement;

/**
 * A property of a tag: an fDecl element with a name attribute, its value as text.
 */
public class Property extends Declaration {

	public Property(TeiElement element) {
		super(element);
	}

	/**
	 * The name attribute, not the xml:id.
	 */
	public String getName() {
		return element.getAttributeValue(Attribute.name);
	}

	public String getValue() {
		return element.getValue();
	}

	/**
	 * Saves the document and tells TagManager's listeners.
	 */
	public void setValue(String value) {
		// Replaces the element's whole content with the text.
		element.setValue(value);
		TagManager.SINGLETON.declarationChanged(this);
	}
}
