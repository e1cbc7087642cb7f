package org.quabetor.tei;

import java.io.File;
import java.io.IOException;
import java.util.List;

import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Node;
import nu.xom.Nodes;
import nu.xom.ParsingException;

import org.quabetor.document.FileManager;
import org.quabetor.tag.Tag;
import org.quabetor.tag.Tagset;

/**
 * Wraps a TEI document (no namespace) holding tag declarations: each tagset is an fsdDecl in the
 * header's encodingDesc (its n is the name), each tag an fsDecl in a tagset or a tag (its type is
 * the name, its rend the colour in hexadecimal ARGB), each property an fDecl in a tag (its name
 * attribute and its text). Every declaration carries an xml:id.
 */
public class TeiTagDatabase {

	private Document document;

	public TeiTagDatabase(Document document) {
		this.document = document;
	}

	public static TeiTagDatabase loadDatabase(String fullPath) throws ParsingException, IOException {
		TeiTagDatabase tagDB = new TeiTagDatabase(
				FileManager.SINGLETON.getXMLDocumentBuilder().build(new File(fullPath)));
		tagDB.loadTags();
		return tagDB;
	}

	/**
	 * Turns every element of a parsed document into a TeiElement, so that the declarations can
	 * wrap them. Called once, before any other method.
	 */
	public void loadTags() {
		// The old root is emptied into its replacement and then dropped.
		document.setRootElement(toTeiElement(document.getRootElement()));
	}

	private static TeiElement toTeiElement(Element element) {
		TeiElement teiElement = new TeiElement(element.getQualifiedName(), element.getNamespaceURI());
		// Always index 0, because detaching shifts the rest down. An attribute must be detached
		// before another element can take it.
		while (element.getAttributeCount() > 0) {
			nu.xom.Attribute attribute = element.getAttribute(0);
			attribute.detach();
			teiElement.addAttribute(attribute);
		}
		while (element.getChildCount() > 0) {
			Node child = element.getChild(0);
			child.detach();
			// Text, comments and other non-element nodes move across unchanged.
			teiElement.appendChild(
					(child instanceof Element) ? toTeiElement((Element)child) : child);
		}
		return teiElement;
	}

	public TeiHeader buildHeader() {
		return new TeiHeader(getTeiHeaderElement());
	}

	public Document getDocument() {
		return document;
	}

	public List<Tagset> getTagsets() {
		// Direct fsdDecl children of encodingDesc, which is added when missing.
		return getEncodingDesc().select(TeiElementName.fsdDecl.name(), Tagset::new);
	}

	/**
	 * The new tag goes into the given tagset or tag element.
	 */
	public Tag createTag(String name, int color, TeiElement parent) {
		TeiElement tag = parent.addDeclaration(TeiElementName.fsDecl);
		tag.setAttributeValue(Attribute.type, name);
		// For example, 0xFF00FF00 is stored as "ff00ff00".
		tag.setAttributeValue(Attribute.rend, Integer.toHexString(color));
		return new Tag(tag);
	}

	public Tagset createAndAddTagset(String name) {
		TeiElement tagset = getEncodingDesc().addDeclaration(TeiElementName.fsdDecl);
		tagset.setAttributeValue(Attribute.n, name);
		return new Tagset(tagset);
	}

	/**
	 * This database's own declaration of the tag (same ID). When missing, the tag without its
	 * child tags is copied in, below its tagset and parent tags, which are copied in the same way.
	 */
	public Tag importTag(Tag tag) {
		return new Tag(importDeclaration(tag.getElement()));
	}

	private TeiElement importDeclaration(TeiElement declaration) {
		// XOM's XPath binds the xml prefix itself; the ID goes into the expression exactly as it
		// stands.
		Nodes own = document.query(
				"//*[@xml:id='" + declaration.getAttributeValue(Attribute.id) + "']");
		if (own.size() > 0) {
			// The first match is used.
			return (TeiElement)own.get(0);
		}
		TeiElement parent = (TeiElement)declaration.getParent();
		// Climbs through parent tags and the tagset up to encodingDesc, so the whole chain exists
		// here before the copy is appended.
		TeiElement ownParent = parent.getLocalName().equals(TeiElementName.encodingDesc.name()) ?
				getEncodingDesc() : importDeclaration(parent);
		// The copy keeps its xml:id, so a second import finds it instead of copying again.
		TeiElement copy = (TeiElement)declaration.copy();
		// Only direct fsDecl children are removed; deeper tags leave with them. The fDecl
		// properties stay in the copy.
		for (Node childTag : copy.query(TeiElementName.fsDecl.name())) {
			childTag.detach();
		}
		ownParent.appendChild(copy);
		return copy;
	}

	private TeiElement getTeiHeaderElement() {
		// The cast holds only after loadTags.
		return ((TeiElement)document.getRootElement()).getOrAddChild(TeiElementName.teiHeader);
	}

	private TeiElement getEncodingDesc() {
		return getTeiHeaderElement().getOrAddChild(TeiElementName.encodingDesc);
	}
}
