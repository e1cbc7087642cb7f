/*
 * Exercises GroupManager together with the real FileManager. The manager listens for source
 * document changes, and a small prose source is written into a temporary directory. Each reload
 * loads that source again and waits until the groups it triggers are loaded. The tests cover
 * saving, renaming, replacing and removing a group along with its XML file under the GroupStore
 * folder of the local storage, converting a version-one file that holds only offsets, and
 * rejecting files with an unknown version or no name. The source, its structure document and the
 * singleton manager are static and shared, so each test removes the groups it adds.
 */
package org.quabetor.group;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.quabetor.backgroundservice.BackgroundService;
import org.quabetor.backgroundservice.DefaultProgressCallable;
import org.quabetor.document.FileManager;
import org.quabetor.document.Range;
import org.quabetor.document.source.SourceDocumentInfo;
import org.quabetor.document.source.SourceTextType;
import org.quabetor.document.standoffmarkup.StandoffMarkupDocument;
import org.quabetor.queryengine.result.CompleteQueryResult;
import org.quabetor.queryengine.result.QueryResultRow;
import org.quabetor.queryengine.result.ResultList;

/**
 * The groups of a source document, loaded by GroupManager whenever FileManager loads a source.
 */
class GroupManagerTest {

	@TempDir
	static Path dir;

	private static String source;
	private static StandoffMarkupDocument structureDocument;
	private static final GroupManager gm = GroupManager.SINGLETON;

	@BeforeAll
	static void loadSource() throws Exception {
		System.setProperty("user.home", dir.toString());
		// Registering the manager before the first load is what lets each loadSourceDocument call
		// refresh the groups; without it reload would leave them untouched.
		FileManager.SINGLETON.addPropertyChangeListener(
				FileManager.PropertyChangeEvent.sourceDocumentChanged, gm);
		source = dir.resolve("roses.txt").toString();
		Files.writeString(Path.of(source), "a rose is a rose");
		SourceDocumentInfo info = FileManager.SINGLETON.getSourceDocumentInfo(source);
		info.setFullStructureDocPath(dir.resolve("roses.xml").toString());
		info.setSourceTextType(SourceTextType.PROSE);
		// Created once here and passed to every reload, so all loads use the same structure
		// document.
		structureDocument = FileManager.SINGLETON.createStructureMarkupDocument(info);
		// A group can be added before the first load of groups.
		gm.addGroup(gm.createGroup("before the first load"));
		reload();
	}

	/** Loads the source again and waits until its groups are loaded. */
	private static void reload() throws Exception {
		FileManager.SINGLETON.loadSourceDocument(source, structureDocument);
		// The empty job is queued behind whatever the load submitted to BackgroundService, so its
		// callback fires only after those jobs are done.
		CompletableFuture<Object> done = new CompletableFuture<>();
		BackgroundService.SINGLETON.submit(new DefaultProgressCallable<Object>() {
			public Object call() {
				return "";
			}
		}, done::complete);
		// Fails with a TimeoutException after ten seconds rather than hanging the test run.
		done.get(10, TimeUnit.SECONDS);
	}

	private static CompleteQueryResult query(String word) {
		// Keeps only the word index entries whose term equals the word exactly; for "rose" in "a
		// rose is a rose" that gives the occurrences at 2..6 and 12..16.
		return new CompleteQueryResult(new ResultList(
				FileManager.SINGLETON.getCurrentSourceDocument().getWordIndex().getTermInfoList().stream()
					.filter(t -> t.getTerm().equals(word)).toList()));
	}

	private static Path groupFile(String name) {
		// The group files of the source "roses.txt" live in a folder named roses_groups under
		// Analyzer/GroupStore in the local storage.
		return Path.of(FileManager.SINGLETON.getLocalStorage(), "Analyzer", "GroupStore", "roses_groups", name);
	}

	private static List<Range> ranges(Group group) {
		// Only the first row is read; each group built here holds a single term.
		return group.getResultList().getRows().get(0).getRangeList();
	}

	@Test
	void groupIsSavedReloadedRenamedReplacedAndRemoved() throws Exception {
		Group group = gm.createGroup("all roses");
		group.setQueryResult(query("rose"));
		gm.saveGroup(group);
		gm.addGroup(group);
		// The group name "all roses" is stored as all_roses.xml, with the space turned into an
		// underscore.
		assertTrue(Files.exists(groupFile("all_roses.xml")));

		reload();
		group = gm.getGroup("all roses");
		// After the reload the group comes from its file, so both ranges must have survived saving
		// and loading.
		assertEquals(List.of(new Range(2, 6), new Range(12, 16)), ranges(group));

		gm.renameGroup(group, "flowers");
		// Renaming deletes the file under the old name.
		assertFalse(Files.exists(groupFile("all_roses.xml")));
		// The group's result is replaced by the single hit of "is" at 7..9, which the next reload
		// must read back.
		gm.replaceGroup(group, query("is"));
		reload();
		group = gm.getGroup("flowers");
		assertEquals("is", group.getResultList().getRows().get(0).getText());
		assertEquals(List.of(new Range(7, 9)), ranges(group));

		gm.removeGroup(group);
		// Removing deletes the file as well as the group held in memory.
		assertFalse(Files.exists(groupFile("flowers.xml")));
		assertNull(gm.getGroup("flowers"));
	}

	@Test
	void version1GroupIsConvertedWithTextsFromTheSource() throws Exception {
		// An empty name resolves to the roses_groups folder itself, which is created so the old
		// file can be written into it.
		Files.createDirectories(groupFile(""));
		// A version-one file has no Version element and stores only offsets, so converting it must
		// take the texts from the source: 2..6 is "rose" and 0..6 is "a rose".
		Files.writeString(groupFile("old.xml"), "<Group><Name>old</Name><Selection>"
				+ "<Terms><Term><Offsets><Offset><StartOffset>2</StartOffset><EndOffset>6</EndOffset></Offset></Offsets></Term></Terms>"
				+ "<Phrases><Phrase><Offsets><Offset><StartOffset>0</StartOffset><EndOffset>6</EndOffset></Offset></Offsets></Phrase></Phrases>"
				+ "</Selection></Group>");
		reload();
		Group group = gm.getGroup("old");
		assertEquals(GroupVersion.V2, group.getVersion());
		List<QueryResultRow> rows = group.getResultList().getRows();
		assertEquals("rose", rows.get(0).getText());
		assertEquals("a rose", rows.get(1).getText());
		assertEquals(List.of(new Range(0, 6)), rows.get(1).getRangeList());
		// Removed again so that the other tests do not see this group.
		gm.removeGroup(group);
	}

	@Test
	void unknownVersionAndMissingNameAreRejected() throws Exception {
		// These files lie outside the group store and go straight to loadGroupFile rather than
		// through a reload.
		File unknown = dir.resolve("v9.xml").toFile();
		Files.writeString(unknown.toPath(), "<Group><Version>9</Version><Name>x</Name><Selection/></Group>");
		assertThrows(IllegalArgumentException.class, () -> gm.loadGroupFile(unknown));

		File nameless = dir.resolve("nameless.xml").toFile();
		Files.writeString(nameless.toPath(), "<Group><Version>2</Version><Selection/></Group>");
		// Loading the nameless file succeeds; the IllegalStateException comes only from getName.
		assertThrows(IllegalStateException.class, () -> gm.loadGroupFile(nameless).getName());
	}
}
