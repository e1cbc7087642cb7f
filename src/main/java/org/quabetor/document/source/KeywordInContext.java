package org.quabetor.document.source;

/**
 * A keyword with the text around it, and where the keyword starts within that text.
 */
public class KeywordInContext {

	private String kwic;
	private String keyword;
	/**
	 * An offset into kwic, not into the source: kwic from this position starts with the keyword.
	 */
	private long relativeKeywordStartPos;

	public KeywordInContext(String kwic, String keyword, long relativeKeywordStartPos) {
		this.kwic = kwic;
		this.keyword = keyword;
		this.relativeKeywordStartPos = relativeKeywordStartPos;
	}

	public String getKwic() {
		return kwic;
	}

	public String getKeyword() {
		return keyword;
	}

	public long getRelativeKeywordStartPos() {
		return relativeKeywordStartPos;
	}
}
