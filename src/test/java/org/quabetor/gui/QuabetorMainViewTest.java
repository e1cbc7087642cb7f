/*
 * Drives the running main window. The four navigation buttons, found by their texts from the
 * resource map of NavigationPanel, must each make their view visible. An exception logged from a
 * thread other than the event thread must show a dialog carrying its message, must appear in a
 * text area inside the main frame, and must be written to the application's log file.
 */
package org.quabetor.gui;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.quabetor.gui.GuiTestSupport.*;

import java.awt.Container;
import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.quabetor.ExceptionHandler;
import org.quabetor.gui.groupmanagement.GroupManagementView;
import org.jdesktop.application.ResourceMap;

class QuabetorMainViewTest {

	@Test
	void navigationButtonsShowTheirViews() throws Exception {
		QuabetorMainView view = getMainView();
		Container root = view.getFrame().getContentPane();
		// Button texts come from the resource map rather than literals, so the test follows
		// whatever texts the resources hold.
		ResourceMap map = view.getApplication().getContext().getResourceMap(NavigationPanel.class);

		click(root, map.getString("btTagger.text"));
		assertTrue(view.getTaggerView().isVisible());
		click(root, map.getString("btViewSelectionResults.text"));
		assertTrue(view.getResultView().isVisible());
		click(root, map.getString("btManageGroups.text"));
		assertTrue(find(root, GroupManagementView.class, v -> true).isVisible());
		click(root, map.getString("btFileManager.text"));
		assertTrue(view.getFilemanagerView().isVisible());
	}

	@Test
	void loggedErrorShowsDialogAndReachesSysLogAndLogFile() throws Exception {
		QuabetorMainView view = getMainView();
		// Logging from a separate thread leaves this thread free to wait for the dialog and close
		// it.
		new Thread(() -> ExceptionHandler.log(new IllegalStateException("broken 42"))).start();
		JDialog dialog = (JDialog)awaitWindow(w -> (w instanceof JDialog) && (find((JDialog)w,
				JOptionPane.class, p -> p.getMessage().toString().contains("broken 42")) != null));
		JOptionPane pane = find(dialog, JOptionPane.class, p -> true);
		// Setting OK_OPTION as the pane's value closes its dialog; the empty invokeAndWait that
		// follows lets the events queued by closing it run before the checks.
		EventQueue.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		EventQueue.invokeAndWait(() -> {});

		assertNotNull(find(view.getFrame().getContentPane(), JTextArea.class,
				a -> a.getText().contains("broken 42")));
		// The log file name is read from the application, so the test checks the file actually in
		// use.
		String logfileName = ((QuabetorApp)view.getApplication()).getLogfileName();
		assertTrue(Files.readString(Path.of(logfileName)).contains("broken 42"));
	}
}
