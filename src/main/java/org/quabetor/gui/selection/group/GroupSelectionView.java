/*
 * Lets the user build a selection from saved groups and passes it to the result view. The group
 * model's change events, a new group list and each showing of the view rebuild the result model
 * from the ticked groups' rows, and change events from the result model refresh the selected
 * totals. Group list events from GroupManager replace the group model and enable the buttons,
 * which stay disabled until the first such event. The update button turns the ticked result rows
 * into a selection, runs the chosen analyses and then switches to the result view.
 */
package org.quabetor.gui.selection.group;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import org.quabetor.document.Range;
import org.quabetor.group.Group;
import org.quabetor.group.GroupManager;
import org.quabetor.gui.QuabetorApp;
import org.quabetor.gui.QuabetorMainView;
import org.quabetor.gui.selection.ResultModel;
import org.quabetor.gui.selection.ResultModel.Column;
import org.quabetor.gui.selection.query.QueryView;
import org.quabetor.gui.selection.result.ResultView;
import org.quabetor.indexer.TermInfo;
import org.quabetor.queryengine.computation.ComputationHandler;
import org.quabetor.queryengine.result.CompleteQueryResult;
import org.quabetor.queryengine.result.LazyQueryResult;
import org.quabetor.queryengine.result.QueryResultRow;
import org.quabetor.queryengine.result.ResultList;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Selection from groups: the groups are listed with check boxes and the rows of the ticked groups
 * fill the result table, which works like QueryView's (and uses its texts): select all or none,
 * totals, analysis boxes and update selection.
 */
public class GroupSelectionView extends JPanel {

	private GroupPanel panel;
	/**
	 * Texts shared with QueryView come from its resource map; only the title and the group column
	 * header come from this view's own map.
	 */
	private ResourceMap queryMap;
	private ResourceMap resourceMap;
	// Both models hold their listener weakly, so the view keeps them.
	private ChangeListener groupListener = e -> updateResultTable();
	private ChangeListener totalsListener = e -> updateSelectedTotals((ResultModel)e.getSource());

