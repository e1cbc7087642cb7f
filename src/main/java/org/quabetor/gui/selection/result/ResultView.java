/*
 * Shows the rows of a query result as text around their hits, lets the user widen or narrow that
 * context with a zoom slider, exports the shown text as RTF, tags or untags the hit ranges, and
 * can add distribution-chart and collocate-table tabs. Each updateSelection overload builds a
 * SelectionResultDocument from the current source document and the current zoom span.
 * updateEditorTextPane then renders it, underlining header ranges and highlighting keyword ranges.
 * curSelectionResultDocument, curResultDocument and curZoomLevel are shared by every path. The
 * buttons and the slider stay disabled until the file manager reports a source document change.
 */
package org.quabetor.gui.selection.result;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicSliderUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;

import org.quabetor.ExceptionHandler;
import org.quabetor.Pair;
import org.quabetor.backgroundservice.ExecutionListener;
import org.quabetor.document.FileManager;
import org.quabetor.document.Range;
import org.quabetor.document.result.ResultDocument;
import org.quabetor.document.result.SourceResultDocument;
import org.quabetor.document.source.SourceDocument;
import org.quabetor.document.standoffmarkup.StandoffMarkupDocument;
import org.quabetor.gui.QuabetorApp;
import org.quabetor.gui.QuabetorMainView;
import org.quabetor.gui.ProgressGlassPane;
import org.quabetor.gui.editor.EditorTextPane;
import org.quabetor.gui.editor.MarkupDocumentEditorKit;
import org.quabetor.gui.editor.MarkupPainter;
import org.quabetor.gui.tagger.MissingUserMarkupDocumentHandler;
import org.quabetor.gui.tagger.tagresultswizard.TagMode;
import org.quabetor.gui.tagger.tagresultswizard.TagResultsWizard;
import org.quabetor.queryengine.computation.CompoundComputationResult;
import org.quabetor.queryengine.result.CollocateComputationResult;
import org.quabetor.queryengine.result.CompleteQueryResult;
import org.quabetor.queryengine.result.DistributionComputationResult;
import org.quabetor.queryengine.result.QueryResult;
import org.quabetor.queryengine.result.QueryResultRow;
import org.quabetor.queryengine.result.SelectionResultDocument;
import org.quabetor.tag.Tag;
import org.quabetor.tag.TagManager;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;

public class ResultView extends JPanel {

	/**
	 * Each level pairs a context size, passed on as the kwic size (-1 for FULL), with the slider
	 * value it occupies (100, 50, 0). Enum constants exist once per JVM, so a span set on VARIABLE
	 * is seen by every view.
	 */
	private enum ZoomLevel {
		FULL(-1, 100),VARIABLE(20, 50),KWIC(5,0);
		
		private int textSpan;
		private int level;
		
		private ZoomLevel(int textSpan, int level) {
			this.textSpan = textSpan;
			this.level = level;
		}
		
		public int getTextSpan() {
			return this.textSpan;
		}
		
		public String getTextSpanAsString() {
			return String.valueOf(getTextSpan());
		}
		
		public int getLevel() {
			return level;
		}
		
		public void setTextSpan(int textSpan) {
			this.textSpan = textSpan;
		}
		
		/**
		 * Only an exact slider value matches: 0, 50 or 100 give their level, and any other value,
		 * such as 30, falls back to KWIC.
		 */
		public static ZoomLevel getZoomLevel(int level) {
			for (ZoomLevel zoomLevel : ZoomLevel.values()) {
				if (zoomLevel.getLevel() == level) {
					return zoomLevel;
				}
			}
			
			return KWIC;
		}
		
		/**
		 * Moves one step toward KWIC in declaration order, so FULL gives VARIABLE, VARIABLE gives
		 * KWIC and KWIC gives null.
		 */
		public static ZoomLevel getNext(ZoomLevel level) {
			int nextIdx = level.ordinal()+1;
			
			if (values().length > nextIdx) {
				return values()[nextIdx];
			}
			else {
				return null;
			}
		}

