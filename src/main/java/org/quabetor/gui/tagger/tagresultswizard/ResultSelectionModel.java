/*
 * Table model for the result step, with one row per section entry of the query result: an editable
 * check box column and a read-only keyword-in-context column. Every edit goes through setValueAt,
 * which recounts the checked rows and tells a weakly held change listener, so the count and the
 * listener stay in step with the boxes. getSelectedRanges turns the checked rows into the keyword
 * source ranges the wizard hands back.
 */
package org.quabetor.gui.tagger.tagresultswizard;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import org.quabetor.document.FileManager;
import org.quabetor.document.Range;
import org.quabetor.document.source.SourceDocument;
import org.quabetor.queryengine.result.QueryResult;
import org.quabetor.queryengine.result.SectionEntry;
import org.quabetor.queryengine.result.SelectionResultDocument;

public class ResultSelectionModel extends DefaultTableModel {
    /**
     * Each column has both an index and a declaration order; getColumnName relies on declaration
     * order while the other methods use the index, so the two must stay equal.
     */
    enum Column {
        SELECTED(0, Boolean.class),
        KWIC(1, String.class),

        ;
        private int index;
        private Class clazz;
        Column(int index, Class clazz) {
            this.index = index;
            this.clazz = clazz;
        }

        public int getIndex() {
            return index;
        }

        public Class getClazz() {
            return clazz;
        }

        /**
         * Linear lookup by index; an index with no column, such as 2, throws
         * IllegalArgumentException.
         */
        public static Column getColumn(int idx) {
            for (Column c : values()) {
                if (c.getIndex() == idx) {
                    return c;
                }
            }

            throw new IllegalArgumentException("Column index" + idx + " is unknown!");
        }
    }

    private int totalSelected;
    /**
     * Held weakly, so the model alone does not keep the listener alive; if it has been collected,
     * the count is still kept but nobody is told.
     */
    private WeakReference<ChangeListener> weakChangeListener;

    public ResultSelectionModel(QueryResult queryResult, ChangeListener changeListener) {
        super();
        this.weakChangeListener = new WeakReference<ChangeListener>(changeListener);

        totalSelected = 0;

        // setDataVector fills the rows without going through setValueAt, so no recount or listener
        // call happens here and the count stays zero, matching the all-false boxes.
        setDataVector(
                createTableData(queryResult),
                new Object[] {Column.SELECTED.name(), Column.KWIC.name()});
    }

    private Object[][] createTableData(QueryResult queryResult) {
        SourceDocument sourceDocument = FileManager.SINGLETON.getCurrentSourceDocument();
        // Each section entry of this document becomes one row, in list order.
        SelectionResultDocument selectionResultDocument = new SelectionResultDocument(
                queryResult, sourceDocument, 5);
        List<SectionEntry> seList = selectionResultDocument.getSectionEntryList();
        Object[][] tableData = new Object[seList.size()][2];
        int idx = 0;
        for (SectionEntry se : selectionResultDocument.getSectionEntryList()) {
            tableData[idx][Column.SELECTED.getIndex()] = false;
            tableData[idx][Column.KWIC.getIndex()] = se;
            idx++;
        }
        return tableData;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return Column.getColumn(columnIndex).getClazz();
    }

    @Override
    public String getColumnName(int column) {
        return Column.values()[column].name();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == Column.SELECTED.getIndex();
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        // Any write recounts, and the count is always rebuilt from all rows rather than adjusted
        // by one.
        super.setValueAt(aValue, row, column);

        computeSelectedTotals();
    }

    public void setSelectedAll(boolean selected) {
        // Each setValueAt fires its own cell event, recounts and notifies, so n rows cost n full
        // recounts and n listener calls; the single update event after the loop then covers the
        // whole check box column.
        for (int idx=getRowCount()-1; idx>=0; idx--) {
            setValueAt(selected, idx, Column.SELECTED.getIndex());
        }

        if (getRowCount() > 0) {
            fireTableChanged(new TableModelEvent(
                    this, 0, getRowCount() - 1, Column.SELECTED.getIndex(), TableModelEvent.UPDATE));
        }
    }

    private void computeSelectedTotals() {
        totalSelected = 0;
        for (int idx=getRowCount()-1; idx>=0; idx--) {
            if ((boolean)getValueAt(idx, Column.SELECTED.getIndex())) {
                totalSelected++;
            }
        }

        ChangeListener listener = weakChangeListener.get();

        if (listener != null) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    public int getTotalSelected() {
        return totalSelected;
    }

    public List<Range> getSelectedRanges() {
        List<Range> result = new ArrayList<Range>();

        // Walks from the last row to the first, so the ranges come out in reverse row order; with
        // no box checked the list is empty.
        for (int idx=getRowCount()-1; idx>=0; idx--) {
            if ((boolean)getValueAt(idx, Column.SELECTED.getIndex())) {
                result.add(((SectionEntry)getValueAt(idx, Column.KWIC.getIndex())).getKeywordSourceRange());
            }
        }

        return result;
    }
}
