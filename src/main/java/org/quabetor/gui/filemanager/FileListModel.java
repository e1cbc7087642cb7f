package org.quabetor.gui.filemanager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

import org.quabetor.document.standoffmarkup.StandoffMarkupDocument;

/**
 * List model of the open user markup documents, shown by their full paths.
 */
public class FileListModel extends AbstractListModel {
	private static final long serialVersionUID = 1L;

	private List<StandoffMarkupDocument> documentList = new ArrayList<StandoffMarkupDocument>();

	/**
	 * Keeps a copy of the given list.
	 */
	public void setDocumentList(List<StandoffMarkupDocument> documentList) {
		int oldSize = getSize();
		// The model works on its own copy, so later changes to the caller's list cannot reach the
		// JList without events.
		this.documentList = new ArrayList<StandoffMarkupDocument>(documentList);
		// Interval ends are inclusive. An empty old or new list fires no event, since 0..-1 is not
		// an interval.
		if (oldSize > 0) {
			fireIntervalRemoved(this, 0, oldSize - 1);
		}
		if (getSize() > 0) {
			fireIntervalAdded(this, 0, getSize() - 1);
		}
	}

	public int getSize() {
		return documentList.size();
	}

	public Object getElementAt(int index) {
		return documentList.get(index);
	}
}
