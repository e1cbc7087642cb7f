/*
 * Swing panel for choosing a source file, the structure markup document that goes with it, and any
 * number of user markup documents, and for showing and editing the TEI header fields of the
 * structure document and of the selected user markup document. Button handlers call into
 * FileManager.SINGLETON, and the panel mostly refreshes from that singleton's
 * userMarkupDocumentChanged and sourceDocumentChanged property-change events rather than from the
 * handlers themselves. Opening a source file runs a chain of ExecutionListener callbacks: look up
 * a known structure document, otherwise ask the user whether to create one with a wizard or open
 * an existing file, then load the source document with the result. One JFileChooser is shared by
 * every dialog, and its last approved directory is stored as an application property.
 */
package org.quabetor.gui.filemanager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import nu.xom.ParsingException;
import nu.xom.ValidityException;

import org.quabetor.ExceptionHandler;
import org.quabetor.backgroundservice.ExecutionListener;
import org.quabetor.document.FileManager;
import org.quabetor.document.source.DocumentMismatchException;
import org.quabetor.document.source.SourceDocumentInfo;
import org.quabetor.document.standoffmarkup.StandoffMarkupDocument;
import org.quabetor.document.standoffmarkup.StandoffMarkupDocumentParameters;
import org.quabetor.gui.QuabetorApp;
import org.quabetor.gui.QuabetorMainView;
import org.quabetor.gui.OkCancelListener;
import org.quabetor.gui.filemanager.structuredocwizard.StructureDocWizard;
import org.quabetor.gui.tagger.tagsetmanager.dialogs.TagsetsDiffDialog;
import org.quabetor.tag.TagsetsDiff;
import org.quabetor.tei.TeiHeader;
import org.quabetor.tei.TeiTagDatabase;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * The constructor wires everything up, so only the listeners and button handlers below move state
 * between FileManager and the widgets.
 */
public class FilemanagerView extends JPanel {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Created lazily by getFileChooser and then reused, so the directory and selection of one
	 * dialog carry over into the next.
	 */
	private JFileChooser fileChooser;
	/**
	 * Supplies every label, dialog title and the user file name suffix used in this panel.
	 */
	private ResourceMap resourceMap =
		Application.getInstance(QuabetorApp.class).getContext().getResourceMap(getClass());
	/**
	 * Backs the user markup list; its contents are replaced as a whole on each
	 * userMarkupDocumentChanged event.
	 */
	private FileListModel userMarkupFileListModel;
	
	private SourceFilePanel sourceFilePanel;
	private UserMarkupFilePanel userMarkupFilePanel;
	/**
	 * Shows the header of the user markup document selected in the list, or empty fields when
	 * nothing is selected.
	 */
	private TeiHeaderPanel userMarkupFileHeader;
	/**
	 * Despite its name, it displays the header of the current structure markup document, as set by
	 * setStructureMarkupTeiHeader.
	 */
	private TeiHeaderPanel sourceFileHeader;

	/**
	 * Static because the enum constants below are built before any FilemanagerView exists, so they
	 * cannot use the instance field resourceMap.
	 */
	private static String getResourceMapString(String key) {
		return Application.getInstance(QuabetorApp.class).getContext().getResourceMap(FilemanagerView.class).getString(key);
	}
	
	/**
	 * Maps the index returned by JOptionPane.showOptionDialog back to a choice; that index is the
	 * position in the options array, so each constant's index must equal its slot in
	 * getDialogOptions.
	 */
	private enum LoadStructureDocumentDialogOption {
		CREATE(0, getResourceMapString("loadStructureDocumentDialog.docCreate")),
		OPEN(1, getResourceMapString("loadStructureDocumentDialog.docOpen")),
		CANCEL(2, getResourceMapString("loadStructureDocumentDialog.cancel"));
		
		private int index;
		private String text;
		
		private LoadStructureDocumentDialogOption(int index, String text) {
			this.index = index;
			this.text = text;
		}
		
		@Override
		public String toString() {
			return text;
		}
		
		public int getIndex() {
			return index;
		}
		
		/**
		 * Puts each option at its own index, so indices must be distinct and run from 0 to length
		 * minus 1; a gap would leave a null slot or overflow the array.
		 */
		public static Object[] getDialogOptions() {
			Object[] options = new Object[values().length];
			
			for (LoadStructureDocumentDialogOption option : values()) {
				options[option.getIndex()] = option;
			}
			
			return options;
		}
		
