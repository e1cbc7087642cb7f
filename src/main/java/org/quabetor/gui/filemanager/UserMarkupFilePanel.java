/*
 * Lays out the list of open user markup documents beside a column of open, create and close
 * buttons; the package-private components let other classes in this package fill in the texts and
 * the list model.
 */
package org.quabetor.gui.filemanager;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

/**
 * Form of the open user markup documents; FilemanagerView sets the texts and the list model.
 */
public class UserMarkupFilePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	JLabel m_userMarkupFilesLabel = new JLabel();
	JList m_userMarkupFilesList = new JList();
	JButton m_openUserMarkupFileBt = new JButton();
	JButton m_createUserMarkupFileBt = new JButton();
	JButton m_closeUserMarkupFileBt = new JButton();

	public UserMarkupFilePanel() {
		setLayout(new FormLayout(
				"4dlu, min:g, 4dlu, p, 4dlu", "4dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, f:p:g, 4dlu"));
		CellConstraints cc = new CellConstraints();
		add(m_userMarkupFilesLabel, cc.xy(2, 2));
		// The list spans rows 4 to 9, and row 9 is the only growing row, so the list takes all
		// extra height below the buttons.
		add(new JScrollPane(m_userMarkupFilesList), cc.xywh(2, 4, 1, 6));
		add(m_openUserMarkupFileBt, cc.xy(4, 4));
		add(m_createUserMarkupFileBt, cc.xy(4, 6));
		add(m_closeUserMarkupFileBt, cc.xy(4, 8));
	}
}
