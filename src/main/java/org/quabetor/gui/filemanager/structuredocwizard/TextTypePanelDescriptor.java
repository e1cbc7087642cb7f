/*
 * Drives the last wizard page, where the user chooses drama or prose as the source text type. Each
 * radio button carries its SourceTextType constant name as its action command, so the selection
 * maps straight back to the enum when the page is hidden. Next/Finish stays disabled until one of
 * the two is chosen, and getNextPanelDescriptor returns FINISH, so the wizard ends here.
 */
package org.quabetor.gui.filemanager.structuredocwizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.quabetor.document.source.SourceDocumentInfo;
import org.quabetor.document.source.SourceTextType;
import org.quabetor.gui.QuabetorApp;
import org.quabetor.gui.filemanager.TeiHeaderPanel;
import org.quabetor.gui.wizard.WizardPanelDescriptor;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class TextTypePanelDescriptor extends WizardPanelDescriptor {

    private SourceDocumentInfo sourceDocInfo;
    private TextTypePanel textTypePanel;

    public TextTypePanelDescriptor(SourceDocumentInfo sourceDocInfo) {
        super(TextTypePanel.class, new TextTypePanel());
        this.sourceDocInfo = sourceDocInfo;
        initComponents();
        initActions();
    }

    private void initActions() {
    	
    	ActionListener listener = 
    		new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A first click on either button enables Next/Finish. The listener then
					// detaches from both buttons, since a button group, once it has a selection,
					// cannot be returned to no selection by clicking.
					getWizard().setNextFinishButtonEnabled(true);
					
					textTypePanel.m_proseRB.removeActionListener(this);
					textTypePanel.m_dramaRB.removeActionListener(this);
				}
    		};
    	
		textTypePanel.m_proseRB.addActionListener(listener);
		textTypePanel.m_dramaRB.addActionListener(listener);
	}

	private void initComponents() {
        ResourceMap resourceMap = 
            Application.getInstance(QuabetorApp.class).getContext().getResourceMap(
                    StructureDocWizard.class);
        
        
        textTypePanel = (TextTypePanel)getPanelComponent();

        textTypePanel.m_selectTextTypeLabel.setText(
        		resourceMap.getString("selectTextTypeLabel.text"));
        
        textTypePanel.m_dramaRB.setText(
        		resourceMap.getString("textTypeDrama.text"));
        textTypePanel.m_dramaRB.getModel().setActionCommand(SourceTextType.DRAMA.name());
        
        textTypePanel.m_proseRB.setText(
        		resourceMap.getString("textTypeProse.text"));
        textTypePanel.m_proseRB.getModel().setActionCommand(SourceTextType.PROSE.name());

    }
    
    @Override
    public void aboutToDisplayPanel() {
    	// Re-evaluated on each display, so returning to the page after a choice keeps Next/Finish
    	// enabled, while a page with no choice yet keeps it disabled.
    	getWizard().setNextFinishButtonEnabled(
    			textTypePanel.m_buttongroup1.getSelection()!=null);
    	super.aboutToDisplayPanel();
    }

    @Override
    public void aboutToHidePanel() {
    	
    	if (textTypePanel.m_buttongroup1.getSelection() != null) {
        	// For example, choosing drama gives the action command DRAMA, which valueOf turns into
        	// SourceTextType.DRAMA. With no selection, the stored type is left unchanged.
        	sourceDocInfo.setSourceTextType(
        			SourceTextType.valueOf(
        					textTypePanel.m_buttongroup1.getSelection().getActionCommand()));
    	}
    	super.aboutToHidePanel();
    }
    
    @Override
    public Object getBackPanelDescriptor() {
        return TeiHeaderPanel.class.getName();
    }

   public Object getNextPanelDescriptor() {
        return FINISH;
    }
}
