/*
 * Reads and writes tagset XML files for TagsetDocument. Loading parses the file at the given path.
 * When that file is missing, it creates the parent folders and parses a default tagset bundled as
 * a class-path resource instead. The parsed document is wrapped in a TeiTagDatabase, and its tags
 * are loaded before the TagsetDocument is built. Saving overwrites the file with a UTF-8 byte
 * order mark followed by the database's document, indented by four spaces.
 */
package org.quabetor.document.tagset;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.ParsingException;
import nu.xom.Serializer;
import nu.xom.ValidityException;

import org.quabetor.document.FileManager;
import org.quabetor.tei.TeiTagDatabase;
import org.xml.sax.SAXException;

public enum TagsetDocumentHandler {

	SINGLETON;

	public TagsetDocument loadTagsetDocument(String fullPath, boolean createIfNotExist) throws IOException, ValidityException, ParsingException, SAXException, URISyntaxException {
		Document rawXmlDoc = null;
	    File file = new File(fullPath);
	    // Nothing is written here for a missing file; it first appears on disk at the next save,
	    // under the same full path.
	    if (!file.exists()) {
	    	File path = file.getParentFile();
	    	if (path != null) path.mkdirs();
	    	InputStream stream = null;
	    	try {
	    		stream = getClass().getClassLoader().getResourceAsStream("org/quabetor/document/tagset/DefaultTagset.xml");
	    		Builder parser = FileManager.SINGLETON.getXMLDocumentBuilder();
	    		rawXmlDoc = parser.build(stream);
	    	}
	    	finally {
	    		if (stream != null) {
	    			stream.close();
	    		}
	    	}
	    } else {
	    	FileInputStream fr = null;
	    	try {
	    		fr = new FileInputStream(fullPath);
	    		Builder parser = FileManager.SINGLETON.getXMLDocumentBuilder();
	    		rawXmlDoc = parser.build(fr);
	    	}
	    	finally {
	    		if (fr != null) {
	    			fr.close();
	    		}
	    	}
	    }
		TeiTagDatabase tagDB = new TeiTagDatabase(rawXmlDoc);
		tagDB.loadTags();
		return new TagsetDocument(fullPath, tagDB);
	}

	public void saveTagsetDocument(TeiTagDatabase tagDB, String fullPath) throws IOException, ValidityException, ParsingException {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fullPath);
			// The byte order mark is written before the serializer takes over the stream, so it
			// precedes the XML declaration.
			fos.write(FileManager.UTF_8_BOM);
			Serializer serializer = new Serializer(fos);
			serializer.setIndent(4);
			serializer.write(tagDB.getDocument());
		}
		finally {
			if (fos != null) {
				fos.close();
			}
		}
	}
	
}
