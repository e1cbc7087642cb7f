/*
 * A plain mutable holder of a markup document's target path and four header fields. A new
 * StandoffMarkupDocument copies the header fields into its teiHeader.
 */
package org.quabetor.document.standoffmarkup;

/**
 * The path and the header fields of a markup document that is to be created or edited.
 */
public class StandoffMarkupDocumentParameters {

	private String fullPath;
	private String title;
	private String author;
	private String publisher;
	private String description;

	/**
	 * Every field stays null until a setter fills it.
	 */
	public StandoffMarkupDocumentParameters() {
	}

	/**
	 * The path is not taken here. It must be set with setFullPath, as SourceDocumentInfo does, or
	 * getFullPath returns null.
	 */
	public StandoffMarkupDocumentParameters(String title, String author, String publisher, String description) {
		this.title = title;
		this.author = author;
		this.publisher = publisher;
		this.description = description;
	}

	/**
	 * A new StandoffMarkupDocument is created at this path.
	 */
	public String getFullPath() {
		return fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
