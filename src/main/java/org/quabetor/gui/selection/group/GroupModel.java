/*
 * Keeps a list of groups in a two-column table, where the first column is an editable check box
 * and the second holds the Group object itself. Any table change after construction, whether an
 * edit, an added row or a removed row, is forwarded to one change listener held through a weak
 * reference. getSelectedGroups reads the check boxes back to collect the ticked groups.
 */
package org.quabetor.gui.selection.group;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.quabetor.group.Group;

public class GroupModel extends DefaultTableModel {

    private WeakReference<ChangeListener> weakChangeListener;

    /**
     * Indexes must match declaration order, because getColumnName looks constants up by position.
     * getColumnClass goes through getColumn, which throws IllegalArgumentException for an index
     * that no constant carries.
     */
    enum Column {
        SELECTED(0, Boolean.class),
        GROUP(1, String.class);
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

        public static Column getColumn(int idx) {
            for (Column c : Column.values()) {
                if (c.getIndex() == idx) {
                    return c;
                }
            }
            throw new IllegalArgumentException(
                    "Column index" + idx + " is unknown!");
        }
    }

    public GroupModel(List<Group> groupList, ChangeListener changeListener) {
        weakChangeListener = new WeakReference<ChangeListener>(changeListener);
        setDataVector(
                createTableData(groupList),
                new Object[]{
                        Column.SELECTED.name(),
                        Column.GROUP.name()
                });
        // Added after setDataVector, so filling in the initial data does not notify the listener;
        // from here on every event does, including row insertions and removals.
        addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                selectionChange();
            }
        });
    }

    private void selectionChange() {
        ChangeListener listener = weakChangeListener.get();
        if (listener != null) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    private Object[][] createTableData(List<Group> groupList) {
        // Every row starts unticked, and the Group object itself goes in the second cell so
        // getSelectedGroups can cast it and removeGroup can compare it directly.
        Object[][] tableData = new Object[groupList.size()][2];
        for (int idx = 0; idx < groupList.size(); idx++) {
            tableData[idx][Column.SELECTED.getIndex()] = Boolean.FALSE;
            tableData[idx][Column.GROUP.getIndex()] = groupList.get(idx);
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

    public List<Group> getSelectedGroups() {
        List<Group> result = new ArrayList<Group>();
        for (int idx = 0; idx < getRowCount(); idx++) {
            // Unboxes the flag, which holds Boolean.FALSE from creation until the Boolean
            // check-box editor replaces it.
            if ((Boolean)getValueAt(idx, Column.SELECTED.getIndex())) {
                result.add((Group)getValueAt(idx, Column.GROUP.getIndex()));
            }
        }
        return result;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == Column.SELECTED.getIndex();
    }

    public void addGroup(Group group) {
        addRow(new Object[] {
                Boolean.FALSE,
                group
        });
    }

    /**
     * Removes only the first row whose group equals the argument, and does nothing when no row
     * matches; a null argument throws, because equals is called on it.
     */
    public void removeGroup(Group group) {
        for (int idx = 0; idx < getRowCount(); idx++) {
            if (group.equals(getValueAt(idx, Column.GROUP.getIndex()))) {
                removeRow(idx);
                break;
            }
        }
    }
}
