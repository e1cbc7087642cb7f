/*
 * Steps the structure document wizard for a fresh source through its four pages on the event
 * thread. Back is disabled on the first page. Next leads from the entry page through file
 * properties and the TEI header to the text type page, where the same button reads Finish and
 * stays disabled until a text type is chosen. Finishing must return OK and leave the chosen type,
 * the typed title and the derived structure path in the source document info.
 */
package org.quabetor.gui.filemanager.structuredocwizard;

import static org.junit.jupiter.api.Assertions.*;
import static org.quabetor.gui.GuiTestSupport.find;

import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.quabetor.document.FileManager;
import org.quabetor.document.source.SourceDocumentInfo;
import org.quabetor.document.source.SourceTextType;
import org.quabetor.gui.GuiTestSupport;
import org.quabetor.gui.filemanager.TeiHeaderPanel;
import org.quabetor.gui.wizard.Wizard;
import org.jdesktop.application.ResourceMap;

class StructureDocWizardTest {

	@Test
	void pagesInOrderAndFinishOnlyOnceATextTypeIsChosen() throws Exception {
		ResourceMap map = GuiTestSupport.getMainView().getApplication().getContext().getResourceMap(Wizard.class);
		Path source = Files.createTempDirectory("wizard").resolve("novel.txt");
		Files.writeString(source, "Es war einmal ein Drache.");
		SourceDocumentInfo info = FileManager.SINGLETON.getSourceDocumentInfo(source.toString());

		// All the steps run in one task on the event thread, where the wizard's Swing components
		// must be used.
		EventQueue.invokeAndWait(() -> {
			StructureDocWizard wizard = new StructureDocWizard(null, info);
			JDialog dialog = wizard.getDialog();
			AbstractButton back = find(dialog, AbstractButton.class, b -> b.getText().equals(map.getString("backBt.text")));
			AbstractButton next = find(dialog, AbstractButton.class, b -> b.getText().equals(map.getString("nextBt.text")));
			assertFalse(back.isEnabled());
			assertTrue(find(dialog, EntryPanel.class, p -> true).isVisible());
			next.doClick();
			assertTrue(find(dialog, FilePropertiesPanel.class, p -> true).isVisible());
			next.doClick();
			TeiHeaderPanel header = find(dialog, TeiHeaderPanel.class, p -> true);
			assertTrue(header.isVisible());
			header.getM_titleField().setText("Der Drache");
			next.doClick();
			TextTypePanel textType = find(dialog, TextTypePanel.class, p -> true);
			assertTrue(textType.isVisible());
			// The Next button is not replaced on the last page; it only changes its text to
			// Finish.
			assertEquals(map.getString("finishBt.text"), next.getText());
			assertFalse(next.isEnabled());
			// Going back and forward again must not enable Finish: leaving the page does not count
			// as choosing a text type.
			back.doClick();
			assertTrue(header.isVisible());
			next.doClick();
			assertFalse(next.isEnabled());
			textType.m_dramaRB.doClick();
			assertTrue(next.isEnabled());
			next.doClick();

			assertEquals(JOptionPane.OK_OPTION, wizard.getReturnCode());
			assertEquals(SourceTextType.DRAMA, info.getSourceTextType());
			assertEquals("Der Drache", info.getTitle());
			// The structure path is derived from the source: novel.txt becomes novel_structure.xml
			// in the same directory.
			assertEquals(source.toString().replace(".txt", "_structure.xml"), info.getFullPath());
		});
	}
}
