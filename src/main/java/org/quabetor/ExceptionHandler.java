package org.quabetor;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs exceptions to the program's logger. The program's log handlers show SEVERE records in a
 * dialog, and every record in the system log.
 */
public class ExceptionHandler {

	/**
	 * Records here reach both the dialog handler and the file handler that QuabetorApp adds.
	 */
	public static final Logger LOGGER = Logger.getLogger("org.quabetor");

	/**
	 * Wraps an exception that is only logged, never shown in a dialog.
	 */
	public static class NonVisualException extends Exception {
		private static final long serialVersionUID = 1L;

		public NonVisualException(Throwable cause) {
			super(cause.getLocalizedMessage(), cause);
		}
	}

	public static void log(Throwable t) {
		LOGGER.log(Level.SEVERE, t.getLocalizedMessage(), t);
	}

	/**
	 * The wrapper marks the record as one for the log only; the level stays SEVERE.
	 */
	public static void log2File(Throwable t) {
		NonVisualException nve = new NonVisualException(t);
		LOGGER.log(Level.SEVERE, nve.getLocalizedMessage(), nve);
	}
}