		/**
		 * Linear search over the three constants; JOptionPane.CLOSED_OPTION (-1) has no match and
		 * would throw, which is why the caller checks it first.
		 */
		public static LoadStructureDocumentDialogOption getDialogOption(int index) {
			for (LoadStructureDocumentDialogOption option : values()) {
				if (option.getIndex() == index) {
					return option;
				}
			}
			
			throw new IllegalArgumentException("no dialog option for index: " + index);
		}
	}

	
	/**
	 * initComponents must come first because every later step uses the panels it creates, and the
	 * list model must be set before the selection listener in initActions can read values from it.
	 */
	public FilemanagerView() {
		initComponents();
		
        this.userMarkupFileListModel = new FileListModel();
        this.userMarkupFilePanel.m_userMarkupFilesList.setModel(userMarkupFileListModel);
        
        initActions();
        
        FileManager.SINGLETON.addPropertyChangeListener(
        	FileManager.PropertyChangeEvent.userMarkupDocumentChanged, 
		new PropertyChangeListener(){

			public void propertyChange(PropertyChangeEvent evt) {
				userMarkupFileListModel.setDocumentList(
						FileManager.SINGLETON.getUserMarkupDocumentList());
				toggleButtons();
				// Selecting entry 0 fires the list selection listener, which fills the user markup
				// header panel with that document's header.
				if (userMarkupFileListModel.getSize()>0) {
					userMarkupFilePanel.m_userMarkupFilesList.setSelectedIndex(0);
				}
			}
		});
        
        FileManager.SINGLETON.addPropertyChangeListener(
        	FileManager.PropertyChangeEvent.sourceDocumentChanged, 
		new PropertyChangeListener(){
			// Reads the current source and structure documents without null checks, so this event
			// is expected only after both are loaded.
			public void propertyChange(PropertyChangeEvent evt) {
				sourceFilePanel.m_sourceFileField.setText(
						FileManager.SINGLETON.getCurrentSourceDocument().getName());
				sourceFilePanel.m_sourceFileField.setToolTipText(
						FileManager.SINGLETON.getCurrentSourceDocument().getName());

				String fullStructureDocPath = 
					FileManager.SINGLETON.getCurrentStructureMarkupDocument().getName();
				sourceFilePanel.m_structureMarkupFileField.setText(
					fullStructureDocPath);
				sourceFilePanel.m_structureMarkupFileField.setToolTipText(
						fullStructureDocPath);
				
				setStructureMarkupTeiHeader(
						FileManager.SINGLETON.getCurrentStructureMarkupDocument().getTeiHeader());
				
				toggleButtons();
			}
		});
        // Sets the initial state; with no source document loaded, everything except opening a
        // source file is disabled.
        toggleButtons();
	}
	
	/**
	 * Every open or create action except opening a source file needs a current source document;
	 * the close button depends only on whether the user markup list has entries.
	 */
	private void toggleButtons() {
		boolean enabled = (FileManager.SINGLETON.getCurrentSourceDocument() != null);
		userMarkupFilePanel.m_createUserMarkupFileBt.setEnabled(enabled);
		userMarkupFilePanel.m_openUserMarkupFileBt.setEnabled(enabled);
		sourceFilePanel.m_openStructureMarkupFileBt.setEnabled(enabled);
		sourceFilePanel.m_createStructureMarkupFileBt.setEnabled(enabled);
		sourceFileHeader.m_editBt.setEnabled(enabled);
		userMarkupFilePanel.m_closeUserMarkupFileBt.setEnabled((userMarkupFileListModel.getSize()>0));
	}
	
