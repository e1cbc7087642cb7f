/*
 * Drives the wizard's first page, which proposes where the structure document will be written and
 * lets the user pick another location. The preset path is derived once from the source file path
 * when the descriptor is built. The field is read-only, so only the change button can alter it.
 * The chosen path is written into the shared SourceDocumentInfo when the page is hidden, and the
 * next page is the file properties page.
 */
package org.quabetor.gui.filemanager.structuredocwizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.quabetor.document.source.SourceDocumentInfo;
import org.quabetor.gui.QuabetorApp;
import org.quabetor.gui.QuabetorMainView;
import org.quabetor.gui.wizard.WizardPanelDescriptor;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class EntryPanelDescriptor extends WizardPanelDescriptor {

    private EntryPanel entryPanel;
    private ResourceMap resourceMap;
    private SourceDocumentInfo sourceDocInfo;
    
    public EntryPanelDescriptor(SourceDocumentInfo sourceDocInfo) {
        super(EntryPanel.class.getName(), new EntryPanel());
        this.sourceDocInfo = sourceDocInfo;
        // initComponents must run first, because it assigns entryPanel and resourceMap, which the
        // button listener dereferences.
        initComponents();
        initActions();
    }


    private void initActions() {
        entryPanel.m_changeLocationBt.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    QuabetorMainView mainView = 
                        (QuabetorMainView)Application.getInstance(QuabetorApp.class).getMainView();
                    String filePath = 
                            mainView.getFilemanagerView().getFilePath(
                                    resourceMap.getString("createStructureDocument.title"), 
                                    false, 
                                    entryPanel.m_fileLocationField.getText());
                    // When getFilePath returns null, the field keeps its current path.
                    if (filePath != null) {
                        entryPanel.m_fileLocationField.setText(filePath);
                    }
                }
            }
        );
        
    }


    private void initComponents() {
        resourceMap = 
                Application.getInstance(QuabetorApp.class).getContext().getResourceMap(
                        StructureDocWizard.class);
        entryPanel = (EntryPanel) getPanelComponent();
        entryPanel.m_helpTextLabel.setText(resourceMap.getString("entryPanel.helpText"));
        entryPanel.m_fileLocationLabel.setText(resourceMap.getString("entryPanel.fileLocation"));
        entryPanel.m_changeLocationBt.setText(resourceMap.getString("entryPanel.changeFileLocation"));
        entryPanel.m_fileLocationField.setEditable(false); 
        entryPanel.m_fileLocationField.setText(getStructureFilePathPreset());
        
        
        
    }
    
    @Override
    public void aboutToHidePanel() {
    	// Stores whatever the field shows, preset or user-chosen, as the full structure document
    	// path.
    	sourceDocInfo.setFullStructureDocPath(entryPanel.m_fileLocationField.getText());
    	super.aboutToHidePanel();
    }
    
    /**
     * Cuts off the source path from its last dot on and appends the structureFileExt resource text
     * followed by .xml. For example, /data/book.txt becomes /data/book with that resource text and
     * .xml added.
     */
    private String getStructureFilePathPreset() {
        int indexOfLastDot = sourceDocInfo.getFullSourceFilePath().lastIndexOf('.');
        if (indexOfLastDot == -1) {
            // no extension: keep the whole path
            indexOfLastDot = sourceDocInfo.getFullSourceFilePath().length();
        }
        StringBuilder structureFilePathBuilder = 
                new StringBuilder(sourceDocInfo.getFullSourceFilePath().substring(0, indexOfLastDot));

        structureFilePathBuilder.append(resourceMap.getString("structureFileExt"));
        structureFilePathBuilder.append(".xml");
        
        return structureFilePathBuilder.toString();
    }
 
    public Object getNextPanelDescriptor() {
        return FilePropertiesPanel.class.getName();
    }


}
