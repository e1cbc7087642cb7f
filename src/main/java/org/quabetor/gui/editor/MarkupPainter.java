package org.quabetor.gui.editor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.GlyphView;
import javax.swing.text.Position;

import org.quabetor.ExceptionHandler;
import org.quabetor.Pair;
import org.quabetor.document.FileManager;
import org.quabetor.document.Range;
import org.quabetor.document.result.ResultDocument;
import org.quabetor.document.standoffmarkup.StandoffMarkupDocument;
import org.quabetor.tag.Tag;
import org.quabetor.tag.TagManager;

/**
 * Underlines the passages that the current user markup document tags with an active tag, each tag
 * in its colour and on its own line. The editor shows either the source text or a result document,
 * whose keywords are the only source passages it holds.
 */
public class MarkupPainter {

	private ResultDocument resultDocument;

	public MarkupPainter() {
	}

	public MarkupPainter(ResultDocument resultDocument) {
		this.resultDocument = resultDocument;
	}

	/**
	 * Draws the underlines within the text of the view.
	 */
	public void paint(Graphics g, GlyphView view, Shape allocation) {
		StandoffMarkupDocument markupDocument = FileManager.SINGLETON.getCurrentUserMarkupDocument();
		// Without a current user markup document nothing is underlined.
		if (markupDocument == null) {
			return;
		}
		List<Pair<Range, Range>> sections = getSections(view.getStartOffset(), view.getEndOffset());
		Rectangle bounds = allocation.getBounds();
		// The first tag's line is 2 px thick and sits at the bottom of the view. Each later tag is
		// drawn 3 px higher (see below): 2 px of line plus a 1 px gap.
		int y = bounds.y + bounds.height - 2;
		try {
			for (Tag tag : TagManager.SINGLETON.getActiveTags()) {
				g.setColor(new Color(tag.getColor()));
				for (Range range : markupDocument.getRanges(tag)) {
					for (Pair<Range, Range> section : sections) {
						// The shift maps source offsets to editor offsets. For a keyword at editor
						// 120..125 with source 4000..4005, the shift is -3880. A tagged range at
						// 3990..4003 then maps to 110..123 and is clipped to 120..123.
						long shift = section.getFirst().getStartPoint() - section.getSecond().getStartPoint();
						int start = (int)Math.max(range.getStartPoint() + shift, 
								Math.max(section.getFirst().getStartPoint(), view.getStartOffset()));
						int end = (int)Math.min(range.getEndPoint() + shift, 
								Math.min(section.getFirst().getEndPoint(), view.getEndOffset()));
						// A range that does not overlap this section within this view draws
						// nothing.
						if (start < end) {
							// The forward bias takes the left edge of the start glyph, and the
							// backward bias the right edge of the last glyph.
							int x0 = view.modelToView(start, allocation, Position.Bias.Forward).getBounds().x;
							int x1 = view.modelToView(end, allocation, Position.Bias.Backward).getBounds().x;
							g.fillRect(x0, y, x1 - x0, 2);
						}
					}
				}
				y -= 3;
			}
		}
		catch (BadLocationException e) {
			// A bad offset ends the whole paint, so the remaining tags are not drawn in this pass.
			ExceptionHandler.log(e);
		}
	}

	/**
	 * The parts of the editor's text that show source text and reach into start..end: each as
	 * its editor range and its source range.
	 */
	private List<Pair<Range, Range>> getSections(long start, long end) {
		List<Pair<Range, Range>> sections = new ArrayList<Pair<Range, Range>>();
		// For the source text, editor offsets and source offsets are the same.
		if (resultDocument == null) {
			Range range = new Range(start, end);
			sections.add(new Pair<Range, Range>(range, range));
		}
		else {
			for (Range keyword : resultDocument.getKeywordRangeList()) {
				// A keyword is kept only if it overlaps the half-open span start..end.
				if ((keyword.getStartPoint() < end) && (keyword.getEndPoint() > start)) {
					sections.add(new Pair<Range, Range>(
							keyword, resultDocument.getQueryResultRowRange(keyword).getSecond()));
				}
			}
		}
		return sections;
	}
}
