package org.quabetor.document.result;

import java.util.ArrayList;
import java.util.List;

import org.quabetor.Pair;
import org.quabetor.document.Range;
import org.quabetor.queryengine.result.QueryResultRow;

/**
 * The text a result view shows, with the ranges of its keywords and headers, and each keyword's
 * result row and source range.
 */
public abstract class ResultDocument {

	private StringBuilder content = new StringBuilder();
	/**
	 * keywordRangeList and keywordSourceList run in parallel: index i of one belongs to index i of
	 * the other, as addKeyword keeps them.
	 */
	private List<Range> keywordRangeList = new ArrayList<Range>();
	private List<Range> headerRangeList = new ArrayList<Range>();
	private List<Pair<QueryResultRow, Range>> keywordSourceList = new ArrayList<Pair<QueryResultRow, Range>>();

	protected void clear() {
		content.setLength(0);
		keywordRangeList.clear();
		headerRangeList.clear();
		keywordSourceList.clear();
	}

	protected void append(String text) {
		content.append(text);
	}

	/**
	 * Where the next appended text starts, for building its Range.
	 */
	protected long length() {
		return content.length();
	}

	protected void addHeader(Range range) {
		headerRangeList.add(range);
	}

	protected void addKeyword(QueryResultRow row, Range sourceRange, Range resultDocRange) {
		keywordSourceList.add(new Pair<QueryResultRow, Range>(row, sourceRange));
		keywordRangeList.add(resultDocRange);
	}

	public String getContent() {
		return content.toString();
	}

	/**
	 * The list itself, so changes show in this document.
	 */
	public List<Range> getKeywordRangeList() {
		return keywordRangeList;
	}

	public List<Range> getHeaderRangeList() {
		return headerRangeList;
	}

	/**
	 * The row and source range of the keyword nearest to the given range of this document, or
	 * null if there is no keyword.
	 */
	public Pair<QueryResultRow, Range> getQueryResultRowRange(Range editorRange) {
		Pair<QueryResultRow, Range> nearest = null;
		long minDistance = Long.MAX_VALUE;
		for (int idx = 0; idx < keywordRangeList.size(); idx++) {
			Range range = keywordRangeList.get(idx);
			// Measured from editorRange's start only: zero when it lies in [start, end] of the
			// keyword, else the gap. Example: keyword [10,15], start 20 gives 5; start 12 gives 0.
			long distance = Math.max(0, Math.max(
					range.getStartPoint() - editorRange.getStartPoint(),
					editorRange.getStartPoint() - range.getEndPoint()));
			// Strictly less, so on a tie the earliest keyword wins.
			if (distance < minDistance) {
				minDistance = distance;
				nearest = keywordSourceList.get(idx);
			}
		}
		return nearest;
	}

	/**
	 * The range in this document of the keyword of the given row at the given source range, or
	 * null if this document does not hold it.
	 */
	public Range getResultDocRangeFor(QueryResultRow row, Range sourceRange) {
		for (int idx = 0; idx < keywordSourceList.size(); idx++) {
			// The row is matched by identity, the range by value.
			if (keywordSourceList.get(idx).getFirst() == row
					&& keywordSourceList.get(idx).getSecond().equals(sourceRange)) {
				return keywordRangeList.get(idx);
			}
		}
		return null;
	}
}
