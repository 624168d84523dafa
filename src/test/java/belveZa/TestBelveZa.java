/*
 * Helper shared by all test classes. start runs the program's start sequence in a fresh temporary
 * base folder. The other methods find windows and components, click buttons on the event thread,
 * and poll for conditions. window, click and waitFor poll every 50 ms and fail the test after
 * their limit, so a dialog shown by another thread or a result of a background transfer can be
 * awaited.
 */
package belveZa;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program as BelveZa.main does, in a temporary base folder, and answers
 * the licence dialog by a click on its accept button. Each test class runs in a JVM of its own.
 */
final class TestBelveZa {

	/**
	 * The current temporary base folder, replaced by every call of start; tests place their
	 * folders under it.
	 */
	static Path base;

	/**
	 * Starts in a new base folder. With lang null the language chooser is shown and the caller
	 * answers it.
	 */
	static FileExplorerManager start(String lang, String country) throws Exception {
		base = Files.createTempDirectory("belveZa");
		String baseFolder = base.toString() + File.separator;
		// The base folder is set before Ini and Text are created, so settings are read and saved
		// in the new folder.
		Ini.setBaseFolder(baseFolder);
		new Os();
		new Ini();
		Ini.save();
		new Text();
		if (lang != null) {
			Ini.setString("lang", lang);
			Ini.setString("country", country);
		}
		Ini.setBoolean("showSplashFlag", false);
		LocaleChooser lchoose = new LocaleChooser();
		// With lang and country already set, choose returns without a window. With lang null it
		// shows the chooser and blocks until the caller's own thread answers it.
		lchoose.choose();
		Text.setLocale(lchoose.lang, lchoose.country);
		License license = new License(baseFolder);
		// checkLicense blocks while the licence dialog is open, so its ok button is clicked from a
		// new thread that waits for the dialog to show.
		new Thread(() -> click(window(Dialog.class, "license"), "ok")).start();
		assertTrue(license.checkLicense());
		FileExplorerManager fem = new FileExplorerManager(BelveZa.version);
		fem.Manage();
		return fem;
	}

	/**
	 * Waits up to ten seconds for a showing window of the type, named or titled name when given.
	 */
	static <T extends Window> T window(Class<T> type, String name) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				// Frame and Dialog titles are both matched, as well as the component name.
				String title = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : null;
				if (type.isInstance(w) && w.isShowing() && (name == null || name.equals(w.getName()) || name.equals(title))) {
					return type.cast(w);
				}
			}
			sleep(50);
		}
		// fail throws, so the null return is never reached.
		fail("no window " + type.getSimpleName() + " " + name);
		return null;
	}

	/**
	 * Finds the component of the type whose text or name is text, anywhere in the container.
	 */
	static <T extends Component> T find(Container container, Class<T> type, String text) {
		// Depth-first: a component is tested before its children, and the first match in component
		// order wins. A null text matches any component of the type.
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(c.getName())
					|| (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Clicks the button with that text or name on the event thread. A window just shown may not
	 * list its buttons yet to this thread, so the button is looked for up to ten seconds.
	 */
	static void click(Container container, String text) {
		waitFor(() -> find(container, AbstractButton.class, text) != null, 10000);
		onEdt(find(container, AbstractButton.class, text)::doClick);
	}

	static void onEdt(Runnable runnable) {
		try {
			// invokeAndWait blocks until the runnable has run on the event thread. Its checked
			// exceptions, including a wrapped exception thrown by the runnable, are rethrown
			// unchecked.
			SwingUtilities.invokeAndWait(runnable);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void waitFor(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		// The condition is tested before the deadline, so a condition that already holds returns
		// at once, even with ms 0.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not met in " + ms + " ms");
			}
			sleep(50);
		}
	}

	static void sleep(long ms) {
		try {
			// An interrupt only ends the sleep early; the interrupt is swallowed.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	static Path write(Path file, String text) throws Exception {
		// Parent folders are created first so nested names such as sub/b.txt work; the written
		// file's path is returned.
		Files.createDirectories(file.getParent());
		return Files.write(file, text.getBytes("UTF-8"));
	}
}
