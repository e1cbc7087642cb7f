package org.quabetor.gui.tagger.tagsetmanager.tree;

import java.io.File;

import org.quabetor.document.tagset.TagsetDocument;

/**
 * The user object of a tagset document node; it shows the document's file name.
 */
public class TagsetDocumentNodeUserData extends NodeUserData<TagsetDocument> {

	public TagsetDocumentNodeUserData(TagsetDocument tagsetDocument) {
		super(tagsetDocument);
	}

	@Override
	public String toString() {
		// The name may be a path; only its last part shows, so "tagsets/std.xml" shows as
		// "std.xml".
		return new File(getData().getName()).getName();
	}
}
