/*
 * Reads and writes the current group XML layout. A Selection element holds Row elements, and each
 * row has one Text and one Offset per occurrence with StartOffset and EndOffset. The result list
 * is built lazily from the rows and then cached. setQueryResult rewrites the Selection and clears
 * the cache, so the next read rebuilds the list from the new XML. Unlike version 1, the occurrence
 * text comes from the file itself, not from the source document.
 */
package org.quabetor.group;

import java.util.ArrayList;
import java.util.List;

import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Node;
import nu.xom.Nodes;

import org.quabetor.document.Range;
import org.quabetor.indexer.TermInfo;
import org.quabetor.queryengine.result.QueryResult;
import org.quabetor.queryengine.result.QueryResultRow;
import org.quabetor.queryengine.result.ResultList;

public class GroupV2 implements Group {
	
	/**
	 * Element names, looked up anywhere in the document as "//" plus the name.
	 */
	public enum Field {
		Version,
		Name,
		Row,
		Text,
		Offset,
		StartOffset,
		EndOffset, 
		Selection
	}
	
    private Document rawXmlDoc;
    private ResultList resultList;

    public GroupV2(Document rawXmlDoc) {
    	this.rawXmlDoc = rawXmlDoc;
    }
    
    /**
     * Each row needs a Text child, and its text is shared by all of the row's offsets. For
     * example, a row "sea" with offsets 3–6 and 40–43 yields two TermInfo entries, both with the
     * text "sea".
     */
    private void extract(){
		Nodes rowNodes = GroupManager.SINGLETON.getNodeList(rawXmlDoc, Field.Row);
		List<TermInfo> termInfoList = new ArrayList<TermInfo>();

    	for( int idx=0;idx<rowNodes.size();idx++ ){
    		Node rowNode = rowNodes.get(idx);
    		String text = ((Element)rowNode).getChildElements( Field.Text.name() ).get(0).getValue();
    		Elements offsetList = ((Element)rowNode).getChildElements( Field.Offset.name() );
    		for( int offsetIdx=0; offsetIdx<offsetList.size(); offsetIdx++){
    			Element curOffset = offsetList.get(offsetIdx);
				Element startOffsetElement = curOffset.getChildElements( Field.StartOffset.name() ).get(0);
    			Element endOffsetElement = curOffset.getChildElements( Field.EndOffset.name() ).get(0);
    			
    			int startOffset = Integer.parseInt(startOffsetElement.getValue());
    			int endOffset = Integer.parseInt(endOffsetElement.getValue());
    			
    			termInfoList.add(new TermInfo(
    					text,
    					startOffset, 
    					endOffset));
    		}
    	}
    	resultList = new ResultList(termInfoList);
    }
    
    /**
     * Needs a Selection element, whose old rows are all removed first. Only the in-memory document
     * changes; GroupManager.saveGroup writes it to disk.
     */
    @Override
    public void setQueryResult(QueryResult result) {
    	// Dropping the cache makes the next getResultList parse the rows written below.
    	resultList = null;
    	Element selectionElement = (Element)GroupManager.SINGLETON.getSingleNode(rawXmlDoc, Field.Selection);
    	selectionElement.removeChildren();
    	
    	
    	for (QueryResultRow row : result) {
    		Element rowElement = new Element(Field.Row.name()); 
			Element textElement = new Element(Field.Text.name());
			textElement.appendChild(row.getText());
			rowElement.appendChild(textElement);
			
    		// Each range of the row becomes its own Offset element, in list order, under the same
    		// Row.
    		for (Range range : row.getRangeList()) {
    			Element offsetElement = new Element(Field.Offset.name());

    			Element startOffsetElement = new Element(Field.StartOffset.name());
    			startOffsetElement.appendChild(String.valueOf(range.getStartPoint()));

    			Element endOffsetElement = new Element(Field.EndOffset.name());
    			endOffsetElement.appendChild(String.valueOf(range.getEndPoint()));
    			
    			offsetElement.appendChild(startOffsetElement);
    			offsetElement.appendChild(endOffsetElement);
    			
    			rowElement.appendChild(offsetElement);
			}
    		selectionElement.appendChild(rowElement);
		}
    }

    @Override
    public String getName() {
        return GroupManager.SINGLETON.getMandatorySingleNode(rawXmlDoc, Field.Name).getValue();
    }
    
    /**
     * Same replace-not-append handling as the version 1 layout; a Name element must already exist.
     */
    @Override
    public void setName(String name) {
		Node nameNode = GroupManager.SINGLETON.getSingleNode(rawXmlDoc, Field.Name);
		if (nameNode.getChildCount()>0) {
			((Element)nameNode).removeChildren();
		}
		((Element)nameNode).appendChild(name);
        
    }

    @Override
    public GroupVersion getVersion() {
        return GroupVersion.V2;
    }

    @Override
    public ResultList getResultList() {
        if(resultList==null){
        	extract();
        }
        return resultList;
    }

    @Override
    public Document getDocument() {
        return rawXmlDoc;
    }
    
	public @Override String toString() {
		return getName();
	}
}
