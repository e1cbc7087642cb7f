/*
 * Loads a small prose text into the FileManager singleton once, under a temporary user home, and
 * runs queries on it through QueryHandler, turning its listener callback into a blocking call.
 * loadText, query and await are public and static so other query tests reuse the same loaded text;
 * the loaded flag and synchronized make repeated calls load it only once. The malformed query is
 * observed through ExceptionHandler's logger, not through a listener.
 */
package org.quabetor.queryengine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.antlr.runtime.RecognitionException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quabetor.ExceptionHandler;
import org.quabetor.backgroundservice.ExecutionListener;
import org.quabetor.document.FileManager;
import org.quabetor.document.source.SourceDocumentInfo;
import org.quabetor.document.source.SourceTextType;
import org.quabetor.queryengine.result.QueryResult;
import org.quabetor.queryengine.result.QueryResultRow;

/**
 * Queries on a small text loaded through FileManager; also gives the other query tests that text.
 */
public class QueryHandlerTest {

	/** Words: the cat sat on a mat a cot the cat (10), 38 characters. */
	public static final String TEXT = "the cat sat on a mat.\na cot, the cat!\n";

	/**
	 * Set at the end of loadText and never reset, so later calls, also from other test classes,
	 * return at once.
	 */
	private static boolean loaded;

	@BeforeAll
	public static synchronized void loadText() throws Exception {
		if (loaded) {
			return;
		}
		File home = Files.createTempDirectory("quabetor").toFile();
		// The home is redirected before FileManager is used, so that storage placed under the
		// user's home lands in the temporary directory.
		System.setProperty("user.home", home.getPath());
		File source = new File(home, "text.txt");
		Files.write(source.toPath(), TEXT.getBytes("UTF-8"));
		SourceDocumentInfo info = FileManager.SINGLETON.getSourceDocumentInfo(source.getPath());
		info.setFullStructureDocPath(new File(home, "text.xml").getPath());
		info.setSourceTextType(SourceTextType.PROSE);
		FileManager.SINGLETON.loadSourceDocument(
				source.getPath(), FileManager.SINGLETON.createStructureMarkupDocument(info));
		loaded = true;
	}

	public static <T> T await(Consumer<ExecutionListener<T>> job) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<T>();
		// The future's complete method is the listener, so the first result delivered finishes it;
		// get waits at most 10 seconds and then throws a TimeoutException.
		job.accept(result::complete);
		return result.get(10, TimeUnit.SECONDS);
	}

	public static QueryResult query(String query) throws Exception {
		return await(listener -> new QueryHandler().executeQuery(query, listener, "query"));
	}

	private static String rows(String query) throws Exception {
		List<String> rows = new ArrayList<String>();
		for (QueryResultRow row : query(query)) {
			// A row reads as its text and its ranges, e.g. "cat[[4,7], [33,36]]": "cat" spans
			// characters 4 to 7 of the first line and 33 to 36, since the second line starts at
			// 22.
			rows.add(row.getText() + row.getRangeList());
		}
		return rows.toString();
	}

	@Test
	public void testQueries() throws Exception {
		assertEquals("[cat[[4,7], [33,36]]]", rows("cat"));
		assertEquals("[cat[[4,7], [33,36]], sat[[8,11]], mat[[17,20]]]", rows("*at"));
		assertEquals("[the cat[[0,7], [29,36]], mat a[[17,23]]]", rows("\"the cat\" \"mat a\""));
		// a hit of both terms counts once
		assertEquals("[cat[[4,7], [33,36]], cot[[24,27]]]", rows("cat c?t"));
		// Two types, cat and cot, match c?t.
		assertEquals(2, query("c?t").getTypeCount());
	}

	@Test
	public void testMalformedQuery() throws Exception {
		CompletableFuture<Throwable> logged = new CompletableFuture<Throwable>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				if (record.getThrown() != null) {
					logged.complete(record.getThrown());
				}
			}
			public void flush() {
			}
			public void close() {
			}
		};
		ExceptionHandler.LOGGER.addHandler(handler);
		try {
			// No listener is given; the failure reaches the logger, and the handler completes the
			// future with the first record that carries a throwable.
			new QueryHandler().executeQuery("cat, dog", null, "query");
			QueryJob.QueryException qe = (QueryJob.QueryException)logged.get(10, TimeUnit.SECONDS);
			assertEquals("cat, dog", qe.getInput());
			// Position 3 is the comma in "cat, dog", counting c as 0.
			assertEquals(3, ((RecognitionException)qe.getCause()).charPositionInLine);
		}
		finally {
			ExceptionHandler.LOGGER.removeHandler(handler);
		}
	}
}
