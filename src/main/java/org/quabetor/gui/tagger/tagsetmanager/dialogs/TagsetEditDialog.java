/*
 * The creation form prefilled with the current name; the result is trimmed and checked the same
 * way.
 */
package org.quabetor.gui.tagger.tagsetmanager.dialogs;

import java.awt.Frame;

import org.quabetor.gui.OkCancelListener;

/**
 * Asks for the new name of a tagset.
 */
public class TagsetEditDialog extends TagsetCreationDialog {

	private static final long serialVersionUID = 1L;

	public TagsetEditDialog(Frame owner, boolean modal, OkCancelListener<String> listener, String name) {
		super(owner, modal, listener);
		nameField.setText(name);
	}
}
