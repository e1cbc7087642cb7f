/*
 * Shows registered pages one at a time in a modal dialog through a CardLayout whose card names are
 * the ids' toString values. Callers register pages, pick the first one with setCurrentPanel, and
 * then call showModalDialog, which blocks and returns returnCode. Back and Next ask the current
 * descriptor where to go. When Next gets FINISH, it runs the page's hide hook, sets OK and
 * disposes the dialog. Pages reach setNextFinishButtonEnabled through their getWizard to hold the
 * user on a page.
 */
package org.quabetor.gui.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.quabetor.gui.QuabetorApp;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Modal dialog that steps through registered pages with Back, Next/Finish and Cancel. The
 * return code is JOptionPane.OK_OPTION after Finish, else JOptionPane.CANCEL_OPTION.
 */
public class Wizard {

	private JDialog dialog;
	private CardLayout cardLayout = new CardLayout();
	private JPanel cardPanel = new JPanel(cardLayout);
	private JButton backBt;
	private JButton nextBt;
	/**
	 * Ids must have distinct toString values, since those values also name the cards.
	 */
	private Map<Object, WizardPanelDescriptor> panels = new HashMap<Object, WizardPanelDescriptor>();
	private WizardPanelDescriptor currentPanel;
	/**
	 * Only the Finish path changes this, so Cancel and closing the window both leave
	 * CANCEL_OPTION.
	 */
	private int returnCode = JOptionPane.CANCEL_OPTION;
	private ResourceMap resourceMap = 
		Application.getInstance(QuabetorApp.class).getContext().getResourceMap(Wizard.class);

	public Wizard(Frame owner) {
		// Modal, so setVisible in showModalDialog blocks until the dialog is disposed or hidden.
		dialog = new JDialog(owner, true);
		backBt = new JButton(resourceMap.getString("backBt.text"));
		nextBt = new JButton(resourceMap.getString("nextBt.text"));
		JButton cancelBt = new JButton(resourceMap.getString("cancelBt.text"));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(backBt);
		buttonPanel.add(nextBt);
		buttonPanel.add(cancelBt);
		cardPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		dialog.add(cardPanel, BorderLayout.CENTER);
		dialog.add(buttonPanel, BorderLayout.SOUTH);

		backBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The button is only enabled when the current page names a back id.
				setCurrentPanel(currentPanel.getBackPanelDescriptor());
			}
		});
		nextBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The next id is asked for again at click time, so a page can change its answer
				// after user input.
				Object next = currentPanel.getNextPanelDescriptor();
				if (next == WizardPanelDescriptor.FINISH) {
					// On Finish only the hide hook runs; no new page is shown.
					currentPanel.aboutToHidePanel();
					returnCode = JOptionPane.OK_OPTION;
					dialog.dispose();
				}
				else {
					setCurrentPanel(next);
				}
			}
		});
		cancelBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel skips aboutToHidePanel and leaves returnCode at CANCEL_OPTION.
				dialog.dispose();
			}
		});
	}

	public void registerWizardPanel(Object id, WizardPanelDescriptor descriptor) {
		// The card name must match the id.toString() that setCurrentPanel shows later.
		cardPanel.add(descriptor.getPanelComponent(), id.toString());
		// Set here so the descriptor's getWizard returns this wizard.
		descriptor.setWizard(this);
		panels.put(id, descriptor);
	}

	/**
	 * Hides the current page and shows the page registered under id. Next is enabled again
	 * before aboutToDisplayPanel, so the page can disable it.
	 */
	public void setCurrentPanel(Object id) {
		if (currentPanel != null) {
			currentPanel.aboutToHidePanel();
		}
		// An id that was never registered gives null, and the next line then throws
		// NullPointerException.
		currentPanel = panels.get(id);
		backBt.setEnabled(currentPanel.getBackPanelDescriptor() != null);
		Object next = currentPanel.getNextPanelDescriptor();
		nextBt.setText(resourceMap.getString(
				next == WizardPanelDescriptor.FINISH ? "finishBt.text" : "nextBt.text"));
		// A null next id leaves the page with no way forward, so Next is disabled.
		nextBt.setEnabled(next != null);
		// The hook runs before the card is shown and displayingPanel after it, so a page can
		// prepare its fields unseen.
		currentPanel.aboutToDisplayPanel();
		cardLayout.show(cardPanel, id.toString());
		currentPanel.displayingPanel();
	}

	public void setNextFinishButtonEnabled(boolean enabled) {
		nextBt.setEnabled(enabled);
	}

	public void setTitle(String title) {
		dialog.setTitle(title);
	}

	public JDialog getDialog() {
		return dialog;
	}

	/**
	 * Blocks until the wizard is finished or cancelled.
	 */
	public int showModalDialog() {
		dialog.pack();
		// Centred over the owner, or on the screen when there is no owner.
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
		return returnCode;
	}

	public int getReturnCode() {
		return returnCode;
	}
}
