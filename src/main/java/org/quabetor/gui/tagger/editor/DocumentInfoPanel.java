package org.quabetor.gui.tagger.editor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form under the tagger's editor: the source document's name, the combo of the user markup
 * documents and a line of information. EditorPanel sets the texts.
 */
public class DocumentInfoPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	JLabel m_sourceDocLabel = new JLabel();
	JTextField m_sourceDocField = new JTextField();
	JLabel m_userMarkupDocLabel = new JLabel();
	JComboBox m_userMarkupDocCombo = new JComboBox();
	JLabel m_infoLabel = new JLabel();

	public DocumentInfoPanel() {
		super(new GridBagLayout());
		// One constraints object is reused. The layout copies it on each add, so later changes
		// leave earlier components as they were.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 5, 2, 5);
		c.anchor = GridBagConstraints.WEST;
		add(m_sourceDocLabel, c);
		c.gridy = 1;
		add(m_userMarkupDocLabel, c);
		// gridx is still RELATIVE, so each label lands first in its row, in column 0.
		c.gridy = 2;
		// The info line spans both columns.
		c.gridwidth = 2;
		add(m_infoLabel, c);
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		// Only the fields and the combo take weight and fill, so they take the extra width while
		// the labels keep their preferred size.
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(m_sourceDocField, c);
		c.gridy = 1;
		add(m_userMarkupDocCombo, c);
	}
}
