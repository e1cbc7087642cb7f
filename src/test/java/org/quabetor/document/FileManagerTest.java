/*
 * Drives the FileManager singleton through document round trips on files in one temporary folder:
 * charset detection, structure and user markup documents created, tagged, closed and reloaded, and
 * markup of another source rejected. The singleton's state carries over between tests, and both of
 * its events feed one shared list.
 */
package org.quabetor.document;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.quabetor.ExceptionHandler;
import org.quabetor.document.source.DocumentMismatchException;
import org.quabetor.document.source.SourceDocumentInfo;
import org.quabetor.document.source.SourceTextType;
import org.quabetor.document.standoffmarkup.StandoffMarkupDocument;
import org.quabetor.document.standoffmarkup.StandoffMarkupDocumentParameters;
import org.quabetor.tag.Tag;
import org.quabetor.tag.TagManager;
import org.quabetor.tei.TeiTagDatabase;

/**
 * FileManager's document jobs on small files in a temporary folder.
 */
class FileManagerTest {

	@TempDir
	static Path dir;

	private static final List<java.beans.PropertyChangeEvent> events = new ArrayList<>();

	private static final FileManager fm = FileManager.SINGLETON;

	@BeforeAll
	static void setUp() {
		// Points user.home at the temporary folder, so later lookups of it during the tests land
		// there.
		System.setProperty("user.home", dir.toString());
		// Source and user markup events share one list, so an index into it counts both kinds in
		// firing order.
		fm.addPropertyChangeListener(FileManager.PropertyChangeEvent.sourceDocumentChanged, events::add);
		fm.addPropertyChangeListener(FileManager.PropertyChangeEvent.userMarkupDocumentChanged, events::add);
	}

	private static String path(String name) {
		return dir.resolve(name).toString();
	}

	/** Writes the source, creates its structure document and loads both. */
	private static StandoffMarkupDocument openSource(String name, String text) throws Exception {
		Files.writeString(dir.resolve(name), text);
		SourceDocumentInfo info = fm.getSourceDocumentInfo(path(name));
		info.setFullStructureDocPath(path(name + ".xml"));
		info.setSourceTextType(SourceTextType.PROSE);
		StandoffMarkupDocument structureDocument = fm.createStructureMarkupDocument(info);
		fm.loadSourceDocument(path(name), structureDocument);
		return structureDocument;
	}

	private static StandoffMarkupDocument createUserMarkupDocument(String name) throws Exception {
		StandoffMarkupDocumentParameters parameters = new StandoffMarkupDocumentParameters("T", "A", "P", "D");
		parameters.setFullPath(path(name));
		return fm.createUserMarkupDocument(new SourceDocumentInfo(parameters));
	}

	@Test
	void structureDocumentIsCreatedRememberedAndLoadedWithItsSource() throws Exception {
		String source = path("novel.txt");
		String text = "Wölfe heulen.";
		// The ö becomes a single ISO-8859-1 byte; the info still reports UTF-8 at first, and the
		// preview equals the text only after the charset is set and updateSourceDocumentInfo has
		// run.
		Files.write(dir.resolve("novel.txt"), text.getBytes(StandardCharsets.ISO_8859_1));
		SourceDocumentInfo info = fm.getSourceDocumentInfo(source);
		assertEquals(StandardCharsets.UTF_8, info.getCharset());
		info.setCharset(StandardCharsets.ISO_8859_1);
		fm.updateSourceDocumentInfo(info);
		assertEquals(text, info.getPreviewContent());
		info.setFullStructureDocPath(path("novel.xml"));
		info.setTitle("Novel");
		info.setSourceTextType(SourceTextType.DRAMA);

		// Known only once createStructureMarkupDocument has written novel.xml; deleting that file
		// at the end makes it unknown again.
		assertFalse(fm.hasKnownStructureDocumentFor(source));
		fm.createStructureMarkupDocument(info);
		assertTrue(fm.hasKnownStructureDocumentFor(source));

		CompletableFuture<StandoffMarkupDocument> loaded = new CompletableFuture<>();
		// The load reports through a callback that completes the future; the ten-second timeout
		// makes a missing callback fail the test instead of hanging it.
		fm.loadStructureMarkupDocumentFromDatabase(source, loaded::complete);
		StandoffMarkupDocument structureDocument = loaded.get(10, TimeUnit.SECONDS);
		// Cleared so that events.get(0) is the first event loadSourceDocument fires.
		events.clear();
		fm.loadSourceDocument(source, structureDocument);
		assertEquals(text, fm.getCurrentSourceDocument().getContent(0));
		assertEquals("Novel", fm.getCurrentStructureMarkupDocument().getTeiHeader().getSimpleTitle());
		assertSame(fm, events.get(0).getSource());

		Files.delete(dir.resolve("novel.xml"));
		assertFalse(fm.hasKnownStructureDocumentFor(source));
	}

