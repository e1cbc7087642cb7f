/*
 * Wraps a query string in a QueryJob and submits it to BackgroundService, which passes the outcome
 * to the given listener.
 */
package org.quabetor.queryengine;

import org.quabetor.backgroundservice.BackgroundService;
import org.quabetor.backgroundservice.ExecutionListener;
import org.quabetor.queryengine.result.QueryResult;

/**
 * Runs queries in the background.
 */
public class QueryHandler {

	public void executeQuery(String query, ExecutionListener<QueryResult> listener, String progressTitle) {
		BackgroundService.SINGLETON.submit(new QueryJob(query, progressTitle), listener);
	}
}
