package org.quabetor.document.source;

/**
 * Thrown when a markup document was made for another source document than the one it is used with.
 */
public class DocumentMismatchException extends Exception {
	private static final long serialVersionUID = 1L;

	private String expectedSourceName;

	/**
	 * @param markupDocumentName the path of the markup document
	 * @param expectedSourceName the local name of the source document it belongs to
	 */
	public DocumentMismatchException(String markupDocumentName, String expectedSourceName) {
		// Example message: "a.xml belongs to the source document b.txt", with the markup path
		// first and the source's local name second.
		super(markupDocumentName + " belongs to the source document " + expectedSourceName);
		this.expectedSourceName = expectedSourceName;
	}

	public String getExpectedSourceName() {
		return expectedSourceName;
	}
}
