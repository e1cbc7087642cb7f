package org.quabetor.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;

/**
 * Switches the main view to the panel keyed by the panel class's fully qualified name. It does
 * nothing unless the main view is a QuabetorMainView.
 */
public class NavigationAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private Class<? extends JPanel> viewPanelClass;
	
	public NavigationAction(Class<? extends JPanel> viewPanelClass) {
		this.viewPanelClass = viewPanelClass;
	}

	public void actionPerformed(ActionEvent e) {
		QuabetorApp app = Application.getInstance(QuabetorApp.class);
		FrameView view = app.getMainView();
		if (view instanceof QuabetorMainView) {
			((QuabetorMainView)view).show(viewPanelClass.getName());
		}
	}
	
	/**
	 * Returns the same key passed to show.
	 */
	public String toString() {
		return viewPanelClass.getName();
	}

}
