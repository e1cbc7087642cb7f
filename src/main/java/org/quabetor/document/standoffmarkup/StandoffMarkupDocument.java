package org.quabetor.document.standoffmarkup;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.CRC32;

import nu.xom.Document;

import org.quabetor.ExceptionHandler;
import org.quabetor.document.Range;
import org.quabetor.document.source.DocumentMismatchException;
import org.quabetor.document.source.SourceDocumentInfo;
import org.quabetor.document.tagset.TagsetDocument;
import org.quabetor.tag.Tag;
import org.quabetor.tei.Attribute;
import org.quabetor.tei.TeiElement;
import org.quabetor.tei.TeiElementName;
import org.quabetor.tei.TeiHeader;
import org.quabetor.tei.TeiTagDatabase;

/**
 * The markup of one source document in one TEI file: the teiHeader with the declarations of the
 * tags used, then a standOff element naming the source (its local name and the CRC32 of its text)
 * that holds one span per tagged range (from, to and the tag's ID in ana). A structure document's
 * standOff also records the source's path, charset, file type and text type.
 */
public class StandoffMarkupDocument extends TagsetDocument {

	private TeiElement standOff;

	public StandoffMarkupDocument(String fullPath, TeiTagDatabase tagDB) {
		super(fullPath, tagDB);
		// Reuses the standOff of a loaded file, or adds one to a new document.
		standOff = ((TeiElement)tagDB.getDocument().getRootElement()).getOrAddChild(TeiElementName.standOff);
	}

	/**
	 * A new document, not yet saved, at the parameters' path for the given source text.
	 */
	public StandoffMarkupDocument(
			StandoffMarkupDocumentParameters parameters, String sourceLocalName, String sourceText) {
		// A fresh TEI root; nothing is written until save.
		this(parameters.getFullPath(), new TeiTagDatabase(new Document(new TeiElement(TeiElementName.TEI))));
		teiHeader.setStandardFieldValues(parameters);
		standOff.setAttributeValue(Attribute.source, sourceLocalName);
		standOff.setAttributeValue(Attribute.crc32, getCRC32(sourceText));
	}

	private static String getCRC32(String text) {
		CRC32 crc32 = new CRC32();
		// Taken over the UTF-8 bytes of the decoded text, so it is the same whatever charset the
		// source was read with. Stored as the unsigned decimal value, 0 to 4294967295.
		crc32.update(text.getBytes(StandardCharsets.UTF_8));
		return Long.toString(crc32.getValue());
	}

	/**
	 * Records what a structure document knows of its source.
	 */
	public void setSourceDocumentInfo(SourceDocumentInfo info) {
		// The info's charset and text type must be set, since name() is called on both.
		standOff.setAttributeValue(Attribute.sourcePath, info.getFullSourceFilePath());
		standOff.setAttributeValue(Attribute.charset, info.getCharset().name());
		standOff.setAttributeValue(Attribute.fileType, info.getFileType().name());
		standOff.setAttributeValue(Attribute.textType, info.getSourceTextType().name());
	}

	/**
	 * The charset the source of a structure document is read with.
	 */
	public Charset getCharset() {
		// Meant for structure documents; with no charset attribute Charset.forName throws.
		return Charset.forName(standOff.getAttributeValue(Attribute.charset));
	}

	/**
	 * Throws when this document was made for another source text.
	 */
	public void checkSource(String sourceText) throws DocumentMismatchException {
		// Compares the stored decimal strings; a missing crc32 attribute counts as a mismatch.
		if (!getCRC32(sourceText).equals(standOff.getAttributeValue(Attribute.crc32))) {
			throw new DocumentMismatchException(getName(), standOff.getAttributeValue(Attribute.source));
		}
	}

	public TeiHeader getTeiHeader() {
		return teiHeader;
	}

	public String getLocalName() {
		return new File(fullPath).getName();
	}

	/**
	 * Copies the tag's declaration in when missing, adds a span for each range and saves.
	 */
	public void addTag(List<Range> ranges, Tag tag) {
		// Imported first so each span's ana names a declared tag.
		tagDB.importTag(tag);
		for (Range range : ranges) {
			TeiElement span = new TeiElement(TeiElementName.span);
			span.setAttributeValue(Attribute.from, String.valueOf(range.getStartPoint()));
			span.setAttributeValue(Attribute.to, String.valueOf(range.getEndPoint()));
			span.setAttributeValue(Attribute.ana, tag.getID());
			standOff.appendChild(span);
		}
		// One save after all spans are added.
		saveOrLog();
	}

	/**
	 * Drops each span of the tag that overlaps one of the ranges, then saves.
	 */
	public void removeTag(List<Range> ranges, Tag tag) {
		for (TeiElement span : standOff.select(getSpanQuery(tag), span -> span)) {
			Range spanRange = getRange(span);
			for (Range range : ranges) {
				// Half-open overlap: [5,10] and [10,12] share no offset and leave the span.
				if ((spanRange.getStartPoint() < range.getEndPoint())
						&& (range.getStartPoint() < spanRange.getEndPoint())) {
					span.detach();
					// A span is detached at most once.
					break;
				}
			}
		}
		saveOrLog();
	}

	/**
	 * The ranges tagged with the tag, in the order they were added.
	 */
	public List<Range> getRanges(Tag tag) {
		return standOff.select(getSpanQuery(tag), StandoffMarkupDocument::getRange);
	}

	private static String getSpanQuery(Tag tag) {
		// Example for a tag with ID t1: span[@ana='t1'].
		return TeiElementName.span.name() + "[@" + Attribute.ana.name() + "='" + tag.getID() + "']";
	}

	/**
	 * from and to must be present and decimal, or parseLong throws.
	 */
	private static Range getRange(TeiElement span) {
		return new Range(
				Long.parseLong(span.getAttributeValue(Attribute.from)),
				Long.parseLong(span.getAttributeValue(Attribute.to)));
	}

	/**
	 * Like the tag edits of TagsetDocument, a failed save is only logged.
	 */
	private void saveOrLog() {
		try {
			save();
		}
		catch (Exception e) {
			ExceptionHandler.log(e);
		}
	}
}
