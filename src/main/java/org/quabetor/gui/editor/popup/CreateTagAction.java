package org.quabetor.gui.editor.popup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.quabetor.gui.OkCancelListener;
import org.quabetor.gui.QuabetorApp;
import org.quabetor.gui.QuabetorMainView;
import org.quabetor.gui.editor.EditorTextPane;
import org.quabetor.gui.tagger.tagsetmanager.dialogs.TagEditDialog;
import org.quabetor.gui.tagger.tagsetmanager.dialogs.TagInfo;
import org.quabetor.tag.Declaration;
import org.quabetor.tag.Tag;
import org.quabetor.tag.TagManager;
import org.quabetor.tag.Tagset;
import org.jdesktop.application.Application;

/**
 * Creates a tag, with the name and colour TagEditDialog asks for, under the tagset or tag selected
 * in the tagset tree; outside the tagset manager the standard tagset stands in for any other
 * selection. With tagSelection it then tags the editor's selection with the new tag.
 */
public class CreateTagAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private boolean fromTagsetManager;
	private boolean tagSelection;

	public CreateTagAction(String text, boolean fromTagsetManager, boolean tagSelection) {
		super(text);
		this.fromTagsetManager = fromTagsetManager;
		this.tagSelection = tagSelection;
	}

	public void actionPerformed(ActionEvent e) {
		QuabetorApp app = Application.getInstance(QuabetorApp.class);
		Object data = ((QuabetorMainView)app.getMainView()).getTaggerView().getSelectedNodeUserData().getData();
		// Any other node, such as the root, has no place for a new tag.
		if (!(data instanceof Tagset) && !(data instanceof Tag)) {
			if (fromTagsetManager) {
				return;
			}
			// This requires at least one tagset document with at least one tagset. Otherwise
			// get(0) throws IndexOutOfBoundsException.
			data = TagManager.SINGLETON.getTagsetDocuments().get(0).getTeiTagDatabase().getTagsets().get(0);
		}
		// Both a Tagset and a Tag can be the parent declaration of the new tag.
		final Declaration parent = (Declaration)data;
		// The dialog is modal. Cancel creates nothing.
		app.show(new TagEditDialog(app.getMainFrame(), true, new OkCancelListener<TagInfo>() {
			public void cancelPressed() {
			}
			public void okPressed(TagInfo tagInfo) {
				Tag tag = TagManager.SINGLETON.createTag(tagInfo.getTagName(), tagInfo.getTagColor(), parent);
				if (tagSelection) {
					// The tag exists before the selection is tagged with it, so tagSelection can
					// activate it.
					EditorTextPane.tagSelection(tag, true);
				}
			}
		}, null));
	}
}
