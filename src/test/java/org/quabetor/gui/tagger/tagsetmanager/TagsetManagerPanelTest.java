/*
 * Drives the tagger view's tagset manager panel through its real Swing buttons and a mouse drag,
 * then checks both the in-memory tag database and the document's file read back from disk. The
 * helpers select a tree node on the event thread, press a named button and answer the modal dialog
 * it opens, and drag one node onto another with java.awt.Robot. The single test is one ordered
 * sequence: each step works on the tagset and tag made by the steps before it.
 */
package org.quabetor.gui.tagger.tagsetmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.quabetor.gui.GuiTestSupport.*;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.Window;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.quabetor.document.tagset.TagsetDocument;
import org.quabetor.gui.tagger.TaggerView;
import org.quabetor.gui.tagger.tagsetmanager.tree.TagsetTreeModel;
import org.quabetor.tag.Tag;
import org.quabetor.tag.TagManager;
import org.quabetor.tag.Tagset;
import org.quabetor.tei.TeiTagDatabase;

class TagsetManagerPanelTest {

	private TagsetManagerPanel panel;
	private JTree tree;

	private void select(Object data) throws Exception {
		// The selection runs inside invokeAndWait, so it happens on the event thread and is
		// complete before the caller checks button states or presses a button.
		EventQueue.invokeAndWait(() -> tree.setSelectionPath(
				new TreePath(((TagsetTreeModel)tree.getModel()).getNode(data).getPath())));
	}

	/**
	 * Presses the button and answers the modal dialog it opens.
	 */
	private void press(String buttonName, Consumer<Window> answer) throws Exception {
		JButton button = find(panel, JButton.class, b -> buttonName.equals(b.getName()));
		// invokeLater rather than invokeAndWait, because the click opens a modal dialog that keeps
		// the event thread busy until it is answered, so waiting here would block the test.
		EventQueue.invokeLater(button::doClick);
		Window dialog = awaitWindow(w -> w instanceof JDialog);
		EventQueue.invokeAndWait(() -> answer.accept(dialog));
		// An empty task queued after the answer returns only once the event thread has handled
		// everything queued before it, such as work set off by closing the dialog, so the
		// assertions that follow see its result.
		EventQueue.invokeAndWait(() -> {});
	}

	private static Consumer<Window> name(String text) {
		return dialog -> {
			// The first text field in the dialog gets the name, then the root pane's default
			// button is clicked, as pressing Enter would.
			find((JDialog)dialog, JTextField.class, f -> true).setText(text);
			((JDialog)dialog).getRootPane().getDefaultButton().doClick();
		};
	}

	/**
	 * Setting a JOptionPane's value to YES_OPTION closes its dialog with that answer.
	 */
	private static final Consumer<Window> YES = dialog -> 
		find((JDialog)dialog, JOptionPane.class, p -> true).setValue(JOptionPane.YES_OPTION);

	/**
	 * Drags the node of the tag with the mouse and drops it onto the node of the target.
	 */
	private void drag(Object tag, Object target) throws Exception {
		// The screen points are computed on the event thread and handed back through this array,
		// since the lambda cannot assign local variables.
		Point[] points = new Point[2];
		EventQueue.invokeAndWait(() -> {
			int i = 0;
			for (Object data : new Object[] {tag, target}) {
				TreePath path = new TreePath(((TagsetTreeModel)tree.getModel()).getNode(data).getPath());
				// Scrolling first keeps the node on screen, so the centre of its bounds is a point
				// the robot can press on.
				tree.scrollPathToVisible(path);
				Rectangle bounds = tree.getPathBounds(path);
				points[i] = new Point((int)bounds.getCenterX(), (int)bounds.getCenterY());
				SwingUtilities.convertPointToScreen(points[i++], tree);
			}
		});
		Robot robot = new Robot();
		robot.setAutoDelay(20);
		robot.mouseMove(points[0].x, points[0].y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Twenty steps with a 20 ms delay each, so the tree sees a drag gesture instead of a jump;
		// from (100, 50) to (100, 150), step 5 is at y = 50 + 100 * 5 / 20 = 75, and step 20 lands
		// exactly on the target.
		for (int i = 1; i <= 20; i++) {
			robot.mouseMove(points[0].x + (points[1].x - points[0].x) * i / 20, 
					points[0].y + (points[1].y - points[0].y) * i / 20);
		}
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// waitForIdle lets the drop be processed before the caller reads the file.
		robot.waitForIdle();
	}

	/**
	 * Reloads the tagsets from the document's file, so the assertions check what was saved rather
	 * than the live objects.
	 */
	private static List<Tagset> readBack(TagsetDocument document) throws Exception {
		return TeiTagDatabase.loadDatabase(document.getName()).getTagsets();
	}

	@Test
	void tagsetAndTagEditedThroughTheButtons() throws Exception {
		getMainView().show(TaggerView.class.getName());
		panel = find(getMainView().getTaggerView(), TagsetManagerPanel.class, p -> true);
		tree = find(panel, JTree.class, t -> true);
		TagsetDocument document = TagManager.SINGLETON.getTagsetDocuments().get(0);
		Tagset standard = document.getTeiTagDatabase().getTagsets().get(0);
		select(standard);
		// The first tagset cannot be removed, so its remove button stays disabled.
		assertFalse(find(panel, JButton.class, b -> "tagsetRemoveBt".equals(b.getName())).isEnabled());

		select(document);
		// A blank name creates nothing; the count stays at the single standard tagset.
		press("tagsetCreateBt", name(" "));
		assertEquals(1, document.getTeiTagDatabase().getTagsets().size());
		press("tagsetCreateBt", name("Figures"));
		assertEquals("Figures", readBack(document).get(1).getName());
		Tagset figures = document.getTeiTagDatabase().getTagsets().get(1);

		select(figures);
		press("tagInsertBt", name("Hero"));
		Tag hero = document.getTeiTagDatabase().getTagsets().get(1).getTags().get(0);
		assertEquals("Hero", hero.getType());
		select(hero);
		press("tagEditBt", name("Villain"));
		assertEquals("Villain", readBack(document).get(1).getTags().get(0).getType());

		// Dropping the tag onto the standard tagset moves it out of Figures, which is saved empty.
		drag(hero, standard);
		assertTrue(readBack(document).get(1).getTags().isEmpty());
		select(hero);
		press("tagRemoveBt", YES);
		// Removing the moved tag leaves the standard tagset with three tags.
		assertEquals(3, readBack(document).get(0).getTags().size());
		select(figures);
		press("tagsetRemoveBt", YES);
		assertEquals(1, readBack(document).size());
	}
}