		/**
		 * The mirror of getNext: KWIC gives VARIABLE, VARIABLE gives FULL and FULL gives null.
		 */
		public static ZoomLevel getPrevious(ZoomLevel level) {
			int previousIdx = level.ordinal()-1;
			
			if (previousIdx >= 0) {
				return values()[previousIdx];
			}
			else {
				return null;
			}
		}		
	
	};
	
	/**
	 * Exposes the protected trackRect of BasicSliderUI so the mouse-press handler can turn a pixel
	 * position into a slider value.
	 */
	private static class SliderUI extends BasicSliderUI {
		public SliderUI(JSlider b) {
			super(b);
		}
		
		public double getTrackWidth() {
			
			return trackRect.getWidth();
		}

		/**
		 * Where the track starts within the slider; a press is measured from there.
		 */
		public double getTrackX() {
			return trackRect.getX();
		}
	};
	
	/**
	 * One style context for the whole class; MAIN_STYLE inherits the default style and is the base
	 * style for content inserted both on screen and in the export.
	 */
	private static final StyleContext STYLEDCONTEXT = new StyleContext();
	private static final Style MAIN_STYLE = STYLEDCONTEXT.addStyle("mainStyle", STYLEDCONTEXT.getStyle(StyleContext.DEFAULT_STYLE));
	
