package org.quabetor.queryengine.result;

/**
 * The rows of a query, one per distinct matched text.
 */
public interface QueryResult extends Iterable<QueryResultRow> {

	/**
	 * The number of rows.
	 */
	public int getTypeCount();
}
