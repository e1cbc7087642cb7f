/*
 * Builds the tagger panel: a split pane with the text editor and search view on the left and the
 * tagset manager on the right, framed by a titled border. Its public methods forward straight to
 * those three child panels, so callers reach the editor's selection and highlights, the tagset
 * tree and the search results through this one view. The children are created once in the
 * constructor and kept for the panel's lifetime.
 */
package org.quabetor.gui.tagger;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;
import javax.swing.text.BadLocationException;

import org.quabetor.document.Range;
import org.quabetor.gui.QuabetorApp;
import org.quabetor.gui.tagger.editor.EditorPanel;
import org.quabetor.gui.tagger.search.SearchView;
import org.quabetor.gui.tagger.tagsetmanager.TagsetManagerPanel;
import org.quabetor.gui.tagger.tagsetmanager.tree.NodeUserData;
import org.quabetor.tag.Tag;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * This is the view of the Tagger.
 * 
 * It combines the text rendering, searching and tagging.
 * 
 */
public class TaggerView extends JPanel {
	
	private static final long serialVersionUID = 1L;	
    
    private EditorPanel editorPanel;
    
    private TagsetManagerPanel tagsetManagerPanel;

    private SearchView searchView;

    /** Constructor of the view of the Tagger */
    public TaggerView() {
    	initComponents();
    }

    /**
     * The titled border wraps an empty border with insets of 30 top, 0 left, 5 bottom and 5 right,
     * and the whole is wrapped in a further 5-pixel empty margin.
     */
    private void initComponents() {
    	ResourceMap rsm = Application.getInstance(QuabetorApp.class).getContext().getResourceMap(getClass());
    	TitledBorder tBorder = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(30, 0, 5, 5), rsm.getString("tagger.title"));
    	this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), tBorder));

    	editorPanel = new EditorPanel();
    	tagsetManagerPanel = new TagsetManagerPanel();
    	searchView = new SearchView();
    	

    	JPanel leftPanel = new JPanel(new BorderLayout());

    	leftPanel.add(editorPanel, BorderLayout.CENTER);
    	// The search view sits above the editor, which takes all remaining height.
    	leftPanel.add(searchView, BorderLayout.NORTH);
    	
        JSplitPane splitPane = new JSplitPane();
        // The divider starts 370 pixels from the left edge.
        splitPane.setDividerLocation(370);
        splitPane.setName("splitPane"); // NOI18N
        splitPane.setLeftComponent(leftPanel);
        splitPane.setRightComponent(tagsetManagerPanel);
        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
    }

    public Range getSelectedRange() {
    	return editorPanel.getSelectedRange();
    }
    
    public boolean isTagAllMode() {
    	return editorPanel.isTagAllMode();
    }
    
    /**
     * repaintOnly is handed to the tagset manager unchanged.
     */
    public void updateTree(boolean repaintOnly) {
    	tagsetManagerPanel.updateTree(repaintOnly);
    }
    
    public NodeUserData<?> getSelectedNodeUserData() {
    	return tagsetManagerPanel.getSelectedNodeUserData();
    }

    /**
     * The returned handle is the value removeHighlight later needs to remove this one highlight.
     */
    public Object addHighlight(Range curRange, boolean scrollToVisible) throws BadLocationException {
    	return editorPanel.addHighlight(curRange, scrollToVisible);
    }
    
    public void removeHighlight(Object highlighterHandle) {
    	editorPanel.removeHighlight(highlighterHandle);
    }
    
    public void removeHighlights() {
    	editorPanel.removeHighlights();
    }
    
    /**
     * The tag and its query text go to the search view together.
     */
    public void addTagToSearchResults(Tag tag, String queryText) {
    	searchView.addTagToSearchResults(tag, queryText);
    }
    
    public void removeTagFromSearchResults(Tag tag, String queryText) {
    	searchView.removeTagFromSearchResults(tag, queryText);
    }

}
