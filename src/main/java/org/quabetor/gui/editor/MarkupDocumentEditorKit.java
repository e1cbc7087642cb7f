/*
 * Makes the kit's text runs draw extra markup: the kit wraps the standard styled view factory and
 * swaps in a label view for content elements, whose paint hands off to the shared MarkupPainter
 * after the text is drawn.
 */
package org.quabetor.gui.editor;

import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.AbstractDocument;
import javax.swing.text.Element;
import javax.swing.text.LabelView;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * A styled editor kit whose text views also draw the markup of its MarkupPainter.
 */
public class MarkupDocumentEditorKit extends StyledEditorKit {

	private static final long serialVersionUID = 1L;

	private MarkupPainter markupPainter;

	public MarkupDocumentEditorKit() {
		this(new MarkupPainter());
	}

	public MarkupDocumentEditorKit(MarkupPainter markupPainter) {
		this.markupPainter = markupPainter;
	}

	@Override
	public ViewFactory getViewFactory() {
		final ViewFactory viewFactory = super.getViewFactory();
		return new ViewFactory() {
			public View create(Element elem) {
				if (AbstractDocument.ContentElementName.equals(elem.getName())) {
					return new LabelView(elem) {
						@Override
						public void paint(Graphics g, Shape a) {
							// The text is drawn first, so the markup is painted over it and not
							// hidden.
							super.paint(g, a);
							markupPainter.paint(g, this, a);
						}
					};
				}
				// Paragraphs, sections and other elements keep the standard views.
				return viewFactory.create(elem);
			}
		};
	}
}
