package org.quabetor.gui.tagger.tagsetmanager.dialogs;

import java.awt.Frame;

import org.quabetor.gui.OkCancelListener;
import org.quabetor.tag.Property;

/**
 * Asks for the new value of a property; its name is shown but not editable.
 */
public class PropertyEditDialog extends PropertyCreationDialog {

	private static final long serialVersionUID = 1L;

	public PropertyEditDialog(Frame owner, boolean modal, OkCancelListener<PropertyInfo> listener, Property property) {
		super(owner, modal, listener);
		nameField.setText(property.getName());
		// The name cannot be edited but is still read by getResult, so OK returns the property's
		// own name with the new value.
		nameField.setEditable(false);
		valueField.setText(property.getValue());
	}
}
