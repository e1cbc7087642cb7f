package org.quabetor.gui.tagger.tagresultswizard;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.quabetor.document.Range;
import org.quabetor.document.source.KeywordInContext;
import org.quabetor.gui.QuabetorApp;
import org.quabetor.gui.wizard.WizardPanelDescriptor;
import org.quabetor.queryengine.result.QueryResult;
import org.quabetor.queryengine.result.SectionEntry;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Drives the first wizard step, where the user checks which query hits to tag. It builds a
 * ResultSelectionModel over the query result, shows each hit as HTML with the keyword highlighted,
 * sizes the columns so whole lines fit and sets the localized texts. A change listener, kept in a
 * field because the model holds it only weakly, mirrors the checked count into a text field and
 * enables Next only while something is checked. The select-all and select-none buttons go through
 * the same model path, and the wizard later reads the checked ranges through getSelectedRanges.
 */
public class ResultSelectionPanelDescriptor extends WizardPanelDescriptor {

    /**
     * Renders a SectionEntry cell as one HTML line: the text before the keyword, the keyword
     * inside a background-colored span, and the text after it.
     */
    private static class SectionEntryTableCellRenderer extends DefaultTableCellRenderer {
        private static final String htmlStart = "<html>";
        private static final String htmlEnd = "</html>";
        private static final String spanEnd = "</span>";

        private String spanStart;

        public SectionEntryTableCellRenderer() {
            // The opening span tag is built once per renderer from the hit color's red, green and
            // blue written in hex.
            StringBuilder builder = new StringBuilder();
            builder.append("<span style=\"background-color:#");
            builder.append(Integer.toHexString(QuabetorApp.HIT_COLOR.getRed()));
            builder.append(Integer.toHexString(QuabetorApp.HIT_COLOR.getGreen()));
            builder.append(Integer.toHexString(QuabetorApp.HIT_COLOR.getBlue()));
            builder.append("\">");

            this.spanStart = builder.toString();
        }

        @Override
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Other values, or a component that is not a label, are left as the default renderer
            // made them.
            if ((comp instanceof JLabel) && (value instanceof SectionEntry)) {
                JLabel label = (JLabel)comp;
                SectionEntry curEntry = (SectionEntry) value;

                KeywordInContext kwic = curEntry.getKeywordInContext();

                StringBuilder builder = new StringBuilder();
                builder.append(htmlStart);
                // Example: context "the cat sat" with keyword start 4 and keyword "cat" gives "the
                // " before the span, "cat" inside it and " sat" after, the tail starting at 4 + 3
                // = 7.
                builder.append(escape(kwic.getKwic().substring(0, (int)kwic.getRelativeKeywordStartPos())));
                builder.append(spanStart);
                builder.append(escape(kwic.getKeyword()));
                builder.append(spanEnd);
                builder.append(escape(kwic.getKwic().substring((int)kwic.getRelativeKeywordStartPos()+kwic.getKeyword().length())));
                builder.append(htmlEnd);

                label.setText(builder.toString());
            }
            return comp;
        }

