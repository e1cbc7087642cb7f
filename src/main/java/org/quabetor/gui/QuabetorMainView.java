/*
 * Builds the main frame's content and routes navigation between the application's views. Each view
 * is added once to a card panel under its class's fully qualified name, and the navigation buttons
 * switch cards by that same name, so show only works for names added in the constructor. The card
 * panel sits above a read-only log area in a vertical split, and sysLog feeds that area from any
 * thread. Word selection runs a query and hands its result to the result view.
 */
package org.quabetor.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

import org.quabetor.gui.filemanager.FilemanagerView;
import org.quabetor.gui.groupmanagement.GroupManagementView;
import org.quabetor.gui.selection.group.GroupSelectionView;
import org.quabetor.gui.selection.query.QueryView;
import org.quabetor.gui.selection.result.ResultView;
import org.quabetor.gui.tagger.TaggerView;
import org.quabetor.queryengine.QueryHandler;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.FrameView;

/**
 * The main window: the navigation panel on the left, the views in a card area keyed by their
 * class names, and the system log below them.
 */
public class QuabetorMainView extends FrameView {

	private CardLayout cardLayout = new CardLayout();
	private JPanel cardPanel = new JPanel(cardLayout);
	private JTextArea sysLogArea = new JTextArea(6, 0);
	private ResourceMap resourceMap = getResourceMap();

	/**
	 * These three views are kept as fields because the getters and selectFromWord need them; the
	 * other views live only in the card panel.
	 */
	private FilemanagerView filemanagerView = new FilemanagerView();
	private TaggerView taggerView = new TaggerView();
	private ResultView resultView = new ResultView();

	public QuabetorMainView(SingleFrameApplication app) {
		super(app);
		// CardLayout first shows the first card added, so the file manager is the initial view.
		addView(filemanagerView);
		addView(taggerView);
		addView(new QueryView());
		addView(new GroupSelectionView());
		addView(resultView);
		addView(new GroupManagementView());

		NavigationPanel navigationPanel = new NavigationPanel();
		navigationPanel.setFileManagerButtonActionListener(new NavigationAction(FilemanagerView.class));
		navigationPanel.setTaggerButtonActionListener(new NavigationAction(TaggerView.class));
		navigationPanel.setMakeSelectionFromWordButtonActionListener(e -> selectFromWord());
		navigationPanel.setMakeSelectionFromQueryButtonActionListener(new NavigationAction(QueryView.class));
		navigationPanel.setMakeSelectionFromGroupButtonActionListener(
				new NavigationAction(GroupSelectionView.class));
		navigationPanel.setViewSelectionResultsButtonActionListener(new NavigationAction(ResultView.class));
		navigationPanel.setManageGroupsButtonActionListener(new NavigationAction(GroupManagementView.class));
		navigationPanel.setAboutButtonActionListener(e -> JOptionPane.showMessageDialog(
				getFrame(), resourceMap.getString("about.text"), resourceMap.getString("about.title"),
				JOptionPane.INFORMATION_MESSAGE));

		sysLogArea.setEditable(false);
		JSplitPane splitPane = new JSplitPane(
				JSplitPane.VERTICAL_SPLIT, cardPanel, new JScrollPane(sysLogArea));
		// A weight of 1.0 gives all extra height to the card panel, so the log keeps its six-row
		// size when the window grows.
		splitPane.setResizeWeight(1.0);
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setPreferredSize(new Dimension(1280, 800));
		mainPanel.add(navigationPanel, BorderLayout.WEST);
		mainPanel.add(splitPane, BorderLayout.CENTER);
		setComponent(mainPanel);
		getFrame().setTitle(resourceMap.getString("Application.title"));
	}

	private void addView(JPanel view) {
		cardPanel.add(view, view.getClass().getName());
	}

	/**
	 * Shows the view whose class has the given fully qualified name.
	 */
	public void show(String viewClassName) {
		// CardLayout ignores a name that no card was added under, so an unknown class name leaves
		// the current view in place.
		cardLayout.show(cardPanel, viewClassName);
	}

	/**
	 * Appends the message on the event thread, as log records come from any thread.
	 */
	public void sysLog(String message) {
		// The message is appended as given, with no line break added, so callers must supply their
		// own.
		EventQueue.invokeLater(() -> sysLogArea.append(message));
	}

	/**
	 * Asks for a word and shows all its occurrences in the result view; an empty word does
	 * nothing.
	 */
	private void selectFromWord() {
		String word = JOptionPane.showInputDialog(
				getFrame(), resourceMap.getString("selectFromWord.message"),
				resourceMap.getString("selectFromWord.title"), JOptionPane.QUESTION_MESSAGE);
		// The dialog returns null on cancel; a null or blank answer skips the query.
		if ((word != null) && !word.trim().isEmpty()) {
			new QueryHandler().executeQuery(
				word.trim(),
				result -> {
					// The card is switched before the selection is passed on, so the result view
					// is visible as it updates.
					show(ResultView.class.getName());
					resultView.updateSelection(result);
				},
				resourceMap.getString("selectFromWord.progress"));
		}
	}

	public FilemanagerView getFilemanagerView() {
		return filemanagerView;
	}

	public TaggerView getTaggerView() {
		return taggerView;
	}

	public ResultView getResultView() {
		return resultView;
	}

	/**
	 * Scrolls the component's viewport so that rect sits in the middle of the visible height.
	 */
	public static void scrollRectangleToCenter(JComponent component, Rectangle rect) {
		Rectangle visible = component.getVisibleRect();
		// The target rectangle has the viewport's height and starts half the spare height above
		// rect: with a visible height of 400 and rect at y 1000 with height 20, it starts at 1000
		// - 190 = 810, leaving 190 pixels above and below rect.
		component.scrollRectToVisible(new Rectangle(
				rect.x, rect.y - (visible.height - rect.height) / 2, rect.width, visible.height));
	}
}
