package org.quabetor.document.result;

import org.quabetor.document.Range;
import org.quabetor.queryengine.result.QueryResultRow;
import org.quabetor.queryengine.result.SelectionResultDocument;

/**
 * The whole source text of a selection, with every hit as a keyword.
 */
public class SourceResultDocument extends ResultDocument {

	public SourceResultDocument(SelectionResultDocument selection) {
		append(selection.getSourceDocument().getContent(0));
		for (QueryResultRow row : selection.getQueryResult()) {
			for (Range range : row.getRangeList()) {
				// Result offsets equal source offsets, since the content is the source text from
				// offset 0.
				addKeyword(row, range, range);
			}
		}
	}
}
