/*
 * A name field plus a colour button whose background holds the chosen colour. The button opens a
 * JColorChooser, and the result pairs the trimmed name with that colour's RGB value.
 */
package org.quabetor.gui.tagger.tagsetmanager.dialogs;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTextField;

import org.quabetor.gui.OkCancelListener;
import org.quabetor.tag.Tag;

/**
 * Asks for the name and colour of a tag: of the given tag, or of a new one when it is null.
 */
public class TagEditDialog extends InputDialog<TagInfo> {

	private static final long serialVersionUID = 1L;

	private JTextField nameField = addField("name", "");
	/**
	 * The button's background is the only place the chosen colour is kept.
	 */
	private JButton colorBt = new JButton(" ");

	public TagEditDialog(Frame owner, boolean modal, OkCancelListener<TagInfo> listener, Tag tag) {
		super(owner, modal, listener);
		if (tag == null) {
			setTitle(resourceMap.getString("TagEditDialog.createTitle"));
			// The factor yields 0 up to 0xFFFFFE, which is a random opaque colour for a new tag.
			colorBt.setBackground(new Color((int)(Math.random() * 0xFFFFFF)));
		}
		else {
			nameField.setText(tag.getType());
			colorBt.setBackground(new Color(tag.getColor()));
		}
		colorBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color color = JColorChooser.showDialog(
						TagEditDialog.this, resourceMap.getString("color"), colorBt.getBackground());
				// The chooser returns null when cancelled, and then the previous colour stays.
				if (color != null) {
					colorBt.setBackground(color);
				}
			}
		});
		// Added after the name row from the field initializer, so the name comes first.
		addRow("color", colorBt);
	}

	@Override
	protected TagInfo getResult() {
		String name = nameField.getText().trim();
		// getRGB includes the alpha byte 0xFF, so for example black gives 0xFF000000, which is a
		// negative int.
		return name.isEmpty() ? null : new TagInfo(name, colorBt.getBackground().getRGB());
	}
}
