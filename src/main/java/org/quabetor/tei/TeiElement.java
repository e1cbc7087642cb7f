package org.quabetor.tei;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import nu.xom.Element;
import nu.xom.Node;

/**
 * An element of a TEI document (no namespace).
 */
public class TeiElement extends Element {

	public TeiElement(String name, String namespaceURI) {
		super(name, namespaceURI);
	}

	public TeiElement(TeiElementName name) {
		super(name.name());
	}

	public String getAttributeValue(Attribute attribute) {
		return getAttributeValue(attribute.name(), attribute.getNamespaceURI());
	}

	public void setAttributeValue(Attribute attribute, String value) {
		// Replaces any attribute with the same local name and namespace.
		addAttribute(new nu.xom.Attribute(
				attribute.getQualifiedName(), attribute.getNamespaceURI(), value));
	}

	/**
	 * Replaces the content with the given text.
	 */
	public void setValue(String value) {
		removeChildren();
		appendChild(value);
	}

	/**
	 * The first child element of that name, appended when missing.
	 */
	public TeiElement getOrAddChild(TeiElementName name) {
		Element child = getFirstChildElement(name.name());
		if (child == null) {
			child = new TeiElement(name);
			appendChild(child);
		}
		return (TeiElement)child;
	}

	/**
	 * Appends a new child element with a new unique xml:id.
	 */
	public TeiElement addDeclaration(TeiElementName name) {
		TeiElement child = new TeiElement(name);
		// An ID such as "fsDecl." followed by a random UUID.
		child.setAttributeValue(Attribute.id, name + "." + UUID.randomUUID());
		appendChild(child);
		return child;
	}

	/**
	 * The elements the XPath expression selects, each wrapped.
	 */
	public <T> List<T> select(String xpath, Function<TeiElement, T> wrapper) {
		List<T> result = new ArrayList<T>();
		for (Node node : query(xpath)) {
			// The cast needs the expression to select only elements, all of them TeiElements as
			// loadTags makes them.
			result.add(wrapper.apply((TeiElement)node));
		}
		return result;
	}

	/**
	 * XOM copies through this method, so copies of TeiElements, descendants included, stay
	 * TeiElements.
	 */
	protected @Override Element shallowCopy() {
		return new TeiElement(getQualifiedName(), getNamespaceURI());
	}
}
