/*
 * Adapts a query result into a three-column Swing table of selectable rows, showing a selected
 * flag, the row text and its token count. The constructor copies the result's rows into a list and
 * sums their token counts once, and afterwards only the selected column can be edited. Each edit
 * of a flag, and each select-all, recounts the selected rows and their tokens and then notifies
 * one change listener held through a weak reference.
 */
package org.quabetor.gui.selection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import org.quabetor.queryengine.result.QueryResult;
import org.quabetor.queryengine.result.QueryResultRow;

public class ResultModel extends AbstractTableModel {

    /**
     * Each constant pairs a cell class, a column index and a row accessor. getValueAt,
     * getColumnName and getColumnClass look constants up by declaration order, while setValueAt
     * and isCellEditable compare getIndex, so each index must equal the constant's position.
     */
    public static enum Column {
        SELECTED(Boolean.class, 0, new RowSelector() {
            @Override
            public Object getRowValue(QueryResultRow selectableRow) {
                return selectableRow.isSelected();
            }
        }),
        HIT(String.class, 1, new RowSelector() {
            @Override
            public Object getRowValue(QueryResultRow selectableRow) {
                return selectableRow.getText();
            }
        }),
        FREQ(Integer.class, 2, new RowSelector() {
            @Override
            public Object getRowValue(QueryResultRow selectableRow) {
                return selectableRow.getTokenCount();
            }
        });

        private Class clazz;
        private int index;
        private RowSelector rowSelector;

        private Column(Class clazz, int index, RowSelector rowSelector) {
            this.clazz = clazz;
            this.index = index;
            this.rowSelector = rowSelector;
        }

        public Class<?> getClazz() {
            return clazz;
        }

        public int getIndex() {
            return index;
        }

        public RowSelector getRowSelector() {
            return rowSelector;
        }

        private static interface RowSelector {
            Object getRowValue(QueryResultRow selectableRow);
        }

    }

    /**
     * Used by the one-argument constructor. Because this static field holds it strongly, the weak
     * reference to it is never cleared and notifications go to a method that does nothing.
     */
    private static final ChangeListener EMPTYCHANGELISTENER = new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {

        }
    };

    private QueryResult queryResult;
    private List<QueryResultRow> rows;
    private int totalTokenCount;
    /**
     * The listener is held weakly, so the caller must keep its own reference to it; once it is
     * collected, computeSelectedTotals skips the notification.
     */
    private WeakReference<ChangeListener> weakChangeListener;
    private int totalSelected;
    private int totalSelectedTokenCount;

    public ResultModel(QueryResult queryResult) {
        this(queryResult, EMPTYCHANGELISTENER);
    }

    public ResultModel(QueryResult queryResult, ChangeListener changeListener) {
        this.queryResult = queryResult;
        this.weakChangeListener = new WeakReference<ChangeListener>(changeListener);
        rows = new ArrayList<QueryResultRow>();
        // Rows are copied once in iteration order, which fixes the model indices used by
        // getValueAt, getRowIndex and getRow.
        for (QueryResultRow row : queryResult) {
            rows.add(row);
            totalTokenCount += row.getTokenCount();
        }

        // Totals start at zero whatever selected flags the rows already carry, and only setValueAt
        // and setSelectedAll recalculate them.
        totalSelected = 0;
        totalSelectedTokenCount = 0;
    }

    @Override
    public int getRowCount() {
        return queryResult.getTypeCount();
    }

    @Override
    public int getColumnCount() {
        return Column.values().length;
    }

    @Override
    public String getColumnName(int column) {
        return Column.values()[column].name();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        QueryResultRow row=rows.get(rowIndex);
        return Column.values()[columnIndex].getRowSelector().getRowValue(row);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Only the selected column accepts edits and values for other columns are ignored; the
        // value is cast to Boolean, matching the column class the Boolean editor works with.
        if (columnIndex == Column.SELECTED.getIndex()) {
            QueryResultRow row = rows.get(rowIndex);
            if (row != null) {
                row.setSelected((Boolean) aValue);
                computeSelectedTotals();
            }
        }
    }

    /**
     * Recounts from scratch rather than adjusting for the changed row, so the totals come out the
     * same after single edits and after select-all. For example, token counts 3, 5 and 2 with the
     * first and third rows selected give totalSelected 2 and totalSelectedTokenCount 5, and then
     * the listener is told.
     */
    private void computeSelectedTotals() {
        totalSelected = 0;
        totalSelectedTokenCount = 0;
        for (QueryResultRow row : rows) {
            if (row.isSelected()) {
                totalSelected++;
                totalSelectedTokenCount += row.getTokenCount();
            }
        }
        ChangeListener listener = weakChangeListener.get();
        if (listener != null) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex == Column.SELECTED.getIndex();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return Column.values()[columnIndex].getClazz();
    }

    public List<QueryResultRow> getSelectedRows() {
        List<QueryResultRow> selRows = new ArrayList<QueryResultRow>();
        for (QueryResultRow row : rows) {
            if (row.isSelected()) {
                selRows.add(row);
            }
        }
        return selRows;
    }

    public void setSelectedAll(boolean value) {
        for (QueryResultRow row : rows) {
            row.setSelected(value);
        }
        // Skipped for an empty list, where the event would span rows 0 to -1; the event covers
        // only the selected column of every row, so the table repaints the check boxes.
        if (rows.size() > 0) {
            fireTableChanged(new TableModelEvent(
                    this, 0, rows.size() - 1, Column.SELECTED.getIndex(),
                    TableModelEvent.UPDATE));
        }
        computeSelectedTotals();
    }

    /**
     * Returns the model index of the first row whose text exactly equals word, or -1 if none does;
     * a sorted table must convert it to a view index before using it for selection.
     */
    public int getRowIndex(String word) {
        for (int idx = 0; idx < rows.size(); idx++) {
            QueryResultRow row = rows.get(idx);
            if (row.getText().equals(word)) {
                return idx;
            }
        }
        return -1;
    }

    public QueryResultRow getRow(int idx) {
        return rows.get(idx);
    }

    public int getTotalTokenCount() {
        return totalTokenCount;
    }

    public int getTotalSelected() {
        return totalSelected;
    }

    public int getTotalSelectedTokenCount() {
        return totalSelectedTokenCount;
    }
}
