/*
 * Exercises TagManager's edits on the standard tagset document, loaded once under a temporary user
 * home, and checks each edit through the tagsetsChanged listener, the active-tag state or by
 * rereading DefaultTagset.xml. All tests share the singleton and that one document, so tagsets a
 * test creates can still be there for tests run after it. lastTagset relies on createTagset adding
 * the new tagset at the end of the list. TagsetsDiff is checked against a database loaded straight
 * from the file.
 */
package org.quabetor.tag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.quabetor.document.FileManager;
import org.quabetor.document.tagset.TagsetDocument;
import org.quabetor.tei.Attribute;
import org.quabetor.tei.TeiTagDatabase;

class TagManagerTest {

	@TempDir
	static Path home;

	private static String path;

	private static TagsetDocument standardDocument;

	@BeforeAll
	static void loadStandardTagsetDocument() {
		// The home is set before the standard document is loaded, and the file path is taken from
		// the local storage only afterwards.
		System.setProperty("user.home", home.toString());
		TagManager.SINGLETON.loadStandardTagsetDocument();
		path = new File(FileManager.SINGLETON.getLocalStorage(), "DefaultTagset.xml").getPath();
		standardDocument = TagManager.SINGLETON.getTagsetDocuments().get(0);
	}

	private static Tagset lastTagset() {
		List<Tagset> tagsets = standardDocument.getTeiTagDatabase().getTagsets();
		return tagsets.get(tagsets.size() - 1);
	}

	/**
	 * The tagset of that name as saved in the file, or null.
	 */
	private static Tagset readTagset(String name) throws Exception {
		// Each call reads a fresh copy from disk, so edits count only once they are saved.
		for (Tagset tagset : TeiTagDatabase.loadDatabase(path).getTagsets()) {
			if (tagset.getName().equals(name)) {
				return tagset;
			}
		}
		return null;
	}

	@Test
	void editsAreSavedAndAnnounced() throws Exception {
		List<Object> announced = new ArrayList<Object>();
		TagManager.SINGLETON.addPropertyChangeListener(
				TagManager.PropertyChangeEvent.tagsetsChanged, e -> announced.add(e.getNewValue()));
		TagManager.SINGLETON.createTagset("Edits", standardDocument);
		Tagset tagset = lastTagset();
		TagManager.SINGLETON.setTagsetName(tagset, "Renamed");
		Tag tag = standardDocument.createTag("Rose", 1, tagset.getElement());
		Tag target = standardDocument.createTag("Garden", 2, tagset.getElement());
		TagManager.SINGLETON.addPropertyToTag(tag, "mood", "dark");
		TagManager.SINGLETON.addPropertyToTag(tag, "size", "big");
		// The value is set on the property object itself, not through TagManager; the assertions
		// below expect it in the file all the same.
		tag.getProperties().get(0).setValue("light");
		tag.setType("Lily");
		tag.setColor(0xff00ff00);
		// Index 1 is "size", added second; removing it leaves only "mood".
		TagManager.SINGLETON.removePropertyFromTag(tag, tag.getProperties().get(1).getID());
		// Moving makes the tag a child of Garden, which is why the saved copy is read as the first
		// tag's first child.
		TagManager.SINGLETON.moveTag(tag, target);

		assertTrue(announced.contains(tag));
		Tag saved = readTagset("Renamed").getTags().get(0).getChildTags().get(0);
		assertEquals("Lily", saved.getType());
		assertEquals(0xff00ff00, saved.getColor());
		assertEquals(1, saved.getProperties().size());
		assertEquals("mood", saved.getProperties().get(0).getName());
		assertEquals("light", saved.getProperties().get(0).getValue());

		// Removing Garden also takes the tag moved under it, leaving the tagset with no tags.
		TagManager.SINGLETON.removeTag(target);
		assertTrue(readTagset("Renamed").getTags().isEmpty());
	}

	@Test
	void onlyOtherTagsetsAreRemoved() throws Exception {
		TagManager.SINGLETON.createTagset("Doomed", standardDocument);
		// Every tagset is passed to removeTagset, yet the assertions expect only the created one
		// gone and the standard tagset still saved.
		for (Tagset tagset : standardDocument.getTeiTagDatabase().getTagsets()) {
			TagManager.SINGLETON.removeTagset(tagset);
		}
		assertEquals(null, readTagset("Doomed"));
		assertEquals("TAGSET.DEFAULT.ID", readTagset("Standard tagset").getID());
	}

	@Test
	void removedTagsAndTheirChildTagsAreNoLongerActive() {
		TagManager.SINGLETON.createTagset("Active", standardDocument);
		Tagset tagset = lastTagset();
		Tag parent = standardDocument.createTag("Parent", 1, tagset.getElement());
		Tag child = standardDocument.createTag("Child", 2, parent.getElement());
		Tag other = standardDocument.createTag("Other", 3, tagset.getElement());
		TagManager.SINGLETON.setActive(child, true);
		TagManager.SINGLETON.setActive(other, true);

		// Removing the parent deactivates its child as well, leaving Other as the only active tag.
		TagManager.SINGLETON.removeTag(parent);
		assertFalse(TagManager.SINGLETON.isActive(child));
		assertEquals(List.of(other), TagManager.SINGLETON.getActiveTags());
		// Removing the tagset deactivates the tags left in it.
		TagManager.SINGLETON.removeTagset(tagset);
		assertTrue(TagManager.SINGLETON.getActiveTags().isEmpty());
	}

	@Test
	void diffFindsChangedTagsOfKnownIDs() throws Exception {
		TeiTagDatabase tagDB = TeiTagDatabase.loadDatabase(path);
		// A database freshly loaded from the saved file shows no difference.
		assertFalse(new TagsetsDiff(tagDB).hasDifference());

		Tagset standard = tagDB.getTagsets().get(0);
		Tag changed = standard.getTags().get(1);
		changed.getElement().setAttributeValue(Attribute.rend, "ff123456");
		// The new tag and tagset have IDs the diff does not know; the lists below hold only the
		// changed tag and its tagset.
		tagDB.createTag("Unknown", 1, standard.getElement());
		tagDB.createAndAddTagset("Unknown");
		TagsetsDiff diff = new TagsetsDiff(tagDB);
		assertTrue(diff.hasDifference());
		assertEquals(List.of(changed), diff.getDifferingTags());
		assertEquals(List.of(standard), diff.getDifferingTagsets());
	}
}
