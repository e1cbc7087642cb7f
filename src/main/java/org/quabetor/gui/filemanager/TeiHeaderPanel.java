/*
 * Lays out a header label and four labelled text fields, for title, author, publisher and
 * description, above an edit button. The components are package-private and also exposed through
 * getters, so callers can set the texts, read the fields and hide or wire the button, as
 * TeiHeaderDialog does when it hides the button and reads the fields back.
 */
package org.quabetor.gui.filemanager;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

/**
 * Form of the four simple TEI header fields with an edit button; its users set the texts.
 */
public class TeiHeaderPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	JLabel m_teiHeaderLabel = new JLabel();
	JLabel m_titleLabel = new JLabel();
	JTextField m_titleField = new JTextField(20);
	JLabel m_authorLabel = new JLabel();
	JTextField m_authorField = new JTextField(20);
	JLabel m_publisherLabel = new JLabel();
	JTextField m_publisherField = new JTextField(20);
	JLabel m_descriptionLabel = new JLabel();
	JTextField m_descriptionField = new JTextField(20);
	JButton m_editBt = new JButton();

	public TeiHeaderPanel() {
		// Column 2 holds the labels at preferred width and column 4 the fields, which take any
		// extra width.
		setLayout(new FormLayout(
				"4dlu, p, 4dlu, p:g, 4dlu", "4dlu, p, 4dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 4dlu, p, 4dlu"));
		CellConstraints cc = new CellConstraints();
		// The header label spans columns 2 to 4, across both labels and fields.
		add(m_teiHeaderLabel, cc.xyw(2, 2, 3));
		add(m_titleLabel, cc.xy(2, 4));
		add(m_titleField, cc.xy(4, 4));
		add(m_authorLabel, cc.xy(2, 6));
		add(m_authorField, cc.xy(4, 6));
		add(m_publisherLabel, cc.xy(2, 8));
		add(m_publisherField, cc.xy(4, 8));
		add(m_descriptionLabel, cc.xy(2, 10));
		add(m_descriptionField, cc.xy(4, 10));
		// The edit button sits at the right edge of the field column, below the description.
		add(m_editBt, cc.xy(4, 12, "right, center"));
	}

	public JLabel getM_teiHeaderLabel() {
		return m_teiHeaderLabel;
	}

	public JLabel getM_titleLabel() {
		return m_titleLabel;
	}

	public JTextField getM_titleField() {
		return m_titleField;
	}

	public JLabel getM_authorLabel() {
		return m_authorLabel;
	}

	public JTextField getM_authorField() {
		return m_authorField;
	}

	public JLabel getM_publisherLabel() {
		return m_publisherLabel;
	}

	public JTextField getM_publisherField() {
		return m_publisherField;
	}

	public JLabel getM_descriptionLabel() {
		return m_descriptionLabel;
	}

	public JTextField getM_descriptionField() {
		return m_descriptionField;
	}

	public JButton getM_editBt() {
		return m_editBt;
	}
}