	private void initActions() {
		sourceFilePanel.m_openSourceFileBt.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Also called by the sourceDocumentChanged listener, so the buttons stay right if
				// loading finishes inside a later callback.
				try {
					openSourceFile();
					toggleButtons();
				} 
				catch (DocumentMismatchException exc) {
					// A document mismatch is shown to the user; all other failures only go to the
					// log.
					DocumentMismatchDialog.showDialog(exc);
				}
				catch (Exception exc) {
					ExceptionHandler.log(exc);
				}
			}
		});
		sourceFilePanel.m_openStructureMarkupFileBt.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openStructureMarkupFile();
			}
		});
		sourceFilePanel.m_createStructureMarkupFileBt.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Returns null when the wizard is cancelled, in which case nothing is
					// reloaded; the field text used below is the source name written there by the
					// sourceDocumentChanged listener.
					StandoffMarkupDocument structureDocument = 
						createStructureDocumentFor(
								FileManager.SINGLETON.getCurrentSourceDocument().getName());
					if (structureDocument != null) {
						loadSourceDocument(sourceFilePanel.m_sourceFileField.getText(), structureDocument);
					}
				}
				catch (Exception exc) {ExceptionHandler.log(exc);}
			}
		});
		userMarkupFilePanel.m_openUserMarkupFileBt.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openUserMarkupFile();
			}
		});
		userMarkupFilePanel.m_createUserMarkupFileBt.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createUserMarkupFile();
			}
		});
		userMarkupFilePanel.m_closeUserMarkupFileBt.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeUserMarkupFile();
			}
		});
		
		sourceFileHeader.m_editBt.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editTeiHeader(
					FileManager.SINGLETON.getCurrentStructureMarkupDocument(),
					resourceMap.getString("sourceFileHeader.headerLabel"));
				// Re-reads the header so the panel shows the values just saved by editTeiHeader.
				setStructureMarkupTeiHeader(
					FileManager.SINGLETON.getCurrentStructureMarkupDocument().getTeiHeader());
			}
		});

		userMarkupFileHeader.m_editBt.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selValue = userMarkupFilePanel.m_userMarkupFilesList.getSelectedValue();
				if ((selValue != null) && (selValue instanceof StandoffMarkupDocument)) {
					editTeiHeader(
						(StandoffMarkupDocument)selValue,
						resourceMap.getString("userMarkupFileHeader.headerLabel"));
					setUserMarkupTeiHeader(((StandoffMarkupDocument)selValue).getTeiHeader());
				}
			}
		});

		// Clearing the selection passes null on, which blanks the user header fields and disables
		// its edit button.
		userMarkupFilePanel.m_userMarkupFilesList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				Object selValue = ((JList)e.getSource()).getSelectedValue();
				TeiHeader currentHeader = null;
				if ((selValue != null) && (selValue instanceof StandoffMarkupDocument)) {
					currentHeader = ((StandoffMarkupDocument)selValue).getTeiHeader();
				}
				setUserMarkupTeiHeader(currentHeader);
			}
		});
	}
	
	/**
	 * Copies the four simple header fields into a parameters object that the dialog edits; only on
	 * confirmation are they written back and the document saved. A failed save is only logged, and
	 * the in-memory header keeps the new values.
	 */
	private void editTeiHeader(StandoffMarkupDocument document, String headerLabel) {
		final TeiHeader teiHeader = document.getTeiHeader();
		StandoffMarkupDocumentParameters parameters = new StandoffMarkupDocumentParameters(
				teiHeader.getSimpleTitle(),
				teiHeader.getSimpleAuthor(),
				teiHeader.getSimplePublisher(),
				teiHeader.getSimpleSourceDesc());
		
		if (TeiHeaderDialog.show(parameters, headerLabel, false)) {
			teiHeader.setStandardFieldValues(parameters);
			try {
				document.save();
			}
			catch (Exception e) {
				ExceptionHandler.log(e);
			}
		}
	}
	
	/**
	 * Closes every selected entry; the cast assumes the list model holds only
	 * StandoffMarkupDocument objects.
	 */
	private void closeUserMarkupFile() {
		Object[] selectedFiles = userMarkupFilePanel.m_userMarkupFilesList.getSelectedValues();
		for (Object o : selectedFiles) {
			StandoffMarkupDocument smd = (StandoffMarkupDocument)o;
			FileManager.SINGLETON.closeUserMarkupDocument(smd);
		}
	}

	/**
	 * Loads the tag database from the chosen file and compares its tagsets; with a difference,
	 * loading waits for the diff dialog's OK, and Cancel leaves nothing loaded.
	 */
	private void openUserMarkupFile() {
		final String fullPath = getFilePath(resourceMap.getString("filechooser.getMarkupFile"), true);
		if (fullPath != null) {
			try {
				final TeiTagDatabase tagDB = TeiTagDatabase.loadDatabase(fullPath);
				final TagsetsDiff diff = new TagsetsDiff(tagDB);
				if (diff.hasDifference()) {
					//ask how to proceed and use new tagList or not
					QuabetorApp application = Application.getInstance(QuabetorApp.class);
					TagsetsDiffDialog diffDialog = new TagsetsDiffDialog(
							application.getMainFrame(),
							new OkCancelListener<Object>(){
								public void cancelPressed() {
									//do nothing
								}
								public void okPressed(Object result) {
									loadUserMarkupDocument(tagDB, fullPath);
								}
							}, tagDB, diff);
					application.show(diffDialog);
				}
				else {
					loadUserMarkupDocument(tagDB, fullPath);				
				}
			} 
			catch (Exception exc) {
				ExceptionHandler.log(exc);
			}
		} // end if null
	}
		
	/**
	 * Shared by the direct path and the diff dialog's OK callback, so a mismatch is reported the
	 * same way on both.
	 */
	private void loadUserMarkupDocument(TeiTagDatabase tagDB, String fullPath) {
		try {
			FileManager.SINGLETON.loadUserMarkupDocument(tagDB, fullPath);
		}
		catch (DocumentMismatchException e) {
			DocumentMismatchDialog.showDialog(e);
		}		
	}
	
	public String getFilePath(String dialogTitle,boolean asOpenDialog) {
		return getFilePath(dialogTitle, asOpenDialog, null);
	}

	/**
	 * Returns the absolute path of the approved file, or null when the dialog is cancelled or
	 * closed; only an approval stores the dialog's directory for next time.
	 */
	public String getFilePath(String dialogTitle,boolean asOpenDialog, String preSelectedFile) {
		JFileChooser fc = getFileChooser(dialogTitle, preSelectedFile);


		// Always overwritten by one of the two dialog calls below.
		int returnVal = JFileChooser.CANCEL_OPTION;
		
		if (asOpenDialog)
			returnVal = fc.showOpenDialog(this);
		else 
			returnVal = fc.showSaveDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			QuabetorApp.setProperty(
				QuabetorApp.PropertyKey.fileChooserPath, 
				fc.getCurrentDirectory().getAbsolutePath());
			return fc.getSelectedFile().getAbsolutePath();
		}
		
		return null;
	}
		
	/**
	 * On cancel the listener gets null directly, so callers treat null as "no structure document
	 * chosen".
	 */
	private void loadExistingStructureMarkupFile(final ExecutionListener<StandoffMarkupDocument> executionListener) {
		String fullPath = getFilePath(resourceMap.getString("filechooser.getStructureFile"), true);
		if (fullPath != null) {
			FileManager.SINGLETON.loadStructureMarkupDocument(fullPath, executionListener);
		}
		else {
			executionListener.done(null);
		}
	}
	
	/**
	 * Reloads the current source document with the newly chosen structure document; a null result
	 * changes nothing.
	 */
	private void openStructureMarkupFile() {
		loadExistingStructureMarkupFile(
			new ExecutionListener<StandoffMarkupDocument>() {
				public void done(StandoffMarkupDocument result) {
					if (result != null) {
						loadSourceDocument(
							FileManager.SINGLETON.getCurrentSourceDocument().getName(), result);						
					}
				}
		});
	}

	
	/**
	 * Flow: choose a source file, try the stored structure document, otherwise ask the user, then
	 * load the source with whatever structure document results; cancelling at any step loads
	 * nothing.
	 */
	private void openSourceFile() throws ValidityException, ParsingException, IOException, DocumentMismatchException
	{
		final String fullSourceFilePath = getFilePath(resourceMap.getString("filechooser.getSourceFile"), true);
		if (fullSourceFilePath != null) {
			loadStructureMarkupDocumentFor(fullSourceFilePath, 
				new ExecutionListener<StandoffMarkupDocument>() {
					public void done(StandoffMarkupDocument result) {
						try {
							// Null here means FileManager knows no structure document for this
							// source path.
							if (result == null) {
								showStructureFileOptionsDialog(
									fullSourceFilePath,
									new ExecutionListener<StandoffMarkupDocument>() {
										public void done(StandoffMarkupDocument result) {
											if (result != null) {
												loadSourceDocument(fullSourceFilePath, result);
											}
										}
									});
							}
							else {
								loadSourceDocument(fullSourceFilePath, result);
							}
						}
						catch (Exception e) {
							ExceptionHandler.log(e);
						}
					}
				});
		}
	}


	/**
	 * Calls done(null) right away when no structure document is recorded for the path, so the
	 * caller falls back to asking the user.
	 */
	private void loadStructureMarkupDocumentFor(String fullSourceFilePath, ExecutionListener<StandoffMarkupDocument> executionListener) {
		if (FileManager.SINGLETON.hasKnownStructureDocumentFor(fullSourceFilePath)) {
			FileManager.SINGLETON.loadStructureMarkupDocumentFromDatabase(
					fullSourceFilePath,
					executionListener);
		}
		else {
			executionListener.done(null);
		}
	}

	private void loadSourceDocument(
			String fullSourceFilePath, 
			StandoffMarkupDocument structureMarkupDocument) {
		FileManager.SINGLETON.loadSourceDocument(
			fullSourceFilePath, structureMarkupDocument);
	}

	/**
	 * Shows the three enum options; closing the window or picking CANCEL ends here without calling
	 * the listener, so loading stops quietly.
	 */
	private void showStructureFileOptionsDialog(final String fullSourcePath, final ExecutionListener<StandoffMarkupDocument> executionListener) 
	throws ValidityException, ParsingException, IOException {
		// ask about structure file
		QuabetorMainView mainView = 
			(QuabetorMainView)Application.getInstance(
				QuabetorApp.class).getMainView();
		int loadResult = JOptionPane.showOptionDialog(
			mainView.getFrame(),
			resourceMap.getString("loadStructureDocumentDialog.message"),
			resourceMap.getString("loadStructureDocumentDialog.title"),
			JOptionPane.YES_NO_CANCEL_OPTION, 
			JOptionPane.QUESTION_MESSAGE, 
			null,
			LoadStructureDocumentDialogOption.getDialogOptions(), 
			resourceMap.getString("loadStructureDocumentDialog.docCreate"));

		// Must return before getDialogOption, which throws for -1.
		if ((loadResult == JOptionPane.CLOSED_OPTION)) {
			return;
		}
		
		LoadStructureDocumentDialogOption loadResultOption = LoadStructureDocumentDialogOption.getDialogOption(loadResult);
		// CANCEL matches neither branch and therefore does nothing.
		if (loadResultOption.equals(LoadStructureDocumentDialogOption.CREATE)) {
			// create new structure markup file
			executionListener.done(createStructureDocumentFor(fullSourcePath));
		}
		else if (loadResultOption.equals(LoadStructureDocumentDialogOption.OPEN)) {
			loadExistingStructureMarkupFile(executionListener);
		}
	}

	/**
	 * Runs the modal wizard on the source document's info and creates the structure document from
	 * that same info object only when the wizard returns OK; otherwise returns null.
	 */
	private StandoffMarkupDocument createStructureDocumentFor(String fullSourcePath)
	throws ValidityException, ParsingException, IOException {
		SourceDocumentInfo sourceDocInfo = 
				FileManager.SINGLETON.getSourceDocumentInfo(fullSourcePath);
		
		StructureDocWizard wizard = new StructureDocWizard(
				Application.getInstance(QuabetorApp.class).getMainFrame(), sourceDocInfo);
		wizard.showModalDialog();
		if (wizard.getReturnCode() == JOptionPane.OK_OPTION) {
			// create new structure markup document
			return FileManager.SINGLETON.createStructureMarkupDocument(sourceDocInfo);
		}
		else {
			return null;
		}
	}
	
	private void setStructureMarkupTeiHeader(TeiHeader teiHeader) {
		setTeiHeader(sourceFileHeader, teiHeader);
	}

	/**
	 * The edit button is usable only while a user markup document with a header is selected.
	 */
	private void setUserMarkupTeiHeader(TeiHeader teiHeader) {
		userMarkupFileHeader.m_editBt.setEnabled(teiHeader!=null);
		setTeiHeader(userMarkupFileHeader, teiHeader);
	}
	
	/**
	 * A null header clears all four fields.
	 */
	private void setTeiHeader(TeiHeaderPanel teiHeaderPanel, TeiHeader teiHeader) {
		if (teiHeader != null) {
			teiHeaderPanel.m_titleField.setText(
					teiHeader.getSimpleTitle());
			teiHeaderPanel.m_authorField.setText(
					teiHeader.getSimpleAuthor());
			teiHeaderPanel.m_publisherField.setText(
					teiHeader.getSimplePublisher());
			teiHeaderPanel.m_descriptionField.setText(
					teiHeader.getSimpleSourceDesc());
		}
		else {
			teiHeaderPanel.m_titleField.setText("");
			teiHeaderPanel.m_authorField.setText("");
			teiHeaderPanel.m_publisherField.setText("");
			teiHeaderPanel.m_descriptionField.setText("");
		}
	}

	
	/**
	 * A preselected file takes precedence; otherwise the stored directory is applied, and only if
	 * it still exists on disk.
	 */
	private JFileChooser getFileChooser(String dialogTitle, String preSelectedFile) {
		if (fileChooser == null) {
			fileChooser = new JFileChooser();
			fileChooser.setName("fileChooser");
		}
		if (preSelectedFile == null) {
			String fileChooserPath = QuabetorApp.getProperty(QuabetorApp.PropertyKey.fileChooserPath);
			if (fileChooserPath != null) {
				File dir = new File(fileChooserPath);
				if (dir.exists()) {
					fileChooser.setCurrentDirectory(dir);					
				}
			}
		}
		else {
			fileChooser.setSelectedFile(new File(preSelectedFile));
		}
		fileChooser.setDialogTitle(dialogTitle);
		return fileChooser;
	}
	
	
	/**
	 * Swaps the extension for the configured suffix plus ".xml": "novel.txt" becomes "novel" +
	 * suffix + ".xml", and "README" with no dot keeps its full name; ".profile" has its dot at 0
	 * and yields just suffix + ".xml".
	 */
	public String getNewUserFilePreset(String sourceFileName) {
		
		int indexOfLastDot = sourceFileName.lastIndexOf('.');
		if (indexOfLastDot == -1) {
			indexOfLastDot = sourceFileName.length();
		}

		StringBuilder userFilenameBuilder = 
			new StringBuilder(sourceFileName.substring(0, indexOfLastDot));
		userFilenameBuilder.append(resourceMap.getString("userFileExt"));
		userFilenameBuilder.append(".xml");
		
		return userFilenameBuilder.toString();
	}
	
	
	/**
	 * Reads the current source document without a null check; the create button is enabled by
	 * toggleButtons only when one is loaded.
	 */
	private void createUserMarkupFile() {
		String fullPath = 
			getFilePath(
				resourceMap.getString("fileChooser.createUserMarkupFile"), 
				false, 
				getNewUserFilePreset(
						FileManager.SINGLETON.getCurrentSourceDocument().getLocalName()));

		if (fullPath != null) {
			
			// Starts empty except for the path; the header dialog fills the remaining fields
			// before the document is created.
			StandoffMarkupDocumentParameters parameters = 
				new StandoffMarkupDocumentParameters();
			parameters.setFullPath(fullPath);
			if (TeiHeaderDialog.show(
					parameters, 
					resourceMap.getString("userMarkupFileHeader.headerLabel"), 
					true)) {
				try {
					FileManager.SINGLETON.createUserMarkupDocument(
						new SourceDocumentInfo(parameters));					
				}
				catch (Exception e) {
					ExceptionHandler.log(e);
				}
			}
		}
	}
	
	/**
	 * North split: source panel beside the structure header; center split: user markup list beside
	 * its header.
	 */
	private void initComponents() {		
		this.setLayout(new BorderLayout());
		this.sourceFilePanel = new SourceFilePanel();
		this.userMarkupFilePanel = new UserMarkupFilePanel();

		this.userMarkupFileHeader = new TeiHeaderPanel();
		this.sourceFileHeader = new TeiHeaderPanel();
		
		JSplitPane northPane = new JSplitPane();
		northPane.setName("fileManager.northPane");
		JSplitPane southPane = new JSplitPane();
		southPane.setName("fileManager.southPane");
		
		northPane.setLeftComponent(sourceFilePanel);
		northPane.setRightComponent(sourceFileHeader);

		southPane.setLeftComponent(userMarkupFilePanel);
		southPane.setRightComponent(userMarkupFileHeader);
		
		this.add(northPane, BorderLayout.NORTH);
		this.add(southPane, BorderLayout.CENTER);
		
		// Divider positions are in pixels from the left edge.
		northPane.setDividerLocation(350);
		southPane.setDividerLocation(350);
		
		// The 30-pixel empty top inset leaves room for the title text above the content.
		TitledBorder tBorder = 
			BorderFactory.createTitledBorder(
					BorderFactory.createEmptyBorder(30, 0, 5, 5), 
					resourceMap.getString("fileManager.title")
					);

		this.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createEmptyBorder(5, 5, 5, 5),
						tBorder
				)
		);
		
		// source file panel
		sourceFilePanel.m_sourceFileLabel.setText(
				resourceMap.getString("sourceFileLabel.text"));
		
		// Read-only because these fields only show names pushed in by the sourceDocumentChanged
		// listener.
		sourceFilePanel.m_sourceFileField.setEditable(false);
		
		sourceFilePanel.m_openSourceFileBt.setText(
				resourceMap.getString("openSourceFileBt.text"));
		
		sourceFilePanel.m_structureMarkupFileLabel.setText(
				resourceMap.getString("structureFileLabel.text"));
		
		sourceFilePanel.m_structureMarkupFileField.setEditable(false);
		
		sourceFilePanel.m_openStructureMarkupFileBt.setText(
				resourceMap.getString("openStructureMarkupFileBt.text"));
		
		sourceFilePanel.m_createStructureMarkupFileBt.setText(
				resourceMap.getString("createStructureMarkupFileBt.text"));
		

		// user file panel
		userMarkupFilePanel.m_userMarkupFilesLabel.setText(
				resourceMap.getString("userMarkupFilesLabel.text"));
		
		userMarkupFilePanel.m_openUserMarkupFileBt.setText(
				resourceMap.getString("openUserMarkupFileBt.text"));
		
		userMarkupFilePanel.m_closeUserMarkupFileBt.setText(
				resourceMap.getString("closeUserMarkupFileBt.text"));
		
		userMarkupFilePanel.m_createUserMarkupFileBt.setText(
				resourceMap.getString("createUserMarkupFileBt.text"));

		// source file header
		sourceFileHeader.m_titleLabel.setText(resourceMap.getString("sourceFileHeader.title"));
		sourceFileHeader.m_titleField.setEditable(false);
		
		sourceFileHeader.m_authorLabel.setText(resourceMap.getString("sourceFileHeader.author"));
		sourceFileHeader.m_authorField.setEditable(false);

		sourceFileHeader.m_descriptionLabel.setText(resourceMap.getString("sourceFileHeader.description"));
		sourceFileHeader.m_descriptionField.setEditable(false);
		
		sourceFileHeader.m_publisherLabel.setText(resourceMap.getString("sourceFileHeader.publisher"));
		sourceFileHeader.m_publisherField.setEditable(false);
		
		sourceFileHeader.m_teiHeaderLabel.setText(resourceMap.getString("sourceFileHeader.headerLabel"));
		
		sourceFileHeader.m_editBt.setText(resourceMap.getString("sourceFileHeader.editBt.text"));
		
		// user file header
		userMarkupFileHeader.m_titleLabel.setText(resourceMap.getString("userMarkupFileHeader.title"));
		userMarkupFileHeader.m_titleField.setEditable(false);
		
		userMarkupFileHeader.m_authorLabel.setText(resourceMap.getString("userMarkupFileHeader.author"));
		userMarkupFileHeader.m_authorField.setEditable(false);

		userMarkupFileHeader.m_descriptionLabel.setText(resourceMap.getString("userMarkupFileHeader.description"));
		userMarkupFileHeader.m_descriptionField.setEditable(false);
		
		userMarkupFileHeader.m_publisherLabel.setText(resourceMap.getString("userMarkupFileHeader.publisher"));
		userMarkupFileHeader.m_publisherField.setEditable(false);
		
		userMarkupFileHeader.m_teiHeaderLabel.setText(resourceMap.getString("userMarkupFileHeader.headerLabel"));
		
		userMarkupFileHeader.m_editBt.setText(resourceMap.getString("userMarkupFileHeader.editBt.text"));
		// Stays disabled until a list selection supplies a header through setUserMarkupTeiHeader.
		userMarkupFileHeader.m_editBt.setEnabled(false);
	
	}
	
}
