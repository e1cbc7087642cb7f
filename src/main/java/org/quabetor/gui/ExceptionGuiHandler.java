/*
 * Turns logging records into GUI feedback. A logging handler passes each record to the singleton,
 * which writes the formatted text to the main view's system log. For SEVERE records carrying a
 * throwable, it also picks a presenter by the throwable's class. Presenters are looked up in a
 * static map keyed by exception class, walking up the superclass chain so that subclasses share a
 * registered presenter, with a plain error dialog as the fallback. Exceptions thrown by a
 * presenter are caught and printed rather than passed back to the logger.
 */
package org.quabetor.gui;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import javax.swing.JOptionPane;

import org.antlr.runtime.RecognitionException;
import org.quabetor.ExceptionHandler;
import org.quabetor.document.source.DocumentMismatchException;
import org.quabetor.gui.filemanager.DocumentMismatchDialog;
import org.quabetor.queryengine.QueryJob;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;

public enum ExceptionGuiHandler {
	
	SINGLETON;

	private interface ThrowablePresenter {
		public void presentThrowable(Throwable t);
	}

	/**
	 * Keys are exact classes. getPresenter handles subclasses by walking up from the thrown class
	 * until it meets a key.
	 */
	private static Map<Class<? extends Throwable>, ThrowablePresenter> PRESENTERS = 
			new HashMap<Class<? extends Throwable>, ThrowablePresenter>();
	/**
	 * Used when no class in the throwable's superclass chain is a key in PRESENTERS.
	 */
	private static final DefaultThrowablePresenter DEFAULTPRESENTER;
	
	private static class DefaultThrowablePresenter implements ThrowablePresenter {
		public void presentThrowable(Throwable t) {
			
			FrameView mainView = Application.getInstance(QuabetorApp.class).getMainView();
			ResourceMap resourceMap = Application.getInstance(QuabetorApp.class).
					getContext().getResourceMap(ExceptionGuiHandler.class);
			JOptionPane.showMessageDialog(
					mainView.getFrame(),
					getMessage(resourceMap, t), 
					resourceMap.getString("dialog.title"), 
					JOptionPane.ERROR_MESSAGE);
		}
		
		/**
		 * Fills the unexpectedError resource pattern with the throwable's localized message and
		 * the application's log file name; subclasses override only this to change the text of the
		 * same dialog.
		 */
		protected String getMessage(ResourceMap resourceMap, Throwable t) {
			return MessageFormat.format(resourceMap.getString("dialog.unexpectedError"), 
					t.getLocalizedMessage(),
					((QuabetorApp)QuabetorApp.getInstance()).getLogfileName());
		}
	}
	
	private static class QueryExceptionPresenter extends DefaultThrowablePresenter {
		@Override
		protected String getMessage(ResourceMap resourceMap, Throwable t) {
			
			// Expects a QueryException whose cause is a RecognitionException; any other cause
			// throws ClassCastException, which showAsDialog catches and prints.
			String input = ((QueryJob.QueryException)t).getInput();
			RecognitionException re = (RecognitionException)((QueryJob.QueryException)t).getCause();
			
			int idx= re.charPositionInLine;
			
			// A position that is negative or past the end of the input has no character to show,
			// so only the input is reported. For input "a & b" with position 2, the message gets
			// column 3 and the character '&'.
			if (idx >= 0 && input.length() > idx) {
				char character = input.charAt(idx);
							
				return MessageFormat.format(resourceMap.getString("dialog.recognitionError"), 
					input,
					(idx+1),
					character);
			}
			else {
				return MessageFormat.format(resourceMap.getString("dialog.recognitionErrorOnlyInput"), 
						input);
			}
		}
	}

	/**
	 * Shows nothing, but publish has already written such records to the system log.
	 */
	private static class NonVisualExceptionPresenter implements ThrowablePresenter {
		@Override
		public void presentThrowable(Throwable t) {
		}
	}
	
	private static class DocumentMismatchExceptionPresenter implements ThrowablePresenter {
		@Override
		public void presentThrowable(Throwable t) {
			DocumentMismatchDialog.showDialog((DocumentMismatchException)t);
		}
	}

	private static class ArrayIndexOutOfBoundsExceptionPresenter extends DefaultThrowablePresenter {
		public void presentThrowable(Throwable t) {
			// show a dialog only if the exception passed through quabetor code
			for (StackTraceElement el : t.getStackTrace()) {
				if (el.getClassName().contains("org.quabetor")) {
					super.presentThrowable(t);
					break;
				}
			}
			t.printStackTrace();
		}
	}

	static {
		PRESENTERS.put(QueryJob.QueryException.class, new QueryExceptionPresenter());
		PRESENTERS.put(ExceptionHandler.NonVisualException.class, new NonVisualExceptionPresenter());
		PRESENTERS.put(DocumentMismatchException.class, new DocumentMismatchExceptionPresenter());
		PRESENTERS.put(ArrayIndexOutOfBoundsException.class, new ArrayIndexOutOfBoundsExceptionPresenter());
		// Assigned here so the final field is set after the map entries, once, when the class
		// initializes.
		DEFAULTPRESENTER = new DefaultThrowablePresenter();
	}
	
	private SimpleFormatter simpleFormatter = new SimpleFormatter();
	
	private ExceptionGuiHandler() { }
	
	private void showAsDialog(LogRecord logRecord) {
		// Compared by identity with the SEVERE constant, so lower levels only reach the system
		// log.
		if (logRecord.getLevel() != Level.SEVERE) {
			return;
		}
		
		Throwable t = logRecord.getThrown();
		if (t != null) {
			try {
				getPresenter(t.getClass()).presentThrowable(t);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void showInSysLog(LogRecord r) {
		String message = simpleFormatter.format(r);
		FrameView mainView = Application.getInstance(QuabetorApp.class).getMainView();
		// The message is dropped while the main view is not a QuabetorMainView.
		if (mainView instanceof QuabetorMainView) {
			((QuabetorMainView)mainView).sysLog(message);
		}
	}

	/**
	 * A QueryException subclass resolves to the QueryException presenter. An IllegalStateException
	 * climbs through RuntimeException, Exception, Throwable and Object to null, finds no key, and
	 * gets the default presenter.
	 */
	private ThrowablePresenter getPresenter(Class<? extends Throwable> tClass) {
		do {
			if (PRESENTERS.containsKey(tClass)) {
				return PRESENTERS.get(tClass);
			}
			
			tClass = (Class<? extends Throwable>) tClass.getSuperclass();
		}
		while (tClass != null);
		
		return DEFAULTPRESENTER;
	}
	
	/**
	 * Every record goes to the system log first; the dialog comes second, so the log entry is
	 * already written when a modal dialog blocks.
	 */
	static class ExceptionDialogLogHandler extends Handler {
		@Override
		public void publish(LogRecord record) {
			SINGLETON.showInSysLog(record);
			SINGLETON.showAsDialog(record);
		}

		@Override
		public void flush() {
			//not buffering
		}

		@Override
		public void close() throws SecurityException {
			//no need to shut down anything
		}
		
	}


}
