package org.quabetor.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.AbstractButton;

import org.jdesktop.application.Application;

/**
 * Starts the program once per JVM under a temporary user.home, and finds windows and buttons for
 * GUI tests.
 */
public class GuiTestSupport {

	private static QuabetorMainView mainView;

	public static synchronized QuabetorMainView getMainView() throws Exception {
		if (mainView == null) {
			System.setProperty("user.home", Files.createTempDirectory("quabetor").toString());
			QuabetorApp.main(new String[0]);
			for (int i = 0; (mainView == null) && (i < 600); i++) {
				Thread.sleep(100);
				EventQueue.invokeAndWait(() -> {
					for (Window w : Window.getWindows()) {
						if (w.isShowing()) {
							mainView = (QuabetorMainView)Application.getInstance(QuabetorApp.class).getMainView();
						}
					}
				});
			}
		}
		return mainView;
	}

	/**
	 * Waits up to 20 s for a showing window that matches.
	 */
	public static Window awaitWindow(Predicate<Window> matcher) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && matcher.test(w)) {
					return w;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no such window");
	}

	/**
	 * The first component of the type within root, depth first, that matches.
	 */
	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> matcher) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && matcher.test(type.cast(c))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container)c, type, matcher);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Clicks the button with that text within root on the event thread and returns once the click
	 * is handled or has opened a modal dialog.
	 */
	public static void click(Container root, String text) throws Exception {
		AbstractButton button = find(root, AbstractButton.class, b -> text.equals(b.getText()));
		EventQueue.invokeLater(button::doClick);
		EventQueue.invokeAndWait(() -> {});
	}
}
