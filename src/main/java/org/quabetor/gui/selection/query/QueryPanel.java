/*
 * Lays out the query view's components once, when the constructor runs. The query label, the input
 * field and three buttons sit across the top. The sortable result table sits in a scroll pane in
 * the centre. Below it are a single row of four read-only totals, the select-all and select-none
 * buttons, and the two analysis check boxes with the update button. The fields are package-visible
 * and have no getters, so code in the same package reaches the components directly to set texts
 * and add listeners.
 */
package org.quabetor.gui.selection.query;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import com.jgoodies.forms.layout.FormLayout;

/**
 * Holds the Swing components of the query view: the query row on top, the result table in the
 * middle and the totals, selection buttons and analysis options below; QueryView sets the texts.
 */
public class QueryPanel {

	JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
	JLabel queryLabel = new JLabel();
	JTextField queryInput = new JTextField();
	JButton btQuery = new JButton();
	JButton btOpenQuery = new JButton();
	JButton btSaveQuery = new JButton();
	JTable resultsTable = new JTable();
	JButton btSelectAll = new JButton();
	JButton btSelectNone = new JButton();
	JCheckBox cbComputeDistAnalysis = new JCheckBox();
	JCheckBox cbComputeCollocateAnalysis = new JCheckBox();
	JButton btUpdSelection = new JButton();
	JLabel labelSelectedTotal = new JLabel();
	/**
	 * The four total fields come from a static helper, so they can be built in field initializers
	 * before the constructor body runs.
	 */
	JTextField fieldSelectedTotal = totalField();
	JLabel labelSelectedFreqTotal = new JLabel();
	JTextField fieldSelectedFreqTotal = totalField();
	JLabel labelFreqTotal = new JLabel();
	JTextField fieldFreqTotal = totalField();
	JLabel labelTotal = new JLabel();
	JTextField fieldTotal = totalField();

	public QueryPanel() {
		JPanel queryRow = new JPanel(new BorderLayout(5, 5));
		queryRow.add(queryLabel, BorderLayout.WEST);
		queryRow.add(queryInput, BorderLayout.CENTER);
		JPanel queryButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		queryButtons.add(btQuery);
		queryButtons.add(btOpenQuery);
		queryButtons.add(btSaveQuery);
		queryRow.add(queryButtons, BorderLayout.EAST);
		mainPanel.add(queryRow, BorderLayout.NORTH);

		// Clicking a header sorts the table, so view row indices can differ from model rows, and
		// code that reads selected rows has to convert them with convertRowIndexToModel.
		resultsTable.setAutoCreateRowSorter(true);
		mainPanel.add(new JScrollPane(resultsTable), BorderLayout.CENTER);

		// Only the overall total starts at "0"; the other three total fields start empty.
		fieldTotal.setText("0");
		// As in GroupPanel: each label takes its own width and the value fields share the rest.
		JPanel totals = new JPanel(new FormLayout(
				"pref,4dlu,40px:grow,4dlu,pref,4dlu,40px:grow,4dlu,pref,4dlu,40px:grow,4dlu,pref,4dlu,40px:grow",
				"pref"));
		// Constraints are "column,row", counted from 1. Labels go in the pref columns 1, 5, 9 and
		// 13, and values in the growing columns 3, 7, 11 and 15, each at least 40px wide. The even
		// columns are 4dlu gaps and stay empty.
		totals.add(labelSelectedTotal, "1,1");
		totals.add(fieldSelectedTotal, "3,1");
		totals.add(labelSelectedFreqTotal, "5,1");
		totals.add(fieldSelectedFreqTotal, "7,1");
		totals.add(labelFreqTotal, "9,1");
		totals.add(fieldFreqTotal, "11,1");
		totals.add(labelTotal, "13,1");
		totals.add(fieldTotal, "15,1");
		JPanel selectButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		selectButtons.add(btSelectAll);
		selectButtons.add(btSelectNone);
		JPanel updateButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		updateButtons.add(cbComputeDistAnalysis);
		updateButtons.add(cbComputeCollocateAnalysis);
		updateButtons.add(btUpdSelection);
		// The totals go north, the select buttons west and the update row south, and the centre is
		// left empty. So the select buttons sit at the left, between the totals and the
		// right-aligned update row.
		JPanel south = new JPanel(new BorderLayout());
		south.add(totals, BorderLayout.NORTH);
		south.add(selectButtons, BorderLayout.WEST);
		south.add(updateButtons, BorderLayout.SOUTH);
		mainPanel.add(south, BorderLayout.SOUTH);
	}

	/**
	 * Read-only and right-aligned, so the numbers line up at their ends.
	 */
	private static JTextField totalField() {
		JTextField field = new JTextField();
		field.setEditable(false);
		field.setHorizontalAlignment(JTextField.TRAILING);
		return field;
	}
}
