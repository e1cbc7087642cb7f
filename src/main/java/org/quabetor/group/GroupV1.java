/*
 * Reads the older group XML layout, where terms and phrases under Group/Selection each carry an
 * Offsets element that lists start and end offsets. The occurrence text is not stored in the file.
 * It is cut from the current source document at those offsets when the result list is first built.
 * Version 1 selections cannot be replaced, and GroupVersion converts these groups to a newer form
 * when they are loaded.
 */
package org.quabetor.group;

import java.util.ArrayList;
import java.util.List;

import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Node;
import nu.xom.Nodes;

import org.quabetor.document.FileManager;
import org.quabetor.document.source.SourceDocument;
import org.quabetor.indexer.TermInfo;
import org.quabetor.queryengine.result.QueryResult;
import org.quabetor.queryengine.result.ResultList;

public class GroupV1 implements Group {

    /**
     * Constant names double as element names. Term and Phrase also carry an XPath prefix, so
     * prefix plus name gives queries such as "//Group/Selection/Terms/Term"; the other constants
     * keep an empty path.
     */
    public enum Field {
       Name,
       Term("//Group/Selection/Terms/"),
       Offsets,
       Offset,
       StartOffset,
       EndOffset,
       Phrase("//Group/Selection/Phrases/");

       private String path="";

       Field( String path ){
    	   this.path = path;
       }
       Field() {}

       public String getPath() {
   		return path;
   	}
       	
    }

    private Document rawXmlDoc;
    private ResultList resultList;

    public GroupV1(Document rawXmlDoc) {
        this.rawXmlDoc = rawXmlDoc;
    }

    public String getName(){
        return GroupManager.SINGLETON.getMandatorySingleNode(rawXmlDoc, Field.Name).getValue();
    }

	/**
	 * Expects a Name element in the document. Existing text is removed before the new name is
	 * appended, so the value is replaced rather than concatenated.
	 */
	public void setName(String name) {
		Node nameNode = GroupManager.SINGLETON.getSingleNode(rawXmlDoc, Field.Name);
		if (nameNode.getChildCount()>0) {
			((Element)nameNode).removeChildren();
		}
		((Element)nameNode).appendChild(name);
	}

	public GroupVersion getVersion() {
		return GroupVersion.V1;
    }
    
    public ResultList getResultList(){
    	// Built once and then cached, with terms first and phrases after. Because the text comes
    	// from the current source document, it reflects whichever document is current at that
    	// first call.
    	if(resultList==null){
    		List<TermInfo> termInfoList = new ArrayList<TermInfo>();

    		extract(Field.Term.getPath()+Field.Term.name(), termInfoList);
    		extract(Field.Phrase.getPath()+Field.Phrase.name(), termInfoList);

    		resultList = new ResultList(termInfoList);
    	}
        return resultList;
    }

    /**
     * Only the first Offsets child of each node is read, and every Offset must have StartOffset
     * and EndOffset elements with integer text, or parsing throws. For example, offsets 10 and 15
     * give one TermInfo whose text is the source content between 10 and 15.
     */
    private void extract(String query, List<TermInfo> termInfoList) {
        Nodes terms = GroupManager.SINGLETON.getNodeList(rawXmlDoc, query);

    	SourceDocument sourceDoc = 
    			FileManager.SINGLETON.getCurrentSourceDocument();

        for( int idx=0;idx<terms.size();idx++ ){
    		Node termNode = terms.get(idx);
    		Elements offsets = ((Element)termNode).getChildElements( Field.Offsets.name() );
    		Elements offsetList = offsets.get(0).getChildElements( Field.Offset.name() );
    		for( int offsetIdx=0; offsetIdx<offsetList.size(); offsetIdx++){
    			Element curOffset = offsetList.get(offsetIdx);
				Element startOffsetElement = curOffset.getChildElements( Field.StartOffset.name() ).get(0);
    			Element endOffsetElement = curOffset.getChildElements( Field.EndOffset.name() ).get(0);
    			
    			int startOffset = Integer.parseInt(startOffsetElement.getValue());
    			int endOffset = Integer.parseInt(endOffsetElement.getValue());
    			

    			termInfoList.add(new TermInfo(
    					sourceDoc.getContent(
    							startOffset, 
    							endOffset),
    					startOffset, 
    					endOffset));
    		}
    	}	        
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public Document getDocument() {
        return rawXmlDoc;
    }

	public void setQueryResult(QueryResult result) {
		throw new UnsupportedOperationException("Version 1 Groups can no longer be modfied!");
	}
}
