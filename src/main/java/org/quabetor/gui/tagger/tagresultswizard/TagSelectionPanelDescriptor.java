/*
 * Drives the last wizard step, where the user picks one tag from a tag tree. The Finish button
 * follows the tree selection: it is enabled only while the selected node carries TagNodeUserData,
 * and this is rechecked each time the step is shown. An optional preselected tag is selected when
 * the step is built, and getSelectedTag returns the chosen tag by the same test.
 */
package org.quabetor.gui.tagger.tagresultswizard;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.quabetor.gui.tagger.tagsetmanager.dialogs.DialogTagTreeModel;
import org.quabetor.gui.tagger.tagsetmanager.tree.TagNodeUserData;
import org.quabetor.gui.wizard.WizardPanelDescriptor;
import org.quabetor.tag.Tag;

public class TagSelectionPanelDescriptor extends WizardPanelDescriptor {

    public TagSelectionPanelDescriptor(Tag tagPreselection) {
        super(
                TagSelectionPanel.class.getName(),
                new PanelWrapper<TagSelectionPanel>(new TagSelectionPanel()));
        // initComponents selects the preselection before initActions adds the tree listener, so
        // that selection triggers no selectionChange; aboutToDisplayPanel sets the button instead.
        initComponents(tagPreselection);
        initActions();
    }

    private void initActions() {
        TagSelectionPanel tagSelectionPanel =
                ((PanelWrapper<TagSelectionPanel>)getPanelComponent()).getWrappedPanel();

        tagSelectionPanel.tagTree.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                selectionChange();
            }
        });
    }

    /**
     * No selection, or a selected node without TagNodeUserData, disables Next/Finish.
     */
    private void selectionChange() {
        TagSelectionPanel tagSelectionPanel =
                ((PanelWrapper<TagSelectionPanel>)getPanelComponent()).getWrappedPanel();

        TreePath selPath = tagSelectionPanel.tagTree.getSelectionPath();
        if (selPath == null) {
            getWizard().setNextFinishButtonEnabled(false);
        }
        else {
            DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode) selPath.getLastPathComponent();
            Object userObject = node.getUserObject();

            getWizard().setNextFinishButtonEnabled(userObject instanceof TagNodeUserData);
        }
    }

    private void initComponents(Tag tagPreselection) {
        TagSelectionPanel tagSelectionPanel =
                ((PanelWrapper<TagSelectionPanel>)getPanelComponent()).getWrappedPanel();

        DialogTagTreeModel model = new DialogTagTreeModel(false, false);
        DialogTagTreeModel.initTagTree(tagSelectionPanel.tagTree, model);

        if (tagPreselection != null) {
            DefaultMutableTreeNode tagNode = model.getNode(tagPreselection);
            tagSelectionPanel.tagTree.setSelectionPath(new TreePath(tagNode.getPath()));
        }
    }

    @Override
    public Object getNextPanelDescriptor() {
        // This is the last step, so moving on means finishing.
        return FINISH;
    }

    @Override
    public Object getBackPanelDescriptor() {
        return ResultSelectionPanel.class.getName();
    }

    @Override
    public void aboutToDisplayPanel() {
        // The result step leaves the button set by its own count, so it is recomputed for this
        // step before display.
        selectionChange();

        super.aboutToDisplayPanel();
    }

    /**
     * Returns null when nothing is selected or the selected node holds no TagNodeUserData.
     */
    public Tag getSelectedTag() {
        TagSelectionPanel tagSelectionPanel =
                ((PanelWrapper<TagSelectionPanel>)getPanelComponent()).getWrappedPanel();
        TreePath selPath = tagSelectionPanel.tagTree.getSelectionPath();

        if (selPath != null) {
            DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode) selPath.getLastPathComponent();
            Object userObject = node.getUserObject();

            if (userObject instanceof TagNodeUserData) {
                return ((TagNodeUserData)userObject).getData();
            }
        }
        return null;
    }
}
