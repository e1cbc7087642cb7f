/*
 * Keeps the groups of the current source document in memory and stores each one as an XML file in
 * a per-document folder under the local storage's Analyzer/GroupStore directory. On FileManager's
 * sourceDocumentChanged event, that folder's .xml files are parsed on the background service, and
 * the new list replaces the current one and fires groupListChanged. Adding, removing and replacing
 * a group fire groupChanged. Both loading and creating go through createGroup(Document), which
 * reads the Version element and lets GroupVersion build the matching group.
 */
package org.quabetor.group;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Node;
import nu.xom.Nodes;
import nu.xom.ParsingException;
import nu.xom.Serializer;

import org.quabetor.ExceptionHandler;
import org.quabetor.backgroundservice.BackgroundService;
import org.quabetor.backgroundservice.DefaultProgressCallable;
import org.quabetor.backgroundservice.ExecutionListener;
import org.quabetor.document.FileManager;
import org.quabetor.document.source.SourceDocument;
import org.quabetor.queryengine.result.QueryResult;

public enum GroupManager implements PropertyChangeListener {
    SINGLETON;

    /**
     * Each run of backslash, slash, ?, %, *, :, |, double quote, <, >, dot or whitespace becomes
     * one underscore; for example "my group.v2" becomes "my_group_v2.xml", and "a / b" becomes
     * "a_b.xml".
     */
    private final static String PROHIBITED_FILENAMECHAR_PATTERN = "(\\\\|/|\\?|\\%|\\*|:|\\||\"|<|>|\\.|\\s+)+";
	/**
	 * Relative to the local storage directory; the per-document folder name is appended after
	 * another separator.
	 */
	private static final String ANALYZERGROUPSTORE_PATH =
			System.getProperty("file.separator") + "Analyzer" + System.getProperty("file.separator") + "GroupStore";

	private static final String GROUP_FOLDERNAME_SUFFIX = "_groups";

	public enum PropertyChangeEvent {
		groupListChanged,
		groupChanged
	}
	GroupManager() {
		propertyChangeSupport = new PropertyChangeSupport(this);
	}
    private PropertyChangeSupport propertyChangeSupport;

    /**
     * Starts empty and is replaced by each background load.
     */
    private List<Group> curGroupList = new ArrayList<Group>();

    /**
     * Linear scan using exact name comparison; returns the first match, or null when no loaded
     * group has that name.
     */
    public Group getGroup(String groupName) {
    	for( Group g : curGroupList ){
    		if( g.getName().equals(groupName) ){
    			return g;
    		}
    	}
    	return null;
    }
    
    /**
     * Only the document's local name is captured, so the background task reads no other state of
     * the source document.
     */
    private void loadGroupsInBackground(SourceDocument sourceDocument) {
    	final String sourceDocName = sourceDocument.getLocalName();
    	BackgroundService.SINGLETON.submit(
    			new DefaultProgressCallable<List<Group>>(){
    				public List<Group> call() throws Exception {
    					return loadGroups(sourceDocName);
    				}
    			},
    			new ExecutionListener<List<Group>>() {
    				public void done(List<Group> result) {
    					List<Group> oldList = SINGLETON.curGroupList;
    					SINGLETON.curGroupList = result;
    					// PropertyChangeSupport stays silent when old and new values are equal and
    					// non-null, so an unchanged list is reported with a null old value to make
    					// sure listeners are still told that loading finished.
    					if( oldList.equals(result)){
    						oldList = null;
    					}
    					propertyChangeSupport.firePropertyChange(
    							PropertyChangeEvent.groupListChanged.name(),
    							oldList, result);
    				}
    			});
    }

	/**
	 * Cuts at the last dot: "novel.txt" gives "novel_groups", "a.b.txt" gives "a.b_groups", and
	 * "novel" gives "novel_groups".
	 */
	private String getGroupFolderName(String documentName) {
		int idx = documentName.lastIndexOf('.');

		if (idx > -1) {
			return documentName.substring(0, idx) + GROUP_FOLDERNAME_SUFFIX;
		}

		return documentName + GROUP_FOLDERNAME_SUFFIX;
	}

