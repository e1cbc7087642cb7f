/*
 * Runs queries through the query panel on "The cat saw a dog. A cat ran.". Before each test the
 * source is loaded again and the private panel is read by reflection. query types the text,
 * presses Query and waits for the jobs. One test checks the result table and the ticked totals as
 * rows are ticked, all are selected and none are. The other ticks both analysis boxes and checks
 * that Update Selection shows the result view with one type and two tabs.
 */
package org.quabetor.gui.selection.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.quabetor.gui.GuiTestSupport.*;
import static org.quabetor.gui.selection.SelectionTestSupport.*;

import java.awt.EventQueue;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quabetor.gui.QuabetorMainView;
import org.quabetor.gui.selection.ResultModel;
import org.quabetor.gui.selection.result.ResultView;

class QueryViewTest {

	private QuabetorMainView mainView;
	private QueryPanel panel;

	@BeforeEach
	void openQueryView() throws Exception {
		mainView = getMainView();
		openSource("The cat saw a dog. A cat ran.");
		panel = field(find(mainView.getFrame().getContentPane(), QueryView.class, v -> true), "panel");
	}

	private void query(String query) throws Exception {
		EventQueue.invokeAndWait(() -> panel.queryInput.setText(query));
		click(panel.mainPanel, panel.btQuery.getText());
		// The query runs in the background, so the results are there only after awaitJobs.
		awaitJobs();
	}

	@Test
	void queryFillsTableAndTicksKeepTheSelectedTotals() throws Exception {
		// "cat" matches twice and "d?g" matches "dog" once, giving two types and three hits, with
		// the "cat" row first.
		query("cat d?g");
		ResultModel model = (ResultModel)panel.resultsTable.getModel();
		assertEquals("cat", model.getRow(0).getText());
		assertEquals(2, model.getValueAt(0, ResultModel.Column.FREQ.getIndex()));
		assertEquals("2", panel.fieldTotal.getText());
		assertEquals("3", panel.fieldFreqTotal.getText());

		// Ticking row 1, "dog" with one hit, gives one selected type and one selected hit.
		EventQueue.invokeAndWait(() -> model.setValueAt(true, 1, ResultModel.Column.SELECTED.getIndex()));
		assertEquals("1", panel.fieldSelectedTotal.getText());
		assertEquals("1", panel.fieldSelectedFreqTotal.getText());
		// Selecting all gives both rows: two types, 2 + 1 = 3 hits.
		click(panel.mainPanel, panel.btSelectAll.getText());
		assertEquals("2", panel.fieldSelectedTotal.getText());
		assertEquals("3", panel.fieldSelectedFreqTotal.getText());
		click(panel.mainPanel, panel.btSelectNone.getText());
		assertEquals("0", panel.fieldSelectedFreqTotal.getText());
	}

	@Test
	void updateSelectionOfTheOnlyRowWithBothAnalysesFillsResultViewTabs() throws Exception {
		query("dog");
		EventQueue.invokeAndWait(() -> {
			panel.cbComputeDistAnalysis.setSelected(true);
			panel.cbComputeCollocateAnalysis.setSelected(true);
		});
		click(panel.mainPanel, panel.btUpdSelection.getText());
		// The analyses are computed in the background, so the jobs are awaited again before the
		// result view is checked.
		awaitJobs();

		ResultView resultView = mainView.getResultView();
		assertEquals(true, resultView.isVisible());
		assertEquals(1, resultView.getQueryResult().getTypeCount());
		JTabbedPane tabs = find(resultView, JTabbedPane.class, t -> true);
		// Two tabs, one for each analysis ticked.
		assertEquals(2, tabs.getTabCount());
	}
}
