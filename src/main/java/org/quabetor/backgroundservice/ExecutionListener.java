package org.quabetor.backgroundservice;

/**
 * Receives the result of a background job on the Swing event thread.
 */
public interface ExecutionListener<T> {
	/**
	 * Called only when the job returns; never when it throws.
	 */
	public void done(T result);
}
