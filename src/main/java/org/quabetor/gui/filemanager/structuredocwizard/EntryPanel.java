/*
 * Lays out a help text above a row holding the file location label, field and change button.
 */
package org.quabetor.gui.filemanager.structuredocwizard;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

/**
 * Wizard page form for the structure document's location.
 */
public class EntryPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	JLabel m_helpTextLabel = new JLabel();
	JLabel m_fileLocationLabel = new JLabel();
	JTextField m_fileLocationField = new JTextField(30);
	JButton m_changeLocationBt = new JButton();

	public EntryPanel() {
		// There are no margin columns: the help label spans all five columns and the field in
		// column 3 takes the extra width.
		setLayout(new FormLayout("p, 4dlu, p:g, 4dlu, p", "p, 8dlu, p"));
		CellConstraints cc = new CellConstraints();
		add(m_helpTextLabel, cc.xyw(1, 1, 5));
		add(m_fileLocationLabel, cc.xy(1, 3));
		add(m_fileLocationField, cc.xy(3, 3));
		add(m_changeLocationBt, cc.xy(5, 3));
	}
}
