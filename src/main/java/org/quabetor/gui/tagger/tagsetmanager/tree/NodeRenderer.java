/*
 * Draws each tagset tree row as one shared panel holding a check box and a DefaultTreeCellRenderer
 * label, refilled on every call. Each call first lets the label set its text, selection colours
 * and default icon, hides the box, and then chooses the icon by the kind of user object. Tag rows
 * get a 12 by 12 square in the tag's colour and, in an editable tree only, the box ticked from
 * TagManager's active state. Tagset and property rows take icons from the resource map; other rows
 * keep the label's default icon.
 */
package org.quabetor.gui.tagger.tagsetmanager.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import org.quabetor.gui.QuabetorApp;
import org.quabetor.gui.tagger.tagsetmanager.TagsetManagerPanel;
import org.quabetor.tag.Tag;
import org.quabetor.tag.TagManager;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Draws a node of a tagset tree with its icon and text; a tag shows its colour and, in an editable
 * tree, the check box that tells whether it is active.
 */
public class NodeRenderer extends JPanel implements TreeCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Icons come from the resources of TagsetManagerPanel, not of this class, so the keys below
	 * must exist there.
	 */
	private ResourceMap resourceMap = 
		Application.getInstance(QuabetorApp.class).getContext().getResourceMap(TagsetManagerPanel.class);

	JCheckBox activeBox = new JCheckBox();
	
	private DefaultTreeCellRenderer label = new DefaultTreeCellRenderer();

	public NodeRenderer() {
		// Zero gaps keep the box and the label flush at the left edge.
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		setOpaque(false);
		activeBox.setOpaque(false);
		add(activeBox);
		add(label);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// This comes first so the icon set below replaces the default icon the label has just
		// chosen.
		label.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		// Every node must be a DefaultMutableTreeNode; any other node type throws
		// ClassCastException.
		Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
		// The panel is reused for every row, so without this a box shown on a tag row would also
		// appear on the next non-tag row.
		activeBox.setVisible(false);
		if (userObject instanceof TagNodeUserData) {
			Tag tag = ((TagNodeUserData)userObject).getData();
			// Color(int) reads the value as packed RGB and ignores alpha, so 0xFF0000 gives a red
			// square.
			label.setIcon(createColorIcon(new Color(tag.getColor())));
			activeBox.setVisible(tree.isEditable());
			activeBox.setSelected(TagManager.SINGLETON.isActive(tag));
		}
		else if (userObject instanceof TagsetNodeUserData) {
			label.setIcon(resourceMap.getImageIcon("node.tagset.icon"));
		}
		else if (userObject instanceof PropertyNodeUserData) {
			label.setIcon(resourceMap.getImageIcon("node.property.icon"));
		}
		// The label does not pass its changes on, so the size is computed anew.
		invalidate();
		// The whole panel is returned, not the label, so the box is painted with it.
		return this;
	}

	private static Icon createColorIcon(final Color color) {
		return new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
				g.setColor(color);
				g.fillRect(x, y, 12, 12);
			}
			public int getIconWidth() {
				return 12;
			}
			public int getIconHeight() {
				return 12;
			}
		};
	}
}
