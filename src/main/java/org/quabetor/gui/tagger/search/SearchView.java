/*
 * Runs queries through QueryHandler, which reports the result to an ExecutionListener. Its done
 * callback collects the ranges of every result row. With a tag, it adds the tag to those ranges or
 * removes it in the current user markup document. Then it finds the enclosing TaggerView, clears
 * its highlights, adds one highlight per range and repaints. The panel must therefore sit inside a
 * TaggerView when a query finishes.
 */
package org.quabetor.gui.tagger.search;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.quabetor.ExceptionHandler;
import org.quabetor.backgroundservice.ExecutionListener;
import org.quabetor.document.FileManager;
import org.quabetor.document.Range;
import org.quabetor.document.standoffmarkup.StandoffMarkupDocument;
import org.quabetor.gui.QuabetorApp;
import org.quabetor.gui.tagger.TaggerView;
import org.quabetor.queryengine.QueryHandler;
import org.quabetor.queryengine.result.QueryResult;
import org.quabetor.queryengine.result.QueryResultRow;
import org.quabetor.tag.Tag;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * The search line of the tagger: runs a query on the source document and highlights its hits in
 * the editor, scrolling to the first. It also tags or untags every hit of a query in the current
 * user markup document.
 */
public class SearchView extends JPanel {

	private static final long serialVersionUID = 1L;

	private ResourceMap resourceMap = 
		Application.getInstance(QuabetorApp.class).getContext().getResourceMap(SearchView.class);

	private JTextField searchField = new JTextField();

	private QueryHandler queryHandler = new QueryHandler();

	public SearchView() {
		super(new BorderLayout(5, 0));
		setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		JButton searchBt = new JButton(resourceMap.getString("searchBt.text"));
		ActionListener searchListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Enter in the field and a click on the button run the same plain search; a null
				// tag means highlight only.
				search(searchField.getText(), null, false);
			}
		};
		searchField.addActionListener(searchListener);
		searchBt.addActionListener(searchListener);
		add(new JLabel(resourceMap.getString("searchLabel.text")), BorderLayout.WEST);
		add(searchField, BorderLayout.CENTER);
		add(searchBt, BorderLayout.EAST);
	}

	public void addTagToSearchResults(Tag tag, String queryText) {
		search(queryText, tag, true);
	}

	public void removeTagFromSearchResults(Tag tag, String queryText) {
		search(queryText, tag, false);
	}

	/**
	 * Runs the query and highlights its hits; with a tag, first tags (add) or untags them.
	 */
	private void search(String queryText, final Tag tag, final boolean add) {
		queryHandler.executeQuery(queryText, new ExecutionListener<QueryResult>() {
			public void done(QueryResult result) {
				List<Range> ranges = new ArrayList<Range>();
				// The ranges of all rows are joined in result order, so ranges.get(0) is the first
				// range of the first row.
				for (QueryResultRow row : result) {
					ranges.addAll(row.getRangeList());
				}
				// Tagging happens before highlighting, so the highlights show exactly the ranges
				// just tagged or untagged.
				if (tag != null) {
					StandoffMarkupDocument markupDocument = FileManager.SINGLETON.getCurrentUserMarkupDocument();
					if (add) {
						markupDocument.addTag(ranges, tag);
					}
					else {
						markupDocument.removeTag(ranges, tag);
					}
				}
				TaggerView taggerView = (TaggerView)SwingUtilities.getAncestorOfClass(TaggerView.class, SearchView.this);
				taggerView.removeHighlights();
				try {
					// With no hits the loop never runs, so ranges.get(0) is never called on an
					// empty list.
					for (Range range : ranges) {
						// The identity test is true for the first range, which is the one scrolled
						// to. For example, ranges [a, b, c] give the flags true, false, false.
						taggerView.addHighlight(range, range == ranges.get(0));
					}
				}
				catch (Exception e) {
					// An exception stops the remaining highlights, but the repaint below still
					// runs.
					ExceptionHandler.log(e);
				}
				taggerView.repaint();
			}
		}, resourceMap.getString("search.progress", queryText));
	}
}
