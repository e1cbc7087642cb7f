/*
 * Tracks hover and left-button presses on a NavigationButton and tells it which border to show.
 * Each handler runs Swing's normal BasicButtonListener handling first. While an attached popup is
 * visible, exit and release leave the border alone, and a listener on the popup's visibility
 * restores the normal border once it closes.
 */
package org.quabetor.gui;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPopupMenu;
import javax.swing.plaf.basic.BasicButtonListener;

/**
 * This listener switches on or off the rollover border.
 */

class NavigationButtonListener extends BasicButtonListener {
	private NavigationButton button;
	private boolean overButton;
	/**
	 * Set only by left-button presses and cleared by any release.
	 */
	private boolean pressedButton;
	private JPopupMenu popup;
	private PropertyChangeListener visibilityListener;

	public NavigationButtonListener(NavigationButton button) {
		super(button);
		this.button = button;
		overButton = false;
		pressedButton = false;
	}

	public void mouseEntered(MouseEvent e) {
		super.mouseEntered(e);
		overButton = true;
		if (!pressedButton) {
			button.buttonStateButtonNotPressedMouseOver();
		}
	}
	
	public void mouseExited(MouseEvent e) {
		super.mouseExited(e);
		overButton = false;
		if (popup == null || !popup.isVisible()) {
			button.buttonStateNormal();
		}
	}
	
	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);

		if (e.getButton() == MouseEvent.BUTTON1) {
			pressedButton = true;
			if (overButton) {
				button.buttonStateButtonPressedMouseOver();
				if (popup != null && !popup.isVisible()) {
					// Opens the popup at the button's right edge, level with its top: x is the
					// button width and y is 0 in button coordinates.
					popup.show(button, button.getBounds().width, 0);
				}
			}
		}
	}

	public void mouseReleased(MouseEvent e) {
		super.mouseReleased(e);
		pressedButton = false;

		if (popup == null || !popup.isVisible()) {
			if (overButton) {
				button.buttonStateButtonNotPressedMouseOver();
			}
			else {
				button.buttonStateNormal();
			}
		}
	}

	public void setPopup(JPopupMenu popup) {
		// One visibility listener is created on the first call; later calls move it from the old
		// popup to the new one.
		if (this.popup != null) {
			this.popup.removePropertyChangeListener("visible", visibilityListener); //$NON-NLS-1$
		}
		else {
			visibilityListener = new PropertyChangeListener() {
				
				public void propertyChange(PropertyChangeEvent evt) {
					JPopupMenu source = (JPopupMenu) evt.getSource();
					if (!source.isVisible()) {
						button.buttonStateNormal();
					}
				}
			};
		}
		
		this.popup = popup;
		
		popup.addPropertyChangeListener("visible", visibilityListener); //$NON-NLS-1$
	}
	
}
