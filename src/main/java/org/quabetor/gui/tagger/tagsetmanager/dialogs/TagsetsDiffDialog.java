/*
 * Builds a modal dialog listing the differences between tagsets. Each differing tagset adds one
 * line, and then each differing tag adds one, so all tagset lines come before any tag line. Each
 * line is formatted from a resource pattern, with the tagset name or tag type as argument {0}. A
 * message sits on top, the list scrolls in the centre, and the buttons sit below. The constructor
 * only builds and packs the dialog, so the caller has to make it visible. Because the dialog is
 * modal, that call blocks until a button disposes it.
 */
package org.quabetor.gui.tagger.tagsetmanager.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.quabetor.gui.OkCancelListener;
import org.quabetor.gui.QuabetorApp;
import org.quabetor.tag.Tag;
import org.quabetor.tag.Tagset;
import org.quabetor.tag.TagsetsDiff;
import org.quabetor.tei.TeiTagDatabase;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Modal dialog listing the tagsets and tags of a user markup document that differ from the known
 * ones. OK calls okPressed(null), Cancel calls cancelPressed, each after the dialog is closed.
 */
public class TagsetsDiffDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public TagsetsDiffDialog(
			Frame owner, final OkCancelListener<Object> listener, TeiTagDatabase tagDB, TagsetsDiff diff) {
		// true makes the dialog modal.
		super(owner, true);
		setName(getClass().getName());
		ResourceMap resourceMap = Application.getInstance(QuabetorApp.class).getContext()
				.getResourceMap(TagsetsDiffDialog.class);
		setTitle(resourceMap.getString("dialog.title"));

		DefaultListModel<String> model = new DefaultListModel<String>();
		for (Tagset tagset : diff.getDifferingTagsets()) {
			// For example, the pattern "Tagset {0}" and the name "POS" give "Tagset POS". A single
			// quote in a pattern is MessageFormat quoting and does not print.
			model.addElement(MessageFormat.format(resourceMap.getString("dialog.tagset"), tagset.getName()));
		}
		for (Tag tag : diff.getDifferingTags()) {
			model.addElement(MessageFormat.format(resourceMap.getString("dialog.tag"), tag.getType()));
		}

		JButton okBt = new JButton(resourceMap.getString("dialog.ok"));
		okBt.addActionListener(e -> {
			dispose();
			// There is no value to hand back, so OK passes null through the Object-typed listener.
			listener.okPressed(null);
		});
		JButton cancelBt = new JButton(resourceMap.getString("dialog.cancel"));
		cancelBt.addActionListener(e -> {
			dispose();
			listener.cancelPressed();
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okBt);
		buttonPanel.add(cancelBt);

		JLabel messageLabel = new JLabel(resourceMap.getString("dialog.message"));
		messageLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(messageLabel, BorderLayout.NORTH);
		add(new JScrollPane(new JList<String>(model)), BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
		// Sizes the dialog to the preferred size of its contents, so it must run after all the
		// adds.
		pack();
	}
}