        /**
         * The document's own text is shown as text, not read as HTML.
         */
        private static String escape(String text) {
            // Ampersands are replaced first; doing it later would turn the freshly made &lt; and
            // &gt; into &amp;lt; and &amp;gt;.
            return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }
    }

    /**
     * Strong reference that keeps the listener alive as long as this descriptor, since the model
     * keeps only a weak one.
     */
    private ChangeListener listener;

    public ResultSelectionPanelDescriptor(QueryResult queryResult) {
        super(
                ResultSelectionPanel.class.getName(),
                new PanelWrapper<ResultSelectionPanel>(new ResultSelectionPanel()));

        // initComponents installs the model that the button handlers later reach through the
        // table.
        initComponents(queryResult);
        initActions();
    }

    private void initActions() {
        final ResultSelectionPanel resultSelectionPanel =
                ((PanelWrapper<ResultSelectionPanel>)getPanelComponent()).getWrappedPanel();

        resultSelectionPanel.btSelectAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                selectAll();
            }
        });

        resultSelectionPanel.btSelectNone.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                selectNone();
            }
        });
    }

    /**
     * Goes through setSelectedAll, so the count field and the Next button update through the
     * listener.
     */
    private void selectAll() {
        ResultSelectionPanel resultSelectionPanel =
                ((PanelWrapper<ResultSelectionPanel>)getPanelComponent()).getWrappedPanel();

        ((ResultSelectionModel)resultSelectionPanel.resultsTable.getModel()).setSelectedAll(true);
    }

    /**
     * Same path as selectAll with every box cleared, which leaves a count of zero and so disables
     * Next.
     */
    private void selectNone() {
        ResultSelectionPanel resultSelectionPanel =
                ((PanelWrapper<ResultSelectionPanel>)getPanelComponent()).getWrappedPanel();

        ((ResultSelectionModel)resultSelectionPanel.resultsTable.getModel()).setSelectedAll(false);
    }

    private void initComponents(QueryResult queryResult) {
        final ResultSelectionPanel resultSelectionPanel =
                ((PanelWrapper<ResultSelectionPanel>)getPanelComponent()).getWrappedPanel();

        // The event source is the model that fired, so the shown count and the button rule both
        // come from it; getWizard() is looked up only when an event arrives.
        listener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                ResultSelectionModel model = (ResultSelectionModel) e.getSource();
                resultSelectionPanel.fieldSelectedTotal.setText(
                        String.valueOf(model.getTotalSelected()));
                getWizard().setNextFinishButtonEnabled(model.getTotalSelected() > 0);
            }
        };

        ResultSelectionModel model = new ResultSelectionModel(queryResult, listener);
        resultSelectionPanel.resultsTable.setModel(model);

        // Columns are found by the names the model reports as identifiers, which is why the
        // localized header text is set afterwards through setHeaderValue rather than by renaming
        // the columns.
        resultSelectionPanel.resultsTable.getColumn(ResultSelectionModel.Column.KWIC.name())
                .setCellRenderer(new SectionEntryTableCellRenderer());

        // The total is set once here, from the rows the model built in its constructor.
        resultSelectionPanel.fieldTotal.setText(String.valueOf(model.getRowCount()));

        // Texts come from the TagResultsWizard resource map, so these keys live with the wizard's
        // resources.
        ResourceMap resourceMap = Application.getInstance(QuabetorApp.class).getContext().getResourceMap(TagResultsWizard.class);

        resultSelectionPanel.btSelectAll.setText(
                resourceMap.getString("tagWizard.btSelectAll"));
        resultSelectionPanel.btSelectNone.setText(
                resourceMap.getString("tagWizard.btSelectNone"));

        resultSelectionPanel.labelTotal.setText(
                resourceMap.getString("tagWizard.labelTotal"));
        resultSelectionPanel.labelSelectedTotal.setText(
                resourceMap.getString("tagWizard.labelSelectedTotal"));

        resultSelectionPanel.resultsTable.getColumn(ResultSelectionModel.Column.SELECTED.name()).setHeaderValue(
                resourceMap.getString("tagWizard.selected"));
        resultSelectionPanel.resultsTable.getColumn(ResultSelectionModel.Column.KWIC.name()).setHeaderValue(
                resourceMap.getString("tagWizard.kwic"));

        // The check box column is as wide as its header and the KWIC column as its widest line,
        // and the wizard opens wide enough for both, so every keyword shows.
        JTable table = resultSelectionPanel.resultsTable;
        TableColumn selectedColumn = table.getColumnModel().getColumn(ResultSelectionModel.Column.SELECTED.getIndex());
        // Renders the header alone, with row -1, to measure it, so the check box column is as wide
        // as its localized title.
        selectedColumn.setPreferredWidth(table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(
                table, selectedColumn.getHeaderValue(), false, false, -1, 0).getPreferredSize().width);
        TableColumn kwicColumn = table.getColumnModel().getColumn(ResultSelectionModel.Column.KWIC.getIndex());
        // Each row's rendered HTML width plus the intercell spacing can only raise the preferred
        // width; rows of 300 and 420 pixels with spacing 1 give 421, unless the column was already
        // wider. With no rows the width stays as it was.
        for (int row = 0; row < table.getRowCount(); row++) {
            kwicColumn.setPreferredWidth(Math.max(kwicColumn.getPreferredWidth(), table.prepareRenderer(
                    kwicColumn.getCellRenderer(), row, ResultSelectionModel.Column.KWIC.getIndex())
                    .getPreferredSize().width + table.getIntercellSpacing().width));
        }
        // The viewport asks for the full table width and keeps its existing height, so the dialog
        // opens wide enough while the rows still scroll.
        table.setPreferredScrollableViewportSize(new Dimension(
                table.getPreferredSize().width, table.getPreferredScrollableViewportSize().height));
    }

    @Override
    public void aboutToDisplayPanel() {
        final ResultSelectionPanel resultSelectionPanel =
                ((PanelWrapper<ResultSelectionPanel>)getPanelComponent()).getWrappedPanel();

        // Re-syncs the button on every display, including when coming back from the tag step,
        // which sets it by its own rule.
        getWizard().setNextFinishButtonEnabled(
                ((ResultSelectionModel)resultSelectionPanel.resultsTable.getModel()).getTotalSelected() > 0);

        super.aboutToDisplayPanel();
    }

    @Override
    public Object getNextPanelDescriptor() {
        // Id under which TagResultsWizard registers the tag step.
        return TagSelectionPanel.class.getName();
    }

    /**
     * Ranges of the checked rows, last row first; empty when none is checked.
     */
    public List<Range> getSelectedRanges() {
        final ResultSelectionPanel resultSelectionPanel =
                ((PanelWrapper<ResultSelectionPanel>)getPanelComponent()).getWrappedPanel();

        return ((ResultSelectionModel)resultSelectionPanel.resultsTable.getModel()).getSelectedRanges();
    }
}
