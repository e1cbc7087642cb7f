package org.quabetor.document.source;

/**
 * The kinds of source files that can be read.
 */
public enum FileType {
	/**
	 * The only kind, and the default of SourceDocumentInfo.
	 */
	TEXT
}
