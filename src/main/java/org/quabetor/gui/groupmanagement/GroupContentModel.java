/*
 * Builds a read-only Swing table model with two columns, hit text and frequency, from the rows of
 * a QueryResult. The Column enum holds each column's position and value class, and the model uses
 * it both to fill the data array and to tell the table how to render each column.
 */
package org.quabetor.gui.groupmanagement;

import javax.swing.table.DefaultTableModel;

import org.quabetor.queryengine.result.QueryResult;
import org.quabetor.queryengine.result.QueryResultRow;

public class GroupContentModel extends DefaultTableModel{
	enum Column{
		HIT(0,String.class),
		FREQ(1,Integer.class);
		private int index;
		private Class clazz;
		private Column(int index, Class clazz) {
			this.index = index;
			this.clazz=clazz;
		}
		public int getIndex() {
			return index;
		}
		public Class getClazz() {
			return clazz;
		}	
		
		/**
		 * Linear search over the enum constants; any index other than 0 or 1 throws
		 * IllegalArgumentException.
		 */
		public static Column getColumn(int idx){
			for(Column c : values()){
				if(c.getIndex() == idx){
					return c;
				}
			}
			throw new IllegalArgumentException("Column index"+idx+" is unknown!");
		}
	};
	
	
	public GroupContentModel(QueryResult queryResult) {
		super();
		// Column identifiers are the enum names ("HIT", "FREQ"), which the view later uses to look
		// the columns up and set localized headers.
		setDataVector(createTableData(queryResult), new Object[]{Column.HIT.name(),Column.FREQ.name()});
	}
	private Object[][] createTableData(QueryResult queryResult){
		// The array has one row per type count, so the iteration below must yield no more rows
		// than getTypeCount().
		Object[][] tableData = new Object[queryResult.getTypeCount()][2];
		int idx = 0;
		for(QueryResultRow row : queryResult){
			tableData[idx][Column.HIT.getIndex()]=row.getText();
			tableData[idx][Column.FREQ.getIndex()]=row.getTokenCount();
			idx++;
		}
		return tableData;
	}
	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Returning Integer for FREQ lets JTable pick its number renderer and numeric sorting
		// instead of treating counts as text.
		return Column.getColumn(columnIndex).getClazz();
	}
}
