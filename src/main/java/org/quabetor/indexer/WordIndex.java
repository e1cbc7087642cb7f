package org.quabetor.indexer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The words of a text, each a maximal run of letters or digits, in text order, with the
 * frequency of each distinct word.
 */
public class WordIndex {

	private List<TermInfo> termInfoList = new ArrayList<TermInfo>();
	private Map<String, Integer> typeFrequencies = new HashMap<String, Integer>();

	public WordIndex(String text) {
		int start = -1;
		// Runs one past the end so a word that ends the text is still closed.
		for (int idx = 0; idx <= text.length(); idx++) {
			// In "ab, c1" the words are "ab" (0 to 2) and "c1" (4 to 6).
			boolean inWord = idx < text.length() && Character.isLetterOrDigit(text.charAt(idx));
			if (inWord && start < 0) {
				start = idx;
			}
			else if (!inWord && start >= 0) {
				String term = text.substring(start, idx);
				termInfoList.add(new TermInfo(term, start, idx));
				// Counts are case-sensitive: "The" and "the" are separate types.
				typeFrequencies.merge(term, 1, Integer::sum);
				start = -1;
			}
		}
	}

	public List<TermInfo> getTermInfoList() {
		return Collections.unmodifiableList(termInfoList);
	}

	public int getFrequency(String term) {
		return typeFrequencies.getOrDefault(term, 0);
	}
}
