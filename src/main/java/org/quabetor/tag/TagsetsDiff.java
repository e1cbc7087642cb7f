package org.quabetor.tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.quabetor.document.tagset.TagsetDocument;
import org.quabetor.tei.TeiTagDatabase;

/**
 * Compares the declarations of a loaded tag database with those of TagManager's documents: a tag
 * differs when a known tag of the same ID has another name or colour, a tagset when a known tagset
 * of the same ID has another name or it holds a differing tag. Tags and tagsets of unknown IDs are
 * no difference.
 */
public class TagsetsDiff {

	private List<Tagset> differingTagsets = new ArrayList<Tagset>();

	private List<Tag> differingTags = new ArrayList<Tag>();

	public TagsetsDiff(TeiTagDatabase tagDB) {
		Map<String, Tagset> knownTagsets = new HashMap<String, Tagset>();
		Map<String, Tag> knownTags = new HashMap<String, Tag>();
		for (TagsetDocument document : TagManager.SINGLETON.getTagsetDocuments()) {
			for (Tagset tagset : document.getTeiTagDatabase().getTagsets()) {
				// A later document's declaration with the same ID replaces an earlier one in both
				// maps.
				knownTagsets.put(tagset.getID(), tagset);
				for (Tag tag : getAllTags(tagset)) {
					knownTags.put(tag.getID(), tag);
				}
			}
		}
		for (Tagset tagset : tagDB.getTagsets()) {
			// Counted before this tagset's tags are checked, so any tag added below marks the
			// tagset as differing.
			int differingTagCount = differingTags.size();
			// All nested tags, not only the top level.
			for (Tag tag : getAllTags(tagset)) {
				Tag knownTag = knownTags.get(tag.getID());
				if ((knownTag != null) && (!knownTag.getType().equals(tag.getType())
						|| (knownTag.getColor() != tag.getColor()))) {
					differingTags.add(tag);
				}
			}
			Tagset knownTagset = knownTagsets.get(tagset.getID());
			if ((knownTagset != null) && (!knownTagset.getName().equals(tagset.getName())
					|| (differingTags.size() > differingTagCount))) {
				differingTagsets.add(tagset);
			}
		}
	}

	private static List<Tag> getAllTags(Tagset tagset) {
		// Descendants at any depth, not only direct children.
		return tagset.getElement().select(".//fsDecl", Tag::new);
	}

	public boolean hasDifference() {
		return !(differingTagsets.isEmpty() && differingTags.isEmpty());
	}

	public List<Tagset> getDifferingTagsets() {
		return differingTagsets;
	}

	/**
	 * The loaded database's own versions of the differing tags.
	 */
	public List<Tag> getDifferingTags() {
		return differingTags;
	}
}
