/*
 * A two-row form of name and value. Its result is the trimmed name with the value as typed, or
 * null for a blank name.
 */
package org.quabetor.gui.tagger.tagsetmanager.dialogs;

import java.awt.Frame;

import javax.swing.JTextField;

import org.quabetor.gui.OkCancelListener;

/**
 * Asks for the name and value of a new property.
 */
public class PropertyCreationDialog extends InputDialog<PropertyInfo> {

	private static final long serialVersionUID = 1L;

	/**
	 * Field initializers run after the InputDialog constructor, so the field panel already exists.
	 * The fields are protected so that PropertyEditDialog can fill them.
	 */
	protected JTextField nameField = addField("name", "");
	protected JTextField valueField = addField("value", "");

	public PropertyCreationDialog(Frame owner, boolean modal, OkCancelListener<PropertyInfo> listener) {
		super(owner, modal, listener);
	}

	@Override
	protected PropertyInfo getResult() {
		String name = nameField.getText().trim();
		// A name of "  size " gives "size", and a value of " 12 " stays " 12 ".
		return name.isEmpty() ? null : new PropertyInfo(name, valueField.getText());
	}
}
