/*
 * Groups TermInfo entries into one range list per term text, then turns each group into a
 * QueryResultRow; the LinkedHashMap keeps the groups in first-occurrence order and each group's
 * ranges in input order.
 */
package org.quabetor.queryengine.result;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.quabetor.document.Range;
import org.quabetor.indexer.TermInfo;

/**
 * Term occurrences grouped by their text, in the order each text first occurs.
 */
public class ResultList {

	private Map<String, List<Range>> rangesByText = new LinkedHashMap<String, List<Range>>();

	public ResultList(List<TermInfo> termInfoList) {
		for (TermInfo termInfo : termInfoList) {
			// A text seen before gets its range appended to the existing list; terms a, b, a give
			// a row for a with two ranges, then one for b.
			List<Range> ranges = rangesByText.get(termInfo.getTerm());
			if (ranges == null) {
				ranges = new ArrayList<Range>();
				rangesByText.put(termInfo.getTerm(), ranges);
			}
			ranges.add(termInfo.getRange());
		}
	}

	public List<QueryResultRow> getRows() {
		List<QueryResultRow> rows = new ArrayList<QueryResultRow>();
		for (Map.Entry<String, List<Range>> entry : rangesByText.entrySet()) {
			rows.add(new QueryResultRow(entry.getKey(), entry.getValue()));
		}
		return rows;
	}
}
