/*
 * The framework's launch calls startup, which adds the log handlers before anything else so later
 * setup errors are logged. It then links the group manager to source document changes, loads the
 * tagset and shows the window. Settings are read on first use and written back on every change.
 */
package org.quabetor.gui;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.SimpleFormatter;

import org.quabetor.ExceptionHandler;
import org.quabetor.document.FileManager;
import org.quabetor.group.GroupManager;
import org.quabetor.tag.TagManager;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The application: sets up logging, the group manager and the standard tagset document, then
 * shows the main window. Settings are kept in a properties file in local storage.
 */
public class QuabetorApp extends SingleFrameApplication {

	public static final Color HIT_COLOR = new Color(255, 170, 51);

	public enum PropertyKey {
		fileChooserPath
	}

	/**
	 * Stays null until the first getProperties call, then is shared by every static accessor.
	 */
	private static Properties properties;

	private String logfileName;
	private QuabetorMainView mainView;

	public static void main(String[] args) {
		launch(QuabetorApp.class, args);
	}

	@Override
	protected void startup() {
		logfileName = new File(FileManager.SINGLETON.getLocalStorage(), "quabetor.log").getAbsolutePath();
		try {
			// The true flag appends to the existing log file, so earlier runs' records are kept.
			FileHandler fileHandler = new FileHandler(logfileName, true);
			fileHandler.setFormatter(new SimpleFormatter());
			ExceptionHandler.LOGGER.addHandler(fileHandler);
		}
		catch (IOException e) {
			// Printed to standard error, and startup goes on without a log file.
			e.printStackTrace();
		}
		ExceptionHandler.LOGGER.addHandler(new ExceptionGuiHandler.ExceptionDialogLogHandler());

		// Registered before any source document can load, so the group manager receives every
		// sourceDocumentChanged event.
		FileManager.SINGLETON.addPropertyChangeListener(
				FileManager.PropertyChangeEvent.sourceDocumentChanged, GroupManager.SINGLETON);
		TagManager.SINGLETON.loadStandardTagsetDocument();
		mainView = new QuabetorMainView(this);
		show(mainView);
	}

	/**
	 * The QuabetorMainView once it is built, even when a log record asked for the main view
	 * earlier and so made the framework create a plain one.
	 */
	@Override
	public FrameView getMainView() {
		return (mainView != null) ? mainView : super.getMainView();
	}

	public String getLogfileName() {
		return logfileName;
	}

	public static String getProperty(PropertyKey key) {
		return getProperties().getProperty(key.name());
	}

	public static void setProperty(PropertyKey key, String value) {
		// Every change rewrites the whole file. The field is used directly because getProperties
		// has just made sure it is set.
		getProperties().setProperty(key.name(), value);
		try (FileOutputStream out = new FileOutputStream(getPropertiesFile())) {
			properties.store(out, null);
		}
		catch (IOException e) {
			ExceptionHandler.log(e);
		}
	}

	/**
	 * Synchronized, so two threads calling at once cannot each create and load their own
	 * Properties.
	 */
	private static synchronized Properties getProperties() {
		if (properties == null) {
			properties = new Properties();
			if (getPropertiesFile().exists()) {
				try (FileInputStream in = new FileInputStream(getPropertiesFile())) {
					properties.load(in);
				}
				catch (IOException e) {
					// The failure is logged and startup goes on, and getProperty returns null for
					// any key that was not loaded.
					ExceptionHandler.log(e);
				}
			}
		}
		return properties;
	}

	private static File getPropertiesFile() {
		return new File(FileManager.SINGLETON.getLocalStorage(), "quabetor.properties");
	}
}
