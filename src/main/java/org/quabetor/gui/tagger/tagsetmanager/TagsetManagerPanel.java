/*
 * Builds a Swing panel that shows tagset documents, tagsets, tags and properties in a tree, with a
 * column of action buttons beside it. A selection listener on the tree checks the type of the
 * selected node's user object and calls one of five methods that enable only the buttons that fit
 * that node type. Each button handler reads the selection again through getSelectedNodeUserData,
 * opens a modal dialog or a confirmation prompt, and passes the result to TagManager.SINGLETON or
 * sets it on the Tag or Property directly. The constructor must build the components before it
 * configures the tree, wires the buttons and disables them, because every later step uses those
 * fields.
 */
package org.quabetor.gui.tagger.tagsetmanager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.quabetor.document.tagset.TagsetDocument;
import org.quabetor.gui.QuabetorApp;
import org.quabetor.gui.QuabetorMainView;
import org.quabetor.gui.OkCancelListener;
import org.quabetor.gui.editor.popup.CreateTagAction;
import org.quabetor.gui.tagger.tagsetmanager.dialogs.PropertyCreationDialog;
import org.quabetor.gui.tagger.tagsetmanager.dialogs.PropertyEditDialog;
import org.quabetor.gui.tagger.tagsetmanager.dialogs.PropertyInfo;
import org.quabetor.gui.tagger.tagsetmanager.dialogs.TagEditDialog;
import org.quabetor.gui.tagger.tagsetmanager.dialogs.TagInfo;
import org.quabetor.gui.tagger.tagsetmanager.dialogs.TagsetCreationDialog;
import org.quabetor.gui.tagger.tagsetmanager.dialogs.TagsetEditDialog;
import org.quabetor.gui.tagger.tagsetmanager.tree.NodeEditor;
import org.quabetor.gui.tagger.tagsetmanager.tree.NodeRenderer;
import org.quabetor.gui.tagger.tagsetmanager.tree.NodeUserData;
import org.quabetor.gui.tagger.tagsetmanager.tree.PropertyNodeUserData;
import org.quabetor.gui.tagger.tagsetmanager.tree.TagNodeUserData;
import org.quabetor.gui.tagger.tagsetmanager.tree.TagsetDocumentNodeUserData;
import org.quabetor.gui.tagger.tagsetmanager.tree.TagsetNodeUserData;
import org.quabetor.gui.tagger.tagsetmanager.tree.TagsetTreeModel;
import org.quabetor.gui.tagger.tagsetmanager.tree.dnd.DragNDropSupport;
import org.quabetor.gui.tagger.tagsetmanager.tree.dnd.NodeTransferHandler;
import org.quabetor.tag.Property;
import org.quabetor.tag.Tag;
import org.quabetor.tag.TagManager;
import org.quabetor.tag.Tagset;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Lays out the tree in the center and the button column on the east side; the enabled state of the
 * buttons always follows the last tree selection.
 */