	private ResultPanel panel;
	private EditorTextPane editorTextPane;
	/**
	 * Built by updateSelection(QueryResult) and holds the query result and the current kwic size;
	 * null until the first updateSelection call.
	 */
	private SelectionResultDocument curSelectionResultDocument;
	/**
	 * What the pane currently shows: either curSelectionResultDocument or a SourceResultDocument
	 * around it. The header and keyword ranges used for marking come from it.
	 */
	private ResultDocument curResultDocument;
	/**
	 * Starts as KWIC to agree with the slider value set in initComponents.
	 */
	private ZoomLevel curZoomLevel = ZoomLevel.KWIC;
	private ResourceMap resourceMap;
	private ChartPanel chartPanel;
	private JScrollPane distScroll;
	private JScrollPane collocScroll;
	private JTable collocTable;
	
	
	public ResultView() {
		curSelectionResultDocument = null;
		
		// initActions attaches listeners to components that initComponents creates, so the two
		// must run in this order.
		initComponents();
		initActions();
		setComponentsEnabled(false);
		
		FileManager.SINGLETON.addPropertyChangeListener( 
				FileManager.PropertyChangeEvent.sourceDocumentChanged, 
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						// Rebuilds the selection against the new current source document with an
						// empty result before the controls are enabled.
						updateSelection(CompleteQueryResult.EMPTY_RESULT);
						setComponentsEnabled(true);
					}
		});
		
	}
	
	/**
	 * Slider changes are applied only once getValueIsAdjusting is false, so dragging does not
	 * rebuild the text at every step. The variable span is committed on focus loss or Enter.
	 */
	private void initActions() {
		panel.contextZoom.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JSlider source = (JSlider)e.getSource();
				if (!source.getValueIsAdjusting()) {
					setZoomLevel(ZoomLevel.getZoomLevel(source.getValue()));
				}
			}
		});
	
		panel.variableZoomLevelInput.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				handleVariableZoomLevelChange();
			}
		});
		
		panel.variableZoomLevelInput.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					handleVariableZoomLevelChange();
				}
			}
		});
		
		panel.btExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exportResults();
			}
		});
		
		panel.btTagResults.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tagResults(TagMode.ADD);
			}
		});
		
		panel.btUntagResults.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tagResults(TagMode.REMOVE);
			}
		});
		
	}

	/**
	 * If no user markup document exists, a dialog is offered first; cancelling it (null) aborts,
	 * while an exception is only logged and the wizard still opens. On OK, ADD tags the ranges in
	 * the current user markup document only (skipped if there is none), REMOVE untags them in
	 * every user markup document, and the chosen tag is set active in both cases.
	 */
	private void tagResults(TagMode tagMode) {
		List<StandoffMarkupDocument> userMarkupDocuments = FileManager.SINGLETON.getUserMarkupDocumentList();
		
		if (userMarkupDocuments.size() == 0) {
			try {
				StandoffMarkupDocument userMarkupDoc = MissingUserMarkupDocumentHandler.showDialog();
				if (userMarkupDoc == null) {
					return;
				}
			}
			catch (Exception exc) {
				ExceptionHandler.log(exc);
			}
		}
		
		// getQueryResult dereferences curSelectionResultDocument; the tag buttons are enabled only
		// after the source-change listener has set it.
		TagResultsWizard wizard = 
			new TagResultsWizard(
				Application.getInstance(QuabetorApp.class)
					.getMainFrame(),
				getQueryResult(),
				null,
				tagMode);
		
		wizard.showModalDialog();
		
		if (wizard.getReturnCode() == JOptionPane.OK_OPTION) {
			
			Pair<Tag, List<Range>> result = wizard.getResult();
		
			switch (tagMode) {
			case ADD:
				StandoffMarkupDocument userMarkupDocument = FileManager.SINGLETON.getCurrentUserMarkupDocument();
				if (userMarkupDocument != null) {
					userMarkupDocument.addTag(result.getSecond(), result.getFirst());
				}
				break;
			case REMOVE:
				for (StandoffMarkupDocument userDocument : FileManager.SINGLETON.getUserMarkupDocumentList()) {
					userDocument.removeTag(result.getSecond(), result.getFirst());
				}
					
				break;
			default:
				break;
			}

			TagManager.SINGLETON.setActive(result.getFirst(), true);
		}
		
	}

	
	/**
	 * Asks for a target path with "results.rtf" as the default, then exports on the file manager's
	 * side while a progress glass pane covers the main frame. The frame's original glass pane is
	 * kept so the callback can put it back.
	 */
	private void exportResults() {
		final QuabetorApp application = Application.getInstance(QuabetorApp.class);

		QuabetorMainView mainView = (QuabetorMainView)application.getMainView();
		String filePath = mainView.getFilemanagerView().getFilePath(
				resourceMap.getString("resultView.exportTitle"),
				false,
				"results.rtf");
		
		if (filePath!=null) {
			// The check ignores case: "out.RTF" is kept as is, while "out" becomes "out.rtf".
			if (!filePath.toLowerCase().endsWith(".rtf")) {
				filePath += ".rtf";
			}
			
			try {
				final ProgressGlassPane glassPane = 
						new ProgressGlassPane(
								resourceMap.getString("resultView.exportingResults"));
				
				final Component originalGlassPane = application.getMainFrame().getGlassPane();
				application.getMainFrame().setGlassPane(glassPane);
				application.getMainFrame().getGlassPane().setVisible(true);
				
				// The progress shown depends only on time, not on the export: 10 is added every
				// second, so it shows 100 after ten seconds.
				Timer timer = new Timer(1000, new ActionListener() {
					int curProgress = 0;
					public void actionPerformed(ActionEvent e) {
						curProgress += 10;
						glassPane.setProgress(curProgress);
					}
				});
				
				timer.start();
				
				
				// createStyledDocument runs before the call, so the export holds the text of the
				// current zoom level at the moment of the click.
				FileManager.SINGLETON.exportSelectionResults(
						createStyledDocument(),
						filePath,
						new ExecutionListener<Throwable>() {
							// The timer is stopped and the glass pane swapped back before any
							// message appears, whether the export failed or not.
							public void done(Throwable error) {
								timer.stop();
								application.getMainFrame().getGlassPane().setVisible(false);
								application.getMainFrame().setGlassPane(originalGlassPane);
	
								if (error != null) {
									ExceptionHandler.log(error);
								}
								else {
									JOptionPane.showMessageDialog(
											ResultView.this, 
											resourceMap.getString("resultView.exportOK"));
								}
							}
				});
			}
			catch (Exception be) {
				ExceptionHandler.log(be);
			}
		}
		
	}
	
	/**
	 * First resets all text to black, then colours the keyword ranges bold in the hit colour. With
	 * replace=false the attributes merge, so the underline from markSections survives. The length
	 * is end minus start: a range from 10 to 15 colours 5 characters from offset 10.
	 */
	private void markHits(StyledDocument document) {
		SimpleAttributeSet baseAs = new SimpleAttributeSet();
		StyleConstants.setForeground(baseAs, Color.BLACK);
		document.setCharacterAttributes(0, document.getLength(), baseAs, false);

		SimpleAttributeSet hitsAs = new SimpleAttributeSet();
		StyleConstants.setForeground(hitsAs, QuabetorApp.HIT_COLOR);
		StyleConstants.setBold(hitsAs, true);
		
		for (Range range : curResultDocument.getKeywordRangeList()) {
			document.setCharacterAttributes(
					(int)range.getStartPoint(), 
					(int)(range.getEndPoint() - range.getStartPoint()), 
					hitsAs, 
					false);
		}
	}
	
	/**
	 * Builds a document separate from the one on screen. Highlights from updateHighlighter belong
	 * to the text pane, not to the document, so hits are carried here as character attributes
	 * instead.
	 */
	private StyledDocument createStyledDocument() throws BadLocationException {
		DefaultStyledDocument doc = new DefaultStyledDocument();

		doc.insertString(0, curResultDocument.getContent(), MAIN_STYLE);
		markSections(doc);
		markHits(doc);
		
		return doc;
		
	}
	
	/**
	 * Non-numeric input or a value below 1 restores the stored span in the field; an unchanged
	 * value does nothing. A new value is stored in VARIABLE and redraws only if VARIABLE is
	 * active, e.g. "35" while VARIABLE is shown sets the kwic size to 35. Otherwise it takes
	 * effect when the slider next reaches VARIABLE.
	 */
	private void handleVariableZoomLevelChange() {
		String curValue = panel.variableZoomLevelInput.getText();
		try {
			int curIntValue = Integer.parseInt(curValue);
			if (curIntValue < 1) {
				panel.variableZoomLevelInput.setText(
						ZoomLevel.VARIABLE.getTextSpanAsString());
			}
			else if (ZoomLevel.VARIABLE.getTextSpan() != curIntValue) {
				ZoomLevel.VARIABLE.setTextSpan(curIntValue);
				if (curZoomLevel.equals(ZoomLevel.VARIABLE)) {
					setZoomLevel(ZoomLevel.VARIABLE);
				}
			}
		} 
		catch (NumberFormatException nfe) {
			panel.variableZoomLevelInput.setText(ZoomLevel.VARIABLE.getTextSpanAsString());
		} 
	}

	
	private void setComponentsEnabled(boolean value) {
		panel.btExport.setEnabled(value);
		panel.btTagResults.setEnabled(value);
		panel.btUntagResults.setEnabled(value);
		panel.contextZoom.setEnabled(value);
	}
	

	
	
	/**
	 * The resource map is fetched first because every label and title below is read from it.
	 */
	private void initComponents() {
		resourceMap = 
				Application.getInstance(QuabetorApp.class)
					.getContext().getResourceMap(getClass());

		setLayout(new BorderLayout());
		panel = new ResultPanel();
		add(panel.mainPanel, BorderLayout.CENTER);

		TitledBorder tBorder = 
				BorderFactory.createTitledBorder(
						BorderFactory.createEmptyBorder(30, 0, 5, 5), 
						resourceMap.getString("resultView.title"));
		
		setBorder(
			BorderFactory.createCompoundBorder(
					BorderFactory.createEmptyBorder(5, 5, 5, 5), tBorder));
		
		editorTextPane = new EditorTextPane(false);
		editorTextPane.setEditable(false);
		DefaultHighlighter highlighter = new DefaultHighlighter();
		highlighter.install(editorTextPane);
		editorTextPane.setHighlighter(highlighter);

		JScrollPane spEditor = new JScrollPane();
		spEditor.setViewportView(editorTextPane);
		panel.resultEditorPanel.add(spEditor, BorderLayout.CENTER);
		
		// Slider labels are keyed by the level values 0, 50 and 100, so they sit at the KWIC,
		// variable and full positions.
		Hashtable<Integer,JLabel> labels = new Hashtable<Integer,JLabel>();
		labels.put(ZoomLevel.KWIC.getLevel(), 
				new JLabel(resourceMap.getString("resultView.kwic")));
		labels.put(ZoomLevel.VARIABLE.getLevel(), 
				new JLabel(resourceMap.getString("resultView.varText")));
		labels.put(ZoomLevel.FULL.getLevel(), 
				new JLabel(resourceMap.getString("resultView.fullText")));
		

		panel.contextZoom.setLabelTable(labels);
		
		// The custom UI is installed before the mouse listener below relies on its track geometry.
		final SliderUI sliderUI = new SliderUI(panel.contextZoom);
		panel.contextZoom.setUI(sliderUI);
		panel.contextZoom.setValue(ZoomLevel.KWIC.getLevel());
		
		panel.contextZoom.addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent e) {
				int wheelRotation = e.getWheelRotation();
				ZoomLevel nextZoomLevel = null;
				
				// A positive rotation steps toward KWIC and a negative one toward FULL; at either
				// end the step is null and the wheel is ignored. setValue fires the change
				// listener, which applies the zoom.
				if (wheelRotation > 0) {
					nextZoomLevel = ZoomLevel.getNext(curZoomLevel);
				}
				else if (wheelRotation < 0) {
					nextZoomLevel = ZoomLevel.getPrevious(curZoomLevel);
				}
				
				if (nextZoomLevel != null) {
					panel.contextZoom.setValue(nextZoomLevel.getLevel());
				}
			}
		});
		
		panel.contextZoom.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent me) {
				if (panel.contextZoom.isEnabled()) {
					// Example: a 200 px track starting at x=20 clicked at x=120 gives relPos 50.
					// With a maximum of 100, pos is also 50, which is VARIABLE.
					double relPos = 100d / sliderUI.getTrackWidth() * (me.getX() - sliderUI.getTrackX());
					double pos = 100d/panel.contextZoom.getMaximum() * relPos;
					// The rounded value goes through getZoomLevel, so a click landing on a value
					// other than 0, 50 or 100 selects KWIC.
					panel.contextZoom.setValue((int) Math.round(pos));
				}
			}
		});
		
		panel.variableZoomLevelInput.setText(ZoomLevel.VARIABLE.getTextSpanAsString());
		panel.variableZoomLevelLabel.setText(
				resourceMap.getString("resultView.variableZoomLevel"));
		
		panel.btExport.setText(resourceMap.getString("resultView.btExport"));
		
		panel.btTagResults.setText(resourceMap.getString("resultView.btTagResults"));
		
		// The chart and collocate scroll panes are created once and reused as tabs each time an
		// analysis arrives.
		chartPanel = new ChartPanel(null);
		distScroll = new JScrollPane();
		distScroll.setViewportView(chartPanel);
		
		collocScroll = new JScrollPane();
		collocTable = new JTable();
		collocTable.setAutoCreateRowSorter(true);
		collocScroll.setViewportView(collocTable);
		
		// Places the editor panel directly in the main panel; if the split pane already reports
		// itself hidden, the call does nothing.
		setAnalysisPanelVisible(false);
	}

	/**
	 * The caret offsets refer to the text currently shown, so they are translated into a query row
	 * and a range within it before setKwicSize changes the layout. After the rebuild the caret
	 * returns to the matching spot. Does nothing while no result has been shown.
	 */
	private void setZoomLevel(ZoomLevel zoomLevel) {
		curZoomLevel = zoomLevel;
		
		if (curResultDocument != null) {
			
			Range curCursorEditorRange = 
				editorTextPane.getSelectedRange();
	
			Pair<QueryResultRow,Range> queryResultRowRange = 
					curResultDocument.getQueryResultRowRange(curCursorEditorRange);
			
			curSelectionResultDocument.setKwicSize(curZoomLevel.getTextSpan());
			
			updateEditorTextPane(queryResultRowRange);
		}
		
	}
	
	/**
	 * FULL wraps the selection in a new SourceResultDocument on each call; the other levels show
	 * the selection document, whose kwic size is already set.
	 */
	private ResultDocument getPaintableResultDocument() {
		if (curZoomLevel == ZoomLevel.FULL) {
			return new SourceResultDocument(curSelectionResultDocument);
		}
		
		return curSelectionResultDocument;
	}
	
	/**
	 * A null argument only redraws; otherwise the caret is set, collapsed at the start of the
	 * matching range in the new text, and scrolled to the centre. Any exception is logged rather
	 * than thrown.
	 */
	public void updateEditorTextPane(Pair<QueryResultRow,Range> queryResultRowRange) {
		
		try {
			curResultDocument = getPaintableResultDocument();
			
			DefaultStyledDocument doc = new DefaultStyledDocument();
			
			//editor kit that paints the markup of the current result document
			StyledEditorKit sek = new MarkupDocumentEditorKit(
					new MarkupPainter(curResultDocument));
			// JEditorPane.setEditorKit installs a fresh default document, so the kit must be set
			// before setStyledDocument or the content would be replaced.
			editorTextPane.setEditorKit(sek);
			
			doc.insertString(0, curResultDocument.getContent(), MAIN_STYLE);
			markSections(doc);

			editorTextPane.setStyledDocument(doc);
			// Highlights are positions in the pane's current document, so they are added only
			// after the new document is installed.
			updateHighlighter();
			
			if (queryResultRowRange != null) {
				Range resultDocRange = 
					curResultDocument.getResultDocRangeFor(
						queryResultRowRange.getFirst(), 	
						queryResultRowRange.getSecond());
				
				editorTextPane.setSelectionStart((int) resultDocRange.getStartPoint());
				editorTextPane.setSelectionEnd((int) resultDocRange.getStartPoint());
	
				Rectangle cursorPos = 
						editorTextPane.getUI().modelToView(
								editorTextPane, (int) resultDocRange.getStartPoint());
				QuabetorMainView.scrollRectangleToCenter(editorTextPane,cursorPos);
			}
		}
		catch (Exception e) {
			ExceptionHandler.log(e);
		}

	}
	
	/**
	 * Underlines each header range, merging with existing attributes (replace=false).
	 */
	private void markSections(StyledDocument document) {
		SimpleAttributeSet as = new SimpleAttributeSet();
		StyleConstants.setUnderline(as, true);

		for (Range range : curResultDocument.getHeaderRangeList()) {
			document.setCharacterAttributes(
					(int)range.getStartPoint(), 
					(int)(range.getEndPoint() - range.getStartPoint()), 
					as, 
					false);
		}
		
	}	
	
	/**
	 * Clears earlier highlights so those from the previous document do not remain. Unlike
	 * setCharacterAttributes, addHighlight takes the end offset, not a length.
	 */
	private void updateHighlighter() throws BadLocationException {
		editorTextPane.getHighlighter().removeAllHighlights();
		for (Range range : curResultDocument.getKeywordRangeList()) {
			editorTextPane.getHighlighter().addHighlight(
					(int)range.getStartPoint(), 
					(int)range.getEndPoint(), 
					new DefaultHighlighter.DefaultHighlightPainter(QuabetorApp.HIT_COLOR));
		}

	}	

	/**
	 * Uses the current zoom span, so under FULL the selection is built with -1 and then wrapped
	 * for display. Hiding the analysis panel also drops any chart or collocate tab.
	 */
	public void updateSelection(QueryResult selectedRows) {
		SourceDocument curSourceDoc = 
				FileManager.SINGLETON.getCurrentSourceDocument();
		
		curSelectionResultDocument = 
				new SelectionResultDocument(
					selectedRows, curSourceDoc, curZoomLevel.getTextSpan());
		
		updateEditorTextPane(null);
		setAnalysisPanelVisible(false);
		
	}
	
	/**
	 * The query result goes first because it hides the analysis panel and clears its tabs. The two
	 * analyses then pass false so neither reloads the query and wipes the tab added just before.
	 */
	public void updateSelection(CompoundComputationResult compoundComputationResult) {
		updateSelection(compoundComputationResult.getQueryResult());
		
		updateSelection(
				compoundComputationResult.getDistributionComputationResult(), false);
		
		updateSelection(
				compoundComputationResult.getCollocateComputationResult(), false);
	}
	
	public void updateSelection(DistributionComputationResult distributionComputationResult) {
		updateSelection(distributionComputationResult, true);
	}

	/**
	 * With true, the text is rebuilt from the computation's input first, which also clears older
	 * analysis tabs.
	 */
	private void updateSelection(DistributionComputationResult distributionComputationResult, boolean updateComputationInput) {
		if (updateComputationInput) {
			updateSelection(distributionComputationResult.getComputationInput());
		}
		
		JFreeChart chart = 
				ChartFactory.createXYLineChart(
						resourceMap.getString("resultView.distTitle"), 
						resourceMap.getString("resultView.distXLabel"), 
						resourceMap.getString("resultView.distYLabel"), 
						distributionComputationResult.getXySeriesCollection(),
						PlotOrientation.VERTICAL, true, true, false);
		
		chartPanel.setChart(chart);
		
		panel.analysisTabPanel.add(
				resourceMap.getString("resultView.distAnalysis"), distScroll);
		
		setAnalysisPanelVisible(true);
		
	}
	
	public void updateSelection(CollocateComputationResult collocateComputationResult) {
		updateSelection(collocateComputationResult, true);
	}

	/**
	 * The model must name its columns after CollocatesResultModel.Column, since JTable.getColumn
	 * looks up columns by identifier and throws IllegalArgumentException if one is absent.
	 */
	private void updateSelection(CollocateComputationResult collocateComputationResult, boolean updateComputationInput) {
		if (updateComputationInput) {
			updateSelection(collocateComputationResult.getComputationInput());
		}

		CollocatesResultModel model = 
			new CollocatesResultModel(
					collocateComputationResult.getResultRowList());
		
		collocTable.setModel(model);
		
		collocTable.getColumn(CollocatesResultModel.Column.COLLOCATE.name()).
			setHeaderValue(
					resourceMap.getString("resultView.collocate"));
		collocTable.getColumn(CollocatesResultModel.Column.COLLOCATEFREQ.name()).
			setHeaderValue(
					resourceMap.getString("resultView.collocateFreq"));
		collocTable.getColumn(CollocatesResultModel.Column.TYPEFREQ.name()).
			setHeaderValue(resourceMap.getString("resultView.typeFreq"));
		collocTable.getColumn(CollocatesResultModel.Column.ZSCORE.name()).
			setHeaderValue(resourceMap.getString("resultView.zScore"));
		
		setAnalysisPanelVisible(true);
		
		panel.analysisTabPanel.addTab(
				resourceMap.getString("resultView.collocAnalysis"), collocScroll);

	}

	/**
	 * Needs a prior updateSelection call; before that curSelectionResultDocument is null.
	 */
	public QueryResult getQueryResult() {
		return curSelectionResultDocument.getQueryResult();
	}

	/**
	 * Returns at once if the split pane is already in the requested state. Hiding moves the editor
	 * panel out of the split into the main panel and removes all analysis tabs. Showing reverses
	 * this, putting the editor panel at the bottom of the split.
	 */
	private void setAnalysisPanelVisible(boolean visible) {
		if (panel.resultHorizSplitPane.isVisible() == visible) {
			return;
		}
		

		if (!visible) {
			panel.resultHorizSplitPane.setVisible(false);
			panel.mainPanel.remove(panel.resultHorizSplitPane);
			panel.resultHorizSplitPane.remove(panel.resultEditorPanel);
			panel.mainPanel.add(panel.resultEditorPanel, BorderLayout.CENTER);
			panel.analysisTabPanel.removeAll();
		}
		else {
			panel.mainPanel.remove(panel.resultEditorPanel);
			panel.mainPanel.add(panel.resultHorizSplitPane, BorderLayout.CENTER);
			panel.resultHorizSplitPane.setBottomComponent(panel.resultEditorPanel);
			panel.resultHorizSplitPane.setVisible(true);
			// The divider starts at half the main panel's visible height, e.g. 300 for a 600-pixel
			// panel.
			panel.resultHorizSplitPane.setDividerLocation(
					panel.mainPanel.getVisibleRect().height/2);
		}
	}
}
