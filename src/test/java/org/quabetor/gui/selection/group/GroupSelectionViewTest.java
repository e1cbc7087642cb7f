/*
 * Checks the group selection panel against a loaded source. Ticking the group in the group table
 * fills the totals. Update Selection hands the ticked rows to the result view. Replacing the
 * group's result shows the new rows once the view is shown again. Removing the group from the
 * table model resets the count to zero.
 */
package org.quabetor.gui.selection.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.quabetor.gui.GuiTestSupport.*;
import static org.quabetor.gui.selection.SelectionTestSupport.*;

import java.awt.EventQueue;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.quabetor.group.Group;
import org.quabetor.group.GroupManager;
import org.quabetor.gui.QuabetorMainView;
import org.quabetor.indexer.TermInfo;
import org.quabetor.queryengine.result.CompleteQueryResult;
import org.quabetor.queryengine.result.ResultList;

class GroupSelectionViewTest {

	@Test
	void tickedGroupFillsTheTableItsOnlyRowReachesTheResultViewAndAReplacedGroupShowsItsNewRows() throws Exception {
		QuabetorMainView mainView = getMainView();
		openSource("The cat saw a dog. A cat ran.");
		GroupPanel panel = field(find(mainView.getFrame().getContentPane(), GroupSelectionView.class, v -> true), "panel");
		Group group = GroupManager.SINGLETON.createGroup("Cats");
		group.setQueryResult(new CompleteQueryResult(new ResultList(
				List.of(new TermInfo("cat", 4, 7), new TermInfo("cat", 21, 24)))));
		EventQueue.invokeAndWait(() -> GroupManager.SINGLETON.addGroup(group));

		// Column 0 of row 0 holds the tick for the group just added.
		EventQueue.invokeAndWait(() -> panel.groupTable.getModel().setValueAt(true, 0, 0));
		// One type, "cat", and two occurrences.
		assertEquals("1", panel.fieldTotal.getText());
		assertEquals("2", panel.fieldFreqTotal.getText());
		click(panel.mainPanel, panel.btUpdSelection.getText());
		assertEquals("2", panel.fieldSelectedFreqTotal.getText());
		// The first row handed to the result view carries both hits of "cat".
		assertEquals(2, mainView.getResultView().getQueryResult().iterator().next().getTokenCount());

		GroupManager.SINGLETON.replaceGroup(group, new CompleteQueryResult(new ResultList(
				List.of(new TermInfo("dog", 14, 17)))));
		// Showing the view again refreshes it from the replaced group, whose only row is "dog" at
		// 14..17; the empty task lets the refresh finish.
		EventQueue.invokeAndWait(() -> mainView.show(GroupSelectionView.class.getName()));
		EventQueue.invokeAndWait(() -> {});
		assertEquals("dog", panel.resultsTable.getValueAt(0, 1));
		assertEquals("1", panel.fieldFreqTotal.getText());

		EventQueue.invokeAndWait(() -> ((GroupModel)panel.groupTable.getModel()).removeGroup(group));
		// With the group gone from the model, nothing is left to count.
		assertEquals("0", panel.fieldTotal.getText());
	}
}
