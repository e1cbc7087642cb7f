package org.quabetor.gui.filemanager;

import javax.swing.JOptionPane;

import org.quabetor.document.standoffmarkup.StandoffMarkupDocumentParameters;
import org.quabetor.gui.QuabetorApp;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Modal dialog that edits the four simple TEI header fields of the given parameters.
 */
public class TeiHeaderDialog {

	private TeiHeaderDialog() {}

	/**
	 * The fields start with the parameters' values, which are set only on OK.
	 * @param newDocument true when the header belongs to a document that is being created
	 * @return true on OK, false on cancel or close
	 */
	public static boolean show(
			StandoffMarkupDocumentParameters parameters, String headerLabel, boolean newDocument) {
		QuabetorApp app = Application.getInstance(QuabetorApp.class);
		ResourceMap resourceMap = app.getContext().getResourceMap(FilemanagerView.class);
		TeiHeaderPanel panel = new TeiHeaderPanel();
		panel.m_teiHeaderLabel.setText(headerLabel);
		panel.m_titleLabel.setText(resourceMap.getString("sourceFileHeader.title"));
		panel.m_authorLabel.setText(resourceMap.getString("sourceFileHeader.author"));
		panel.m_publisherLabel.setText(resourceMap.getString("sourceFileHeader.publisher"));
		panel.m_descriptionLabel.setText(resourceMap.getString("sourceFileHeader.description"));
		// The dialog itself is the editor, so the panel's edit button is hidden.
		panel.m_editBt.setVisible(false);
		panel.m_titleField.setText(parameters.getTitle());
		panel.m_authorField.setText(parameters.getAuthor());
		panel.m_publisherField.setText(parameters.getPublisher());
		panel.m_descriptionField.setText(parameters.getDescription());

		// The dialog title depends on whether a document is being created or an existing header is
		// being edited.
		int result = JOptionPane.showConfirmDialog(
				app.getMainFrame(), panel,
				resourceMap.getString(newDocument ? "teiHeaderDialog.createTitle" : "teiHeaderDialog.editTitle"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// Both Cancel and closing the window (CLOSED_OPTION) return false and leave the parameters
		// untouched.
		if (result != JOptionPane.OK_OPTION) {
			return false;
		}
		// The parameters are written only here, after OK, and the fields' texts are taken as they
		// are.
		parameters.setTitle(panel.m_titleField.getText());
		parameters.setAuthor(panel.m_authorField.getText());
		parameters.setPublisher(panel.m_publisherField.getText());
		parameters.setDescription(panel.m_descriptionField.getText());
		return true;
	}
}
