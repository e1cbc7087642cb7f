/*
 * Builds the vertical column of navigation buttons, with localized text and tooltips from the
 * application resource map, and provides setters that attach external action listeners to each
 * entry. The make-selection button opens a popup menu holding three selection items, so its
 * listeners go on those menu items rather than on the button. The buttons share one GridBagLayout
 * column in rows 0 to 6, with a separator in row 4, and a trailing empty label absorbs the spare
 * height.
 */
package org.quabetor.gui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class NavigationPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private NavigationButton btFileManager;
	private NavigationButton btTagger;
	private NavigationButton btMakeSelection;
	private NavigationButton btViewSelectionResults;
	private NavigationButton btManageGroups;
	private NavigationButton btAbout;

	private JMenuItem miSelectFromWord;
	private JMenuItem miSelectFromQuery;
	private JMenuItem miSelectFromGroup;

	/**
	 * Create the panel.
	 */
	public NavigationPanel() {
		// Only this outer panel is made transparent; the inner button panel keeps its own default
		// painting.
		setOpaque(false);
		// Keys such as btFileManager.text are resolved from the resources tied to this panel's
		// class.
		ResourceMap resourceMap = Application.getInstance(QuabetorApp.class)
				.getContext().getResourceMap(getClass());
		setLayout(new BorderLayout());
		{
			JPanel buttonPanel = new JPanel();
			add(buttonPanel, BorderLayout.CENTER);
			buttonPanel.setLayout(new GridBagLayout());
			// Leaves 10 pixels of padding above, left of and below the buttons, and none on the
			// right.
			buttonPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,0));
			{
				btFileManager = new NavigationButton(
						resourceMap.getString("btFileManager.text"));
				// These constraints leave gridx and gridy relative, so the first button lands in
				// cell 0,0, above btTagger's explicit row 1.
				GridBagConstraints gridBagConstraints_4 = new GridBagConstraints();
				gridBagConstraints_4.fill = GridBagConstraints.HORIZONTAL;
				// With horizontal fill and full weight, each button stretches across the single
				// column's width.
				gridBagConstraints_4.weightx = 1.0;
				buttonPanel.add(btFileManager, gridBagConstraints_4);
			}
			btFileManager.setToolTipText(resourceMap
					.getString("btFileManager.tooltip"));

			btTagger = new NavigationButton(
					resourceMap.getString("btTagger.text"));
			GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
			gridBagConstraints_5.gridx = 0;
			gridBagConstraints_5.gridy = 1;
			gridBagConstraints_5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints_5.weightx = 1.0;
			buttonPanel.add(btTagger, gridBagConstraints_5);
			btTagger.setToolTipText(resourceMap.getString("btTagger.tooltip"));
			
			// Only this button gets an icon, which NavigationButton places to the right of the
			// text.
			btMakeSelection = new NavigationButton(
					resourceMap.getString("btMakeSelection.text"),
					resourceMap.getImageIcon("selectionArrowDown.icon"));
			GridBagConstraints gridBagConstraints_10 = new GridBagConstraints();
			gridBagConstraints_10.gridx = 0;
			gridBagConstraints_10.gridy = 2;
			gridBagConstraints_10.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints_10.weightx = 1.0;
			buttonPanel.add(btMakeSelection, gridBagConstraints_10);
			btMakeSelection.setToolTipText(resourceMap
					.getString("btMakeSelection.tooltip"));
			
			JPopupMenu selectPopUp = new JPopupMenu();

			miSelectFromWord = new JMenuItem(resourceMap.getString("miSelectFromWord.text"));
			miSelectFromWord.setToolTipText(resourceMap.getString("miSelectFromWord.tooltip"));
			
			miSelectFromGroup = new JMenuItem(resourceMap.getString("miSelectFromGroup.text"));
			miSelectFromGroup.setToolTipText(resourceMap.getString("miSelectFromGroup.tooltip"));

			miSelectFromQuery = new JMenuItem(resourceMap.getString("miSelectFromQuery.text"));
			miSelectFromQuery.setToolTipText(resourceMap.getString("miSelectFromQuery.tooltip"));
			
			// The menu shows the items in this order (word, query, group), not in the order they
			// were created.
			selectPopUp.add(miSelectFromWord);
			selectPopUp.add(miSelectFromQuery);
			selectPopUp.add(miSelectFromGroup);
			// The popup is handed to the button's listener, which opens it on a left press. The
			// button itself therefore gets no action listener setter.
			btMakeSelection.setPopup(selectPopUp);
			
			btViewSelectionResults = new NavigationButton(
					resourceMap.getString("btViewSelectionResults.text"));
			GridBagConstraints gridBagConstraints_9 = new GridBagConstraints();
			gridBagConstraints_9.gridx = 0;
			gridBagConstraints_9.gridy = 3;
			gridBagConstraints_9.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints_9.weightx = 1.0;
			buttonPanel.add(btViewSelectionResults, gridBagConstraints_9);
			btViewSelectionResults.setToolTipText(resourceMap.getString("btViewSelectionResults.tooltip"));

			JSeparator separator = new JSeparator();
			GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
			gridBagConstraints_1.gridx = 0;
			gridBagConstraints_1.gridy = 4;
			gridBagConstraints_1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints_1.weightx = 1.0;
			buttonPanel.add(separator, gridBagConstraints_1);

			btManageGroups = new NavigationButton(
					resourceMap.getString("btManageGroups.text"));
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 5;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			buttonPanel.add(btManageGroups, gridBagConstraints);
			btManageGroups.setToolTipText(resourceMap
					.getString("btManageGroups.tooltip"));
			
			btAbout = new NavigationButton(
					resourceMap.getString("btAbout.text"));
			GridBagConstraints gridBagConstraints_11 = new GridBagConstraints();
			gridBagConstraints_11.gridx = 0;
			gridBagConstraints_11.gridy = 6;
			gridBagConstraints_11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints_11.weightx = 1.0;
			buttonPanel.add(btAbout, gridBagConstraints_11);
			btAbout.setToolTipText(resourceMap.getString("btAbout.tooltip"));
			
			// Only this label has vertical weight, so it takes all extra height and keeps the
			// buttons packed at the top.
			JLabel expanderLabel = new JLabel();
			GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
			gridBagConstraints_3.gridx = 0;
			gridBagConstraints_3.gridy = 7;
			gridBagConstraints_3.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints_3.weighty = 1.0;
			buttonPanel.add(expanderLabel, gridBagConstraints_3);
		}

		
	}

	/**
	 * Each setter adds a listener rather than replacing one; calling a setter twice makes both
	 * listeners fire.
	 */
	public void setFileManagerButtonActionListener(ActionListener actionListener) {
		btFileManager.addActionListener(actionListener);
	}
	
	public void setTaggerButtonActionListener(ActionListener actionListener) {
		btTagger.addActionListener(actionListener);
	}
	
	/**
	 * This and the next two setters attach to popup menu items, since the make-selection button
	 * only opens the menu.
	 */
	public void setMakeSelectionFromWordButtonActionListener(ActionListener actionListener) {
		miSelectFromWord.addActionListener(actionListener);
	}

	public void setMakeSelectionFromQueryButtonActionListener(ActionListener actionListener) {
		miSelectFromQuery.addActionListener(actionListener);
	}

	public void setMakeSelectionFromGroupButtonActionListener(ActionListener actionListener) {
		miSelectFromGroup.addActionListener(actionListener);
	}
	
	public void setViewSelectionResultsButtonActionListener(ActionListener actionListener) {
		btViewSelectionResults.addActionListener(actionListener);
	}

	public void setManageGroupsButtonActionListener(ActionListener actionListener) {
		btManageGroups.addActionListener(actionListener);
	}

	public void setAboutButtonActionListener(ActionListener actionListener) {
		btAbout.addActionListener(actionListener);
	}
}
