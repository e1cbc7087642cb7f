package org.quabetor.queryengine.computation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.jfree.data.xy.XYSeries;
import org.junit.jupiter.api.Test;
import org.quabetor.queryengine.QueryHandlerTest;
import org.quabetor.queryengine.result.CollocateComputationResult.ResultRow;
import org.quabetor.queryengine.result.QueryResult;

/**
 * Distribution and collocates of "cat" (characters 4 and 33 of 38; words 2 and 10 of 10).
 */
public class ComputationHandlerTest {

	@Test
	public void testCompoundComputation() throws Exception {
		// Loads the shared text itself, in case this class runs without QueryHandlerTest.
		QueryHandlerTest.loadText();
		QueryResult input = QueryHandlerTest.query("cat");
		// Asks for 4 distribution parts and a context of 1 word, as the checks below assume.
		CompoundComputationResult result = QueryHandlerTest.await(listener ->
			new ComputationHandler().executeCompoundComputation(input, 4, "dist", 1, "colloc", listener));

		XYSeries series = result.getDistributionComputationResult().getXySeriesCollection().getSeries(0);
		assertEquals("cat", series.getKey());
		// parts of 9.5 characters: 4 falls in the first, 33 in the fourth
		for (int part = 1; part <= 4; part++) {
			// Parts are numbered from 1, while series items are indexed from 0.
			assertEquals(part == 1 || part == 4 ? 1 : 0, series.getY(part - 1).intValue());
		}

		// contexts: "the" "sat" and "the" (the text ends after the second cat), so 3 words;
		// "the": expected 2 * 3 / 10 = 0.6, z = (2 - 0.6) / sqrt(0.6)
		ResultRow the = result.getCollocateComputationResult().getResultRowList().get(0);
		assertEquals("the", the.getCollocate());
		assertEquals(2, the.getCollocateFrequency());
		assertEquals(2, the.getTypeFrequency());
		// sqrt(0.6) is 0.7746, so z is 1.4 / 0.7746 = 1.8074.
		assertEquals(1.8074, the.getZScore(), 1e-4);
		// Only "the" and "sat" occur as collocates.
		assertEquals(2, result.getCollocateComputationResult().getResultRowList().size());
	}
}
