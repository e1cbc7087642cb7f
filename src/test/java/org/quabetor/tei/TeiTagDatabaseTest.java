/*
 * Checks TeiTagDatabase in two ways. A tagset and nested tags created through a TagsetDocument are
 * read back from its file with IDs, names and colours intact, after the standard tagset the new
 * file starts with. importTag copies a tag into another database together with its tagset and
 * parent tag but without its child tags, and returns the same copy when asked again.
 */
package org.quabetor.tei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import nu.xom.Document;
import nu.xom.Element;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.quabetor.document.tagset.TagsetDocument;
import org.quabetor.document.tagset.TagsetDocumentHandler;
import org.quabetor.tag.Tag;
import org.quabetor.tag.Tagset;

class TeiTagDatabaseTest {

	@Test
	void createdTagsetAndTagsAreSavedAndReadBack(@TempDir Path dir) throws Exception {
		System.setProperty("user.home", dir.toString());
		// The file sits in a subdirectory of a fresh temporary directory, so it does not exist
		// before the document is loaded.
		String path = new File(dir.toFile(), "tagsets/Tagsets.xml").getPath();
		TagsetDocument document = TagsetDocumentHandler.SINGLETON.loadTagsetDocument(path, true);
		Tagset tagset = document.createAndAddTagset("Motifs");
		Tag rose = document.createTag("Rose", 0xffaa0011, tagset.getElement());
		document.createTag("Thorn", 0x00112233, rose.getElement());

		TeiTagDatabase tagDB = TeiTagDatabase.loadDatabase(path);
		// The new file already holds the standard tagset, with Person as its first tag, so Motifs
		// is read back as the second tagset.
		assertEquals("Standard tagset", tagDB.buildHeader().getSimpleTitle());
		assertEquals(2, tagDB.getTagsets().size());
		Tagset standard = tagDB.getTagsets().get(0);
		assertEquals("TAGSET.DEFAULT.ID", standard.getID());
		assertEquals("Person", standard.getTags().get(0).getType());
		Tagset motifs = tagDB.getTagsets().get(1);
		assertEquals(tagset.getID(), motifs.getID());
		assertEquals("Motifs", motifs.getName());
		Tag readRose = motifs.getTags().get(0);
		assertEquals(rose.getID(), readRose.getID());
		assertEquals("Rose", readRose.getType());
		// Colours are compared as whole ints, so both a colour with its high byte set and one with
		// a zero high byte are shown to survive saving.
		assertEquals(0xffaa0011, readRose.getColor());
		assertEquals("Thorn", readRose.getChildTags().get(0).getType());
		assertEquals(0x00112233, readRose.getChildTags().get(0).getColor());
	}

	@Test
	void importTagCopiesItsTagsetAndParentsButNoChildTags() {
		// A database on a bare TEI root; loadTags runs before any tagset or tag is created.
		TeiTagDatabase source = new TeiTagDatabase(new Document(new Element("TEI")));
		source.loadTags();
		Tagset tagset = source.createAndAddTagset("Motifs");
		Tag rose = source.createTag("Rose", 1, tagset.getElement());
		Tag thorn = source.createTag("Thorn", 2, rose.getElement());
		source.createTag("Petal", 3, rose.getElement());
		source.createTag("Stem", 4, thorn.getElement());
		TeiTagDatabase target = new TeiTagDatabase(new Document(new Element("TEI")));
		target.loadTags();

		Tag imported = target.importTag(thorn);
		// Importing the same tag again gives an equal tag rather than a second copy, and importing
		// a tag into its own database gives that tag back.
		assertEquals(imported, target.importTag(thorn));
		assertEquals(rose, source.importTag(rose));

		assertEquals(1, target.getTagsets().size());
		Tagset ownTagset = target.getTagsets().get(0);
		assertEquals(tagset.getID(), ownTagset.getID());
		assertEquals("Motifs", ownTagset.getName());
		Tag ownRose = ownTagset.getTags().get(0);
		assertEquals(rose.getID(), ownRose.getID());
		// Only the imported tag is copied under Rose, not its sibling Petal, and the copy gets
		// none of Thorn's children.
		assertEquals(1, ownRose.getChildTags().size());
		assertEquals(imported, ownRose.getChildTags().get(0));
		assertEquals(thorn.getID(), imported.getID());
		assertEquals("Thorn", imported.getType());
		assertTrue(imported.getChildTags().isEmpty());
	}
}
