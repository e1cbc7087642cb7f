/*
 * Tags and untags text through the popup menu of the editor pane in the tagger view. The tag used
 * is the second tag of the first tagset, selected in the tagset tree. open loads a fresh source
 * "one two, one three" and can also create a new user markup document. readBack reads that
 * document again from its file to see which ranges carry the tag. Popup items are addressed by
 * index; as the assertions show, 1 tags, 2 untags and 4 toggles tag-all mode.
 */
package org.quabetor.gui.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.quabetor.gui.GuiTestSupport.*;

import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.quabetor.document.FileManager;
import org.quabetor.document.Range;
import org.quabetor.document.source.SourceDocumentInfo;
import org.quabetor.document.source.SourceTextType;
import org.quabetor.document.standoffmarkup.StandoffMarkupDocument;
import org.quabetor.document.standoffmarkup.StandoffMarkupDocumentParameters;
import org.quabetor.gui.tagger.TaggerView;
import org.quabetor.gui.tagger.tagsetmanager.tree.TagsetTreeModel;
import org.quabetor.tag.Tag;
import org.quabetor.tag.TagManager;
import org.quabetor.tei.TeiTagDatabase;

class EditorTextPaneTest {

	private TaggerView view;
	private EditorTextPane pane;
	/**
	 * The tag applied by every menu click, set by open.
	 */
	private Tag place;

	/**
	 * Loads the source text, selects the standard tag "Place" in the tagset tree and, unless
	 * asked not to, creates a user markup document; returns its path.
	 */
	private String open(boolean withUserMarkupDocument) throws Exception {
		view = getMainView().getTaggerView();
		pane = find(view, EditorTextPane.class, p -> true);
		Path dir = Files.createTempDirectory("editor");
		Path source = Files.writeString(dir.resolve("text.txt"), "one two, one three");
		String userDoc = dir.resolve("user.xml").toString();
		// The loading changes Swing models, so it runs on the event thread; checked exceptions are
		// wrapped because the Runnable cannot throw them.
		EventQueue.invokeAndWait(() -> {
			try {
				SourceDocumentInfo info = FileManager.SINGLETON.getSourceDocumentInfo(source.toString());
				info.setFullStructureDocPath(dir.resolve("structure.xml").toString());
				info.setSourceTextType(SourceTextType.PROSE);
				FileManager.SINGLETON.loadSourceDocument(source.toString(),
						FileManager.SINGLETON.createStructureMarkupDocument(info));
				if (withUserMarkupDocument) {
					StandoffMarkupDocumentParameters parameters = new StandoffMarkupDocumentParameters();
					parameters.setFullPath(userDoc);
					FileManager.SINGLETON.createUserMarkupDocument(new SourceDocumentInfo(parameters));
				}
				// Index 1 in the tag list of the first tagset of the first tagset document.
				place = TagManager.SINGLETON.getTagsetDocuments().get(0).getTeiTagDatabase()
						.getTagsets().get(0).getTags().get(1);
				JTree tree = find(view, JTree.class, t -> true);
				// Selecting the tag's node in the tree makes it the tag the popup menu items
				// apply.
				tree.setSelectionPath(new TreePath(((TagsetTreeModel)tree.getModel()).getNode(place).getPath()));
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return userDoc;
	}

	/**
	 * Selects start..end and clicks the popup item at index, both on the event thread, and returns
	 * once the click has been handled.
	 */
	private void clickMenuItem(int index, int start, int end) throws Exception {
		EventQueue.invokeAndWait(() -> {
			pane.select(start, end);
			((JMenuItem)pane.getComponentPopupMenu().getComponent(index)).doClick();
		});
	}

	private List<Range> readBack(String userDoc) throws Exception {
		// Builds a new document from the file, so the check covers what was written to disk rather
		// than the copy held in memory.
		return new StandoffMarkupDocument(userDoc, TeiTagDatabase.loadDatabase(userDoc)).getRanges(place);
	}

	@Test
	void selectionTaggedAndUntaggedWithTheSelectedTag() throws Exception {
		open(false);
		// Without a user markup document tagging asks for one; Cancel tags nothing.
		EventQueue.invokeLater(() -> {
			pane.select(4, 7);
			((JMenuItem)pane.getComponentPopupMenu().getComponent(1)).doClick();
		});
		JOptionPane question = find((JDialog)awaitWindow(w -> w instanceof JDialog), JOptionPane.class, p -> true);
		// Choosing the option at index 2 closes the question, and the empty invokeAndWait lets the
		// events from that close run.
		EventQueue.invokeAndWait(() -> question.setValue(question.getOptions()[2]));
		EventQueue.invokeAndWait(() -> {});
		assertTrue(FileManager.SINGLETON.getUserMarkupDocumentList().isEmpty());

		String userDoc = open(true);
		// 4..7 is "two" in "one two, one three".
		clickMenuItem(1, 4, 7);
		assertEquals(List.of(new Range(4, 7)), readBack(userDoc));
		assertTrue(TagManager.SINGLETON.isActive(place));
		// Item 1 on the empty selection 3..3 adds no range. Item 2 on 5..6, which lies inside the
		// tagged 4..7, then clears it, so no range is left.
		clickMenuItem(1, 3, 3);
		clickMenuItem(2, 5, 6);
		assertEquals(List.of(), readBack(userDoc));
	}

	@Test
	void tagAllModeTagsEverySearchHit() throws Exception {
		String userDoc = open(true);
		// Item 4 switches tag-all mode on; the empty selection plays no part in it.
		clickMenuItem(4, 0, 0);
		assertTrue(view.isTagAllMode());
		// Tagging "one" at 0..3 must also tag its second hit at 9..12, which is applied in the
		// background, so the file is polled for up to about ten seconds.
		clickMenuItem(1, 0, 3);
		for (int i = 0; (i < 100) && (readBack(userDoc).size() < 2); i++) {
			Thread.sleep(100);
		}
		assertEquals(List.of(new Range(0, 3), new Range(9, 12)), readBack(userDoc));
		// Switches tag-all mode off again, because the view is shared with later tests.
		clickMenuItem(4, 0, 0);
	}
}
