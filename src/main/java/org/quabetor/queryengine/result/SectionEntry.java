package org.quabetor.queryengine.result;

import org.quabetor.document.Range;
import org.quabetor.document.source.KeywordInContext;

/**
 * One hit of a selection result document: its line of context and the keyword's source range.
 */
public class SectionEntry {

	private KeywordInContext keywordInContext;
	/**
	 * The keyword's position in the source document; the offset inside keywordInContext counts
	 * from the start of the context line instead.
	 */
	private Range keywordSourceRange;

	public SectionEntry(KeywordInContext keywordInContext, Range keywordSourceRange) {
		this.keywordInContext = keywordInContext;
		this.keywordSourceRange = keywordSourceRange;
	}

	public KeywordInContext getKeywordInContext() {
		return keywordInContext;
	}

	public Range getKeywordSourceRange() {
		return keywordSourceRange;
	}
}
