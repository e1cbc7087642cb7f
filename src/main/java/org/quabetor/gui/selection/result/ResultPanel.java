package org.quabetor.gui.selection.result;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Holds the Swing components of the result view: the zoom slider, the variable context field
 * and the export and tag buttons on top, and a split with the analysis tabs above the result
 * editor; ResultView moves the editor panel in and out of the split.
 */
public class ResultPanel {

	JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
	/**
	 * Values run from 0 to 100. Snapping leaves only 0, 50 and 100 as positions.
	 */
	JSlider contextZoom = new JSlider(0, 100);
	JLabel variableZoomLevelLabel = new JLabel();
	/**
	 * Four columns sets only the preferred width, not a length limit.
	 */
	JTextField variableZoomLevelInput = new JTextField(4);
	JButton btExport = new JButton();
	JButton btTagResults = new JButton();
	/**
	 * This button gets a fixed text here. The other buttons are created without one.
	 */
	JButton btUntagResults = new JButton("Untag Results");
	JTabbedPane analysisTabPanel = new JTabbedPane();
	/**
	 * BorderLayout, so whatever is put in its centre fills the lower part of the split.
	 */
	JPanel resultEditorPanel = new JPanel(new BorderLayout());
	/**
	 * VERTICAL_SPLIT stacks the first component, the tabs, above the second, the editor.
	 */
	JSplitPane resultHorizSplitPane =
			new JSplitPane(JSplitPane.VERTICAL_SPLIT, analysisTabPanel, resultEditorPanel);

	public ResultPanel() {
		// Snapping to the ticks 0, 50 and 100 keeps a drag or click on one of the three levels.
		contextZoom.setMajorTickSpacing(50);
		contextZoom.setSnapToTicks(true);
		// Without a label table, the slider paints numeric labels at each major tick: 0, 50 and
		// 100.
		contextZoom.setPaintLabels(true);

		JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
		controls.add(contextZoom);
		controls.add(variableZoomLevelLabel);
		controls.add(variableZoomLevelInput);
		controls.add(btExport);
		controls.add(btTagResults);
		controls.add(btUntagResults);
		mainPanel.add(controls, BorderLayout.NORTH);
		mainPanel.add(resultHorizSplitPane, BorderLayout.CENTER);
	}
}
