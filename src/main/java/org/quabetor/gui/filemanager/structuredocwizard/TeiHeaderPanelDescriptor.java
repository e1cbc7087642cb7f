/*
 * Reuses the file manager's TEI header panel as a wizard page for entering the title, author,
 * description and publisher of the source document. Labels come from the FilemanagerView resource
 * map rather than the wizard's, and the panel's Edit button is hidden. When the page is hidden,
 * the four text fields are copied into the shared SourceDocumentInfo. The page sits between the
 * file properties page and the text type page.
 */
package org.quabetor.gui.filemanager.structuredocwizard;

import org.quabetor.document.source.SourceDocumentInfo;
import org.quabetor.gui.QuabetorApp;
import org.quabetor.gui.filemanager.FilemanagerView;
import org.quabetor.gui.filemanager.TeiHeaderPanel;
import org.quabetor.gui.wizard.WizardPanelDescriptor;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class TeiHeaderPanelDescriptor extends WizardPanelDescriptor {
    private TeiHeaderPanel teiHeaderPanel;
	private SourceDocumentInfo sourceDocInfo;

    /**
     * Package-private, so only code in this package, such as StructureDocWizard, can create it.
     */
    TeiHeaderPanelDescriptor(SourceDocumentInfo sourceDocInfo) {
        super(TeiHeaderPanel.class.getName(), new TeiHeaderPanel());
        this.sourceDocInfo = sourceDocInfo;
        initComponents();
    }

    private void initComponents() {

        ResourceMap resourceMap = 
                Application.getInstance(QuabetorApp.class).getContext().getResourceMap(
                        FilemanagerView.class);

        teiHeaderPanel = (TeiHeaderPanel) getPanelComponent();
        
        teiHeaderPanel.getM_teiHeaderLabel().setText(resourceMap.getString("sourceFileHeader.headerLabel"));
        teiHeaderPanel.getM_titleLabel().setText(resourceMap.getString("sourceFileHeader.title"));
        teiHeaderPanel.getM_authorLabel().setText(resourceMap.getString("sourceFileHeader.author"));
        teiHeaderPanel.getM_descriptionLabel().setText(resourceMap.getString("sourceFileHeader.description"));
        teiHeaderPanel.getM_publisherLabel().setText(resourceMap.getString("sourceFileHeader.publisher"));

        //we don't need the Edit button
        teiHeaderPanel.getM_editBt().setVisible(false);
    }
    
    @Override
    public void displayingPanel() {
    	super.displayingPanel();
    	// Focus moves to the title field each time the page is shown, after the superclass hook
    	// has run.
    	teiHeaderPanel.getM_titleField().requestFocus();
    }
    
    @Override
    public void aboutToHidePanel() {
    	//also set user input from textboxes
    	sourceDocInfo.setTitle(teiHeaderPanel.getM_titleField().getText());
    	// Fields are copied as they are, so an empty field overwrites any earlier value with an
    	// empty string.
    	sourceDocInfo.setAuthor(teiHeaderPanel.getM_authorField().getText());
    	sourceDocInfo.setDescription(teiHeaderPanel.getM_descriptionField().getText());
    	sourceDocInfo.setPublisher(teiHeaderPanel.getM_publisherField().getText());
    	super.aboutToHidePanel();
    }
    
    @Override
    public Object getNextPanelDescriptor() {
        return TextTypePanel.class.getName();
    }

    @Override
    public Object getBackPanelDescriptor() {
        return FilePropertiesPanel.class.getName();
    }

}