	public GroupSelectionView() {
		// initComponents must run first, since initActions and setComponentsEnabled use the panel
		// it creates.
		initComponents();
		initActions();
		setComponentsEnabled(false);
		// GroupManager.replaceGroup fires no change (old and new are the same group), so the
		// ticked groups' rows are read again whenever the view is shown.
		addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				updateResultTable();
			}
		});

		GroupManager.SINGLETON.addPropertyChangeListener(
			GroupManager.PropertyChangeEvent.groupListChanged,
			evt -> {
				// A fresh model replaces the old one, and setGroupModel rebuilds the result table
				// from it.
				setGroupModel(new GroupModel((List<Group>)evt.getNewValue(), groupListener));
				setComponentsEnabled(true);
			});

		GroupManager.SINGLETON.addPropertyChangeListener(
			GroupManager.PropertyChangeEvent.groupChanged,
			evt -> {
				GroupModel model = (GroupModel)panel.groupTable.getModel();
				// A change with both values replaces the old group with the new one; an old value
				// alone removes a group and a new value alone adds one.
				if (evt.getOldValue() != null) {
					model.removeGroup((Group)evt.getOldValue());
				}
				if (evt.getNewValue() != null) {
					model.addGroup((Group)evt.getNewValue());
				}
			});
	}

	private void initComponents() {
		QuabetorApp app = Application.getInstance(QuabetorApp.class);
		queryMap = app.getContext().getResourceMap(QueryView.class);
		resourceMap = app.getContext().getResourceMap(GroupSelectionView.class);
		setLayout(new BorderLayout());
		panel = new GroupPanel();
		add(panel.mainPanel, BorderLayout.CENTER);
		// A 5-pixel empty outer border surrounds a titled border whose own empty border leaves 30
		// pixels above the content.
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 5, 5, 5),
				BorderFactory.createTitledBorder(
						BorderFactory.createEmptyBorder(30, 0, 5, 5),
						resourceMap.getString("groupSelectionView.title"))));

		panel.btSelectAll.setText(queryMap.getString("queryView.btSelectAll"));
		panel.btSelectNone.setText(queryMap.getString("queryView.btSelectNone"));
		panel.cbComputeCollocateAnalysis.setText(
				queryMap.getString("queryView.cbComputeCollocateAnalysis"));
		panel.cbComputeCollocateAnalysis.setToolTipText(
				queryMap.getString("queryView.cbComputeCollocateAnalysis.tooltip"));
		panel.cbComputeDistAnalysis.setText(queryMap.getString("queryView.cbComputeDistAnalysis"));
		panel.cbComputeDistAnalysis.setToolTipText(
				queryMap.getString("queryView.cbComputeDistAnalysis.tooltip"));
		panel.btUpdSelection.setText(queryMap.getString("queryView.btUpdSelection"));
		panel.labelSelectedTotal.setText(queryMap.getString("queryView.labelSelectedTotal"));
		panel.labelSelectedFreqTotal.setText(queryMap.getString("queryView.labelSelectedFreqTotal"));
		panel.labelFreqTotal.setText(queryMap.getString("queryView.labelFreqTotal"));
		panel.labelTotal.setText(queryMap.getString("queryView.labelTotal"));

		// An empty model at start gives the group table its columns, so the header lookups in
		// setGroupModel succeed before any group list arrives.
		setGroupModel(new GroupModel(Collections.<Group>emptyList(), groupListener));
	}

	private void initActions() {
		// Both buttons act on whatever result model is current, since the model is replaced on
		// every rebuild.
		panel.btSelectAll.addActionListener(
				e -> ((ResultModel)panel.resultsTable.getModel()).setSelectedAll(true));
		panel.btSelectNone.addActionListener(
				e -> ((ResultModel)panel.resultsTable.getModel()).setSelectedAll(false));
		panel.btUpdSelection.addActionListener(e -> updateSelection());
	}

	private void setComponentsEnabled(boolean value) {
		panel.btUpdSelection.setEnabled(value);
		panel.btSelectAll.setEnabled(value);
		panel.btSelectNone.setEnabled(value);
	}

	/**
	 * A new group list comes with a new model, so the result table starts empty again.
	 */
	private void setGroupModel(GroupModel model) {
		panel.groupTable.setModel(model);
		// setModel rebuilds the table's columns, so the headers are set again after each model
		// change; the lookup needs the model's column names to match the enum constant names.
		panel.groupTable.getColumn(GroupModel.Column.GROUP.name()).setHeaderValue(
				resourceMap.getString("groupSelectionView.group"));
		panel.groupTable.getColumn(GroupModel.Column.SELECTED.name()).setHeaderValue(
				queryMap.getString("queryView.result.selected"));
		updateResultTable();
	}

	/**
	 * The hits of all ticked groups are merged into one row per text.
	 */
	private void updateResultTable() {
		List<TermInfo> termInfoList = new ArrayList<TermInfo>();
		// Each range of each row in a ticked group becomes one TermInfo carrying the row's text: a
		// group with one row of two ranges and another with one row of one range give three
		// entries.
		for (Group group : ((GroupModel)panel.groupTable.getModel()).getSelectedGroups()) {
			for (QueryResultRow row : group.getResultList().getRows()) {
				for (Range range : row.getRangeList()) {
					termInfoList.add(
						new TermInfo(row.getText(), range.getStartPoint(), range.getEndPoint()));
				}
			}
		}
		// The totals listener goes into every new model, so its change events refresh the selected
		// totals.
		ResultModel model = new ResultModel(
				new CompleteQueryResult(new ResultList(termInfoList)), totalsListener);
		panel.resultsTable.setModel(model);
		// The frequency total counts tokens, while the plain total counts table rows.
		panel.fieldFreqTotal.setText(String.valueOf(model.getTotalTokenCount()));
		panel.fieldTotal.setText(String.valueOf(model.getRowCount()));
		updateSelectedTotals(model);

		// As with the group table, the headers are set after setModel because it recreates the
		// columns.
		panel.resultsTable.getColumn(Column.SELECTED.name()).setHeaderValue(
				queryMap.getString("queryView.result.selected"));
		panel.resultsTable.getColumn(Column.FREQ.name()).setHeaderValue(
				queryMap.getString("queryView.result.freq"));
		panel.resultsTable.getColumn(Column.HIT.name()).setHeaderValue(
				queryMap.getString("queryView.result.hit"));
	}

	private void updateSelectedTotals(ResultModel model) {
		panel.fieldSelectedTotal.setText(String.valueOf(model.getTotalSelected()));
		panel.fieldSelectedFreqTotal.setText(String.valueOf(model.getTotalSelectedTokenCount()));
	}

	/**
	 * As in QueryView: a single row is ticked by itself, and the ticked analyses run (both at once
	 * as a compound computation) before the ticked rows are shown in the result view.
	 */
	private void updateSelection() {
		ResultModel model = (ResultModel)panel.resultsTable.getModel();
		// With nothing ticked and exactly one row, that row is ticked for the user; with no rows
		// at all the selection stays empty.
		if (model.getSelectedRows().isEmpty() && model.getRowCount() == 1) {
			model.setValueAt(true, 0, Column.SELECTED.getIndex());
		}
		LazyQueryResult selection = new LazyQueryResult(model.getSelectedRows());
		String distTitle = queryMap.getString("queryView.distComputation");
		String collocTitle = queryMap.getString("queryView.collocComputation");
		boolean dist = panel.cbComputeDistAnalysis.isSelected();
		boolean colloc = panel.cbComputeCollocateAnalysis.isSelected();

		// The compound computation gets the same numbers as the single-analysis branches, 10 with
		// the distribution and 5 with the collocate analysis.
		if (dist && colloc) {
			new ComputationHandler().executeCompoundComputation(
					selection, 10, distTitle, 5, collocTitle,
					result -> showResultView().updateSelection(result));
		}
		else if (dist) {
			new ComputationHandler().executeDistributionComputation(
					selection, 10, distTitle, result -> showResultView().updateSelection(result));
		}
		else if (colloc) {
			new ComputationHandler().executeCollocateComputation(
					selection, 5, collocTitle, result -> showResultView().updateSelection(result));
		}
		else {
			showResultView().updateSelection(selection);
		}
	}

	private ResultView showResultView() {
		// The card is switched to the result view before the view is returned, so each result is
		// shown as soon as it is handed over.
		QuabetorMainView mainView = (QuabetorMainView)
				Application.getInstance(QuabetorApp.class).getMainView();
		mainView.show(ResultView.class.getName());
		return mainView.getResultView();
	}
}
