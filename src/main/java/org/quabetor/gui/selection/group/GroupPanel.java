/*
 * Builds the Swing component tree for choosing groups and result rows, without any models or
 * listeners. A split pane holds the group table on the left and the result table on the right.
 * Below the result table sit select-all and select-none buttons, two analysis check boxes, an
 * update button and a row of read-only total fields. The fields are package-private, so code in
 * the same package can install models, attach listeners and fill the totals, and
 * $$$getRootComponent$$$ hands back the outer panel.
 */
package org.quabetor.gui.selection.group;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class GroupPanel {

    /**
     * Outermost container; the split pane sits in its BorderLayout centre and so takes all of its
     * space.
     */
    JPanel mainPanel;

    JPanel resultsPanel;
    JScrollPane tableScroll;
    JTable resultsTable;
    JPanel southPanel;
    JButton btUpdSelection;

    JPanel selectButtonPanel;
    JButton btSelectAll;
    JButton btSelectNone;
    JPanel groupSelectionPanel;
    JScrollPane groupScroll;
    JTable groupTable;
    JPanel updateButtonPanel;
    JCheckBox cbComputeCollocateAnalysis;
    JCheckBox cbComputeDistAnalysis;
    JSplitPane groupSplitPanel;
    JPanel totalPanel;
    JLabel labelSelectedTotal;
    JTextField fieldSelectedTotal;
    JLabel labelSelectedFreqTotal;
    JTextField fieldSelectedFreqTotal;
    JLabel labelFreqTotal;
    JTextField fieldFreqTotal;
    JLabel labelTotal;
    JTextField fieldTotal;

    public GroupPanel() {
        // Building the tree here means every component field is non-null once construction
        // returns.
        $$$setupUI$$$();
    }

    /**
     * Builds the component tree: group table on the left, result table with
     * selection buttons, analysis options and totals on the right.
     */
    private void $$$setupUI$$$() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout(0, 0));
        groupSplitPanel = new JSplitPane();
        // The divider starts 250 pixels from the left, which is the group table's width until the
        // user drags it.
        groupSplitPanel.setDividerLocation(250);
        mainPanel.add(groupSplitPanel, BorderLayout.CENTER);

        groupSelectionPanel = new JPanel();
        groupSelectionPanel.setLayout(new BorderLayout(0, 0));
        groupSelectionPanel.setVisible(true);
        groupSplitPanel.setLeftComponent(groupSelectionPanel);
        groupScroll = new JScrollPane();
        groupSelectionPanel.add(groupScroll, BorderLayout.CENTER);
        groupTable = new JTable();
        // With an automatic row sorter, clicking a header sorts only the view, so view row indices
        // can differ from model indices and must be converted with convertRowIndexToModel before
        // reading the model.
        groupTable.setAutoCreateRowSorter(true);
        groupScroll.setViewportView(groupTable);

        resultsPanel = new JPanel();
        resultsPanel.setLayout(new BorderLayout(0, 0));
        groupSplitPanel.setRightComponent(resultsPanel);
        tableScroll = new JScrollPane();
        resultsPanel.add(tableScroll, BorderLayout.CENTER);
        resultsTable = new JTable();
        // Sorted the same way, so indices such as those from ResultModel.getRowIndex are model
        // indices, not view indices.
        resultsTable.setAutoCreateRowSorter(true);
        tableScroll.setViewportView(resultsTable);

        southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout(0, 0));
        resultsPanel.add(southPanel, BorderLayout.SOUTH);
        // With a null title no text is drawn, so the border only adds the empty border's 5-pixel
        // gap above the contents.
        southPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEmptyBorder(5, 0, 0, 0), null,
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));

        selectButtonPanel = new JPanel();
        // One row of two cells; the -1 gaps ask the grid layout for its default horizontal and
        // vertical spacing.
        selectButtonPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        southPanel.add(selectButtonPanel, BorderLayout.WEST);
        btSelectAll = new JButton();
        btSelectAll.setText("Select All");
        // After the component, the arguments are row, column, row span, column span, anchor, fill,
        // the horizontal and vertical size policies, and the minimum, preferred and maximum sizes,
        // the last three left to the component.
        selectButtonPanel.add(btSelectAll, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        btSelectNone = new JButton();
        btSelectNone.setText("Select None");
        selectButtonPanel.add(btSelectNone, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));

        updateButtonPanel = new JPanel();
        // Two rows by two columns: the distribution check box takes row 0 column 0, the collocate
        // check box takes row 0 column 1, and the update button spans both columns of row 1.
        updateButtonPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        southPanel.add(updateButtonPanel, BorderLayout.EAST);
        cbComputeCollocateAnalysis = new JCheckBox();
        cbComputeCollocateAnalysis.setText("compute Collocate Analysis");
        cbComputeCollocateAnalysis.setEnabled(true);
        cbComputeCollocateAnalysis.setToolTipText("not yet implemented");
        updateButtonPanel.add(cbComputeCollocateAnalysis,
                new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        cbComputeDistAnalysis = new JCheckBox();
        cbComputeDistAnalysis.setText("compute Distribution Analysis");
        cbComputeDistAnalysis.setEnabled(true);
        cbComputeDistAnalysis.setToolTipText("not yet implemented");
        updateButtonPanel.add(cbComputeDistAnalysis,
                new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                        GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        btUpdSelection = new JButton();
        btUpdSelection.setText("Update Selection and View Results");
        updateButtonPanel.add(btUpdSelection, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));

        totalPanel = new JPanel();
        // Twenty-one columns. Columns 1, 3, 7, 9, 13, 15, 19 and 21 hold the four label and field
        // pairs, and the even columns are 4dlu gaps. The empty columns 5, 11 and 17 add only their
        // 4-pixel minimum, which separates the pairs. The three middle fields start at 40 pixels
        // and grow, and the last column takes the remaining width.
        totalPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:40px:grow,left:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:40px:grow,left:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:40px:grow,left:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:d:grow",
                "center:d:noGrow"));
        // Placed in the north area, so the totals row spans the full width above both button
        // panels.
        southPanel.add(totalPanel, BorderLayout.NORTH);
        labelSelectedTotal = new JLabel();
        labelSelectedTotal.setText("Selected Total");
        // CellConstraints give column, row, column span, row span, horizontal and vertical
        // alignment, and insets; the field cells use FILL so they stretch with their growing
        // columns.
        totalPanel.add(labelSelectedTotal,
                new CellConstraints(1, 1, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
        fieldSelectedTotal = new JTextField();
        // Read-only with trailing alignment, so numbers line up at the right edge.
        fieldSelectedTotal.setEditable(false);
        fieldSelectedTotal.setHorizontalAlignment(JTextField.TRAILING);
        totalPanel.add(fieldSelectedTotal,
                new CellConstraints(3, 1, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
        labelSelectedFreqTotal = new JLabel();
        labelSelectedFreqTotal.setText("Selected Frequencies Total");
        totalPanel.add(labelSelectedFreqTotal,
                new CellConstraints(7, 1, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT,
                new Insets(0, 0, 0, 0)));
        fieldSelectedFreqTotal = new JTextField();
        fieldSelectedFreqTotal.setEditable(false);
        fieldSelectedFreqTotal.setHorizontalAlignment(JTextField.TRAILING);
        totalPanel.add(fieldSelectedFreqTotal,
                new CellConstraints(9, 1, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
        labelFreqTotal = new JLabel();
        labelFreqTotal.setText("Frequency Total");
        totalPanel.add(labelFreqTotal,
                new CellConstraints(13, 1, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT,
                new Insets(0, 0, 0, 0)));
        fieldFreqTotal = new JTextField();
        fieldFreqTotal.setEditable(false);
        fieldFreqTotal.setHorizontalAlignment(JTextField.TRAILING);
        totalPanel.add(fieldFreqTotal,
                new CellConstraints(15, 1, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
        labelTotal = new JLabel();
        labelTotal.setText("Total");
        totalPanel.add(labelTotal,
                new CellConstraints(19, 1, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT,
                new Insets(0, 0, 0, 0)));
        fieldTotal = new JTextField();
        // Only this field starts with text; the other three fields start empty.
        fieldTotal.setText("0");
        fieldTotal.setEditable(false);
        fieldTotal.setHorizontalAlignment(JTextField.TRAILING);
        totalPanel.add(fieldTotal,
                new CellConstraints(21, 1, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    }

    /**
     * Returns the outer panel, the single component a caller needs to place this whole form.
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
