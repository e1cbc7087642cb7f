/*
 * Drives the page where the user picks the source file's type and, for text files, its character
 * encoding from a CharsetModel tree, with a preview of the decoded content. The tree selection
 * listener keeps currentSelectedCharset in step with the selected leaf. The Refresh button writes
 * that charset into the shared SourceDocumentInfo and reloads the preview through FileManager.
 * initSelection reapplies the stored charset and the type-dependent enabling whenever the type
 * combo changes, and both values are copied back into SourceDocumentInfo when the page is hidden.
 */
package org.quabetor.gui.filemanager.structuredocwizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.quabetor.ExceptionHandler;
import org.quabetor.document.FileManager;
import org.quabetor.document.source.FileType;
import org.quabetor.document.source.SourceDocumentInfo;
import org.quabetor.gui.QuabetorApp;
import org.quabetor.gui.filemanager.TeiHeaderPanel;
import org.quabetor.gui.wizard.WizardPanelDescriptor;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class FilePropertiesPanelDescriptor extends WizardPanelDescriptor {


    private ResourceMap resourceMap;

    private SourceDocumentInfo sourceDocInfo;
    private FilePropertiesPanel filePropertiesPanel;
    /**
     * Charset of the selected tree leaf, or null while nothing is selected or while a region,
     * language or category node is selected.
     */
    private Charset currentSelectedCharset;
    
	public FilePropertiesPanelDescriptor(SourceDocumentInfo sourceDocInfo) {
		super(FilePropertiesPanel.class.getName(), new FilePropertiesPanel());
		
		this.sourceDocInfo = sourceDocInfo;
		this.currentSelectedCharset = null;
		// Order matters here. initComponents fills and preselects the combo before any listener
		// exists, so that preselection does not trigger initSelection. initActions must come
		// before initSelection so the tree listener sees the initial selection and sets
		// currentSelectedCharset.
		initComponents();
		initActions();
		initSelection();
	}

	private void initSelection() {
		CharsetModel charsetModel = (CharsetModel) filePropertiesPanel.m_fileEncodingTree.getModel();
		TreePath path = charsetModel.getPathFor(this.sourceDocInfo.getCharset());

		if (path != null) {
			filePropertiesPanel.m_fileEncodingTree.setSelectionPath(path);
			filePropertiesPanel.m_fileEncodingTree.scrollPathToVisible(path);
		}
		
		// Enabling is switched after the selection is set, because selecting a path fires the tree
		// listener, which may enable Refresh; for a non-text type this branch then disables it
		// again.
		if (!filePropertiesPanel.m_fileTypeCombo.getSelectedItem().equals(FileType.TEXT)) {
			setEnabledEncodingComponents(false);
			filePropertiesPanel.m_previewPane.setText(
					resourceMap.getString("noPreviewAvailable.text"));
		}
		else  {
			filePropertiesPanel.m_previewPane.setText(sourceDocInfo.getPreviewContent());
			filePropertiesPanel.m_previewPane.setCaretPosition(0);
			setEnabledEncodingComponents(true);
		}
	}

	private void initActions() {
		filePropertiesPanel.m_fileTypeCombo.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					initSelection();
				}
			}
		);
		
		filePropertiesPanel.m_btRefresh.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The charset is stored before the update runs, so it stays in sourceDocInfo
					// even if the update throws an IOException. That exception is only logged, and
					// the old preview stays.
					sourceDocInfo.setCharset(currentSelectedCharset);
					try {
						FileManager.SINGLETON.updateSourceDocumentInfo(sourceDocInfo);
						filePropertiesPanel.m_previewPane.setText(sourceDocInfo.getPreviewContent());
						filePropertiesPanel.m_previewPane.setCaretPosition(0);
					}
					catch (IOException exc) {
						ExceptionHandler.log(exc);
					}
				}
			}
		);
		
		filePropertiesPanel.m_fileEncodingTree.addTreeSelectionListener(
				new TreeSelectionListener() {
					
					@Override
					public void valueChanged(TreeSelectionEvent e) {
						
						// Cleared first, so that selecting a non-leaf node (whose user object is a
						// label string) or clearing the selection disables Refresh.
						currentSelectedCharset = null;
						
						JTree tree = (JTree) e.getSource();
						TreePath selectionPath = tree.getSelectionPath();
						if (selectionPath != null) {
							DefaultMutableTreeNode treeNode = 
									(DefaultMutableTreeNode) selectionPath.getLastPathComponent();
							
							if (treeNode != null) {
								Object userObj = treeNode.getUserObject();
								if (userObj instanceof Charset) {
									currentSelectedCharset = (Charset) userObj;
								}
							}
						}
						filePropertiesPanel.m_btRefresh.setEnabled(currentSelectedCharset != null);
					}
				}
		);
		
	}

	private void initComponents() {
        this.resourceMap = 
	        Application.getInstance(QuabetorApp.class).getContext().getResourceMap(
	        		StructureDocWizard.class);
        filePropertiesPanel = (FilePropertiesPanel) getPanelComponent();
        filePropertiesPanel.m_fileEncodingTree.setModel(new CharsetModel());
        filePropertiesPanel.m_fileEncodingTree.setRootVisible(false);
        filePropertiesPanel.m_fileEncodingTree.setShowsRootHandles(true);

        filePropertiesPanel.m_btRefresh.setText(resourceMap.getString("btRefresh.text"));
        filePropertiesPanel.m_fileEncodingLabel.setText(resourceMap.getString("fileEncodingLabel.text"));
        filePropertiesPanel.m_fileTypeLabel.setText(resourceMap.getString("fileTypeLabel.text"));
        filePropertiesPanel.m_helpText.setText(resourceMap.getString("helpText.text"));
        filePropertiesPanel.m_previewLabel.setText(resourceMap.getString("previewLabel.text"));
        
        for (FileType fe : FileType.values()) {
        	filePropertiesPanel.m_fileTypeCombo.addItem(fe);
        }
        
        filePropertiesPanel.m_fileTypeCombo.setSelectedItem(this.sourceDocInfo.getFileType());
	}

	private void setEnabledEncodingComponents(boolean enabled) {
		filePropertiesPanel.m_fileEncodingTree.setEnabled(enabled);
    	filePropertiesPanel.m_previewPane.setEnabled(enabled);
    	// Refresh stays disabled while no charset leaf is selected, even when the other components
    	// are enabled.
    	filePropertiesPanel.m_btRefresh.setEnabled(enabled && (currentSelectedCharset != null));
    	
	}

	public void aboutToHidePanel() {
    	// The stored charset is overwritten only when a charset leaf is selected, while the file
    	// type is always written.
    	if (currentSelectedCharset != null) {
    		sourceDocInfo.setCharset(currentSelectedCharset);
    	}
    	sourceDocInfo.setFileType((FileType)filePropertiesPanel.m_fileTypeCombo.getSelectedItem());
    	super.aboutToHidePanel();
    }
    
    @Override
    public Object getBackPanelDescriptor() {
        return EntryPanel.class.getName();
    }

    public Object getNextPanelDescriptor() {
        return TeiHeaderPanel.class.getName();
    }
}
