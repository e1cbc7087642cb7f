/*
 * A one-field form whose result is the trimmed name, or null when it is blank, which InputDialog
 * treats as cancel.
 */
package org.quabetor.gui.tagger.tagsetmanager.dialogs;

import java.awt.Frame;

import javax.swing.JTextField;

import org.quabetor.gui.OkCancelListener;

/**
 * Asks for the name of a new tagset.
 */
public class TagsetCreationDialog extends InputDialog<String> {

	private static final long serialVersionUID = 1L;

	/**
	 * Protected so that TagsetEditDialog can prefill it.
	 */
	protected JTextField nameField = addField("name", "");

	public TagsetCreationDialog(Frame owner, boolean modal, OkCancelListener<String> listener) {
		super(owner, modal, listener);
	}

	@Override
	protected String getResult() {
		String name = nameField.getText().trim();
		return name.isEmpty() ? null : name;
	}
}
