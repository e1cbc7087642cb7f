package org.quabetor.queryengine.result;

import java.util.ArrayList;
import java.util.List;

import org.quabetor.document.Range;
import org.quabetor.document.result.ResultDocument;
import org.quabetor.document.source.KeywordInContext;
import org.quabetor.document.source.SourceDocument;
import org.quabetor.indexer.TermInfo;

/**
 * The hits of a query result in context: for each row a header line with its text, then one
 * line per hit with kwicSize words of context on either side.
 */
public class SelectionResultDocument extends ResultDocument {

	private QueryResult queryResult;
	private SourceDocument sourceDocument;
	private List<SectionEntry> sectionEntryList = new ArrayList<SectionEntry>();

	public SelectionResultDocument(QueryResult queryResult, SourceDocument sourceDocument, int kwicSize) {
		this.queryResult = queryResult;
		this.sourceDocument = sourceDocument;
		setKwicSize(kwicSize);
	}

	/**
	 * Rebuilds the document; a negative size (the full text zoom level) counts as 0.
	 */
	public void setKwicSize(int kwicSize) {
		// The text and the entry list are both rebuilt from scratch, so calling this again
		// replaces the content rather than adding to it.
		clear();
		sectionEntryList.clear();
		int span = Math.max(kwicSize, 0);
		List<TermInfo> words = sourceDocument.getWordIndex().getTermInfoList();

		for (QueryResultRow row : queryResult) {
			// The header range is taken from length() before the text is appended, so it covers
			// exactly the row's text.
			addHeader(new Range(length(), length() + row.getText().length()));
			append(row.getText() + "\n");
			for (Range range : row.getRangeList()) {
				// Context starts at the word span words before the keyword's first word, clamped
				// to the first word.
				long start = words.get(Math.max(
						0, getWordIndex(words, range.getStartPoint()) - span)).getRange().getStartPoint();
				// endPoint is exclusive, so the keyword's last character is at endPoint - 1; the
				// context is clamped to the last word.
				long end = words.get(Math.min(
						words.size() - 1, getWordIndex(words, range.getEndPoint() - 1) + span)).getRange().getEndPoint();
				// Each replacement swaps one character for one, so the length is kept and the
				// offsets below still point at the keyword.
				String kwic = sourceDocument.getContent(start, end).replace('\n', ' ').replace('\r', ' ');
				int relativeStart = (int)(range.getStartPoint() - start);
				int relativeEnd = (int)(range.getEndPoint() - start);

				sectionEntryList.add(new SectionEntry(
						new KeywordInContext(kwic, kwic.substring(relativeStart, relativeEnd), relativeStart),
						range));
				// Added before the line is appended, so length() is where the line will start.
				addKeyword(row, range, new Range(length() + relativeStart, length() + relativeEnd));
				append(kwic + "\n");
			}
		}
	}

	/**
	 * The index of the last word that starts at or before the given position.
	 */
	static int getWordIndex(List<TermInfo> words, long position) {
		int low = 0;
		int high = words.size() - 1;
		while (low < high) {
			// Rounding mid up makes low = mid always progress. With words starting at 0, 6 and 11,
			// position 8 gives 1; a position before the first word gives 0.
			int mid = (low + high + 1) / 2;
			if (words.get(mid).getRange().getStartPoint() <= position) {
				low = mid;
			}
			else {
				high = mid - 1;
			}
		}
		return low;
	}

	public List<SectionEntry> getSectionEntryList() {
		return sectionEntryList;
	}

	public QueryResult getQueryResult() {
		return queryResult;
	}

	public SourceDocument getSourceDocument() {
		return sourceDocument;
	}
}
