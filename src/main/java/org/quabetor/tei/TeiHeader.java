/*
 * Reads and writes the text of four fixed fields under a TEI header's fileDesc, reaching each
 * through a parent and a field element by getOrAddChild. Getters take the same path as the setter,
 * so reading a missing field adds its elements to the document too.
 */
package org.quabetor.tei;

import org.quabetor.document.standoffmarkup.StandoffMarkupDocumentParameters;

/**
 * The simple fields of a TEI header's fileDesc: title and author (titleStmt), publisher
 * (publicationStmt) and the source description (a p in sourceDesc). Missing elements are added.
 */
public class TeiHeader {

	private TeiElement fileDesc;

	/**
	 * The fileDesc child is found or appended once, here, and every later field lookup starts from
	 * it.
	 */
	TeiHeader(TeiElement teiHeader) {
		fileDesc = teiHeader.getOrAddChild(TeiElementName.fileDesc);
	}

	public String getSimpleTitle() {
		return getField(TeiElementName.titleStmt, TeiElementName.title).getValue();
	}

	public String getSimpleAuthor() {
		return getField(TeiElementName.titleStmt, TeiElementName.author).getValue();
	}

	public String getSimplePublisher() {
		return getField(TeiElementName.publicationStmt, TeiElementName.publisher).getValue();
	}

	public String getSimpleSourceDesc() {
		return getField(TeiElementName.sourceDesc, TeiElementName.p).getValue();
	}

	/**
	 * Each field's whole content is replaced by the new text, so any child elements of title,
	 * author, publisher or the p are dropped.
	 */
	public void setStandardFieldValues(StandoffMarkupDocumentParameters parameters) {
		getField(TeiElementName.titleStmt, TeiElementName.title).setValue(parameters.getTitle());
		getField(TeiElementName.titleStmt, TeiElementName.author).setValue(parameters.getAuthor());
		getField(TeiElementName.publicationStmt, TeiElementName.publisher).setValue(
				parameters.getPublisher());
		getField(TeiElementName.sourceDesc, TeiElementName.p).setValue(parameters.getDescription());
	}

	private TeiElement getField(TeiElementName parent, TeiElementName field) {
		return fileDesc.getOrAddChild(parent).getOrAddChild(field);
	}
}