public class TagsetManagerPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Set by a field initializer, so it is ready before the constructor body runs; initComponents
	 * needs that, since it reads every button text, tooltip and icon from it.
	 */
	private ResourceMap resourceMap =
		Application.getInstance(
				QuabetorApp.class).getContext().getResourceMap(
				this.getClass());
	
	/**
	 * Created in the constructor after initComponents and then installed on tagsetTree; the
	 * fallback branches of both selected-node getters read its standard tagset node.
	 */
	private TagsetTreeModel tagsetTreeModel;
	private JPanel buttonPanel;
	private JLabel propertyActionsLabel;
	private JLabel tagActionsLabel;
	private JTree tagsetTree;
	private JScrollPane tagsetTreeScroll;
	private JLabel tagsetActionsLabel;
	private JButton tagsetRemoveBt;
	private JButton tagsetCreateBt;
	private JButton tagsetEditBt;
	private JButton tagsetImportBt;
	private JButton tagsetExportBt;
	private JButton propertyEditBt;
	private JButton propertyInsertBt;
	private JButton propertyRemoveBt;
	private JButton tagEditBt;
	private JButton tagInsertBt;
	private JButton tagRemoveBt;
	private JLabel verticalFiller;

	/**
	 * The order matters: initComponents creates every field used below, initActions attaches
	 * listeners to buttons that must already exist, and nothingSelected runs last to set the
	 * starting state.
	 */
	public TagsetManagerPanel() {
		initComponents();
		
		tagsetTreeModel = 
			new TagsetTreeModel();
	
		// Editing is switched on and a custom editor is installed, so nodes can also be changed in
		// place as well as through the dialogs opened by the buttons.
		tagsetTree.setEditable(true);
		tagsetTree.setCellRenderer(new NodeRenderer());
		tagsetTree.setCellEditor(new NodeEditor(tagsetTree));

		// The model must be set before expandPath below, because that path is built from this
		// model's nodes.
		tagsetTree.setModel(tagsetTreeModel);
		tagsetTree.setRootVisible(false);
		tagsetTree.setShowsRootHandles(true);
		// Scales the current row height by one and a half and truncates it to an int: a height of
		// 16 becomes 24 and a height of 17 becomes 25 (25.5 cut off). A height of zero or less
		// stays that way, and JTree then sizes each row from its renderer.
		tagsetTree.setRowHeight((int)(tagsetTree.getRowHeight() * 1.5));		
		

		// Dragging needs both this flag and a transfer handler; the DragNDropSupport instance gets
		// the tree but no reference to it is kept here.
		tagsetTree.setDragEnabled(true);
		tagsetTree.setTransferHandler(new NodeTransferHandler());
		
		new DragNDropSupport(tagsetTree);
		
		// Opens the standard tagset so its children show at start; with the root hidden, nodes
		// below the top level would otherwise stay collapsed.
		tagsetTree.expandPath(new TreePath(
				tagsetTreeModel.getStandardTagsetNode().getPath()));
		
		// Single selection lets the listener and both getters use getSelectionPath alone, which
		// returns only one path.
		tagsetTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Dispatches on the runtime type of the user object. A cleared selection, a null user
		// object or any other type all lead to nothingSelected, so no button stays enabled for a
		// node it cannot handle.
		tagsetTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				TreePath selPath = tagsetTree.getSelectionPath();
				if (selPath == null) {
					nothingSelected();
				}
				else {
					// The cast assumes every node in the model is a DefaultMutableTreeNode;
					// getSelectedNodeUserData checks this before it casts, but this listener does
					// not.
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
					Object userObject = node.getUserObject();
					if (userObject == null) {
						nothingSelected();
					}
					else if (userObject instanceof TagNodeUserData) {
						tagSelected();
					}
					else if (userObject instanceof PropertyNodeUserData) {
						propertySelected();
					}
					else if (userObject instanceof TagsetNodeUserData) {
						tagsetSelected((TagsetNodeUserData)userObject);
					}
					else if (userObject instanceof TagsetDocumentNodeUserData) {
						tagsetDocumentSelected();
					}
					else {
						nothingSelected();
					}
				}
			}
			
		});
		
		initActions();
		
		nothingSelected();
	}
	
	/**
	 * For a tag: a property can be added, and a tag can be inserted, edited or removed; nothing at
	 * tagset level is offered.
	 */
	public void tagSelected() {
		tagsetCreateBt.setEnabled(false);
		tagsetRemoveBt.setEnabled(false);
		tagsetEditBt.setEnabled(false);
		tagsetImportBt.setEnabled(false);
		tagsetExportBt.setEnabled(false);
		
		propertyInsertBt.setEnabled(true);
		propertyRemoveBt.setEnabled(false);
		propertyEditBt.setEnabled(false);

		tagInsertBt.setEnabled(true);
		tagRemoveBt.setEnabled(true);
		tagEditBt.setEnabled(true);
	}

	/**
	 * For a property, only its edit and remove buttons are enabled, which matches the checks for
	 * PropertyNodeUserData in editProperty and removeProperty.
	 */
	public void propertySelected() {
		tagsetCreateBt.setEnabled(false);
		tagsetRemoveBt.setEnabled(false);
		tagsetEditBt.setEnabled(false);
		tagsetImportBt.setEnabled(false);
		tagsetExportBt.setEnabled(false);
		
		propertyInsertBt.setEnabled(false);
		propertyRemoveBt.setEnabled(true);
		propertyEditBt.setEnabled(true);

		tagInsertBt.setEnabled(false);
		tagRemoveBt.setEnabled(false);
		tagEditBt.setEnabled(false);
	}

	/**
	 * Disables all eleven buttons; it is also called after each confirmed removal so no button
	 * stays bound to an item that is gone.
	 */
	public void nothingSelected() {
		tagsetCreateBt.setEnabled(false);
		tagsetRemoveBt.setEnabled(false);
		tagsetEditBt.setEnabled(false);
		tagsetImportBt.setEnabled(false);
		tagsetExportBt.setEnabled(false);
		
		propertyInsertBt.setEnabled(false);
		propertyRemoveBt.setEnabled(false);
		propertyEditBt.setEnabled(false);

		tagInsertBt.setEnabled(false);
		tagRemoveBt.setEnabled(false);
		tagEditBt.setEnabled(false);
	}

	/**
	 * Creating a tagset is always off here; that button is enabled only when a tagset document
	 * node is selected.
	 */
	public void tagsetSelected(TagsetNodeUserData tagsetNodeUserData) {
		tagsetCreateBt.setEnabled(false);
		Tagset tagset = tagsetNodeUserData.getData();
		// Remove and edit are allowed only for a non-null tagset whose ID is not the literal
		// "TAGSET.DEFAULT.ID"; the tooltip of the remove button switches so a disabled button on
		// the default tagset still explains itself.
		if ((tagset != null) && 
				(!tagset.getID().equals("TAGSET.DEFAULT.ID"))) { 
			tagsetRemoveBt.setEnabled(true);
			tagsetEditBt.setEnabled(true);
			tagsetRemoveBt.setToolTipText(
					resourceMap.getString("tagsetRemoveBt.tooltip"));
		}
		else {
			tagsetRemoveBt.setEnabled(false);
			tagsetEditBt.setEnabled(false);
			tagsetRemoveBt.setToolTipText(
					resourceMap.getString("tagsetRemoveBt.deftagsettooltip"));
		}
		// Import and export are disabled in every selection state and again in initActions, and no
		// listener is attached to either of them.
		tagsetImportBt.setEnabled(false);
		tagsetExportBt.setEnabled(false);
		
		propertyInsertBt.setEnabled(false);
		propertyRemoveBt.setEnabled(false);
		propertyEditBt.setEnabled(false);

		// A tag can be inserted under any selected tagset, including the default one, even when
		// remove and edit are not allowed.
		tagInsertBt.setEnabled(true);
		tagRemoveBt.setEnabled(false);
		tagEditBt.setEnabled(false);
	}

	/**
	 * Only a tagset document node enables the create button, because createTagset needs that
	 * document as the new tagset's owner.
	 */
	public void tagsetDocumentSelected() {
		tagsetCreateBt.setEnabled(true);
		tagsetRemoveBt.setEnabled(false);
		tagsetEditBt.setEnabled(false);
		tagsetImportBt.setEnabled(false);
		tagsetExportBt.setEnabled(false);
		
		propertyInsertBt.setEnabled(false);
		propertyRemoveBt.setEnabled(false);
		propertyEditBt.setEnabled(false);

		tagInsertBt.setEnabled(false);
		tagRemoveBt.setEnabled(false);
		tagEditBt.setEnabled(false);
	}

	
	/**
	 * Links each button to its handler. Every handler checks the selected node's type again,
	 * because a button's enabled state alone does not guarantee what is selected when it fires.
	 */
	private void initActions() {
		tagsetImportBt.setEnabled(false);
		tagsetExportBt.setEnabled(false);
		
		propertyInsertBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				insertProperty();
			}
		});
		propertyEditBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				editProperty();
			}
		});
		propertyRemoveBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				removeProperty();
			}
		});
		tagRemoveBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				removeTag();
			}
		});		
		// setAction lets the action set the button's text and listener and replaces the text set
		// in initComponents, so the same resource text is passed in to keep the label.
		tagInsertBt.setAction(new CreateTagAction(
				resourceMap.getString("tagInsertBt.text"), true, false));
		tagEditBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				editTag();
			}
		});		
		tagsetCreateBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				createTagset();
			}
		});
		tagsetRemoveBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				removeTagset();
			}
		});
		tagsetEditBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				editTagset();
			}
		});		
		
	}
	
	/**
	 * Opens a modal dialog filled with the tagset's current name; on OK the new name goes to
	 * TagManager.SINGLETON.setTagsetName, and on Cancel nothing changes.
	 */
	private void editTagset() {
		NodeUserData<?> userData = getSelectedNodeUserData();
		if ((userData != null) && (userData instanceof TagsetNodeUserData)) {
			// Declared final because the anonymous OK listener below uses it.
			final Tagset tagset = ((TagsetNodeUserData)userData).getData();
			
 			// The main view's frame becomes the dialog owner; each handler below gets the
 			// application and frame the same way.
 			QuabetorApp app = Application.getInstance(QuabetorApp.class);
			QuabetorMainView mainView = (QuabetorMainView) app.getMainView();

 			
			TagsetEditDialog tagsetEditDialog = 
				new TagsetEditDialog(
					mainView.getFrame(), 
					true,
					new OkCancelListener<String>() {
						public void cancelPressed() {
						}
						public void okPressed(String name) {
							TagManager.SINGLETON.setTagsetName(tagset, name);
						}
					},
					tagset.getName());
			
			app.show(tagsetEditDialog);
		}
	}
	
	/**
	 * Asks for confirmation before passing the tagset to TagManager.SINGLETON.removeTagset; when
	 * nothing suitable is selected, nothing happens.
	 */
	private void removeTagset() {
		NodeUserData<?> userData = getSelectedNodeUserData();
		if ((userData != null) && (userData instanceof TagsetNodeUserData)) {
			Tagset tagset = ((TagsetNodeUserData)userData).getData();
			
 			QuabetorApp app = Application.getInstance(QuabetorApp.class);
			QuabetorMainView mainView = (QuabetorMainView) app.getMainView();

			
			int result = 
				JOptionPane.showConfirmDialog(
					mainView.getFrame(),
					resourceMap.getString("removeTagsetConfirm.message"), 
					resourceMap.getString("removeTagsetConfirm.title"), 
					JOptionPane.YES_NO_CANCEL_OPTION, 
					JOptionPane.WARNING_MESSAGE);
				// Only Yes removes; No, Cancel or closing the prompt (CLOSED_OPTION) leave the
				// tagset in place.
				if (result == JOptionPane.YES_OPTION) {
					TagManager.SINGLETON.removeTagset(tagset);
					nothingSelected();
				}
		}
	}
	
	/**
	 * Creates a tagset inside the selected tagset document from the name the user enters;
	 * cancelling creates nothing.
	 */
	private void createTagset() {
		NodeUserData<?> userData = getSelectedNodeUserData();
		
		// With no selection, getSelectedNodeUserData returns the standard tagset's data, which
		// fails this check, so the handler does nothing.
		if ((userData != null) && (userData instanceof TagsetDocumentNodeUserData)) {
			final TagsetDocument tagsetDocument = 
				((TagsetDocumentNodeUserData)userData).getData();
 			QuabetorApp app = Application.getInstance(QuabetorApp.class);
			QuabetorMainView mainView = (QuabetorMainView) app.getMainView();

			TagsetCreationDialog tagsetCreationDialog = 
				new TagsetCreationDialog(
					mainView.getFrame(), 
					true,
					new OkCancelListener<String>() {
						public void cancelPressed() {
						}
						public void okPressed(String tagsetName) {
							TagManager.SINGLETON.createTagset(
									tagsetName, tagsetDocument);
						}
					});
			
			app.show(tagsetCreationDialog);
		}
	}
	
	
	/**
	 * Opens a modal dialog filled from the selected tag; on OK it writes the dialog's color and
	 * name back onto the same Tag object.
	 */
	private void editTag() {
		NodeUserData<?> userData = getSelectedNodeUserData();
		if ((userData != null) && (userData instanceof TagNodeUserData)) {
			final Tag tag = ((TagNodeUserData)userData).getData();
			
 			QuabetorApp app = Application.getInstance(QuabetorApp.class);
			QuabetorMainView mainView = (QuabetorMainView) app.getMainView();
			
			TagEditDialog tagEditDialog = 
				new TagEditDialog(
						mainView.getFrame(), 
						true, 
						new OkCancelListener<TagInfo>() {
							public void cancelPressed() {
							}
							// Changes the tag directly rather than through TagManager.SINGLETON,
							// unlike the create and remove paths.
							public void okPressed(TagInfo tagInfo) {
								tag.setColor(tagInfo.getTagColor());
								tag.setType(tagInfo.getTagName());
							}
						}, 
						tag);
			
			app.show(tagEditDialog);
		}
	}
	
	/**
	 * Confirms with a question prompt, then passes the tag to TagManager.SINGLETON.removeTag and
	 * disables all buttons.
	 */
	private void removeTag() {
		NodeUserData<?> userData = getSelectedNodeUserData();
		if ((userData != null) && (userData instanceof TagNodeUserData)) {
			Tag tag = ((TagNodeUserData)userData).getData();
			
 			QuabetorApp app = Application.getInstance(QuabetorApp.class);
			QuabetorMainView mainView = (QuabetorMainView) app.getMainView();

			
			int result = 
				JOptionPane.showConfirmDialog(
					mainView.getFrame(),
					resourceMap.getString("removeTagConfirm.message"), 
					resourceMap.getString("removeTagConfirm.title"), 
					JOptionPane.YES_NO_CANCEL_OPTION, 
					JOptionPane.QUESTION_MESSAGE);
				if (result == JOptionPane.YES_OPTION) {
					TagManager.SINGLETON.removeTag(tag);
					nothingSelected();
				}
		}
	}
	
	/**
	 * Opens a modal dialog filled from the selected property and, on OK, stores only the new value
	 * on the same Property object.
	 */
	private void editProperty() {
		NodeUserData<?> userData = getSelectedNodeUserData();
		if ((userData != null) && (userData instanceof PropertyNodeUserData)) {
			final Property property = ((PropertyNodeUserData)userData).getData();
			
 			QuabetorApp app = Application.getInstance(QuabetorApp.class);
			QuabetorMainView mainView = (QuabetorMainView) app.getMainView();
			
			PropertyEditDialog propertyEditDialog = 
				new PropertyEditDialog(
						mainView.getFrame(), 
						true, 
						new OkCancelListener<PropertyInfo>() {
							public void cancelPressed() {
							}
							public void okPressed(final PropertyInfo propertyInfo) {
								property.setValue(propertyInfo.getValue());
								// Passing false re-installs the tree's UI delegate instead of just
								// repainting, so a row whose label changed width is laid out
								// again.
								updateTree(false);
							}
						}, 
						property);
			
			app.show(propertyEditDialog);
		}
	}

	/**
	 * Finds the tag that owns the property through the selected node's parent, then removes the
	 * property from it by the property's ID.
	 */
	private void removeProperty() {
		NodeUserData<?> userData = getSelectedNodeUserData();
		if ((userData != null) && (userData instanceof PropertyNodeUserData)) {
			final Property property = ((PropertyNodeUserData)userData).getData();
			
 			QuabetorApp app = Application.getInstance(QuabetorApp.class);
			QuabetorMainView mainView = (QuabetorMainView) app.getMainView();

			
			int result =
				JOptionPane.showConfirmDialog(
						mainView.getFrame(),
						resourceMap.getString("removePropertyConfirm.message"), 
						resourceMap.getString("removePropertyConfirm.title"), 
						JOptionPane.YES_NO_CANCEL_OPTION, 
						JOptionPane.QUESTION_MESSAGE);
			
			if (result == JOptionPane.YES_OPTION) {
				// Read only after Yes, while the property node is still selected; the cast expects
				// that parent to hold TagNodeUserData.
				NodeUserData<?> parentUserData = getParentSelectedNodeUserData();
				Tag tag = ((TagNodeUserData)parentUserData).getData();
				TagManager.SINGLETON.removePropertyFromTag(
						tag, property.getID());
				nothingSelected();
			}
		}
	}

	/**
	 * Asks for a name and a value and, on OK, passes both to TagManager.SINGLETON.addPropertyToTag
	 * for the selected tag.
	 */
	private void insertProperty() {
		NodeUserData<?> userData = getSelectedNodeUserData();
		if ((userData != null) && (userData instanceof TagNodeUserData)) {
			final Tag tag = ((TagNodeUserData)userData).getData();
			
 			QuabetorApp app = Application.getInstance(QuabetorApp.class);
			QuabetorMainView mainView = (QuabetorMainView) app.getMainView();
			
			PropertyCreationDialog propertyCreationDialog = 
				new PropertyCreationDialog(
						mainView.getFrame(), 
						true, 
						new OkCancelListener<PropertyInfo>() {
							public void cancelPressed() {
							}
							public void okPressed(PropertyInfo propertyInfo) {
								TagManager.SINGLETON.addPropertyToTag(
										tag, propertyInfo.getName(), propertyInfo.getValue());
							}
						});
			
			app.show(propertyCreationDialog);
		}
		
	}



	/**
	 * Returns the selected node's user object when it is a NodeUserData. Without a selection, or
	 * with a node of another kind, it returns the standard tagset node's user object instead, so
	 * callers get null only if that node holds none.
	 */
	public NodeUserData<?> getSelectedNodeUserData() {
		TreePath selPath = tagsetTree.getSelectionPath();
		if (selPath != null) {
			Object selObj = selPath.getLastPathComponent();
			if ((selObj != null) && 
					(selObj instanceof DefaultMutableTreeNode)) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) selObj;
				Object userData = node.getUserObject();
				if (userData instanceof NodeUserData<?>) {
					return (NodeUserData<?>)userData;
				}
			}
		}
		// return a nodedata of type tagset
		return (NodeUserData<?>) tagsetTreeModel.getStandardTagsetNode().getUserObject();
	}

	/**
	 * Same as getSelectedNodeUserData, but it reads the user object of the selected node's parent;
	 * it has the same fallback to the standard tagset node.
	 */
	NodeUserData<?> getParentSelectedNodeUserData() {
		TreePath selPath = tagsetTree.getSelectionPath();
		if (selPath != null) {
			Object selObj = selPath.getLastPathComponent();
			if ((selObj != null) && 
					(selObj instanceof DefaultMutableTreeNode)) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) selObj;
				
				DefaultMutableTreeNode parentNode =
					(DefaultMutableTreeNode) node.getParent();
				Object userData = parentNode.getUserObject(); 
				if (userData instanceof NodeUserData<?>) {
					return (NodeUserData<?>)userData;
				}
			}
		}
		// return a nodedata of type tagset
		return (NodeUserData<?>) tagsetTreeModel.getStandardTagsetNode().getUserObject();
	}
	

	/**
	 * True only repaints the visible rows; false calls updateComponentTreeUI, which re-installs
	 * the UI delegate so cached row sizes are worked out again.
	 */
	public void updateTree(boolean repaintOnly) {
		if (repaintOnly) {
			tagsetTree.repaint();
		}
		else {
			SwingUtilities.updateComponentTreeUI(tagsetTree);
		}
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// Every component is created before any is configured, because the code below sets
		// properties on components and adds them to containers in one pass.
		tagsetTreeScroll = new JScrollPane();
		tagsetTree = new JTree();
		buttonPanel = new JPanel();
		tagsetActionsLabel = new JLabel();
		tagsetEditBt = new JButton();
		tagsetRemoveBt = new JButton();
		tagsetCreateBt = new JButton();
		tagsetImportBt = new JButton();
		tagsetImportBt.setToolTipText(resourceMap.getString("tagsetImportBt.tooltip"));
		tagsetExportBt = new JButton();
		tagsetExportBt.setToolTipText(resourceMap.getString("tagsetExportBt.tooltip"));
		tagActionsLabel = new JLabel();
		tagInsertBt = new JButton();
		tagRemoveBt = new JButton();
		tagEditBt = new JButton();
		propertyActionsLabel = new JLabel();
		propertyInsertBt = new JButton();
		propertyRemoveBt = new JButton();
		propertyEditBt = new JButton();
		verticalFiller = new JLabel();

		// Each component gets a name; the text, icons and tooltips themselves are loaded
		// explicitly from resourceMap by key.
		setName(this.getClass().getName() + ".form"); // NOI18N
		setLayout(new BorderLayout());

		tagsetTreeScroll.setName("tagTreeScroll"); // NOI18N

		tagsetTree.setName("tagTree"); // NOI18N
		tagsetTreeScroll.setViewportView(tagsetTree);

		add(tagsetTreeScroll, BorderLayout.CENTER);

		buttonPanel.setName("buttonPanel"); // NOI18N
		buttonPanel.setLayout(new GridBagLayout());

		tagsetActionsLabel.setText(resourceMap.getString("tagsetActionsLabel.text")); // NOI18N
		tagsetActionsLabel.setName("tagsetActionsLabel"); // NOI18N
		tagsetActionsLabel.setIcon(resourceMap.getImageIcon("node.tagset.icon")); // NOI18N
		// The first constraint keeps gridx and gridy at RELATIVE; as the first component added it
		// lands in column 0, row 0, and rows 1 to 14 follow below.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		// Insets of 5, 15, 5, 15 give buttons 5 pixels of space above and below and 15 on the left
		// and right.
		gridBagConstraints.insets = new Insets(5, 15, 5, 15);
		buttonPanel.add(tagsetActionsLabel, gridBagConstraints);

		tagsetCreateBt.setText(resourceMap.getString("tagsetCreateBt.text")); // NOI18N
		tagsetCreateBt.setName("tagsetCreateBt"); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 15, 5, 15);
		buttonPanel.add(tagsetCreateBt, gridBagConstraints);

		tagsetRemoveBt.setText(resourceMap.getString("tagsetRemoveBt.text")); // NOI18N
		tagsetRemoveBt.setName("tagsetRemoveBt"); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 15, 5, 15);
		buttonPanel.add(tagsetRemoveBt, gridBagConstraints);

		tagsetEditBt.setText(resourceMap.getString("tagsetEditBt.text")); // NOI18N
		tagsetEditBt.setName("tagsetEditBt"); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 15, 5, 15);
		buttonPanel.add(tagsetEditBt, gridBagConstraints);

		tagsetImportBt.setText(resourceMap.getString("tagsetImportBt.text")); // NOI18N
		tagsetImportBt.setName("tagsetImportBt"); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 15, 5, 15);
		buttonPanel.add(tagsetImportBt, gridBagConstraints);

		tagsetExportBt.setText(resourceMap.getString("tagsetExportBt.text")); // NOI18N
		tagsetExportBt.setName("tagsetExportBt"); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 15, 5, 15);
		buttonPanel.add(tagsetExportBt, gridBagConstraints);

		tagActionsLabel.setText(resourceMap.getString("tagActionsLabel.text")); // NOI18N
		tagActionsLabel.setName("tagActionsLabel"); // NOI18N
		tagActionsLabel.setIcon(resourceMap.getImageIcon("node.tag.icon")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		// A top inset of 15 instead of 5 opens a gap above the tag group's heading; the property
		// heading at row 10 uses the same value.
		gridBagConstraints.insets = new Insets(15, 15, 5, 15);
		buttonPanel.add(tagActionsLabel, gridBagConstraints);

		tagInsertBt.setText(resourceMap.getString("tagInsertBt.text")); // NOI18N
		tagInsertBt.setName("tagInsertBt"); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 15, 5, 15);
		buttonPanel.add(tagInsertBt, gridBagConstraints);

		tagRemoveBt.setText(resourceMap.getString("tagRemoveBt.text")); // NOI18N
		tagRemoveBt.setName("tagRemoveBt"); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 15, 5, 15);
		buttonPanel.add(tagRemoveBt, gridBagConstraints);

		tagEditBt.setText(resourceMap.getString("tagEditBt.text")); // NOI18N
		tagEditBt.setName("tagEditBt"); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 15, 5, 15);
		buttonPanel.add(tagEditBt, gridBagConstraints);

		propertyActionsLabel.setText(resourceMap.getString("propertyActionsLabel.text")); // NOI18N
		propertyActionsLabel.setName("propertyActionsLabel"); // NOI18N
		propertyActionsLabel.setIcon(resourceMap.getImageIcon("node.property.icon")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(15, 15, 5, 15);
		buttonPanel.add(propertyActionsLabel, gridBagConstraints);

		propertyInsertBt.setText(resourceMap.getString("propertyInsertBt.text")); // NOI18N
		propertyInsertBt.setName("propertyInsertBt"); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 15, 5, 15);
		buttonPanel.add(propertyInsertBt, gridBagConstraints);

		propertyEditBt.setText(resourceMap.getString("propertyEditBt.text")); // NOI18N
		propertyEditBt.setName("propertyEditBt"); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 15, 5, 15);
		buttonPanel.add(propertyEditBt, gridBagConstraints);

		propertyRemoveBt.setText(resourceMap.getString("propertyRemoveBt.text")); // NOI18N
		propertyRemoveBt.setName("propertyRemoveBt"); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 15, 5, 15);
		buttonPanel.add(propertyRemoveBt, gridBagConstraints);

		verticalFiller.setText(resourceMap.getString("verticalFiller.text")); // NOI18N
		verticalFiller.setName("verticalFiller"); // NOI18N
		// Row 14 takes up the space left under the buttons so the group stays at the top instead
		// of being centered.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 14;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		// As the only component with a weighty above zero, the filler gets all the extra vertical
		// space, however small the weight is.
		gridBagConstraints.weighty = 0.1;
		buttonPanel.add(verticalFiller, gridBagConstraints);

		// On the east side the button column keeps its preferred width, and the tree in the center
		// takes the rest of the panel.
		add(buttonPanel, BorderLayout.EAST);
	}
	
}
