/*
 * Lets the user type a query, run it in the background, list the hits in a table with a checkbox
 * column, and pass the checked hits to the result view, either directly or after a distribution
 * and/or collocate computation. The constructor builds the components, wires the buttons, and
 * keeps the controls disabled until the group list changes. Each finished query replaces the table
 * model with a new ResultModel carrying the shared change listener, which keeps the selected-count
 * fields in step with the checkboxes. Each background job reports back through an
 * ExecutionListener inner class, whose done method forwards to updateResultTable or to one of the
 * handleComputationResult overloads.
 */
package org.quabetor.gui.selection.query;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.quabetor.backgroundservice.ExecutionListener;
import org.quabetor.document.FileManager;
import org.quabetor.group.GroupManager;
import org.quabetor.gui.QuabetorApp;
import org.quabetor.gui.QuabetorMainView;
import org.quabetor.gui.selection.ResultModel;
import org.quabetor.gui.selection.ResultModel.Column;
import org.quabetor.gui.selection.result.ResultView;
import org.quabetor.queryengine.QueryHandler;
import org.quabetor.queryengine.computation.CompoundComputationResult;
import org.quabetor.queryengine.computation.ComputationHandler;
import org.quabetor.queryengine.result.CollocateComputationResult;
import org.quabetor.queryengine.result.CompleteQueryResult;
import org.quabetor.queryengine.result.DistributionComputationResult;
import org.quabetor.queryengine.result.LazyQueryResult;
import org.quabetor.queryengine.result.QueryResult;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class QueryView
	extends JPanel {

	/**
	 * Shared by every QueryView and shown whenever there is no query result. It is built without
	 * the change listener, so toggling its rows does not update the selected totals.
	 */
	private static final ResultModel EMPTYMODEL = 
			new ResultModel(CompleteQueryResult.EMPTY_RESULT);

	private QueryPanel panel;
	private ResourceMap resourceMap;
	/**
	 * One instance is handed to every ResultModel created in updateResultTable. It reads the
	 * totals from the event's source model, so it works for whichever model is current.
	 */
	private ChangeListener changeListener = new SelectedTotalsChangeListener();
	
	public QueryView() {	
		initComponents();
		initActions();
		
		// The controls stay disabled until GroupManager fires groupListChanged. No code in this
		// class disables them again after that.
		setComponentsEnabled(false);
		
		FileManager.SINGLETON.addPropertyChangeListener(
			FileManager.PropertyChangeEvent.sourceDocumentChanged,
			new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					panel.resultsTable.setModel(EMPTYMODEL);				
					// The columns are built again even when the table held EMPTYMODEL already,
					// so the headers are looked up by the Column names.
					panel.resultsTable.createDefaultColumnsFromModel();
					// The freshly built columns carry the model's column names as headers, so the
					// resource strings must be applied again.
					updateResultsTableColumnHeaders();
				}
			});
		
		GroupManager.SINGLETON.addPropertyChangeListener(
			GroupManager.PropertyChangeEvent.groupListChanged,
			new PropertyChangeListener() {
				
				public void propertyChange(PropertyChangeEvent evt) {
					setComponentsEnabled(true);	
				}
			});
	}
	
	private void setComponentsEnabled(boolean value) {
		panel.btQuery.setEnabled(value);
		panel.btUpdSelection.setEnabled(value);
		panel.btSelectAll.setEnabled(value);
		panel.btSelectNone.setEnabled(value);
		panel.queryInput.setEditable(value);
		panel.btOpenQuery.setEnabled(value);
		panel.btSaveQuery.setEnabled(value);
	}
	
	
	private void initComponents() {
		// Must run before anything else here, because every label, header and progress title below
		// is read from this map. initComponents must also run before initActions, which uses the
		// panel created here.
		resourceMap = Application.getInstance(QuabetorApp.class).getContext().getResourceMap(QueryView.class);
		setLayout(new BorderLayout());
		panel = new QueryPanel();
		add(panel.mainPanel, BorderLayout.CENTER);
		TitledBorder tBorder = BorderFactory.createTitledBorder(
				BorderFactory.createEmptyBorder(30, 0, 5, 5),
				resourceMap.getString("queryView.title"));
		
		setBorder(
			BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), tBorder));
		
		panel.resultsTable.setModel(EMPTYMODEL);	
		updateResultsTableColumnHeaders();
		
		Font oldFont = panel.queryInput.getFont();
		// Scales the inherited size by 1.6, so a 12 point font becomes 19.2 points.
		panel.queryInput.setFont(oldFont.deriveFont(oldFont.getSize()*1.6f));
		
		panel.fieldFreqTotal.setText("0");
		// The counters start at zero because the initial model is EMPTYMODEL.
		updateSelectedTotals(0, 0);
		
		panel.queryLabel.setText(resourceMap.getString("queryView.queryLabel"));
		panel.btQuery.setText(resourceMap.getString("queryView.btQuery"));
		panel.btOpenQuery.setText(resourceMap.getString("queryView.btOpenQuery"));
		panel.btSaveQuery.setText(resourceMap.getString("queryView.btSaveQuery"));

		panel.btSelectAll.setText(resourceMap.getString("queryView.btSelectAll"));
		panel.btSelectNone.setText(resourceMap.getString("queryView.btSelectNone"));
		
		panel.cbComputeCollocateAnalysis.setText(
				resourceMap.getString("queryView.cbComputeCollocateAnalysis"));
		panel.cbComputeCollocateAnalysis.setToolTipText(
				resourceMap.getString("queryView.cbComputeCollocateAnalysis.tooltip"));

		panel.cbComputeDistAnalysis.setText(
				resourceMap.getString("queryView.cbComputeDistAnalysis"));
		panel.cbComputeDistAnalysis.setToolTipText(
				resourceMap.getString("queryView.cbComputeDistAnalysis.tooltip"));
		
		panel.btUpdSelection.setText(resourceMap.getString("queryView.btUpdSelection"));

		panel.labelSelectedTotal.setText(resourceMap.getString("queryView.labelSelectedTotal"));
		panel.labelSelectedFreqTotal.setText(resourceMap.getString("queryView.labelSelectedFreqTotal"));
		panel.labelFreqTotal.setText(resourceMap.getString("queryView.labelFreqTotal"));
		panel.labelTotal.setText(resourceMap.getString("queryView.labelTotal"));
	}

	/**
	 * JTable.getColumn finds a column by identifier and throws IllegalArgumentException when none
	 * matches. Auto-created columns take the model's column names as identifiers, so ResultModel
	 * must name its columns after Column.SELECTED, FREQ and HIT.
	 */
	private void updateResultsTableColumnHeaders() {
		panel.resultsTable.getColumn(Column.SELECTED.name()).
			setHeaderValue(resourceMap.getString("queryView.result.selected"));
		panel.resultsTable.getColumn(Column.FREQ.name()).
		setHeaderValue(resourceMap.getString("queryView.result.freq"));
		panel.resultsTable.getColumn(Column.HIT.name()).
		setHeaderValue(resourceMap.getString("queryView.result.hit"));
	}

	private void initActions() {
		
		panel.btQuery.addActionListener(
			new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					performQuery(panel.queryInput.getText());					
				}
			});

		panel.btUpdSelection.addActionListener(
			new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					
					// A single hit is checked automatically when nothing is selected, so a one-row
					// result can be passed on without ticking it first. With two or more rows and
					// nothing checked, an empty selection is passed on unchanged.
					if (((ResultModel)panel.resultsTable.getModel()).getSelectedRows().isEmpty()
							&& panel.resultsTable.getModel().getRowCount() == 1) {
						
						panel.resultsTable.getModel().setValueAt(
								true, 0, Column.SELECTED.getIndex());
					}
					
					// Both boxes run one compound job, one box runs its own computation, and
					// neither box opens the result view with no background computation. The values
					// 10 and 5 used in the single computations are passed to the compound job in
					// the same order.
					if ((panel.cbComputeDistAnalysis.isSelected() 
						&& panel.cbComputeCollocateAnalysis.isSelected())) {		 
						// Each branch wraps the rows that are checked at the moment of the click
						// in a new LazyQueryResult.
						new ComputationHandler().executeCompoundComputation(
								new LazyQueryResult(
										((ResultModel)panel.resultsTable.getModel()).getSelectedRows()),
										10,
										resourceMap.getString("queryView.distComputation"),
										5,
										resourceMap.getString("queryView.collocComputation"),
										new CompoundComputationExecutionListener());	
					}
					else if (panel.cbComputeDistAnalysis.isSelected()) {
						new ComputationHandler().executeDistributionComputation(
							new LazyQueryResult(
									((ResultModel)panel.resultsTable.getModel()).getSelectedRows()),
							10,
							resourceMap.getString("queryView.distComputation"),
							new DistributionComputationExecutionListener());
					}
					else if (panel.cbComputeCollocateAnalysis.isSelected()) {
					 
						new ComputationHandler().executeCollocateComputation(
							new LazyQueryResult(
									((ResultModel)panel.resultsTable.getModel()).getSelectedRows()),
							5,
							resourceMap.getString("queryView.collocComputation"),
							new CollocateComputationExecutionListener());	
					}
					else {
						updateSelection();
					}
				}
			});

		panel.btSelectAll.addActionListener(
			new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					selectAll();					
				}
			});

		panel.btSelectNone.addActionListener(
			new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					selectNone();					
				}
			});
		
		panel.btOpenQuery.addActionListener(
			new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					openQuery();					
				}
			});

		panel.btSaveQuery.addActionListener(
			new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					saveQuery();					
				}
			});
		
		panel.queryInput.addKeyListener(
			new KeyAdapter() {
				// Enter in the input field runs the same query path as the query button.
				public void keyPressed(KeyEvent e) {
					//Querybutton on enter
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						performQuery(panel.queryInput.getText());					
					}
				}
			});
	}

	/**
	 * A null path from the file chooser skips loading. Otherwise the loaded text replaces the
	 * input field's contents once the listener's done method is called.
	 */
	private void openQuery() {
		QuabetorApp application = Application.getInstance(QuabetorApp.class);	
		QuabetorMainView mainView = (QuabetorMainView) application.getMainView();
		
		String filePath = mainView.getFilemanagerView().getFilePath(
				resourceMap.getString("fileChooser.openTitle"), true);
		
		if (filePath != null) {
		
			FileManager.SINGLETON.loadQuery(
				filePath, 
				new ExecutionListener<String>() {
					
					public void done(String result) {
						panel.queryInput.setText(result);
					}
				});
			
		}		
	}

	/**
	 * Only null is rejected, so an empty query still reaches the save dialog and can be saved. The
	 * dialog reuses the open-dialog title but passes false instead of true.
	 */
	private void saveQuery() {
		
		String curQuery = panel.queryInput.getText();
		if (curQuery == null) {
			return;
		}
		
		QuabetorApp application = Application.getInstance(QuabetorApp.class);	
		QuabetorMainView mainView = (QuabetorMainView) application.getMainView();
		
		String filePath = mainView.getFilemanagerView().getFilePath(
				resourceMap.getString("fileChooser.openTitle"), false);
		
		if (filePath != null) {
			FileManager.SINGLETON.saveQuery(filePath, curQuery);
		}		
	}

	private void selectAll() {
		((ResultModel)panel.resultsTable.getModel()).setSelectedAll(true);		
	}

	private void selectNone() {
		((ResultModel)panel.resultsTable.getModel()).setSelectedAll(false);		
	}

	/**
	 * Switches the main view to the result view first, then hands it the currently checked rows.
	 */
	private void updateSelection() {
		QuabetorApp app = Application.getInstance(QuabetorApp.class);
		QuabetorMainView mainView = (QuabetorMainView)app.getMainView();

		ResultView resultView = mainView.getResultView();
		mainView.show(ResultView.class.getName());
		
		resultView.updateSelection(new LazyQueryResult(((ResultModel)panel.resultsTable.getModel()).getSelectedRows()));
	}

	private void performQuery(String query) {
		// Text of only spaces, such as "   ", trims to "" and is ignored. Any other text is passed
		// on untrimmed.
		if (!query.trim().equals("")) {
			new QueryHandler().executeQuery(
					query, 
					new QueryExecutionListener(),
					resourceMap.getString("queryView.search"));		
		}
	}
	
	/**
	 * The three overloads have identical bodies; each listener's done method calls the one that
	 * matches its result type. The main view is switched to the result view before the result is
	 * delivered.
	 */
	private void handleComputationResult(DistributionComputationResult result) {
		QuabetorApp app = Application.getInstance(QuabetorApp.class);
		QuabetorMainView mainView = (QuabetorMainView)app.getMainView();

		ResultView resultView = mainView.getResultView();
		mainView.show(ResultView.class.getName());
		
		resultView.updateSelection(result);
	}
	
	private void handleComputationResult(CollocateComputationResult result) {
		QuabetorApp app = Application.getInstance(QuabetorApp.class);
		QuabetorMainView mainView = (QuabetorMainView)app.getMainView();

		ResultView resultView = mainView.getResultView();
		mainView.show(ResultView.class.getName());
		
		resultView.updateSelection(result);
	}	

	private void handleComputationResult(CompoundComputationResult result) {
		QuabetorApp app = Application.getInstance(QuabetorApp.class);
		QuabetorMainView mainView = (QuabetorMainView)app.getMainView();

		ResultView resultView = mainView.getResultView();
		mainView.show(ResultView.class.getName());
		
		resultView.updateSelection(result);
	}

	/**
	 * A new model is created for every result, so the checkbox state from the previous query is
	 * discarded. The two total fields are filled from the new model, and the selected totals are
	 * reset to zero.
	 */
	private void updateResultTable(QueryResult result) {
		panel.resultsTable.setModel(new ResultModel(result, changeListener));
		panel.fieldFreqTotal.setText(
				String.valueOf(
						((ResultModel)panel.resultsTable.getModel()).getTotalTokenCount()));
		panel.fieldTotal.setText(String.valueOf(panel.resultsTable.getModel().getRowCount()));
		
		updateSelectedTotals(0,0);
		// setModel rebuilds the columns from the model, which drops the localized headers, so they
		// are set again here.
		updateResultsTableColumnHeaders();
	}
	
	private void updateSelectedTotals(int totalSelected, int totalSelectedTokenCount) {
		panel.fieldSelectedTotal.setText(String.valueOf(totalSelected));
		panel.fieldSelectedFreqTotal.setText(String.valueOf(totalSelectedTokenCount));
	}
	
	private final class QueryExecutionListener implements ExecutionListener<QueryResult> {
		public void done(QueryResult result) {
			// A null result leaves the table and all counters as they were.
			if (result != null) {
				updateResultTable(result);		
			}
		}
	}
	
	private final class DistributionComputationExecutionListener 
			implements ExecutionListener<DistributionComputationResult> {
		public void done(DistributionComputationResult result) {
			handleComputationResult(result);	
		}
	}
	
	private final class CollocateComputationExecutionListener 
			implements ExecutionListener<CollocateComputationResult> {
		public void done(CollocateComputationResult result) {
			handleComputationResult(result);	
		}
	}

	private final class CompoundComputationExecutionListener 
			implements ExecutionListener<CompoundComputationResult> {
		public void done(CompoundComputationResult result) {
			handleComputationResult(result);	
		}
	}
	
	/**
	 * Every model that fires this listener was created in updateResultTable, so the event source
	 * can safely be cast to ResultModel.
	 */
	private final class SelectedTotalsChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			int totalSelected = ((ResultModel)e.getSource()).getTotalSelected();
			int totalSelectedTokenCount = ((ResultModel)e.getSource()).getTotalSelectedTokenCount();
			updateSelectedTotals(totalSelected, totalSelectedTokenCount);		
		}
	}
	
}
