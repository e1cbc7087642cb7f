package org.quabetor.document.source;

/**
 * The literary form of a source text.
 */
public enum SourceTextType {
	/**
	 * Its name is stored in a structure document's textType attribute.
	 */
	PROSE,
	DRAMA
}
