package org.quabetor.queryengine.result;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.quabetor.Pair;
import org.quabetor.document.FileManager;
import org.quabetor.document.Range;
import org.quabetor.document.result.SourceResultDocument;
import org.quabetor.queryengine.QueryHandlerTest;

/**
 * The hits of "cat" in context, at two sizes, and the way back from an editor position.
 */
public class SelectionResultDocumentTest {

	@Test
	public void testKwicLinesAndMapping() throws Exception {
		// Loads the shared text itself, in case this class runs without QueryHandlerTest.
		QueryHandlerTest.loadText();
		QueryResult result = QueryHandlerTest.query("cat");
		SelectionResultDocument doc = new SelectionResultDocument(
				result, FileManager.SINGLETON.getCurrentSourceDocument(), 1);

		// The content is a header line "cat\n" followed by one context line per hit. The second
		// line starts at 4, so its "cat" spans 8 to 11. That line is 12 characters, so the third
		// starts at 16 and its "cat" spans 20 to 23.
		assertEquals("cat\nthe cat sat\nthe cat\n", doc.getContent());
		assertEquals(List.of(new Range(0, 3)), doc.getHeaderRangeList());
		assertEquals(List.of(new Range(8, 11), new Range(20, 23)), doc.getKeywordRangeList());
		SectionEntry last = doc.getSectionEntryList().get(1);
		assertEquals(new Range(33, 36), last.getKeywordSourceRange());
		// Four characters, "the ", come before the keyword in its line.
		assertEquals(4, last.getKeywordInContext().getRelativeKeywordStartPos());

		// position 17 lies in the second hit's line, nearer its keyword than the first one
		Pair<QueryResultRow, Range> hit = doc.getQueryResultRowRange(new Range(17, 17));
		assertSame(result.iterator().next(), hit.getFirst());
		assertEquals(new Range(33, 36), hit.getSecond());

		// five words either side, clipped at the text's ends, line break as a space
		doc.setKwicSize(5);
		// The first context line is 24 characters and starts at 4, so the second starts at 28 and
		// its "cat" spans 46 to 49.
		assertEquals("cat\nthe cat sat on a mat. a\na mat. a cot, the cat\n", doc.getContent());
		assertEquals(new Range(46, 49), doc.getResultDocRangeFor(hit.getFirst(), hit.getSecond()));
		assertEquals("cat", doc.getSectionEntryList().get(1).getKeywordInContext().getKeyword());

		// The source view shows the whole text, with keywords at their positions in the source.
		SourceResultDocument source = new SourceResultDocument(doc);
		assertEquals(QueryHandlerTest.TEXT, source.getContent());
		assertEquals(List.of(new Range(4, 7), new Range(33, 36)), source.getKeywordRangeList());
	}
}
