package org.quabetor.backgroundservice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

import org.quabetor.ExceptionHandler;

/**
 * Runs jobs one after the other on a worker thread and hands their results to the Swing event
 * thread.
 */
public enum BackgroundService {

	SINGLETON;

	/**
	 * One daemon thread: jobs run in submission order, and a pending job does not keep the program
	 * from exiting.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "BackgroundService");
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * A job that throws has its exception logged, and its listener is not called.
	 */
	public <T> void submit(final DefaultProgressCallable<T> callable, final ExecutionListener<T> listener) {
		executor.submit(() -> {
			try {
				if (callable.getProgressTitle() != null) {
					ExceptionHandler.LOGGER.info(callable.getProgressTitle());
				}
				final T result = callable.call();
				// The result, null included, is handed over on the event thread; so is the
				// exception below.
				SwingUtilities.invokeLater(() -> listener.done(result));
			}
			catch (final Throwable t) {
				SwingUtilities.invokeLater(() -> ExceptionHandler.log(t));
			}
		});
	}
}
