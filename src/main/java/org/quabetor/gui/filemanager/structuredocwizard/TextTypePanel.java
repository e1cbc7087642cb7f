/*
 * Stacks a label and the prose and drama radio buttons vertically.
 */
package org.quabetor.gui.filemanager.structuredocwizard;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Wizard page form for choosing the text type; no button is selected at first.
 */
public class TextTypePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	JLabel m_selectTextTypeLabel = new JLabel();
	JRadioButton m_proseRB = new JRadioButton();
	JRadioButton m_dramaRB = new JRadioButton();
	/**
	 * The group makes the two buttons exclusive; it starts with neither selected, so callers must
	 * allow for no choice until one is clicked.
	 */
	ButtonGroup m_buttongroup1 = new ButtonGroup();

	public TextTypePanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		m_buttongroup1.add(m_proseRB);
		m_buttongroup1.add(m_dramaRB);
		add(m_selectTextTypeLabel);
		add(m_proseRB);
		add(m_dramaRB);
	}
}
