package org.quabetor.tei;

/**
 * The names of the TEI elements the code uses. Tagsets are fsdDecl, tags fsDecl and properties
 * fDecl elements.
 */
public enum TeiElementName {
	/**
	 * name() is the element name as written, case included.
	 */
	TEI,
	teiHeader,
	fileDesc,
	titleStmt,
	title,
	author,
	publicationStmt,
	publisher,
	sourceDesc,
	encodingDesc,
	fsdDecl,
	fsDecl,
	fDecl,
	div,
	p,
	standOff,
	span
}
