/*
 * Holds a query result together with the distribution and collocate results computed from it, so
 * one background job can hand all three to a listener as one value. The references are stored as
 * given, and no setter changes them.
 */
package org.quabetor.queryengine.computation;

import org.quabetor.queryengine.result.CollocateComputationResult;
import org.quabetor.queryengine.result.DistributionComputationResult;
import org.quabetor.queryengine.result.QueryResult;

/**
 * A query result with its distribution and its collocates.
 */
public class CompoundComputationResult {

	private QueryResult queryResult;
	private DistributionComputationResult distributionComputationResult;
	private CollocateComputationResult collocateComputationResult;

	public CompoundComputationResult(QueryResult queryResult,
			DistributionComputationResult distributionComputationResult,
			CollocateComputationResult collocateComputationResult) {
		this.queryResult = queryResult;
		this.distributionComputationResult = distributionComputationResult;
		this.collocateComputationResult = collocateComputationResult;
	}

	public QueryResult getQueryResult() {
		return queryResult;
	}

	public DistributionComputationResult getDistributionComputationResult() {
		return distributionComputationResult;
	}

	public CollocateComputationResult getCollocateComputationResult() {
		return collocateComputationResult;
	}
}
