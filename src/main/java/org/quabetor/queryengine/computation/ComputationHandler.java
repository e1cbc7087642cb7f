/*
 * Runs the distribution analysis, the collocate analysis, or both in one job as
 * DefaultProgressCallables submitted to BackgroundService, with each result passed to the given
 * listener. Each job reads the current source document when it runs rather than when it is
 * submitted, so switching documents in between changes what is analysed. The compound job computes
 * the distribution first and then the collocates, all under the distribution's progress title.
 */
package org.quabetor.queryengine.computation;

import org.quabetor.ExceptionHandler;
import org.quabetor.backgroundservice.BackgroundService;
import org.quabetor.backgroundservice.DefaultProgressCallable;
import org.quabetor.backgroundservice.ExecutionListener;
import org.quabetor.document.FileManager;
import org.quabetor.queryengine.result.CollocateComputationResult;
import org.quabetor.queryengine.result.DistributionComputationResult;
import org.quabetor.queryengine.result.QueryResult;

/**
 * Runs the analyses of a query result over the current source document in the background.
 */
public class ComputationHandler {

	public void executeDistributionComputation(final QueryResult input, final int parts,
			String progressTitle, ExecutionListener<DistributionComputationResult> listener) {
		BackgroundService.SINGLETON.submit(
			new DefaultProgressCallable<DistributionComputationResult>(progressTitle) {
				public DistributionComputationResult call() {
					// The text is split into parts slices of equal length for counting.
					return new DistributionComputationResult(
							input, FileManager.SINGLETON.getCurrentSourceDocument(), parts);
				}
			}, listener);
	}

	public void executeCollocateComputation(final QueryResult input, final int span,
			String progressTitle, ExecutionListener<CollocateComputationResult> listener) {
		BackgroundService.SINGLETON.submit(
			new DefaultProgressCallable<CollocateComputationResult>(progressTitle) {
				public CollocateComputationResult call() {
					// Span is the number of words taken on each side of every hit.
					return new CollocateComputationResult(
							input, FileManager.SINGLETON.getCurrentSourceDocument(), span);
				}
			}, listener);
	}

	public void executeCompoundComputation(final QueryResult input, final int parts,
			String distProgressTitle, final int span, final String collocProgressTitle,
			ExecutionListener<CompoundComputationResult> listener) {
		BackgroundService.SINGLETON.submit(
			new DefaultProgressCallable<CompoundComputationResult>(distProgressTitle) {
				public CompoundComputationResult call() {
					DistributionComputationResult distribution = new DistributionComputationResult(
							input, FileManager.SINGLETON.getCurrentSourceDocument(), parts);
					// The collocate title only goes to the log; the progress title stays the
					// distribution one.
					ExceptionHandler.LOGGER.info(collocProgressTitle);
					return new CompoundComputationResult(input, distribution,
							new CollocateComputationResult(
									input, FileManager.SINGLETON.getCurrentSourceDocument(), span));
				}
			}, listener);
	}
}
