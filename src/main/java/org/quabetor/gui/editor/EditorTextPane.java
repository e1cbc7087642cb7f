package org.quabetor.gui.editor;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;

import org.quabetor.ExceptionHandler;
import org.quabetor.document.FileManager;
import org.quabetor.document.Range;
import org.quabetor.document.standoffmarkup.StandoffMarkupDocument;
import org.quabetor.gui.QuabetorApp;
import org.quabetor.gui.QuabetorMainView;
import org.quabetor.gui.editor.popup.CreateTagAction;
import org.quabetor.gui.tagger.MissingUserMarkupDocumentHandler;
import org.quabetor.gui.tagger.TaggerView;
import org.quabetor.gui.tagger.tagsetmanager.tree.NodeUserData;
import org.quabetor.gui.tagger.tagsetmanager.tree.TagNodeUserData;
import org.quabetor.indexer.TermInfo;
import org.quabetor.indexer.WordIndex;
import org.quabetor.tag.Tag;
import org.quabetor.tag.TagManager;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * A text pane that repaints when the tags or the user markup documents change, so that its
 * MarkupDocumentEditorKit shows the current markup. The tagger's pane has a right-click menu to
 * create a tag for the selection, to tag or untag the selection with the tag selected in the
 * tagset tree, and to tag all occurrences of the selected text instead.
 */
public class EditorTextPane extends JTextPane {

	private static final long serialVersionUID = 1L;

	private JCheckBoxMenuItem tagAllItem;

	public EditorTextPane() {
		// The no-argument form builds the tagger's pane, with the popup menu.
		this(true);
	}

	public EditorTextPane(boolean withPopupMenu) {
		// The painter reads the tags and active tags from TagManager at paint time, so repainting
		// is enough to show a change.
		PropertyChangeListener repaintListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				repaint();
			}
		};
		TagManager.SINGLETON.addPropertyChangeListener(
				TagManager.PropertyChangeEvent.tagsetsChanged, repaintListener);
		TagManager.SINGLETON.addPropertyChangeListener(
				TagManager.PropertyChangeEvent.activeTagsChanged, repaintListener);
		if (withPopupMenu) {
			initPopupMenu();
		}
	}

	private void initPopupMenu() {
		ResourceMap resourceMap = Application.getInstance(QuabetorApp.class)
				.getContext().getResourceMap(EditorTextPane.class);
		JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(new CreateTagAction(resourceMap.getString("createTag.text"), false, true));
		popupMenu.add(new AbstractAction(resourceMap.getString("tag.text")) {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				tagWithSelectedTag(true);
			}
		});
		popupMenu.add(new AbstractAction(resourceMap.getString("untag.text")) {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				tagWithSelectedTag(false);
			}
		});
		popupMenu.addSeparator();
		tagAllItem = new JCheckBoxMenuItem(resourceMap.getString("tagAll.text"));
		popupMenu.add(tagAllItem);
		setComponentPopupMenu(popupMenu);
	}

	public Range getSelectedRange() {
		return new Range(getSelectionStart(), getSelectionEnd());
	}

	public boolean isTagAllMode() {
		// Panes built without the popup menu have no check box and are never in "tag all" mode.
		return (tagAllItem != null) && tagAllItem.isSelected();
	}

	private void tagWithSelectedTag(boolean add) {
		// Only a selected tag node acts. A tagset or any other node leaves the text unchanged.
		NodeUserData<?> userData = getTaggerView().getSelectedNodeUserData();
		if (userData instanceof TagNodeUserData) {
			tagSelection(((TagNodeUserData)userData).getData(), add);
		}
	}

	/**
	 * Tags or untags the tagger's selection (in "tag all" mode every occurrence of its words)
	 * with the tag in the current user markup document, asking for one when none is open, and
	 * makes the tag active. An empty selection changes nothing.
	 */
	public static void tagSelection(Tag tag, boolean add) {
		TaggerView taggerView = getTaggerView();
		Range range = taggerView.getSelectedRange();
		// The range is the tagger's selection, not necessarily this pane's.
		if (range.getStartPoint() == range.getEndPoint()) {
			return;
		}
		try {
			StandoffMarkupDocument markupDocument = FileManager.SINGLETON.getCurrentUserMarkupDocument();
			if (markupDocument == null) {
				// A null result means the user chose no document, and nothing is tagged.
				markupDocument = MissingUserMarkupDocumentHandler.showDialog();
				if (markupDocument == null) {
					return;
				}
			}
			if (taggerView.isTagAllMode()) {
				// The query is the selection's terms as one quoted phrase, each term followed by a
				// space: the terms old and man give "old man ".
				StringBuilder query = new StringBuilder("\"");
				for (TermInfo termInfo : new WordIndex(FileManager.SINGLETON.getCurrentSourceDocument()
						.getContent(range.getStartPoint(), range.getEndPoint())).getTermInfoList()) {
					query.append(termInfo.getTerm()).append(' ');
				}
				query.append('"');
				if (add) {
					// In this mode the tagger tags the search results. The check above only
					// guarantees that a user markup document is open or was chosen.
					taggerView.addTagToSearchResults(tag, query.toString());
				}
				else {
					taggerView.removeTagFromSearchResults(tag, query.toString());
				}
			}
			else {
				List<Range> ranges = Collections.singletonList(range);
				if (add) {
					markupDocument.addTag(ranges, tag);
				}
				else {
					markupDocument.removeTag(ranges, tag);
				}
			}
			// The tag is activated so that its underline is drawn at once.
			TagManager.SINGLETON.setActive(tag, true);
			taggerView.repaint();
		}
		catch (Exception e) {
			// Any failure is logged, and the tag is then not activated.
			ExceptionHandler.log(e);
		}
	}

	private static TaggerView getTaggerView() {
		return ((QuabetorMainView)Application.getInstance(QuabetorApp.class)
				.getMainView()).getTaggerView();
	}
}
