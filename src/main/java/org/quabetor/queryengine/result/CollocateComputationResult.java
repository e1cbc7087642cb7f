/*
 * Maps each hit range to its first and last word with SelectionResultDocument.getWordIndex, then
 * counts every word up to span words before and after the hit but outside it. contextSize is the
 * total number of words counted this way. Each distinct collocate then gets its text frequency and
 * a z-score against the count expected from that frequency.
 */
package org.quabetor.queryengine.result;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.quabetor.document.Range;
import org.quabetor.document.source.SourceDocument;
import org.quabetor.indexer.TermInfo;
import org.quabetor.indexer.WordIndex;

/**
 * The words within a span of words on either side of each hit, each with its count there, its
 * frequency in the text and its z-score (observed - expected) / sqrt(expected), where expected =
 * frequency * context size / number of words in the text.
 */
public class CollocateComputationResult {

	/**
	 * One collocate.
	 */
	public static class ResultRow {
		private String collocate;
		private int collocateFrequency;
		private int typeFrequency;
		private double zScore;

		private ResultRow(String collocate, int collocateFrequency, int typeFrequency, double zScore) {
			this.collocate = collocate;
			this.collocateFrequency = collocateFrequency;
			this.typeFrequency = typeFrequency;
			this.zScore = zScore;
		}

		public String getCollocate() {
			return collocate;
		}

		public int getCollocateFrequency() {
			return collocateFrequency;
		}

		public int getTypeFrequency() {
			return typeFrequency;
		}

		public double getZScore() {
			return zScore;
		}
	}

	private QueryResult computationInput;
	private List<ResultRow> resultRowList = new ArrayList<ResultRow>();

	public CollocateComputationResult(QueryResult computationInput, SourceDocument sourceDocument, int span) {
		this.computationInput = computationInput;
		WordIndex wordIndex = sourceDocument.getWordIndex();
		List<TermInfo> words = wordIndex.getTermInfoList();
		// LinkedHashMap keeps collocates in the order they were first met.
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		int contextSize = 0;

		for (QueryResultRow row : computationInput) {
			for (Range range : row.getRangeList()) {
				int first = SelectionResultDocument.getWordIndex(words, range.getStartPoint());
				// The end point is taken minus one because a range ends just past its last
				// character, as WordIndex builds it.
				int last = SelectionResultDocument.getWordIndex(words, range.getEndPoint() - 1);
				// The window is clamped to the text. With span 2 and a one-word hit at word 5,
				// words 3, 4, 6 and 7 are counted.
				for (int idx = Math.max(0, first - span); idx <= Math.min(words.size() - 1, last + span); idx++) {
					if (idx < first || idx > last) {
						// Windows of nearby hits can overlap, so a word may be counted once per
						// hit, including words of a neighbouring hit.
						counts.merge(words.get(idx).getTerm(), 1, Integer::sum);
						contextSize++;
					}
				}
			}
		}

		for (Map.Entry<String, Integer> entry : counts.entrySet()) {
			int frequency = wordIndex.getFrequency(entry.getKey());
			// For a frequency of 10, a contextSize of 400 and 20000 words, expected is 0.2; an
			// observed count of 3 gives z = 2.8 / 0.447, about 6.26.
			double expected = (double)frequency * contextSize / words.size();
			resultRowList.add(new ResultRow(entry.getKey(), entry.getValue(), frequency,
					(entry.getValue() - expected) / Math.sqrt(expected)));
		}
	}

	public QueryResult getComputationInput() {
		return computationInput;
	}

	public List<ResultRow> getResultRowList() {
		return resultRowList;
	}
}
