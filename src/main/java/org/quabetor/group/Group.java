/*
 * A named group backed by an XML document, read as a result list and rewritten from a query
 * result.
 */
package org.quabetor.group;

import nu.xom.Document;

import org.quabetor.queryengine.result.QueryResult;
import org.quabetor.queryengine.result.ResultList;

public interface Group {

    String getName();

    void setName(String name);

    GroupVersion getVersion();

    ResultList getResultList();

    Document getDocument();


    void setQueryResult(QueryResult result);
}
