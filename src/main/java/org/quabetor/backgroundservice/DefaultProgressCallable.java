package org.quabetor.backgroundservice;

import java.util.concurrent.Callable;

/**
 * A job for BackgroundService. A job with a progress title has it logged when it starts.
 */
public abstract class DefaultProgressCallable<T> implements Callable<T> {

	private String progressTitle;

	/**
	 * Without a title the job starts with no log entry.
	 */
	public DefaultProgressCallable() {
	}

	public DefaultProgressCallable(String progressTitle) {
		this.progressTitle = progressTitle;
	}

	public String getProgressTitle() {
		return progressTitle;
	}
}
