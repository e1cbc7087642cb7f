/*
 * Gives the selection view tests a loaded source document, ways to wait for background work and
 * answer dialogs, and access to private fields. openSource starts the program if needed and writes
 * the text to "novel.txt" in a new temporary directory. It loads that file on the event thread
 * with a prose structure document next to it, then waits for the jobs the load started. Tests also
 * call awaitJobs after queries so that their results are shown before checking.
 */
package org.quabetor.gui.selection;

import java.awt.EventQueue;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.quabetor.backgroundservice.BackgroundService;
import org.quabetor.backgroundservice.DefaultProgressCallable;
import org.quabetor.document.FileManager;
import org.quabetor.document.source.SourceDocumentInfo;
import org.quabetor.document.source.SourceTextType;
import org.quabetor.gui.GuiTestSupport;

/**
 * Loads a source document into the running program, waits for its background jobs and reaches
 * the private form panels of the selection views.
 */
public class SelectionTestSupport {

	public static void openSource(String text) throws Exception {
		// Started first so that the program, with its temporary user.home, exists before
		// FileManager is used.
		GuiTestSupport.getMainView();
		Path source = Files.createTempDirectory("sel").resolve("novel.txt");
		Files.writeString(source, text);
		SourceDocumentInfo info = FileManager.SINGLETON.getSourceDocumentInfo(source.toString());
		// The structure document path is the source path with ".xml" appended, for example
		// novel.txt.xml.
		info.setFullStructureDocPath(source + ".xml");
		info.setSourceTextType(SourceTextType.PROSE);
		CompletableFuture<Object> loaded = new CompletableFuture<Object>();
		// The load runs on the event thread; the future carries either success or the exception
		// back, and get rethrows the exception wrapped in an ExecutionException.
		EventQueue.invokeLater(() -> {
			try {
				FileManager.SINGLETON.loadSourceDocument(source.toString(),
						FileManager.SINGLETON.createStructureMarkupDocument(info));
				loaded.complete(null);
			}
			catch (Exception e) {
				loaded.completeExceptionally(e);
			}
		});
		loaded.get(20, TimeUnit.SECONDS);
		awaitJobs();
	}

	/**
	 * Returns once the jobs submitted so far are done and their results handled.
	 */
	public static void awaitJobs() throws Exception {
		// The empty job is queued after every job submitted so far; its callback completes the
		// future once it has run.
		CompletableFuture<Object> done = new CompletableFuture<Object>();
		BackgroundService.SINGLETON.submit(new DefaultProgressCallable<Object>() {
			public Object call() {
				return null;
			}
		}, done::complete);
		done.get(20, TimeUnit.SECONDS);
		// Work that the finished jobs placed on the event queue runs before this empty task, so
		// the views are up to date on return.
		EventQueue.invokeAndWait(() -> {});
	}

	/**
	 * Answers the next option pane dialog (an input dialog with the value) with OK.
	 */
	public static void answer(Object value) throws Exception {
		JDialog dialog = (JDialog)GuiTestSupport.awaitWindow(w -> (w instanceof JDialog)
				&& GuiTestSupport.find((JDialog)w, JOptionPane.class, p -> true) != null);
		JOptionPane pane = GuiTestSupport.find(dialog, JOptionPane.class, p -> true);
		EventQueue.invokeAndWait(() -> {
			// The input value is set before OK closes the pane, so whoever opened the dialog reads
			// the given value.
			pane.setInputValue(value);
			pane.setValue(JOptionPane.OK_OPTION);
		});
		EventQueue.invokeAndWait(() -> {});
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T)field.get(owner);
	}
}
