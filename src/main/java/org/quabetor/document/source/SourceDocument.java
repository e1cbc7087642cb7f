/*
 * Keeps a source file's path and decoded text, and builds the word index from that text once, in
 * the constructor.
 */
package org.quabetor.document.source;

import java.io.File;

import org.quabetor.indexer.WordIndex;

/**
 * The decoded text of a source file and the index of its words.
 */
public class SourceDocument {

	private String fullPath;
	private String content;
	private WordIndex wordIndex;

	public SourceDocument(String fullPath, String content) {
		this.fullPath = fullPath;
		this.content = content;
		this.wordIndex = new WordIndex(content);
	}

	/**
	 * Returns the full path, not the local name.
	 */
	public String getName() {
		return fullPath;
	}

	public String getLocalName() {
		return new File(fullPath).getName();
	}

	/**
	 * Offsets are cast to int and must lie within the text with start not after end; otherwise
	 * substring throws.
	 */
	public String getContent(long start, long end) {
		return content.substring((int)start, (int)end);
	}

	public String getContent(long from) {
		return content.substring((int)from);
	}

	public WordIndex getWordIndex() {
		return wordIndex;
	}

	public @Override String toString() {
		return getName();
	}
}
