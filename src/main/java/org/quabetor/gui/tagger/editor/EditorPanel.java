/*
 * Shows the current source document's text in a read-only styled pane, with an info panel below
 * naming the source document and listing user markup documents in a combo box. Two FileManager
 * listeners keep it current: a source document change reloads the pane, and a user markup document
 * change swaps the old entry for the new one in the combo model. Choosing a combo entry makes it
 * FileManager's current user markup document, so list selection and FileManager stay in step both
 * ways. Highlights are added and removed on the pane's highlighter by handle.
 */
package org.quabetor.gui.tagger.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledEditorKit;

import org.quabetor.ExceptionHandler;
import org.quabetor.document.FileManager;
import org.quabetor.document.Range;
import org.quabetor.document.source.SourceDocument;
import org.quabetor.document.standoffmarkup.StandoffMarkupDocument;
import org.quabetor.gui.QuabetorApp;
import org.quabetor.gui.QuabetorMainView;
import org.quabetor.gui.editor.EditorTextPane;
import org.quabetor.gui.editor.MarkupDocumentEditorKit;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class EditorPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	
    /**
     * MAIN_STYLE derives from the default style of this shared context and is the style applied to
     * all loaded text.
     */
    private static final StyleContext STYLEDCONTEXT = new StyleContext();
    
    private static final Style MAIN_STYLE = 
    		STYLEDCONTEXT.addStyle(
    				"mainStyle", 
    				STYLEDCONTEXT.getStyle(StyleContext.DEFAULT_STYLE));

    private EditorTextPane textPane;
    
    private DocumentInfoPanel documentInfoPanel;
    private ResourceMap resourceMap = 
    		Application.getInstance(QuabetorApp.class).getContext().getResourceMap(EditorPanel.class);

    
	/**
	 * Registering with the shared ToolTipManager makes Swing ask getToolTipText, whose text
	 * depends on whether a source document is loaded.
	 */
	private static class TagEditorTextPane extends EditorTextPane {
		private static final long serialVersionUID = 1L;
		private ResourceMap resourceMap = 
        		Application.getInstance(QuabetorApp.class).getContext().getResourceMap(EditorPanel.class);

		public TagEditorTextPane() {
			super();
			ToolTipManager.sharedInstance().registerComponent(this);
		}
		
		@Override
		public String getToolTipText() {
			if (!FileManager.SINGLETON.hasSourceDocument()) {
				return resourceMap.getString("tooltip.noSourceDoc");
			}
			
			return 
				resourceMap.getString("tooltip.mouseMenu");
		}
	}

	/**
	 * Both the combo listener and handleUserMarkupDocumentChange work on this model.
	 */
	private DefaultComboBoxModel userDocumentList;
	
	public EditorPanel() {
		super();
		// Must run before the listeners are added, because they use documentInfoPanel and
		// textPane.
		initComponents();

        FileManager.SINGLETON.addPropertyChangeListener(
    			FileManager.PropertyChangeEvent.sourceDocumentChanged, 
    		new PropertyChangeListener() {
    			public void propertyChange(PropertyChangeEvent evt) {
    				setSourceDocument(
    						FileManager.SINGLETON.getCurrentSourceDocument());
    			}
    		});
        
        FileManager.SINGLETON.addPropertyChangeListener(
    			FileManager.PropertyChangeEvent.userMarkupDocumentChanged, 
    			
    		new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					handleUserMarkupDocumentChange(evt);
				}
			}
    		);   
        
		// actionlisteners
		
		documentInfoPanel.m_userMarkupDocCombo.addActionListener(
			new ActionListener() {				
				// JComboBox also fires this when the model's selection changes in code, as in
				// handleUserMarkupDocumentChange, so FileManager is told of that selection as
				// well.
				public void actionPerformed(ActionEvent e) {
					JComboBox cb = (JComboBox)e.getSource();
					StandoffMarkupDocument smd = (StandoffMarkupDocument) cb.getSelectedItem();
					
					// The selected item is null when the list is empty.
					if (smd != null) {
						documentInfoPanel.m_userMarkupDocCombo.setToolTipText(smd.getName());
						FileManager.SINGLETON.setCurrentUserMarkupDocument(smd);
						textPane.repaint();
					}
				}
			}
		);
	}

	/**
	 * Example: with [A, B] and A selected, an event with old A and new C removes A, selects B,
	 * then appends and selects C, leaving [B, C] with C selected.
	 */
	private void handleUserMarkupDocumentChange(PropertyChangeEvent evt) {
		StandoffMarkupDocument oldDoc = (StandoffMarkupDocument) evt.getOldValue();
		if (oldDoc != null) {
			boolean updateSelection = false;
			if (userDocumentList.getSelectedItem().equals(oldDoc))
				updateSelection = true;
			userDocumentList.removeElement(oldDoc);
			//after remove of selection. If there's more than
			//one element it's sure (refer to JComboBox doc)
			//that now another element is selected
			if (updateSelection && userDocumentList.getSize() > 0) {
				userDocumentList.setSelectedItem(userDocumentList.getElementAt(0));
			}
		}
		
		StandoffMarkupDocument newDoc = (StandoffMarkupDocument) evt.getNewValue();
		if (newDoc != null) {
			userDocumentList.addElement(newDoc);
			userDocumentList.setSelectedItem(newDoc);
		}
	}

	/**
	 * The editor kit is set before the styled document because setEditorKit installs the kit's own
	 * default document, which would replace one set earlier.
	 */
	private void setSourceDocument(SourceDocument sourceDocument) {
		try {
			DefaultStyledDocument doc = new DefaultStyledDocument();
	        StyledEditorKit sek = new MarkupDocumentEditorKit();
	        textPane.setEditorKit(sek);
	        // The whole content is inserted at offset 0 in MAIN_STYLE into a new document rather
	        // than an emptied old one.
	        doc.insertString(0, sourceDocument.getContent(0l), MAIN_STYLE);
	        textPane.setStyledDocument(doc);
	        
    		documentInfoPanel.m_sourceDocField.setText(
    				sourceDocument.getLocalName());	
    		documentInfoPanel.m_sourceDocField.setToolTipText(
    				sourceDocument.getName());
		}
		catch (Exception e) {
			ExceptionHandler.log(e);
		}
	}

	private void initComponents() {		
		this.setLayout(new BorderLayout());
		
		JScrollPane spEditor = new javax.swing.JScrollPane();
		textPane = new TagEditorTextPane(); 
		textPane.setEditable(false);

        // Installing a fresh DefaultHighlighter gives addHighlight and both remove methods one
        // highlighter to act on.
        DefaultHighlighter highlighter = new DefaultHighlighter();
        highlighter.install(textPane);
        textPane.setHighlighter(highlighter);
        
		spEditor.setViewportView(textPane);
		
		add(spEditor, BorderLayout.CENTER);
		
		documentInfoPanel = new DocumentInfoPanel();
		
		documentInfoPanel.m_sourceDocField.setEditable(false);
		documentInfoPanel.m_sourceDocLabel.setText(resourceMap.getString("sourceDocLabel.text"));
		documentInfoPanel.m_userMarkupDocLabel.setText(resourceMap.getString("userMarkupDocLabel.text"));
		documentInfoPanel.m_infoLabel.setText(resourceMap.getString("infoLabel.text"));
		
		userDocumentList = new DefaultComboBoxModel<StandoffMarkupDocument>();
		documentInfoPanel.m_userMarkupDocCombo.setModel(userDocumentList);
		documentInfoPanel.m_userMarkupDocCombo.setToolTipText(resourceMap.getString("userMarkupDocCombo.tooltip"));
		
		// The combo shows each document's local name rather than its toString text.
		documentInfoPanel.m_userMarkupDocCombo.setRenderer(
			new DefaultListCellRenderer() {
				private static final long serialVersionUID = 1L;
				
				@Override
				public Component getListCellRendererComponent(JList list,
						Object value, int index, boolean isSelected,
						boolean cellHasFocus) {

					Component comp = super.getListCellRendererComponent(list, value, index, isSelected,
							cellHasFocus);
					
					if (comp instanceof JLabel && value != null && value instanceof StandoffMarkupDocument) {
						((JLabel)comp).setText(((StandoffMarkupDocument)value).getLocalName());
					}
					
					return comp;
				}
			}
		);
		
		add(documentInfoPanel, BorderLayout.SOUTH);
	}

	public Range getSelectedRange() {
		return textPane.getSelectedRange();
	}


	public boolean isTagAllMode() {
		return textPane.isTagAllMode();
	}


	/**
	 * The range's start and end points are cast to int and used as document offsets; an offset
	 * outside the document throws BadLocationException to the caller.
	 */
	public Object addHighlight(Range range, boolean scrollToVisible) throws BadLocationException {
    	Object handle = 
    			textPane.getHighlighter().addHighlight(
			        (int)range.getStartPoint(), 
			        (int)range.getEndPoint(), 
			        new DefaultHighlighter.DefaultHighlightPainter(QuabetorApp.HIT_COLOR));

    	// When asked, the view rectangle of the start offset is centred in the visible area.
    	if (scrollToVisible) {
	        Rectangle rect = textPane.getUI().modelToView(
	        		textPane, (int)range.getStartPoint());
	        QuabetorMainView.scrollRectangleToCenter(textPane, rect);
    	}
    	
        return handle;
	
	}


	public void removeHighlight(Object highlighterHandle) {
		textPane.getHighlighter().removeHighlight(highlighterHandle);
	}


	/**
	 * Clears every highlight on the pane, so any handles still held by callers no longer refer to
	 * anything.
	 */
	public void removeHighlights() {
		textPane.getHighlighter().removeAllHighlights();
	}

}
