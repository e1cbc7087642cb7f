package org.quabetor.gui.tagger.tagsetmanager.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.quabetor.gui.OkCancelListener;
import org.quabetor.gui.QuabetorApp;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * A small form of labelled fields with OK and Cancel. OK hands the form's result to the listener;
 * a form left with an empty name gives no result and counts as cancelled.
 */
abstract class InputDialog<T> extends JDialog {

	private static final long serialVersionUID = 1L;

	protected ResourceMap resourceMap = 
		Application.getInstance(QuabetorApp.class).getContext().getResourceMap(InputDialog.class);

	/**
	 * Zero rows means any number of rows, in two columns. Each addRow must add exactly two
	 * components: a label, then its component.
	 */
	private JPanel fieldPanel = new JPanel(new GridLayout(0, 2, 5, 5));

	protected InputDialog(Frame owner, boolean modal, final OkCancelListener<T> listener) {
		super(owner, modal);
		// A fixed name, so that the size the framework keeps for the window is this dialog's own.
		setName(getClass().getName());
		// The title key is the runtime class's simple name plus ".title", so each subclass needs
		// its own entry.
		setTitle(resourceMap.getString(getClass().getSimpleName() + ".title"));
		
		JButton okBt = new JButton(resourceMap.getString("okBt.text"));
		okBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog is closed before the result is read. The fields keep their text after
				// dispose, and the listener runs with the window already gone.
				dispose();
				T result = getResult();
				// An empty name ends as a cancel, so okPressed never receives null from here.
				if (result == null) {
					listener.cancelPressed();
				}
				else {
					listener.okPressed(result);
				}
			}
		});
		JButton cancelBt = new JButton(resourceMap.getString("cancelBt.text"));
		cancelBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
				listener.cancelPressed();
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okBt);
		buttonPanel.add(cancelBt);
		// Enter in any field presses OK.
		getRootPane().setDefaultButton(okBt);
		
		fieldPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		add(fieldPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Subclass field initializers call this after this constructor has run, so fieldPanel and
	 * resourceMap are ready. Rows appear in declaration order.
	 */
	protected JTextField addField(String labelKey, String text) {
		JTextField field = new JTextField(text, 20);
		addRow(labelKey, field);
		return field;
	}

	protected void addRow(String labelKey, JComponent component) {
		fieldPanel.add(new JLabel(resourceMap.getString(labelKey)));
		fieldPanel.add(component);
		// Packing after each row keeps the dialog sized to all of its rows.
		pack();
	}

	/**
	 * The result of the form, or null when its name is empty.
	 */
	protected abstract T getResult();
}
