package org.quabetor.gui.wizard;

import java.awt.Component;

/**
 * One page of a Wizard: its component, the ids of the pages before and after it (null for none,
 * FINISH after the last page) and hooks the wizard calls around showing and hiding it.
 */
public class WizardPanelDescriptor {

	/**
	 * Wizard compares against this object by identity.
	 */
	public static final Object FINISH = "FINISH";

	private Component panelComponent;
	private Wizard wizard;

	/**
	 * The wizard knows the page by the id it is registered under.
	 */
	public WizardPanelDescriptor(Object id, Component panelComponent) {
		this.panelComponent = panelComponent;
	}

	public Component getPanelComponent() {
		return panelComponent;
	}

	public Wizard getWizard() {
		return wizard;
	}

	void setWizard(Wizard wizard) {
		this.wizard = wizard;
	}

	/**
	 * By default there is no next page, so Next stays disabled; subclasses override.
	 */
	public Object getNextPanelDescriptor() {
		return null;
	}

	/**
	 * By default there is no back page, so Back stays disabled.
	 */
	public Object getBackPanelDescriptor() {
		return null;
	}

	public void aboutToDisplayPanel() {
	}

	public void displayingPanel() {
	}

	public void aboutToHidePanel() {
	}
}
