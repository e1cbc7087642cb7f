/*
 * Asks the user, through a three-button option dialog, whether to create a new user markup
 * document for the current source document or open an existing one, and returns that document or
 * null. The static showDialog makes a fresh handler only so that the OK listener of the tagset
 * diff dialog has a field to set, which is read once the dialog has been shown. Creating runs a
 * file chooser, then the header dialog, then FileManager. Opening loads the tag database, compares
 * tagsets and needs the diff dialog confirmed before loading when they differ.
 */
package org.quabetor.gui.tagger;

import java.io.IOException;

import javax.swing.JOptionPane;

import nu.xom.ParsingException;
import nu.xom.ValidityException;

import org.quabetor.document.FileManager;
import org.quabetor.document.source.DocumentMismatchException;
import org.quabetor.document.source.SourceDocumentInfo;
import org.quabetor.document.standoffmarkup.StandoffMarkupDocument;
import org.quabetor.document.standoffmarkup.StandoffMarkupDocumentParameters;
import org.quabetor.gui.QuabetorApp;
import org.quabetor.gui.QuabetorMainView;
import org.quabetor.gui.OkCancelListener;
import org.quabetor.gui.filemanager.DocumentMismatchDialog;
import org.quabetor.gui.filemanager.TeiHeaderDialog;
import org.quabetor.gui.tagger.tagsetmanager.dialogs.TagsetsDiffDialog;
import org.quabetor.tag.TagsetsDiff;
import org.quabetor.tei.TeiTagDatabase;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class MissingUserMarkupDocumentHandler {
	
	/**
	 * Set to true only by the diff dialog's OK listener; showDialog reads it after showing that
	 * dialog to decide whether to load the file.
	 */
	private boolean mergedTagsetsDialogResultOK;
	
	/**
	 * Used by the DialogOption constants while the enum initializes, so the QuabetorApp instance
	 * must exist before DialogOption is first touched.
	 */
	private static String getResourceMapString(String key) {
		QuabetorApp quabetorApp = Application.getInstance(QuabetorApp.class);
		ResourceMap resourceMap = quabetorApp.getContext().getResourceMap(MissingUserMarkupDocumentHandler.class);
		return resourceMap.getString(key);
	}

	/**
	 * Each index is the button's position in the options array, which is also the value
	 * showOptionDialog returns for that button, so indexes must be distinct and run from 0 to the
	 * number of options minus one.
	 */
	private static enum DialogOption {
		CREATE(0, getResourceMapString("dialog.docCreate")),
		OPEN(1, getResourceMapString("dialog.docOpen")),
		CANCEL(2, getResourceMapString("dialog.cancel"));
		
		private int index;
		private String text;
		
		private DialogOption(int index, String text) {
			this.index = index;
			this.text = text;
		}
		
		/**
		 * JOptionPane labels option objects by their string form, so this returns the localized
		 * button text.
		 */
		public String toString() {
			return text;
		}
		
		public int getIndex() {
			return index;
		}

		/**
		 * Each option is placed by its index rather than declaration order, so the indexes fix the
		 * button order.
		 */
		public static Object[] getDialogOptions() {
			Object[] options = new Object[values().length];
			for (DialogOption option : values()) {
				options[option.getIndex()] = option;
			}
			return options;
		}
		
		/**
		 * Maps a returned button position back to its option, e.g. 1 gives OPEN; an index with no
		 * option throws.
		 */
		public static DialogOption getDialogOption(int index) {
			for (DialogOption option : values()) {
				if (option.getIndex() == index) {
					return option;				
				}
			}
			throw new IllegalArgumentException("no dialog option for index: " + index);
		}
	}

	/**
	 * Instances are made only inside showDialog.
	 */
	private MissingUserMarkupDocumentHandler() {}

	/**
	 * Returns null when the window is closed, CANCEL is chosen, a chooser or header dialog is
	 * declined, the diff is not confirmed or a document mismatch occurs; parse and I/O errors from
	 * loading the tag database propagate to the caller.
	 */
	public static StandoffMarkupDocument showDialog() throws ValidityException, ParsingException, IOException {
		MissingUserMarkupDocumentHandler handler = 
				new MissingUserMarkupDocumentHandler();
		handler.mergedTagsetsDialogResultOK = false;
		
		final QuabetorApp quabetorApp = Application.getInstance(QuabetorApp.class); 
		final QuabetorMainView quabetorMainView = (QuabetorMainView) quabetorApp.getMainView();
		ResourceMap resourceMap = quabetorApp.getContext().getResourceMap(MissingUserMarkupDocumentHandler.class);
		int result = JOptionPane.showOptionDialog(
				quabetorMainView.getFrame(), 
    			resourceMap.getString("dialog.message"),
    			resourceMap.getString("dialog.title"),
    			JOptionPane.YES_NO_CANCEL_OPTION,
    			JOptionPane.QUESTION_MESSAGE,
    			null,
    			DialogOption.getDialogOptions(),
    			DialogOption.CREATE);
		// CLOSED_OPTION means the window was closed without a button and is handled like CANCEL,
		// which matches neither branch below and ends in null.
		if (result != JOptionPane.CLOSED_OPTION) {
			DialogOption resultOption = DialogOption.getDialogOption(result);
			
			if (resultOption.equals(DialogOption.CREATE)) {
	    		//file manager: second argument false, because we're creating something
				String filePath =
					quabetorMainView.getFilemanagerView().getFilePath(
						resourceMap.getString("fileChooser.createTitle"), 
						false,
						quabetorMainView.getFilemanagerView().getNewUserFilePreset(
							FileManager.SINGLETON.getCurrentSourceDocument().getLocalName()));
				// A null path means the chooser was cancelled.
				if (filePath != null) {
					StandoffMarkupDocumentParameters parameters = 
						new StandoffMarkupDocumentParameters();
					
					parameters.setFullPath(filePath);
					// The header dialog fills in the parameters; a false result means the user
					// declined, so nothing is created.
					if (TeiHeaderDialog.show(
							parameters,
							resourceMap.getString("dialog.headerLabel"),
							true)
					) {		
						return FileManager.SINGLETON.createUserMarkupDocument(new SourceDocumentInfo(parameters));
					}
				}
			}
			else if (resultOption.equals(DialogOption.OPEN)) {
				String filePath = quabetorMainView.getFilemanagerView().getFilePath(
						resourceMap.getString("fileChooser.openTitle"),
						true);
				if (filePath != null) {				
					
					TeiTagDatabase tagDB = TeiTagDatabase.loadDatabase(filePath);
					// The diff built from the loaded database decides whether the user must review
					// tagset differences first.
					TagsetsDiff diff = new TagsetsDiff(tagDB);
					
					if (diff.hasDifference()) {
						TagsetsDiffDialog diffDialog = new TagsetsDiffDialog(
							quabetorApp.getMainFrame(), 
							new OkCancelListener<Object>() {
								public void cancelPressed() {
								}
								
								public void okPressed(Object result) {
									// handler is effectively final, so this anonymous class can
									// write its field.
									handler.mergedTagsetsDialogResultOK = true;
								}
							}, 
							tagDB, 
							diff);
						
						quabetorApp.show(diffDialog);
						// If OK was not pressed, nothing is loaded and the method falls through to
						// null.
						if (handler.mergedTagsetsDialogResultOK) {
							try {
								return FileManager.SINGLETON.loadUserMarkupDocument(tagDB, filePath);
							}
							catch (DocumentMismatchException e) {
								// The mismatch is shown to the user and the method returns null.
								DocumentMismatchDialog.showDialog(e);
							}
						}
					}
					else {
						try {
							return FileManager.SINGLETON.loadUserMarkupDocument(tagDB, filePath);
						}
						catch (DocumentMismatchException e) {
							DocumentMismatchDialog.showDialog(e);
						}
					}
				}
			}			
		}
		return null;
	}
		

}
