package org.quabetor.gui.tagger.tagsetmanager.dialogs;

/**
 * The name and colour (RGB) of a tag as TagEditDialog gives them.
 */
public class TagInfo {

	private String tagName;
	/**
	 * As given by Color.getRGB, with alpha in the top byte.
	 */
	private int tagColor;

	public TagInfo(String tagName, int tagColor) {
		this.tagName = tagName;
		this.tagColor = tagColor;
	}

	public String getTagName() {
		return tagName;
	}

	public int getTagColor() {
		return tagColor;
	}
}
