package org.quabetor.document;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import nu.xom.Builder;

import org.quabetor.document.source.SourceDocument;

/**
 * The hub of the documents: the current source document, its structure markup document and the
 * open user markup documents. Changes are announced to the listeners with this as the source.
 */
public enum FileManager {

	SINGLETON;

	public enum PropertyChangeEvent {
		sourceDocumentChanged,
		userMarkupDocumentChanged
	}

	public static final byte[] UTF_8_BOM = { (byte)0xEF, (byte)0xBB, (byte)0xBF };

	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	private SourceDocument currentSourceDocument;

	/**
	 * The folder .quabetor in the user's home, created when missing.
	 */
	public String getLocalStorage() {
		File localStorage = new File(System.getProperty("user.home"), ".quabetor");
		localStorage.mkdirs();
		return localStorage.getAbsolutePath();
	}

	public Builder getXMLDocumentBuilder() {
		return new Builder();
	}

	public void addPropertyChangeListener(PropertyChangeEvent propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName.name(), listener);
	}

	public SourceDocument getCurrentSourceDocument() {
		return currentSourceDocument;
	}

	public boolean hasSourceDocument() {
		return currentSourceDocument != null;
	}
}
