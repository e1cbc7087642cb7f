/*
 * Checks two FileManager round trips against files in a temporary directory. A query string
 * written by saveQuery must come back unchanged from loadQuery. A styled Swing document passed to
 * exportSelectionResults must read back through the RTF kit with its text and its bold run intact.
 * Both asynchronous calls become blocking ones through QueryHandlerTest.await, which returns the
 * value handed to the listener.
 */
package org.quabetor.document;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.rtf.RTFEditorKit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.quabetor.queryengine.QueryHandlerTest;

/**
 * Queries saved and loaded, and results exported as RTF.
 */
public class QueryFilesTest {

	@TempDir
	File dir;

	@BeforeAll
	public static void setUp() throws Exception {
		QueryHandlerTest.loadText();
	}

	@Test
	public void testSaveAndLoadQuery() throws Exception {
		String path = new File(dir, "q.txt").getPath();
		FileManager.SINGLETON.saveQuery(path, "\"the cat\" d?g");
		assertEquals("\"the cat\" d?g",
				QueryHandlerTest.<String>await(listener -> FileManager.SINGLETON.loadQuery(path, listener)));
	}

	@Test
	public void testExportSelectionResults() throws Exception {
		DefaultStyledDocument doc = new DefaultStyledDocument();
		doc.insertString(0, "cat\nthe cat sat\n", null);
		SimpleAttributeSet bold = new SimpleAttributeSet();
		StyleConstants.setBold(bold, true);
		// Offsets 8 to 11 cover the second "cat": "cat\n" takes four characters and "the " four
		// more, so the bold run starts at 8 and spans three characters.
		doc.setCharacterAttributes(8, 3, bold, false);
		File file = new File(dir, "results.rtf");

		assertNull(QueryHandlerTest.<Throwable>await(listener ->
			FileManager.SINGLETON.exportSelectionResults(doc, file.getPath(), listener)));
		DefaultStyledDocument read = new DefaultStyledDocument();
		try (InputStream in = new FileInputStream(file)) {
			new RTFEditorKit().read(in, read, 0);
		}
		// trim drops surrounding whitespace such as the final newline, so only the text content is
		// compared.
		assertEquals("cat\nthe cat sat", read.getText(0, read.getLength()).trim());
		// Offset 9 lies inside the bold run 8..11, so the RTF reader must have kept the bold
		// attribute there.
		assertTrue(StyleConstants.isBold(read.getCharacterElement(9).getAttributes()));

		// The parent of this path is the RTF file just written, a regular file, so nothing can be
		// created under it and the listener must receive a Throwable.
		assertNotNull(QueryHandlerTest.<Throwable>await(listener ->
			FileManager.SINGLETON.exportSelectionResults(doc, new File(file, "x.rtf").getPath(), listener)));
	}
}
