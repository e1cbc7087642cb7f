package org.quabetor.tag;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nu.xom.Document;

import org.quabetor.ExceptionHandler;
import org.quabetor.document.FileManager;
import org.quabetor.document.tagset.TagsetDocument;
import org.quabetor.document.tagset.TagsetDocumentHandler;
import org.quabetor.tei.Attribute;
import org.quabetor.tei.TeiElement;
import org.quabetor.tei.TeiElementName;

/**
 * The tagset documents shown in the tagger (the standard one first, then each open user markup
 * document) and the active tags. Every edit is saved to its document's file and announced to the
 * listeners with this as the source: a new or changed declaration or an opened document as the new
 * value, a removed declaration or a closed document as the old value.
 */
public enum TagManager {

	SINGLETON;

	public enum PropertyChangeEvent {
		tagsetsChanged,
		activeTagsChanged
	}

	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	private TagsetDocument standardTagsetDocument;

	private Set<Tag> activeTags = new HashSet<Tag>();

	private TagManager() {
		// Opening or closing a user markup document changes the list of tagset documents, so the
		// event is passed on as tagsetsChanged with the same old and new values.
		FileManager.SINGLETON.addPropertyChangeListener(
			FileManager.PropertyChangeEvent.userMarkupDocumentChanged,
			new PropertyChangeListener() {
				public void propertyChange(java.beans.PropertyChangeEvent evt) {
					fire(PropertyChangeEvent.tagsetsChanged, evt.getOldValue(), evt.getNewValue());
				}
			});
	}

	/**
	 * Loads DefaultTagset.xml from the local storage, or the bundled default when it is missing.
	 */
	public void loadStandardTagsetDocument() {
		try {
			standardTagsetDocument = TagsetDocumentHandler.SINGLETON.loadTagsetDocument(
				new File(FileManager.SINGLETON.getLocalStorage(), "DefaultTagset.xml").getPath(),
				true);
		}
		catch (Exception e) {
			ExceptionHandler.log(e);
		}
	}

	/**
	 * A new list on each call, with the standard document always first.
	 */
	public List<TagsetDocument> getTagsetDocuments() {
		List<TagsetDocument> documents = new ArrayList<TagsetDocument>();
		documents.add(standardTagsetDocument);
		documents.addAll(FileManager.SINGLETON.getUserMarkupDocumentList());
		return documents;
	}

	public void addPropertyChangeListener(PropertyChangeEvent propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName.name(), listener);
	}

	public void createTagset(String name, TagsetDocument tagsetDocument) {
		fire(PropertyChangeEvent.tagsetsChanged, null, tagsetDocument.createAndAddTagset(name));
	}

	/**
	 * Creates the tag in the document of its parent tagset or tag, which saves it.
	 */
	public Tag createTag(String name, int color, Declaration parent) {
		// The parent's document is found by identity among the current tagset documents.
		Tag tag = getTagsetDocument(parent.getElement().getDocument()).createTag(name, color, parent.getElement());
		fire(PropertyChangeEvent.tagsetsChanged, null, tag);
		return tag;
	}

	public void setTagsetName(Tagset tagset, String name) {
		tagset.setName(name);
	}

	/**
	 * The standard tagset is never removed.
	 */
	public void removeTagset(Tagset tagset) {
		// The standard tagset is recognised by its xml:id alone.
		if (!tagset.getID().equals("TAGSET.DEFAULT.ID")) {
			remove(tagset);
		}
	}

	public void removeTag(Tag tag) {
		remove(tag);
	}

	public void addPropertyToTag(Tag tag, String name, String value) {
		TeiElement property = tag.getElement().addDeclaration(TeiElementName.fDecl);
		property.setAttributeValue(Attribute.name, name);
		property.setValue(value);
		// Wrapping the new element lets declarationChanged save its document and announce it.
		declarationChanged(new Property(property));
	}

	public void removePropertyFromTag(Tag tag, String propertyId) {
		// Every property with that ID is removed; an unknown ID changes nothing.
		for (Property property : tag.getProperties()) {
			if (property.getID().equals(propertyId)) {
				remove(property);
			}
		}
	}

	/**
	 * Moves the tag into the target tagset or tag, which may lie in another document.
	 */
	public void moveTag(Tag tag, Declaration target) {
		// Taken before detaching, after which the element no longer has a document.
		Document source = tag.getElement().getDocument();
		tag.getElement().detach();
		target.getElement().appendChild(tag.getElement());
		save(source);
		// Both documents are saved when the tag moves between them. An active tag stays active.
		if (target.getElement().getDocument() != source) {
			save(target.getElement().getDocument());
		}
		fire(PropertyChangeEvent.tagsetsChanged, null, tag);
	}

	/**
	 * Saves the document of a declaration whose element was changed and tells the listeners.
	 */
	public void declarationChanged(Declaration declaration) {
		save(declaration.getElement().getDocument());
		fire(PropertyChangeEvent.tagsetsChanged, null, declaration);
	}

	public void setActive(Tag tag, boolean active) {
		// Fires even when the state does not change.
		if (active) {
			activeTags.add(tag);
			fire(PropertyChangeEvent.activeTagsChanged, null, tag);
		}
		else {
			activeTags.remove(tag);
			fire(PropertyChangeEvent.activeTagsChanged, tag, null);
		}
	}

	public boolean isActive(Tag tag) {
		return activeTags.contains(tag);
	}

	public List<Tag> getActiveTags() {
		// A copy, in no fixed order.
		return new ArrayList<Tag>(activeTags);
	}

	/**
	 * Removed tags, the removed tagset's or tag's child tags included, are no longer active.
	 */
	private void remove(Declaration declaration) {
		// Taken before detaching, for the same reason as in moveTag.
		Document document = declaration.getElement().getDocument();
		declaration.getElement().detach();
		// A detached element's descendants lose their document too, so this also drops active
		// child tags.
		activeTags.removeIf(tag -> tag.getElement().getDocument() == null);
		save(document);
		fire(PropertyChangeEvent.tagsetsChanged, declaration, null);
	}

	/**
	 * A failed save is only logged.
	 */
	private void save(Document document) {
		TagsetDocument tagsetDocument = getTagsetDocument(document);
		// Documents outside the tagset documents are not saved, though the event still fires.
		if (tagsetDocument != null) {
			try {
				tagsetDocument.save();
			}
			catch (Exception e) {
				ExceptionHandler.log(e);
			}
		}
	}

	/**
	 * The tagset document whose tag database holds the XML document, or null.
	 */
	private TagsetDocument getTagsetDocument(Document document) {
		for (TagsetDocument tagsetDocument : getTagsetDocuments()) {
			if (tagsetDocument.getTeiTagDatabase().getDocument() == document) {
				return tagsetDocument;
			}
		}
		return null;
	}

	private void fire(PropertyChangeEvent event, Object oldValue, Object newValue) {
		// PropertyChangeSupport skips events whose old and new values are equal and non-null.
		propertyChangeSupport.firePropertyChange(event.name(), oldValue, newValue);
	}
}
