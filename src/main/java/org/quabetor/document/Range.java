/*
 * Holds two offsets as a value whose equality and hash use both ends, so equal ranges match in
 * lists and maps.
 */
package org.quabetor.document;

/**
 * A range of character offsets, start inclusive and end exclusive.
 */
public class Range {

	private long startPoint;
	private long endPoint;

	public Range(long startPoint, long endPoint) {
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}

	public long getStartPoint() {
		return startPoint;
	}

	public long getEndPoint() {
		return endPoint;
	}

	public @Override boolean equals(Object obj) {
		return (obj instanceof Range) 
			&& ((Range)obj).startPoint == startPoint && ((Range)obj).endPoint == endPoint;
	}

	/**
	 * Different ranges can share a hash: [1,5] and [0,36] both give 1*31+5 = 0*31+36 = 36, which
	 * hashing allows.
	 */
	public @Override int hashCode() {
		return Long.hashCode(startPoint * 31 + endPoint);
	}

	public @Override String toString() {
		return "[" + startPoint + "," + endPoint + "]";
	}
}
