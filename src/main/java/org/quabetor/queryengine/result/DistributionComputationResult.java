package org.quabetor.queryengine.result;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.quabetor.document.Range;
import org.quabetor.document.source.SourceDocument;

/**
 * How the hits of each row spread over the text: one series per row, giving for each of the
 * equal parts of the text (x = 1 to parts) its number of hits.
 */
public class DistributionComputationResult {

	private QueryResult computationInput;
	private XYSeriesCollection xySeriesCollection = new XYSeriesCollection();

	public DistributionComputationResult(QueryResult computationInput, SourceDocument sourceDocument, int parts) {
		this.computationInput = computationInput;
		long length = sourceDocument.getContent(0).length();
		for (QueryResultRow row : computationInput) {
			int[] counts = new int[parts];
			for (Range range : row.getRangeList()) {
				// With length 1000 and 10 parts, a hit starting at 250 falls in part 2 and shows
				// at x = 3.
				counts[(int)(range.getStartPoint() * parts / length)]++;
			}
			XYSeries series = new XYSeries(row.getText());
			for (int part = 0; part < parts; part++) {
				series.add(part + 1, counts[part]);
			}
			xySeriesCollection.addSeries(series);
		}
	}

	public QueryResult getComputationInput() {
		return computationInput;
	}

	public XYSeriesCollection getXySeriesCollection() {
		return xySeriesCollection;
	}
}
