/*
 * Exercises the result view with two hits of "cat" in "The cat saw a dog. A cat ran.", set before
 * each test. It covers the context zoom slider and its variable span field, a press on the slider
 * track, and the tag results wizard writing the ticked hits into a new user markup document. The
 * view's panel and editor are private fields read by reflection, and Swing work runs on the event
 * thread.
 */
package org.quabetor.gui.selection.result;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.quabetor.gui.GuiTestSupport.*;
import static org.quabetor.gui.selection.SelectionTestSupport.*;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JSlider;
import javax.swing.JTree;
import javax.swing.plaf.basic.BasicSliderUI;
import javax.swing.text.Highlighter.Highlight;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quabetor.document.FileManager;
import org.quabetor.document.Range;
import org.quabetor.document.source.SourceDocumentInfo;
import org.quabetor.document.standoffmarkup.StandoffMarkupDocument;
import org.quabetor.document.standoffmarkup.StandoffMarkupDocumentParameters;
import org.quabetor.gui.editor.EditorTextPane;
import org.quabetor.gui.tagger.tagresultswizard.TagResultsWizard;
import org.quabetor.gui.tagger.tagsetmanager.tree.TagNodeUserData;
import org.quabetor.gui.wizard.Wizard;
import org.quabetor.indexer.TermInfo;
import org.quabetor.queryengine.result.CompleteQueryResult;
import org.quabetor.queryengine.result.ResultList;
import org.quabetor.tag.Tag;
import org.quabetor.tag.TagManager;
import org.jdesktop.application.ResourceMap;

class ResultViewTest {

	private ResultView view;
	private ResultPanel panel;
	private EditorTextPane editor;

	@BeforeEach
	void showTwoHits() throws Exception {
		view = getMainView().getResultView();
		openSource("The cat saw a dog. A cat ran.");
		panel = field(view, "panel");
		editor = field(view, "editorTextPane");
		// The hits are "cat" at 4..7 and 21..24.
		EventQueue.invokeAndWait(() -> view.updateSelection(new CompleteQueryResult(new ResultList(
				List.of(new TermInfo("cat", 4, 7), new TermInfo("cat", 21, 24))))));
	}

	@Test
	void zoomKeepsTheHitAtTheCaretAndVariableSpanNeedsAWholeNumber() throws Exception {
		EventQueue.invokeAndWait(() -> {
			// The last highlight is used; the check below expects it to start at 21, the second
			// "cat".
			Highlight[] hits = editor.getHighlighter().getHighlights();
			editor.setCaretPosition(hits[hits.length - 1].getStartOffset());
			// At 100 the editor holds the whole source text, as the next check shows.
			panel.contextZoom.setValue(100);
		});
		assertEquals("The cat saw a dog. A cat ran.", editor.getText());
		assertEquals(21, editor.getCaretPosition());

		// 40 is not kept: the slider settles on 50, and the caret stays on a hit, so the three
		// characters from it read "cat".
		EventQueue.invokeAndWait(() -> panel.contextZoom.setValue(40));
		assertEquals(50, panel.contextZoom.getValue());
		assertEquals("cat", editor.getText().substring(editor.getCaretPosition(), editor.getCaretPosition() + 3));

		EventQueue.invokeAndWait(() -> {
			// A span of 0 is refused, and the field shows 20 again.
			panel.variableZoomLevelInput.setText("0");
			for (KeyListener listener : panel.variableZoomLevelInput.getKeyListeners()) {
				// The Enter event goes straight to each key listener instead of through the event
				// queue, so it is handled within this task.
				listener.keyPressed(new KeyEvent(panel.variableZoomLevelInput,
						KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			}
		});
		assertEquals("20", panel.variableZoomLevelInput.getText());
	}

	@Test
	void pressOnTheSliderTrackGoesToTheNearestLevel() throws Exception {
		// A press a fifth of the way along the track is nearest to KWIC.
		EventQueue.invokeAndWait(() -> {
			JSlider slider = panel.contextZoom;
			// Finds the smallest x whose slider value is at least 20, a fifth of the way along a
			// 0..100 track.
			int x = 0;
			while (((BasicSliderUI)slider.getUI()).valueForXPosition(x) < 20) {
				x++;
			}
			// A press and a release at that x, halfway down the slider, with button 1.
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
				slider.dispatchEvent(new MouseEvent(slider, id, 0, 0, x, slider.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
			}
		});
		// The slider lands on 0 rather than staying at 20.
		assertEquals(0, panel.contextZoom.getValue());
	}

	@Test
	void tagResultsWizardTagsTheTickedHitsInTheUserMarkupDocument() throws Exception {
		StandoffMarkupDocumentParameters parameters = new StandoffMarkupDocumentParameters("T", "A", "P", "D");
		parameters.setFullPath(Files.createTempDirectory("sel").resolve("user.xml").toString());
		// The user markup document is created fresh so that it holds only the ranges the wizard
		// adds.
		StandoffMarkupDocument userDocument =
				FileManager.SINGLETON.createUserMarkupDocument(new SourceDocumentInfo(parameters));
		ResourceMap wizardMap = getMainView().getApplication().getContext().getResourceMap(Wizard.class);
		ResourceMap map = getMainView().getApplication().getContext().getResourceMap(TagResultsWizard.class);

		click(panel.mainPanel, panel.btTagResults.getText());
		// The wizard window is recognised by its name, which is the wizard class name.
		Window wizard = awaitWindow(w -> TagResultsWizard.class.getName().equals(w.getName()));
		// Select all ticks both hits before moving to the tag page.
		click(wizard, map.getString("tagWizard.btSelectAll"));
		click(wizard, wizardMap.getString("nextBt.text"));
		// A one-element array lets the event thread lambda hand the chosen tag back to the test.
		Tag[] tag = new Tag[1];
		EventQueue.invokeAndWait(() -> {
			JTree tree = find(wizard, JTree.class, t -> true);
			// The first leaf of the tag tree is taken as the tag; its user object carries the Tag.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)((DefaultMutableTreeNode)tree.getModel()
					.getRoot()).getFirstLeaf();
			tree.setSelectionPath(new TreePath(node.getPath()));
			tag[0] = ((TagNodeUserData)node.getUserObject()).getData();
		});
		click(wizard, wizardMap.getString("finishBt.text"));

		// Compared as sets, so the order in which getRanges returns the ranges does not matter.
		assertEquals(Set.of(new Range(4, 7), new Range(21, 24)), new HashSet<Range>(userDocument.getRanges(tag[0])));
		assertTrue(TagManager.SINGLETON.isActive(tag[0]));
		// Deactivates the tag and closes the document, so later tests on the shared program do not
		// see them.
		EventQueue.invokeAndWait(() -> {
			TagManager.SINGLETON.setActive(tag[0], false);
			FileManager.SINGLETON.closeUserMarkupDocument(userDocument);
		});
	}
}
