package org.quabetor.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A glass pane that greys out the frame, swallows mouse clicks and shows a title with a progress
 * bar (0 to 100) while a long job runs.
 */
public class ProgressGlassPane extends JComponent {

	private JProgressBar progressBar = new JProgressBar(0, 100);

	public ProgressGlassPane(String title) {
		setLayout(new GridBagLayout());
		JPanel box = new JPanel();
		box.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		box.add(new JLabel(title));
		box.add(progressBar);
		add(box);
		// An empty listener still makes the pane take mouse events, so they never reach the
		// components below.
		addMouseListener(new MouseAdapter() {});
	}

	/**
	 * The bar's model keeps values within 0 to 100.
	 */
	public void setProgress(int progress) {
		progressBar.setValue(progress);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Alpha 96 of 255 lets the frame show through the grey.
		g.setColor(new Color(128, 128, 128, 96));
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
