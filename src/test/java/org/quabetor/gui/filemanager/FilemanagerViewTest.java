/*
 * Walks the source file panel of the file manager through opening a new text with the real file
 * chooser. Cancelling the question about a missing structure document leaves the panel as it was.
 * Choosing to create one runs the structure document wizard to the end and writes
 * "<name>_structure.xml" next to the source. A second open finds that document and loads it
 * without asking. Dialogs are found by what they contain through awaitWindow, and buttons are
 * pressed by their texts from the resource maps.
 */
package org.quabetor.gui.filemanager;

import static org.junit.jupiter.api.Assertions.*;
import static org.quabetor.gui.GuiTestSupport.*;

import java.awt.EventQueue;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;
import org.quabetor.gui.filemanager.structuredocwizard.EntryPanel;
import org.quabetor.gui.filemanager.structuredocwizard.StructureDocWizard;
import org.quabetor.gui.wizard.Wizard;
import org.jdesktop.application.ResourceMap;

class FilemanagerViewTest {

	private SourceFilePanel panel;

	@Test
	void structureDocumentCreatedForASourceIsReusedWhenItIsOpenedAgain() throws Exception {
		FilemanagerView view = getMainView().getFilemanagerView();
		ResourceMap map = getMainView().getApplication().getContext().getResourceMap(FilemanagerView.class);
		ResourceMap wizardMap = getMainView().getApplication().getContext().getResourceMap(Wizard.class);
		panel = find(view, SourceFilePanel.class, p -> true);
		Path source = Files.createTempDirectory("fm").resolve("novel.txt");
		Files.writeString(source, "Es war einmal ein Drache.");

		// cancelling the question loads nothing
		String before = panel.m_sourceFileField.getText();
		openSource(source);
		click(awaitButtonWindow(map.getString("loadStructureDocumentDialog.cancel")),
				map.getString("loadStructureDocumentDialog.cancel"));
		// The source field still shows what it held before, so the cancelled open loaded nothing.
		assertEquals(before, panel.m_sourceFileField.getText());

		openSource(source);
		click(awaitButtonWindow(map.getString("loadStructureDocumentDialog.docCreate")),
				map.getString("loadStructureDocumentDialog.docCreate"));
		// The wizard dialog is recognised by the entry panel it contains.
		Window wizard = awaitWindow(w -> (w instanceof JDialog) && find((JDialog)w, EntryPanel.class, p -> true) != null);
		// Three Next clicks lead from the entry page through file properties and the TEI header to
		// the text type page.
		for (int i = 0; i < 3; i++) {
			click(wizard, wizardMap.getString("nextBt.text"));
		}
		// Finish stays disabled until a text type is picked, so prose is chosen first.
		click(wizard, getMainView().getApplication().getContext()
				.getResourceMap(StructureDocWizard.class).getString("textTypeProse.text"));
		click(wizard, wizardMap.getString("finishBt.text"));
		// For novel.txt this gives novel_structure.xml in the same directory.
		String structurePath = source.toString().replace(".txt", "_structure.xml");
		awaitField(structurePath);
		assertEquals(source.toString(), panel.m_sourceFileField.getText());
		assertTrue(Files.exists(Path.of(structurePath)));

		// opened again, the source loads with its structure document, asking nothing
		EventQueue.invokeAndWait(() -> panel.m_structureMarkupFileField.setText(""));
		openSource(source);
		awaitField(structurePath);
	}

	private void openSource(Path source) throws Exception {
		// invokeLater because the chooser dialog is modal and would block invokeAndWait.
		EventQueue.invokeLater(panel.m_openSourceFileBt::doClick);
		Window w = awaitWindow(d -> (d instanceof JDialog) && find((JDialog)d, JFileChooser.class, c -> true) != null);
		JFileChooser chooser = find((JDialog)w, JFileChooser.class, c -> true);
		EventQueue.invokeAndWait(() -> {
			chooser.setSelectedFile(source.toFile());
			// approveSelection closes the chooser as if its approve button had been pressed.
			chooser.approveSelection();
		});
		// The empty task lets the events queued by the approval run before the caller goes on.
		EventQueue.invokeAndWait(() -> {});
	}

	private Window awaitButtonWindow(String text) throws Exception {
		// Matches any dialog holding a button with exactly that text.
		return awaitWindow(w -> (w instanceof JDialog)
				&& find((JDialog)w, AbstractButton.class, b -> text.equals(b.getText())) != null);
	}

	private void awaitField(String text) throws Exception {
		// Polls for up to about ten seconds, because loading the structure document fills the
		// field only later.
		for (int i = 0; (i < 100) && !text.equals(panel.m_structureMarkupFileField.getText()); i++) {
			Thread.sleep(100);
		}
		assertEquals(text, panel.m_structureMarkupFileField.getText());
	}
}