    private List<Group> loadGroups(String documentName){
		File groupFolder =
				new File(
						FileManager.SINGLETON.getLocalStorage()+ANALYZERGROUPSTORE_PATH
						+ System.getProperty("file.separator") + getGroupFolderName(documentName));

		// listFiles returns null when the folder does not exist, which yields an empty list below.
		// The pattern needs at least one character before a lowercase ".xml".
		File[] groupFileList = groupFolder.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return Pattern.matches(".+\\.xml", name);
			}
		});

		List<Group> groupList = new ArrayList<Group>();

		if (groupFileList != null) {
			for (File groupFile : groupFileList) {
				try {
					// A file that fails to parse or convert is logged and skipped, so one bad file
					// does not stop the rest from loading.
					groupList.add(loadGroupFile(groupFile));
				}
				catch (Exception exc) {
                    ExceptionHandler.log2File(exc);
				}
			}
		}

		return groupList;
	}

    /**
     * Builds a group from the bundled default template and sets its name. The group is neither
     * added to the list nor saved. Parse errors are rethrown as IOException.
     */
    public Group createGroup(String name) throws IOException{
		InputStream stream = null;
		try {
			stream = getClass().getClassLoader().getResourceAsStream("org/quabetor/group/DefaultGroupV2.xml");
			Builder parser = new Builder();
			Document rawXmlDoc = parser.build(stream);
			Group group = createGroup(rawXmlDoc);
			group.setName(name);
			return group;
		} catch (ParsingException pe) {
			throw new IOException(pe);
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
    }


    public void saveGroup(Group group) throws IOException{
    	saveGroup(group, false);
    }
    
    /**
     * Writes into the folder of the current source document, not of the document the group was
     * loaded for.
     */
    public void saveGroup(Group group, boolean overwrite) throws IOException{
		SourceDocument currentSourceDocument = FileManager.SINGLETON.getCurrentSourceDocument();

		File groupFolder =
				new File(
						FileManager.SINGLETON.getLocalStorage()
								+ ANALYZERGROUPSTORE_PATH
								+ System.getProperty("file.separator")
								+ getGroupFolderName(currentSourceDocument.getLocalName()));

		if (!groupFolder.exists()) {
			if (!groupFolder.mkdirs()) {
				throw new IOException("could not create directory " + groupFolder);
			}
		}

		File groupFile = new File(groupFolder, convertToFileName(group.getName()));

		// Without overwrite, createNewFile refuses an existing file; for example, "abc d" and
		// "abc.d" both map to "abc_d.xml", so saving the second one throws instead of replacing
		// the first.
		if (!overwrite) {
			if (!groupFile.createNewFile()) {
				throw new IOException("could not create group file " + groupFile);
			}
		}

		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(groupFile);
			fos.write(FileManager.UTF_8_BOM);
			Serializer serializer = new Serializer(fos);
			serializer.setIndent(4);
			serializer.write(group.getDocument());
		}
		finally {
			if (fos != null) {
				fos.close();
			}
		}
    }

	public String convertToFileName(String groupName) {
		return groupName.replaceAll(PROHIBITED_FILENAMECHAR_PATTERN, "_") +".xml";
	}

	public Group loadGroupFile(File file) throws IOException, ParsingException{
		Document rawXmlDoc = null;

	    FileInputStream fr = null;
	    try {
	    	fr = new FileInputStream(file);
	    	Builder parser = new Builder();
	    	rawXmlDoc = parser.build(fr);
	    }
	    finally {
	    	if (fr != null) {
	    		fr.close();
	    	}
	    }

	    return createGroup(rawXmlDoc);
    }

	public void addPropertyChangeListener(PropertyChangeEvent propertyName, PropertyChangeListener listener){
		propertyChangeSupport.addPropertyChangeListener(propertyName.name(), listener);
	}

    /**
     * A document with no Version element is treated as version 1. A non-numeric version throws
     * NumberFormatException, and an unknown number throws from GroupVersion.
     */
    public Group createGroup(Document rawXmlDoc) throws IOException{
    	int version = GroupVersion.V1.getVersion();
    	
    	Nodes nodes = rawXmlDoc.query("//"+ GroupV2.Field.Version.name());
    	if(nodes.size() > 0){
    		version = Integer.parseInt(nodes.get(0).getValue());
    	}

    	return GroupVersion.getGroupVersion(version).createGroup(rawXmlDoc);	
    }
    
    /**
     * Searches the whole document for elements named after the enum constant and returns the first
     * match, or null.
     */
    public Node getSingleNode(Document rawXmlDoc, Enum<?> field){
    	Nodes nodes = rawXmlDoc.query("//"+ field.name());
		if(nodes.size() > 0){
			return nodes.get(0);
		}
		return null; 
	}

    public Node getMandatorySingleNode(Document rawXmlDoc, Enum<?> field){
    	Node node = getSingleNode(rawXmlDoc, field);
		if (node==null)
			throw new IllegalStateException("Node '" + field + "' is mandatory!");
		return node; 
	}

    public Nodes getNodeList(Document rawXmlDoc, String query){
    	return rawXmlDoc.query( query );
	}

    public Nodes getNodeList(Document rawXmlDoc, Enum<?> field){
    	return rawXmlDoc.query("//"+ field.name());
	}
    
	/**
	 * Other events and other sources are ignored.
	 */
	public void propertyChange(java.beans.PropertyChangeEvent evt) {
		if (evt.getSource().equals(FileManager.SINGLETON) && evt.getPropertyName().equals(FileManager.PropertyChangeEvent.sourceDocumentChanged.name())){
			loadGroupsInBackground(FileManager.SINGLETON.getCurrentSourceDocument());
		}
		
	}

	/**
	 * Only updates memory and notifies with a null old value; the group is not written to disk
	 * here.
	 */
	public void addGroup(Group group) {
		curGroupList.add(group);
        propertyChangeSupport.firePropertyChange(
			            PropertyChangeEvent.groupChanged.name(),
			            null, group);

	}

	private void deleteGroupFile(String groupName) throws IOException {
		SourceDocument currentSourceDocument = FileManager.SINGLETON.getCurrentSourceDocument();

		File groupFolder =
				new File(
						FileManager.SINGLETON.getLocalStorage()
								+ ANALYZERGROUPSTORE_PATH
								+ System.getProperty("file.separator")
								+ getGroupFolderName(currentSourceDocument.getLocalName()));

		File groupFile = new File(groupFolder, convertToFileName(groupName));

		if (groupFile.exists()) {
			if (!groupFile.delete()) {
				throw new IOException("could not delete file " + groupFile);
			}
		}
	}

	/**
	 * Order is in-memory removal, then file deletion for the current source document, then the
	 * event with the group as old value.
	 */
	public void removeGroup(Group group) throws IOException {
		curGroupList.remove(group);
		deleteGroupFile(group.getName());

		propertyChangeSupport.firePropertyChange(
				PropertyChangeEvent.groupChanged.name(),
				group, null);
	}

	/**
	 * The new file is written before the old one is deleted, so a failing save leaves the old file
	 * in place. The save does not overwrite, so it throws when a file with the new file name
	 * already exists.
	 */
	public void renameGroup(Group group, String groupName) throws IOException {
		String oldName = group.getName();

		group.setName(groupName);
		saveGroup(group);

		deleteGroupFile(oldName);
	}

    public void replaceGroup(Group group, QueryResult queryResult) throws IOException {
	    group.setQueryResult(queryResult);
	    // Overwrite is passed because the group's file is expected to exist already.
	    saveGroup(group, true);
		propertyChangeSupport.firePropertyChange(
				PropertyChangeEvent.groupChanged.name(),
				group, group);
    }
}
