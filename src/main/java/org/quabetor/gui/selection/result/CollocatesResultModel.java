/*
 * Shows a list of collocate result rows as a read-only Swing table. Each Column constant is one
 * column, in declaration order, and carries the column's class and a getter that is applied to the
 * row. Column index i is always Column.values()[i], so reordering the constants reorders the
 * columns and their header keys.
 */
package org.quabetor.gui.selection.result;

import java.util.List;
import java.util.function.Function;

import javax.swing.table.AbstractTableModel;

import org.quabetor.queryengine.result.CollocateComputationResult.ResultRow;

/**
 * Read-only table of the collocates of a collocate analysis; the column names are the enum names,
 * which ResultView looks up to set the header texts.
 */
public class CollocatesResultModel extends AbstractTableModel {

	public static enum Column {
		COLLOCATE(String.class, ResultRow::getCollocate),
		COLLOCATEFREQ(Integer.class, ResultRow::getCollocateFrequency),
		TYPEFREQ(Integer.class, ResultRow::getTypeFrequency),
		ZSCORE(Double.class, ResultRow::getZScore);

		private Class<?> clazz;
		private Function<ResultRow, Object> value;

		private Column(Class<?> clazz, Function<ResultRow, Object> value) {
			this.clazz = clazz;
			this.value = value;
		}
	}

	/**
	 * The model keeps the list it is given and fires no change events, so the list should not
	 * change while a table shows it.
	 */
	private List<ResultRow> rows;

	public CollocatesResultModel(List<ResultRow> rows) {
		this.rows = rows;
	}

	@Override
	public int getRowCount() {
		return rows.size();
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
	public Class<?> getColumnClass(int column) {
		// The Integer and Double classes let the table right-align these columns and sort them
		// numerically instead of as text.
		return Column.values()[column].clazz;
	}

	@Override
	public Object getValueAt(int rowIndex, int column) {
		return Column.values()[column].value.apply(rows.get(rowIndex));
	}
}
