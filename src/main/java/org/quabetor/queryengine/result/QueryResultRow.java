package org.quabetor.queryengine.result;

import java.util.List;

import org.quabetor.document.Range;

/**
 * One matched text with the ranges of all its occurrences, and whether the user ticked it.
 */
public class QueryResultRow {

	private String text;
	private List<Range> rangeList;
	/**
	 * Starts unticked.
	 */
	private boolean selected;

	public QueryResultRow(String text, List<Range> rangeList) {
		this.text = text;
		this.rangeList = rangeList;
	}

	public String getText() {
		return text;
	}

	public List<Range> getRangeList() {
		return rangeList;
	}

	/**
	 * One per occurrence: a text found 3 times has 3 ranges and a count of 3.
	 */
	public int getTokenCount() {
		return rangeList.size();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public @Override String toString() {
		return text;
	}
}
