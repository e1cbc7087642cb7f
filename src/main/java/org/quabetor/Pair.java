package org.quabetor;

/**
 * Two values of any types, each one settable on its own.
 */
public class Pair<A, B> {

	private A first;
	private B second;

	/**
	 * Both values stay null until set.
	 */
	public Pair() {
	}

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public void setFirst(A first) {
		this.first = first;
	}

	public B getSecond() {
		return second;
	}

	public void setSecond(B second) {
		this.second = second;
	}
}
