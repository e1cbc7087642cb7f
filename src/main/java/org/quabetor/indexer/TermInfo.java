package org.quabetor.indexer;

import org.quabetor.document.Range;

/**
 * One occurrence of a term in the source document: its text and its character range.
 */
public class TermInfo {

	private String term;
	private Range range;

	/**
	 * start is inclusive and end exclusive, as WordIndex builds them: "cat" at 4 gives 4 to 7.
	 */
	public TermInfo(String term, long start, long end) {
		this.term = term;
		this.range = new Range(start, end);
	}

	public String getTerm() {
		return term;
	}

	public Range getRange() {
		return range;
	}

	public @Override String toString() {
		return term + range;
	}
}
