package org.quabetor.tei;

import nu.xom.Namespace;

/**
 * The names of the TEI attributes the code uses; id is xml:id.
 */
public enum Attribute {
	/**
	 * Qualified name "xml:id" in the XML namespace; lookups use the local name "id" with that
	 * namespace.
	 */
	id("xml:", Namespace.XML_NAMESPACE),
	type,
	n,
	name,
	rend,
	source,
	crc32,
	sourcePath,
	charset,
	fileType,
	textType,
	from,
	to,
	ana;

	private String prefix;
	private String namespaceURI;

	private Attribute() {
		// All other attributes have no prefix and no namespace.
		this("", "");
	}

	private Attribute(String prefix, String namespaceURI) {
		this.prefix = prefix;
		this.namespaceURI = namespaceURI;
	}

	String getQualifiedName() {
		return prefix + name();
	}

	String getNamespaceURI() {
		return namespaceURI;
	}
}
