/*
 * A flat navigation button that draws its text and optional icon in an embedded JLabel and shows
 * hover and press only through its border. A NavigationButtonListener created in init calls back
 * into the three buttonState methods to switch between an empty border, a raised bevel and a
 * lowered bevel. The listener is attached only while the button is enabled, and setEnabled adds or
 * removes it. A popup can be attached so that a left press opens a menu beside the button.
 */
package org.quabetor.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class NavigationButton extends AbstractButton {
	
	private static final long serialVersionUID = 1L;
	
	private Border mouseOverBorder;
	private Border mousePressedBorder;
	private Border stdBorder;

	private NavigationButtonListener navigationButtonListener;
	private JLabel label;

	public NavigationButton(String text) {
		this(text, null);
	}
	
	public NavigationButton(String text, ImageIcon imageIcon) {
		// AbstractButton starts without a model, so one is installed before init sets text, icon
		// and listeners.
		setModel(new DefaultButtonModel());
		init(text, imageIcon);
	}

	protected void init(String text, Icon icon) {
		super.init(text, icon);
		navigationButtonListener = new NavigationButtonListener(this);
		if (isEnabled()) {
			addNavigationButtonListener();
		}
		
		this.setLayout(new BorderLayout());	

		// The label does the painting of text and icon; with an icon, the text sits left of it and
		// the icon on the right.
		label = new JLabel(text, icon, JLabel.CENTER);
		if (icon != null) {
			label.setHorizontalTextPosition(JLabel.LEFT);
		}
		
		this.add(label, BorderLayout.CENTER);
		
		// Minimum, preferred and maximum are all 110 by 60 pixels, for layout managers that honour
		// these hints.
		Dimension d = new Dimension(110,60);
		setMinimumSize(d);
		setPreferredSize(d);
		setMaximumSize(d);

		
		mouseOverBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED);
		mousePressedBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
		// The empty standard border copies the bevel's insets, so switching borders never shifts
		// or resizes the content.
		Insets insets = mouseOverBorder.getBorderInsets(this);
		stdBorder = BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);
		
		buttonStateNormal();
	}

	public void setPopup(JPopupMenu popup) {
		navigationButtonListener.setPopup(popup);
	}


	void buttonStateButtonPressedMouseOver() {
		setBorder(mousePressedBorder);
	}
	
	void buttonStateButtonNotPressedMouseOver() {
		setBorder(mouseOverBorder);
	}
	
	void buttonStateNormal() {
		setBorder(stdBorder);
	}

    public void setEnabled(boolean b)  {
		// Listeners are added only on a change from disabled to enabled, so repeated
		// setEnabled(true) calls do not register them twice.
		if (b && !isEnabled()) {
			addNavigationButtonListener();
		}
		else if (!b) { 
			removeNavigationButtonListener();
		}
		label.setEnabled(b);
		super.setEnabled(b);
	}

	public void setText(String text) {
		// super.init calls setText before the label exists, so the label is updated only once it
		// has been created.
		if (label != null) {			
			label.setText(text);
		}
		super.setText(text);
	}

	private void addNavigationButtonListener() {
        addMouseListener(navigationButtonListener);
        addMouseMotionListener(navigationButtonListener);
        addFocusListener(navigationButtonListener);
        addChangeListener(navigationButtonListener);
        addPropertyChangeListener(navigationButtonListener);
        navigationButtonListener.installKeyboardActions(this);
	}
	
	private void removeNavigationButtonListener() {
        removeMouseListener(navigationButtonListener);
        removeMouseMotionListener(navigationButtonListener);
        removeFocusListener(navigationButtonListener);
        removeChangeListener(navigationButtonListener);
        removePropertyChangeListener(navigationButtonListener);
        navigationButtonListener.uninstallKeyboardActions(this);
	}
}
