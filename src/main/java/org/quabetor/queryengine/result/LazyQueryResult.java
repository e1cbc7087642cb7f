package org.quabetor.queryengine.result;

import java.util.Iterator;
import java.util.List;

/**
 * A query result over rows that already exist, such as the ticked rows of a result table.
 */
public class LazyQueryResult implements QueryResult {

	private List<QueryResultRow> rows;

	public LazyQueryResult(List<QueryResultRow> rows) {
		// Keeps the list given, so later changes to it show in this result.
		this.rows = rows;
	}

	public int getTypeCount() {
		return rows.size();
	}

	public Iterator<QueryResultRow> iterator() {
		return rows.iterator();
	}
}