	@Test
	void utf16ByteOrderMarkIsDetectedAndNotRead() throws Exception {
		// FF FE is the UTF-16 little-endian byte order mark and 'a', 0 the character a in that
		// encoding, so the preview must hold only a.
		Files.write(dir.resolve("bom.txt"), new byte[] { (byte)0xFF, (byte)0xFE, 'a', 0 });
		SourceDocumentInfo info = fm.getSourceDocumentInfo(path("bom.txt"));
		assertEquals(StandardCharsets.UTF_16LE, info.getCharset());
		assertEquals("a", info.getPreviewContent());
	}

	@Test
	void userMarkupDocumentIsCreatedTaggedClosedAndReloaded() throws Exception {
		StandoffMarkupDocument structureDocument = openSource("tale.txt", "Once upon a time");
		TagManager.SINGLETON.loadStandardTagsetDocument();
		// The first tag of the first tagset in the standard tagset document, which
		// getTagsetDocuments lists first.
		Tag tag = TagManager.SINGLETON.getTagsetDocuments().get(0).getTeiTagDatabase().getTagsets().get(0).getTags().get(0);

		events.clear();
		StandoffMarkupDocument doc = createUserMarkupDocument("tale_user.xml");
		assertSame(doc, events.get(0).getNewValue());
		assertSame(doc, fm.getCurrentUserMarkupDocument());
		// Ranges 0-4 and 12-16 are tagged, then 2-3 is untagged; only 12-16 is expected to remain,
		// so removing a range inside 0-4 drops that whole range rather than splitting it into 0-2
		// and 3-4.
		doc.addTag(List.of(new Range(0, 4), new Range(12, 16)), tag);
		doc.removeTag(List.of(new Range(2, 3)), tag);
		assertEquals(List.of(new Range(12, 16)), doc.getRanges(tag));

		fm.closeUserMarkupDocument(doc);
		// Index 1, since index 0 holds the creation event.
		assertSame(doc, events.get(1).getOldValue());
		assertTrue(fm.getUserMarkupDocumentList().isEmpty());
		assertNull(fm.getCurrentUserMarkupDocument());

		String docPath = path("tale_user.xml");
		// Reloading from the file checks that the ranges, the tag's ID in the document's own
		// tagsets and the header fields from the parameters were saved.
		StandoffMarkupDocument reloaded = fm.loadUserMarkupDocument(TeiTagDatabase.loadDatabase(docPath), docPath);
		assertEquals(List.of(new Range(12, 16)), reloaded.getRanges(tag));
		assertEquals(tag.getID(), reloaded.getTeiTagDatabase().getTagsets().get(0).getTags().get(0).getID());
		assertEquals("T", reloaded.getTeiHeader().getSimpleTitle());

		// loading a source closes the open user markup documents
		fm.loadSourceDocument(path("tale.txt"), structureDocument);
		assertTrue(fm.getUserMarkupDocumentList().isEmpty());
	}

	@Test
	void markupDocumentsOfAnotherSourceAreRejected() throws Exception {
		StandoffMarkupDocument structureA = openSource("a.txt", "first text");
		createUserMarkupDocument("a_user.xml");
		openSource("b.txt", "second text");

		DocumentMismatchException e = assertThrows(DocumentMismatchException.class,
				() -> fm.loadUserMarkupDocument(TeiTagDatabase.loadDatabase(path("a_user.xml")), path("a_user.xml")));
		assertEquals("a.txt", e.getExpectedSourceName());

		List<LogRecord> logged = new ArrayList<>();
		// Collects what ExceptionHandler logs, since this load reports the mismatch through the
		// log instead of throwing.
		Handler handler = new Handler() {
			public void publish(LogRecord record) { logged.add(record); }
			public void flush() {}
			public void close() {}
		};
		ExceptionHandler.LOGGER.addHandler(handler);
		try {
			fm.loadSourceDocument(path("b.txt"), structureA);
		}
		finally {
			// Removed in finally so the handler never stays attached to the shared logger.
			ExceptionHandler.LOGGER.removeHandler(handler);
		}
		assertInstanceOf(DocumentMismatchException.class, logged.get(0).getThrown());
		assertEquals(path("b.txt"), fm.getCurrentSourceDocument().getName());
	}
}
