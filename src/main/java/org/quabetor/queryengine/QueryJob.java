/*
 * Parses a query with the ANTLR QueryLexer and QueryParser into terms, each a list of words that
 * may contain wildcards. Each word is compiled to a regex, and the current source document's word
 * list is scanned so that every term is tried as a phrase of consecutive words at every position.
 * Each distinct character span becomes one TermInfo hit whose text is the matched words joined by
 * spaces. A parse failure is rethrown as QueryException carrying the input.
 */
package org.quabetor.queryengine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.quabetor.backgroundservice.DefaultProgressCallable;
import org.quabetor.document.FileManager;
import org.quabetor.document.Range;
import org.quabetor.indexer.TermInfo;
import org.quabetor.queryengine.result.CompleteQueryResult;
import org.quabetor.queryengine.result.QueryResult;
import org.quabetor.queryengine.result.ResultList;

/**
 * Parses a query and finds its hits among the words of the current source document.
 */
public class QueryJob extends DefaultProgressCallable<QueryResult> {

	/**
	 * A query that does not parse; the cause is the parser's RecognitionException.
	 */
	public static class QueryException extends Exception {
		private static final long serialVersionUID = 1L;

		private String input;

		public QueryException(String input, RecognitionException cause) {
			super(input, cause);
			this.input = input;
		}

		public String getInput() {
			return input;
		}
	}

	private String query;

	public QueryJob(String query, String progressTitle) {
		super(progressTitle);
		this.query = query;
	}

	public QueryResult call() throws Exception {
		List<List<String>> terms;
		try {
			terms = new QueryParser(new CommonTokenStream(
					new QueryLexer(new ANTLRStringStream(query)))).query();
		}
		catch (RecognitionException re) {
			throw new QueryException(query, re);
		}

		List<List<Pattern>> patterns = new ArrayList<List<Pattern>>();
		for (List<String> term : terms) {
			List<Pattern> wordPatterns = new ArrayList<Pattern>();
			for (String word : term) {
				// Wildcards are spliced outside the \Q...\E quoting: "walk*" becomes
				// \Qwalk\E\p{L}*\Q\E, which matches walk, walks and walked. A ? stands for exactly
				// one letter, and digits never match either wildcard.
				wordPatterns.add(Pattern.compile(
					Pattern.quote(word).replace("*", "\\E\\p{L}*\\Q").replace("?", "\\E\\p{L}\\Q")));
			}
			patterns.add(wordPatterns);
		}

		List<TermInfo> words = FileManager.SINGLETON.getCurrentSourceDocument().getWordIndex().getTermInfoList();
		List<TermInfo> hits = new ArrayList<TermInfo>();
		// A span matched by two terms is reported only once; the check relies on Range's equals
		// and hashCode.
		Set<Range> hitRanges = new HashSet<Range>();

		for (int idx = 0; idx < words.size(); idx++) {
			for (List<Pattern> term : patterns) {
				if (matches(words, idx, term)) {
					long start = words.get(idx).getRange().getStartPoint();
					// The span runs from the first word's start to the last word's end, so spaces
					// and punctuation between the words lie inside it.
					long end = words.get(idx + term.size() - 1).getRange().getEndPoint();
					if (hitRanges.add(new Range(start, end))) {
						hits.add(new TermInfo(getText(words, idx, term.size()), start, end));
					}
				}
			}
		}

		return new CompleteQueryResult(new ResultList(hits));
	}

	/**
	 * The words of a hit joined by single spaces, so a phrase has one text however it is spaced.
	 */
	private String getText(List<TermInfo> words, int idx, int count) {
		StringBuilder text = new StringBuilder(words.get(idx).getTerm());
		for (int i = 1; i < count; i++) {
			text.append(' ').append(words.get(idx + i).getTerm());
		}
		return text.toString();
	}

	private boolean matches(List<TermInfo> words, int idx, List<Pattern> term) {
		// A phrase running past the last word cannot match, which also avoids an index error.
		if (idx + term.size() > words.size()) {
			return false;
		}
		for (int i = 0; i < term.size(); i++) {
			// matches() needs the whole word and no case flag is set, so "walk" without a wildcard
			// misses "walking" and "Walk".
			if (!term.get(i).matcher(words.get(idx + i).getTerm()).matches()) {
				return false;
			}
		}
		return true;
	}
}
