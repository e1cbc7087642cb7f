package org.quabetor.tag;

import org.quabetor.tei.Attribute;
import org.quabetor.tei.TeiElement;

/**
 * A tagset, tag or property: wraps its element in a tagset document, so that two declarations are
 * equal when they wrap the same element. Changes go into the element.
 */
public abstract class Declaration {

	protected final TeiElement element;

	protected Declaration(TeiElement element) {
		this.element = element;
	}

	public String getID() {
		return element.getAttributeValue(Attribute.id);
	}

	public TeiElement getElement() {
		return element;
	}

	/**
	 * Sets the attribute, then saves the document and tells TagManager's listeners.
	 */
	protected void set(Attribute attribute, String value) {
		element.setAttributeValue(attribute, value);
		TagManager.SINGLETON.declarationChanged(this);
	}

	public @Override boolean equals(Object obj) {
		// Wrappers are made anew on every select, so equality goes by the element's identity; a
		// set holds a tag once, whatever wrapper was added.
		return (obj instanceof Declaration) && (((Declaration)obj).element == element);
	}

	public @Override int hashCode() {
		// Consistent with equals, because equal declarations share one element.
		return element.hashCode();
	}
}
