package org.quabetor.queryengine.result;

import java.util.Collections;

/**
 * A query result holding every row of a result list.
 */
public class CompleteQueryResult extends LazyQueryResult {

	/**
	 * A shared result with no rows; getTypeCount gives 0.
	 */
	public static final CompleteQueryResult EMPTY_RESULT = 
			new CompleteQueryResult(new ResultList(Collections.emptyList()));

	public CompleteQueryResult(ResultList resultList) {
		super(resultList.getRows());
	}
}
