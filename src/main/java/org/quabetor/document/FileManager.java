package org.quabetor.document;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import nu.xom.Builder;
import nu.xom.ParsingException;
import nu.xom.ValidityException;

import org.quabetor.ExceptionHandler;
import org.quabetor.backgroundservice.BackgroundService;
import org.quabetor.backgroundservice.DefaultProgressCallable;
import org.quabetor.backgroundservice.ExecutionListener;
import org.quabetor.document.source.DocumentMismatchException;
import org.quabetor.document.source.SourceDocument;
import org.quabetor.document.source.SourceDocumentInfo;
import org.quabetor.document.standoffmarkup.StandoffMarkupDocument;
import org.quabetor.tei.TeiTagDatabase;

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

	/**
	 * Maps the full path of each source file to the path of its last created structure document.
	 */
	private static final String STRUCTURE_DOCUMENTS_FILE = "structuredocuments.properties";

	/**
	 * At most this many characters of decoded text are shown as a preview.
	 */
	private static final int PREVIEW_LENGTH = 2000;

	private SourceDocument currentSourceDocument;

	private StandoffMarkupDocument currentStructureMarkupDocument;

	private List<StandoffMarkupDocument> userMarkupDocumentList = new ArrayList<StandoffMarkupDocument>();

	private StandoffMarkupDocument currentUserMarkupDocument;

	/**
	 * The folder .quabetor in the user's home, created when missing.
	 */
	public String getLocalStorage() {
		// Runs on every call, so the folder is made again if it was removed while running.
		File localStorage = new File(System.getProperty("user.home"), ".quabetor");
		localStorage.mkdirs();
		return localStorage.getAbsolutePath();
	}

	/**
	 * A new parser per call, so callers on different threads share no Builder.
	 */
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

	public StandoffMarkupDocument getCurrentStructureMarkupDocument() {
		return currentStructureMarkupDocument;
	}

	/**
	 * A UTF-16 byte order mark selects UTF-16BE or UTF-16LE, anything else UTF-8.
	 */
	public SourceDocumentInfo getSourceDocumentInfo(String fullSourcePath) throws IOException {
		SourceDocumentInfo info = new SourceDocumentInfo(fullSourcePath);
		// A file shorter than two bytes leaves the rest zero and is read as UTF-8.
		byte[] bom = new byte[2];
		try (InputStream in = new FileInputStream(fullSourcePath)) {
			in.read(bom);
		}
		// A UTF-8 mark is not tested for: UTF-8 is the default, and readText drops the mark.
		info.setCharset(
			(bom[0] == (byte)0xFE && bom[1] == (byte)0xFF) ? StandardCharsets.UTF_16BE
			: (bom[0] == (byte)0xFF && bom[1] == (byte)0xFE) ? StandardCharsets.UTF_16LE
			: StandardCharsets.UTF_8);
		updateSourceDocumentInfo(info);
		return info;
	}

	/**
	 * Decodes the start of the source file again with the info's charset.
	 */
	public void updateSourceDocumentInfo(SourceDocumentInfo info) throws IOException {
		String text = readText(info.getFullSourceFilePath(), info.getCharset());
		// Example: a 5000-character text gives its first 2000 characters; a shorter text is shown
		// whole.
		info.setPreviewContent(text.substring(0, Math.min(PREVIEW_LENGTH, text.length())));
	}

	/**
	 * A leading byte order mark is not part of the text.
	 */
	private String readText(String fullPath, Charset charset) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(fullPath)), charset);
		// Under UTF-8, UTF-16BE and UTF-16LE the mark decodes to U+FEFF, so this one test covers
		// all three. The checksums are taken from the text without it.
		return text.startsWith("\uFEFF") ? text.substring(1) : text;
	}

	/**
	 * Writes the structure document for the info's source and remembers it for that source.
	 */
	public StandoffMarkupDocument createStructureMarkupDocument(SourceDocumentInfo info)
			throws IOException, ValidityException, ParsingException {
		String sourcePath = info.getFullSourceFilePath();
		// The checksum covers the text with any mark removed, the same text loadSourceDocument
		// checks later.
		StandoffMarkupDocument structureDocument = new StandoffMarkupDocument(
				info, new File(sourcePath).getName(), readText(sourcePath, info.getCharset()));
		// Set before saving so the file records the source's path, charset and types; the info's
		// charset and text type must be set.
		structureDocument.setSourceDocumentInfo(info);
		structureDocument.save();

		// Reloaded so entries for other sources are kept; a new structure document replaces the
		// entry for the same source path.
		Properties knownDocuments = loadKnownStructureDocuments();
		knownDocuments.setProperty(sourcePath, info.getFullPath());
		// Written only after the document saved, so a failed save leaves the old entry.
		try (OutputStream out = new FileOutputStream(new File(getLocalStorage(), STRUCTURE_DOCUMENTS_FILE))) {
			knownDocuments.store(out, null);
		}
		return structureDocument;
	}

	private Properties loadKnownStructureDocuments() throws IOException {
		Properties knownDocuments = new Properties();
		File file = new File(getLocalStorage(), STRUCTURE_DOCUMENTS_FILE);
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				knownDocuments.load(in);
			}
		}
		return knownDocuments;
	}

	/**
	 * The known structure document's path, or null when there is none or it cannot be read.
	 */
	private String getKnownStructureDocument(String fullSourcePath) {
		try {
			return loadKnownStructureDocuments().getProperty(fullSourcePath);
		}
		catch (IOException e) {
			ExceptionHandler.log(e);
			return null;
		}
	}

	/**
	 * True only while the remembered structure document still exists.
	 */
	public boolean hasKnownStructureDocumentFor(String fullSourcePath) {
		String structureDocPath = getKnownStructureDocument(fullSourcePath);
		// The entry outlives a deleted file; this then gives false.
		return (structureDocPath != null) && new File(structureDocPath).exists();
	}

	public void loadStructureMarkupDocumentFromDatabase(
			String fullSourcePath, ExecutionListener<StandoffMarkupDocument> listener) {
		loadStructureMarkupDocument(getKnownStructureDocument(fullSourcePath), listener);
	}

	/**
	 * Loads in the background; the listener gets the document on the event thread.
	 */
	public void loadStructureMarkupDocument(
			final String fullPath, ExecutionListener<StandoffMarkupDocument> listener) {
		BackgroundService.SINGLETON.submit(
			new DefaultProgressCallable<StandoffMarkupDocument>() {
				public StandoffMarkupDocument call() throws Exception {
					return new StandoffMarkupDocument(fullPath, TeiTagDatabase.loadDatabase(fullPath));
				}
			},
			listener);
	}

	/**
	 * Decodes the source with the charset of its structure document. Failures, a structure
	 * document of another source among them, are logged and leave the current documents as they
	 * are. Otherwise the open user markup documents are closed before the change is announced.
	 */
	public void loadSourceDocument(String fullPath, StandoffMarkupDocument structureDocument) {
		try {
			// Reading and checking come first, so a failure leaves the current documents and the
			// open user documents untouched.
			String content = readText(fullPath, structureDocument.getCharset());
			structureDocument.checkSource(content);
			// Loops over a copy because each close removes from the list and fires its own event.
			for (StandoffMarkupDocument userMarkupDocument : getUserMarkupDocumentList()) {
				closeUserMarkupDocument(userMarkupDocument);
			}
			SourceDocument oldSourceDocument = currentSourceDocument;
			currentStructureMarkupDocument = structureDocument;
			currentSourceDocument = new SourceDocument(fullPath, content);
			// Fired after both fields are set, so listeners see the new structure document.
			// SourceDocument keeps Object.equals, so reloading the same file still fires.
			propertyChangeSupport.firePropertyChange(
					PropertyChangeEvent.sourceDocumentChanged.name(), oldSourceDocument, currentSourceDocument);
		}
		catch (Exception e) {
			ExceptionHandler.log(e);
		}
	}

	/**
	 * Creates a user markup document for the current source document and opens it.
	 */
	public StandoffMarkupDocument createUserMarkupDocument(SourceDocumentInfo info)
			throws IOException, ValidityException, ParsingException {
		// Needs a current source document. The checksum covers its whole text, the text
		// loadUserMarkupDocument checks against.
		StandoffMarkupDocument userMarkupDocument = new StandoffMarkupDocument(
				info, currentSourceDocument.getLocalName(), currentSourceDocument.getContent(0));
		userMarkupDocument.save();
		openUserMarkupDocument(userMarkupDocument);
		return userMarkupDocument;
	}

	/**
	 * Opens the user markup document read into tagDB, if it was made for the current source document.
	 */
	public StandoffMarkupDocument loadUserMarkupDocument(TeiTagDatabase tagDB, String fullPath)
			throws DocumentMismatchException {
		StandoffMarkupDocument userMarkupDocument = new StandoffMarkupDocument(fullPath, tagDB);
		// A mismatch throws before the document joins the list, so nothing is opened.
		userMarkupDocument.checkSource(currentSourceDocument.getContent(0));
		openUserMarkupDocument(userMarkupDocument);
		return userMarkupDocument;
	}

	private void openUserMarkupDocument(StandoffMarkupDocument userMarkupDocument) {
		userMarkupDocumentList.add(userMarkupDocument);
		currentUserMarkupDocument = userMarkupDocument;
		// Old value null and new value the document: listeners tell an open from a close by which
		// side is null.
		propertyChangeSupport.firePropertyChange(
				PropertyChangeEvent.userMarkupDocumentChanged.name(), null, userMarkupDocument);
	}

	public void closeUserMarkupDocument(StandoffMarkupDocument userMarkupDocument) {
		userMarkupDocumentList.remove(userMarkupDocument);
		if (userMarkupDocument == currentUserMarkupDocument) {
			// The earliest opened remaining document becomes current; with none left, null.
			currentUserMarkupDocument = userMarkupDocumentList.isEmpty() ? null : userMarkupDocumentList.get(0);
		}
		// Fired even when the document was not open.
		propertyChangeSupport.firePropertyChange(
				PropertyChangeEvent.userMarkupDocumentChanged.name(), userMarkupDocument, null);
	}

	/**
	 * A copy, in the order the documents were opened.
	 */
	public List<StandoffMarkupDocument> getUserMarkupDocumentList() {
		return new ArrayList<StandoffMarkupDocument>(userMarkupDocumentList);
	}

	public StandoffMarkupDocument getCurrentUserMarkupDocument() {
		return currentUserMarkupDocument;
	}

	/**
	 * Not checked against the open list, and no event is fired.
	 */
	public void setCurrentUserMarkupDocument(StandoffMarkupDocument currentUserMarkupDocument) {
		this.currentUserMarkupDocument = currentUserMarkupDocument;
	}

	/**
	 * Reads a query kept in a plain text file, in the background.
	 */
	public void loadQuery(final String path, ExecutionListener<String> listener) {
		BackgroundService.SINGLETON.submit(new DefaultProgressCallable<String>() {
			public String call() throws IOException {
				// Read as UTF-8, the charset saveQuery writes with.
				return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
			}
		}, listener);
	}

	public void saveQuery(String path, String query) {
		try {
			Files.write(Paths.get(path), query.getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e) {
			ExceptionHandler.log(e);
		}
	}

	/**
	 * Writes the document as RTF in the background; the listener gets null, or the error.
	 */
	public void exportSelectionResults(final javax.swing.text.StyledDocument document, final String path,
			ExecutionListener<Throwable> listener) {
		BackgroundService.SINGLETON.submit(new DefaultProgressCallable<Throwable>("Exporting " + path) {
			public Throwable call() {
				try (OutputStream out = new FileOutputStream(path)) {
					// The whole document, from offset 0 to its length.
					new javax.swing.text.rtf.RTFEditorKit().write(out, document, 0, document.getLength());
					return null;
				}
				catch (Exception e) {
					// Returned, not thrown, so the listener is called on failure too; a thrown
					// error would skip it.
					return e;
				}
			}
		}, listener);
	}
}
