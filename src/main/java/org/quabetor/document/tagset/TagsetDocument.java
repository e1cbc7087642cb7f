/*
 * Wraps a TeiTagDatabase that was loaded from a path, and writes the whole database back to that
 * same path after every tag or tagset it creates. Instances come from TagsetDocumentHandler, which
 * does the XML parsing. The TEI header is built from the database once, in the constructor.
 */
package org.quabetor.document.tagset;

import java.io.IOException;

import nu.xom.ParsingException;
import nu.xom.ValidityException;

import org.quabetor.ExceptionHandler;
import org.quabetor.tag.Tag;
import org.quabetor.tag.Tagset;
import org.quabetor.tei.TeiElement;
import org.quabetor.tei.TeiHeader;
import org.quabetor.tei.TeiTagDatabase;

public class TagsetDocument {

	protected TeiHeader teiHeader;
	
	protected TeiTagDatabase tagDB;
	
	protected String fullPath;
	
	protected TagsetDocument(String fullPath, TeiTagDatabase tagDB) {
		this.fullPath = fullPath;
		this.tagDB = tagDB;
		this.teiHeader = tagDB.buildHeader();
	}

	public @Override String toString() {
		return getName();
	}
	
	public TeiTagDatabase getTeiTagDatabase() {
		return tagDB;
	}
	
	public void save() throws ValidityException, IOException, ParsingException {
		TagsetDocumentHandler.SINGLETON.saveTagsetDocument(tagDB, fullPath);
	}

	public Tag createTag(String tagName, int color, TeiElement parent) {
		Tag tag = tagDB.createTag(tagName,  color, parent);
		// A failed save is only logged, so the new tag is still returned and kept in memory even
		// when the file was not updated.
		try {
			save();
		}
		catch(Exception e) {
			ExceptionHandler.log(e);
		}
		return tag;
	}
	
	public String getName() {
		return fullPath;
	}

	public Tagset createAndAddTagset(String name) {
		Tagset tagset = tagDB.createAndAddTagset(name);
		try {
			save();
		}
		catch(Exception e) {
			ExceptionHandler.log(e);
		}
		return tagset;
	}
	
	
}
