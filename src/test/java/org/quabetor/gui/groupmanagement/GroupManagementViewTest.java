/*
 * Drives the group management panel against a loaded source. Create stores the current result view
 * selection, two hits of "cat", as a named group in the list and as an XML file under
 * GroupStore/novel_groups. Selecting the group shows its rows. Rename changes both the list entry
 * and the file. Delete empties the list and the table and removes the file. Names are entered in
 * the input dialogs, which answer fills in.
 */
package org.quabetor.gui.groupmanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.quabetor.gui.GuiTestSupport.*;
import static org.quabetor.gui.selection.SelectionTestSupport.*;

import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.quabetor.document.FileManager;
import org.quabetor.gui.selection.result.ResultView;
import org.quabetor.indexer.TermInfo;
import org.quabetor.queryengine.result.CompleteQueryResult;
import org.quabetor.queryengine.result.ResultList;

class GroupManagementViewTest {

	@Test
	void groupIsCreatedFromTheResultsViewedRenamedAndDeleted() throws Exception {
		ResultView resultView = getMainView().getResultView();
		openSource("The cat saw a dog. A cat ran.");
		// The two TermInfo entries mark "cat" at 4..7 and 21..24 in "The cat saw a dog. A cat
		// ran.".
		EventQueue.invokeAndWait(() -> resultView.updateSelection(new CompleteQueryResult(new ResultList(
				List.of(new TermInfo("cat", 4, 7), new TermInfo("cat", 21, 24))))));
		// The panel is a private field of the view, read by reflection.
		GroupManagerPanel panel = field(
				find(getMainView().getFrame().getContentPane(), GroupManagementView.class, v -> true), "panel");
		// The folder name comes from the source file novel.txt that openSource writes.
		Path groups = Path.of(FileManager.SINGLETON.getLocalStorage(), "Analyzer", "GroupStore", "novel_groups");

		// click returns once the name dialog is open, so answer finds it waiting.
		click(panel.mainPanel, panel.btCreate.getText());
		answer("Animals");
		assertEquals("Animals", panel.groupList.getModel().getElementAt(0).toString());
		assertTrue(Files.exists(groups.resolve("Animals.xml")));

		EventQueue.invokeAndWait(() -> panel.groupList.setSelectedIndex(0));
		assertEquals("cat", panel.resultsTable.getValueAt(0, 0));
		// Both hits share the text "cat", so they form one row with frequency 2 in column 1.
		assertEquals(2, panel.resultsTable.getValueAt(0, 1));

		click(panel.mainPanel, panel.btRename.getText());
		answer("Beasts");
		assertEquals("Beasts", panel.groupList.getModel().getElementAt(0).toString());
		assertFalse(Files.exists(groups.resolve("Animals.xml")));
		assertTrue(Files.exists(groups.resolve("Beasts.xml")));

		// Delete is not followed by answer: the list, the table and the file are checked straight
		// after the click.
		click(panel.mainPanel, panel.btDelete.getText());
		assertEquals(0, panel.groupList.getModel().getSize());
		assertEquals(0, panel.resultsTable.getRowCount());
		assertFalse(Files.exists(groups.resolve("Beasts.xml")));
	}
}
