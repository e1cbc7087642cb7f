/*
 * Assembles the structure-document wizard from four page descriptors, each registered under its
 * panel's class name; the descriptors return these same names from their back and next methods.
 * All four receive the same SourceDocumentInfo, so the values each page writes when hidden
 * accumulate in the object getSourceDocInfo returns. The wizard opens on the entry page and takes
 * its title from this class's resource map.
 */
package org.quabetor.gui.filemanager.structuredocwizard;

import java.awt.Frame;

import org.quabetor.document.source.SourceDocumentInfo;
import org.quabetor.gui.QuabetorApp;
import org.quabetor.gui.filemanager.TeiHeaderPanel;
import org.quabetor.gui.wizard.Wizard;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class StructureDocWizard extends Wizard {
    private SourceDocumentInfo sourceDocInfo;

    public StructureDocWizard(Frame owner, SourceDocumentInfo sourceDocInfo) {
        super(owner);
        
        this.sourceDocInfo = sourceDocInfo;
        
        //create panels
        registerWizardPanel(
                EntryPanel.class.getName(), 
                new EntryPanelDescriptor(this.sourceDocInfo));

        registerWizardPanel(
                FilePropertiesPanel.class.getName(), 
                new FilePropertiesPanelDescriptor(this.sourceDocInfo));

        registerWizardPanel(
                TeiHeaderPanel.class.getName(), 
                new TeiHeaderPanelDescriptor(this.sourceDocInfo));

        registerWizardPanel(
                TextTypePanel.class.getName(), 
                new TextTypePanelDescriptor(this.sourceDocInfo));

        setCurrentPanel(EntryPanel.class.getName());
        
        ResourceMap resourceMap = 
            Application.getInstance(QuabetorApp.class).getContext().getResourceMap(
                    getClass());
        
        setTitle(resourceMap.getString("wizard.title"));
        
        // Gives the dialog a stable component name derived from this class.
        getDialog().setName(getClass().getName());
    }

    public SourceDocumentInfo getSourceDocInfo() {
        return sourceDocInfo;
    }
    

}
