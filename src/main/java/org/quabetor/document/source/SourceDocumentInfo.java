package org.quabetor.document.source;

import java.nio.charset.Charset;

import org.quabetor.document.standoffmarkup.StandoffMarkupDocumentParameters;

/**
 * The parameters of a markup document together with what is known about its source file: the
 * source path, charset, file type, text type and a preview of the decoded text. The full path
 * of the parameters is the path of the markup document.
 */
public class SourceDocumentInfo extends StandoffMarkupDocumentParameters {

	private String fullSourceFilePath;
	private Charset charset;
	/**
	 * TEXT by default; the text type has no default and must be set before a structure document
	 * records it.
	 */
	private FileType fileType = FileType.TEXT;
	private SourceTextType sourceTextType;
	private String previewContent;

	/**
	 * The markup document's path stays null until setFullStructureDocPath.
	 */
	public SourceDocumentInfo(String fullSourceFilePath) {
		this.fullSourceFilePath = fullSourceFilePath;
	}

	/**
	 * For a user markup document: the source is the current source document.
	 */
	public SourceDocumentInfo(StandoffMarkupDocumentParameters parameters) {
		// Copies the header fields and path; source path, charset and text type stay null.
		super(parameters.getTitle(), parameters.getAuthor(), parameters.getPublisher(), parameters.getDescription());
		setFullPath(parameters.getFullPath());
	}

	public String getFullSourceFilePath() {
		return fullSourceFilePath;
	}

	public void setFullStructureDocPath(String fullStructureDocPath) {
		// The structure document's path is this object's full path, not a field of its own.
		setFullPath(fullStructureDocPath);
	}

	public Charset getCharset() {
		return charset;
	}

	public void setCharset(Charset charset) {
		this.charset = charset;
	}

	public FileType getFileType() {
		return fileType;
	}

	public void setFileType(FileType fileType) {
		this.fileType = fileType;
	}

	public SourceTextType getSourceTextType() {
		return sourceTextType;
	}

	public void setSourceTextType(SourceTextType sourceTextType) {
		this.sourceTextType = sourceTextType;
	}

	public String getPreviewContent() {
		return previewContent;
	}

	public void setPreviewContent(String previewContent) {
		this.previewContent = previewContent;
	}
}
