package org.quabetor.gui.tagger.tagsetmanager.dialogs;

/**
 * The name and value of a property as the property dialogs give them.
 */
public class PropertyInfo {

	private String name;
	/**
	 * The name is never empty when a dialog builds this. The value may be empty.
	 */
	private String value;

	public PropertyInfo(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
