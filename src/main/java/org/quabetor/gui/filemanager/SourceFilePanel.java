/*
 * Lays out the source document and structure markup document fields with their buttons; the
 * components are package-private so classes in this package can reach them.
 */
package org.quabetor.gui.filemanager;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

/**
 * Form of the source document and its structure markup document; FilemanagerView sets the texts.
 */
public class SourceFilePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	JLabel m_sourceFileLabel = new JLabel();
	JTextField m_sourceFileField = new JTextField();
	JButton m_openSourceFileBt = new JButton();
	JLabel m_structureMarkupFileLabel = new JLabel();
	JTextField m_structureMarkupFileField = new JTextField();
	JButton m_openStructureMarkupFileBt = new JButton();
	JButton m_createStructureMarkupFileBt = new JButton();

	public SourceFilePanel() {
		// Column 2 grows with the width and holds the labels and fields; column 4 holds the
		// buttons, each beside its field, with the create button alone on row 10 below the open
		// button.
		setLayout(new FormLayout(
				"4dlu, p:g, 4dlu, p, 4dlu", "4dlu, p, 2dlu, p, 8dlu, p, 2dlu, p, 2dlu, p, 4dlu"));
		CellConstraints cc = new CellConstraints();
		add(m_sourceFileLabel, cc.xy(2, 2));
		add(m_sourceFileField, cc.xy(2, 4));
		add(m_openSourceFileBt, cc.xy(4, 4));
		add(m_structureMarkupFileLabel, cc.xy(2, 6));
		add(m_structureMarkupFileField, cc.xy(2, 8));
		add(m_openStructureMarkupFileBt, cc.xy(4, 8));
		add(m_createStructureMarkupFileBt, cc.xy(4, 10));
	}
}
