/*
 * Shows a warning dialog over the main frame that names the source document a markup document was
 * expected to belong to.
 */
package org.quabetor.gui.filemanager;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import org.quabetor.document.source.DocumentMismatchException;
import org.quabetor.gui.QuabetorApp;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Tells the user that a markup document belongs to another source document.
 */
public class DocumentMismatchDialog {

	private DocumentMismatchDialog() {}

	public static void showDialog(DocumentMismatchException e) {
		QuabetorApp app = Application.getInstance(QuabetorApp.class);
		// The texts come from the file manager's resource map; the message's first placeholder
		// receives the expected source name.
		ResourceMap resourceMap = app.getContext().getResourceMap(FilemanagerView.class);
		JOptionPane.showMessageDialog(
				app.getMainFrame(),
				MessageFormat.format(
						resourceMap.getString("documentMismatchDialog.message"),
						e.getExpectedSourceName()),
				resourceMap.getString("documentMismatchDialog.title"),
				JOptionPane.WARNING_MESSAGE);
	}
}
