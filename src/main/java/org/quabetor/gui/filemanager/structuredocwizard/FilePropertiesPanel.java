/*
 * Lays out a help text, a file type combo box and, side by side, a charset tree and a read-only
 * preview of the text, with a refresh button below the tree.
 */
package org.quabetor.gui.filemanager.structuredocwizard;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

/**
 * Wizard page form for the file type, the charset tree and the preview of the source text.
 */
public class FilePropertiesPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	JLabel m_helpText = new JLabel();
	JLabel m_fileTypeLabel = new JLabel();
	JComboBox m_fileTypeCombo = new JComboBox();
	JLabel m_fileEncodingLabel = new JLabel();
	JTree m_fileEncodingTree = new JTree();
	JLabel m_previewLabel = new JLabel();
	JTextArea m_previewPane = new JTextArea();
	JButton m_btRefresh = new JButton();

	public FilePropertiesPanel() {
		// The preview only displays text and wraps long lines instead of scrolling sideways.
		m_previewPane.setEditable(false);
		m_previewPane.setLineWrap(true);
		// Row 7 is the only growing row, so the tree and the preview take any extra height; column
		// 3 takes the extra width.
		setLayout(new FormLayout(
				"p, 4dlu, p:g", "p, 8dlu, p, 4dlu, p, 2dlu, f:p:g, 4dlu, p"));
		CellConstraints cc = new CellConstraints();
		add(m_helpText, cc.xyw(1, 1, 3));
		add(m_fileTypeLabel, cc.xy(1, 3));
		add(m_fileTypeCombo, cc.xy(3, 3));
		add(m_fileEncodingLabel, cc.xy(1, 5));
		add(m_previewLabel, cc.xy(3, 5));
		// Preferred sizes give both scroll panes a starting size, 200 by 250 for the tree and 350
		// by 250 for the preview.
		JScrollPane treeScroll = new JScrollPane(m_fileEncodingTree);
		treeScroll.setPreferredSize(new Dimension(200, 250));
		add(treeScroll, cc.xy(1, 7));
		JScrollPane previewScroll = new JScrollPane(m_previewPane);
		previewScroll.setPreferredSize(new Dimension(350, 250));
		add(previewScroll, cc.xy(3, 7));
		add(m_btRefresh, cc.xy(1, 9));
	}
}
