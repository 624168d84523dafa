/*
 * Drives the commands of explorer frames as a user would, through their buttons, menu items and
 * question windows, then checks the file system, the explorer tables and the desktop status line.
 * One program start in BeforeAll is shared by all tests, with CONFIRMPASTE turned off so a paste
 * starts without a confirm window. Each test makes its own folder under the base folder, moves a
 * frame there with go, selects rows by name and clicks. Transfers and table rereads finish after
 * the click returns, so results are polled with waitFor. The frames and the system clipboard are
 * shared between tests, so each test first sets the folder and selection it needs.
 */
package belveZa;

import static belveZa.TestBelveZa.click;
import static belveZa.TestBelveZa.find;
import static belveZa.TestBelveZa.onEdt;
import static belveZa.TestBelveZa.waitFor;
import static belveZa.TestBelveZa.window;
import static belveZa.TestBelveZa.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The commands of an explorer frame, through its real buttons and menu items and the real
 * question windows.
 */
class FEFCommandsTest {

	/**
	 * Shared by every test; left and right are the manager's first two explorer frames.
	 */
	static FileExplorerManager fem;
	static FileExplorerFrame left;
	static FileExplorerFrame right;

	@BeforeAll
	static void start() throws Exception {
		fem = TestBelveZa.start("en", "US");
		fem.desktop.setOption(TransferOptions.CommandOptions.CONFIRMPASTE, false);
		left = fem.explorerFrames.get(0);
		right = fem.explorerFrames.get(1);
	}

	/**
	 * createDirectories does not fail on an existing folder, so a name can be used again within
	 * one run.
	 */
	static Path folder(String name) throws Exception {
		return Files.createDirectories(TestBelveZa.base.resolve(name));
	}

	/**
	 * The explorer's folder is changed first and the frame's table rebuilt second, both on the
	 * event thread. The rows then match the new folder before the next select.
	 */
	static void go(FileExplorerFrame frame, Path folder) {
		onEdt(() -> {
			frame.FE.changeFolder(folder.toFile());
			frame.changeTable();
		});
	}

	/**
	 * Clears the selection, then adds every row whose first column equals one of the names. Names
	 * without a row are ignored, and no names leaves nothing selected.
	 */
	static void select(FileExplorerFrame frame, String... names) {
		List<String> list = Arrays.asList(names);
		onEdt(() -> {
			frame.directoryTable.clearSelection();
			for (int j = 0; j < frame.directoryTable.getRowCount(); j++) {
				if (list.contains(frame.directoryTable.getValueAt(j, 0))) {
					frame.directoryTable.addRowSelectionInterval(j, j);
				}
			}
		});
	}

	/**
	 * Reads the table from the test thread; callers poll it with waitFor until a reread shows or
	 * drops the name.
	 */
	static boolean shows(FileExplorerFrame frame, String name) {
		for (int j = 0; j < frame.directoryTable.getRowCount(); j++) {
			if (name.equals(frame.directoryTable.getValueAt(j, 0))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The status line is the JLabel in the south of the desktop's content pane; the casts fail if
	 * the layout or that component differ.
	 */
	static String status() {
		BorderLayout layout = (BorderLayout) fem.desktop.getContentPane().getLayout();
		return ((JLabel) layout.getLayoutComponent(BorderLayout.SOUTH)).getText();
	}

	/**
	 * Looks only at the menu's direct components. A submenu is also an AbstractButton, so it can
	 * be found by its text too. Unlike find, this fails the test when nothing matches.
	 */
	static AbstractButton item(JMenu menu, String text) {
		for (Component c : menu.getMenuComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	static void menuClick(JMenu menu, String text) {
		onEdt(item(menu, text)::doClick);
	}

	/**
	 * Decodes as UTF-8, the encoding write uses.
	 */
	static String read(Path file) throws Exception {
		return new String(Files.readAllBytes(file), "UTF-8");
	}

	static void clipboard(Transferable contents) {
		// No owner is given, so nothing is told when the contents are replaced later.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, null);
	}

	/** Types the name into the question window of that title and clicks the button. */
	static void answer(String title, String name, String button) {
		// window waits up to ten seconds for the question. With a null name the proposed text is
		// left as it is.
		JFrame frame = window(JFrame.class, title);
		if (name != null) {
			onEdt(() -> find(frame, JTextField.class, null).setText(name));
		}
		click(frame, Text.t(button));
	}

	static boolean questionOpen(String title) {
		// The half-second wait lets a window that is about to close finish before the check. Only
		// showing JFrames with exactly this title count.
		TestBelveZa.sleep(500);
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof JFrame && title.equals(((JFrame) w).getTitle())) {
				return true;
			}
		}
		return false;
	}

	@Test
	void copyAndPaste() throws Exception {
		Path src = folder("copySrc"), dst = folder("copyDst");
		write(src.resolve("a.txt"), "A");
		write(src.resolve("sub/b.txt"), "B");
		go(left, src);
		go(right, dst);
		select(left, "a.txt", "sub");
		// Copy only remembers the selection; the paste in the right frame starts the transfer into
		// that frame's folder.
		click(left, Text.t("BUTTONCOPY"));
		click(right, Text.t("BUTTONPASTE"));
		// The files are polled first and the reread table second, each with up to ten seconds,
		// since the table follows the end of the transfer.
		waitFor(() -> Files.exists(dst.resolve("a.txt")) && Files.exists(dst.resolve("sub/b.txt")), 10000);
		waitFor(() -> shows(right, "a.txt") && shows(right, "sub"), 10000);
		assertEquals("B", read(dst.resolve("sub/b.txt")));
		// A copy leaves the source files and the left table unchanged.
		assertTrue(Files.exists(src.resolve("a.txt")) && shows(left, "a.txt"));
	}

	@Test
	void moveAndPasteThenClipboardIsEmpty() throws Exception {
		Path src = folder("moveSrc"), dst = folder("moveDst");
		write(src.resolve("a.txt"), "A");
		write(src.resolve("sub/b.txt"), "B");
		go(left, src);
		go(right, dst);
		select(left, "a.txt", "sub");
		click(left, Text.t("BUTTONMOVE"));
		click(right, Text.t("BUTTONPASTE"));
		waitFor(() -> Files.exists(dst.resolve("sub/b.txt")) && !Files.exists(src.resolve("sub")) && !Files.exists(src.resolve("a.txt")), 10000);
		waitFor(() -> shows(right, "a.txt") && !shows(left, "a.txt"), 10000);
		// After a move the paste data is gone, so a second paste only reports an empty clipboard.
		click(right, Text.t("BUTTONPASTE"));
		waitFor(() -> Text.t("CLIPBOARDEMPTY").equals(status()), 5000);
	}

	@Test
	void pasteIntoSourceFolderRefused() throws Exception {
		Path src = folder("selfSrc");
		write(src.resolve("a.txt"), "A");
		go(left, src);
		select(left, "a.txt");
		click(left, Text.t("BUTTONCOPY"));
		// Pasting back into the folder the selection came from is refused with a status text.
		click(left, Text.t("BUTTONPASTE"));
		waitFor(() -> Text.t("PASTEINTOSOURCEFOLDER").equals(status()), 5000);
		// The extra half second gives a transfer started anyway time to act; the folder must still
		// hold only a.txt with its content.
		TestBelveZa.sleep(500);
		assertEquals("A", read(src.resolve("a.txt")));
		assertEquals(1, src.toFile().list().length);
	}

	@Test
	void copyAndMoveClipboardHere() throws Exception {
		Path src = folder("clipSrc"), dst = folder("clipDst");
		Path c = write(src.resolve("c.txt"), "C"), m = write(src.resolve("m.txt"), "M");
		go(right, dst);
		// The clipboard text lists file paths one per line; this path ends with a newline and the
		// later one has none, and both work.
		clipboard(new StringSelection(c.toString() + "\n"));
		click(right, Text.t("COPYCLIPBOARDHERE"));
		// the explorer is reread when the transfer has ended
		waitFor(() -> shows(right, "c.txt"), 10000);
		// A copy from the clipboard leaves the source; the move below removes it.
		assertTrue(Files.exists(c));
		clipboard(new StringSelection(m.toString()));
		click(right, Text.t("MOVECLIPBOARDHERE"));
		waitFor(() -> shows(right, "m.txt") && !Files.exists(m), 10000);
		// no text on the clipboard: only a status line
		clipboard(new Transferable() {
			public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[0]; }
			public boolean isDataFlavorSupported(DataFlavor flavor) { return false; }
			public Object getTransferData(DataFlavor flavor) { return null; }
		});
		click(right, Text.t("COPYCLIPBOARDHERE"));
		waitFor(() -> Text.t("CLIPBOARDEMPTY").equals(status()), 5000);
		// Only c.txt and m.txt arrived; the empty clipboard added nothing.
		assertEquals(2, dst.toFile().list().length);
	}

	@Test
	void newFolder() throws Exception {
		Path dir = folder("newFolder");
		go(left, dir);
		click(left, Text.t("BUTTONNEWFOLDER"));
		JFrame question = window(JFrame.class, Text.t("NEWFOLDER"));
		// The question proposes the default folder name.
		assertEquals(Text.t("NEWFOLDERNAME"), find(question, JTextField.class, null).getText());
		click(question, Text.t("OKBUTTON"));
		waitFor(() -> Files.isDirectory(dir.resolve(Text.t("NEWFOLDERNAME"))), 5000);
		waitFor(() -> shows(left, Text.t("NEWFOLDERNAME")), 5000);
		// the name exists: the first free number is proposed
		click(left, Text.t("BUTTONNEWFOLDER"));
		JFrame second = window(JFrame.class, Text.t("NEWFOLDER"));
		// The default name now exists, so " 0" is appended as the first free number.
		assertEquals(Text.t("NEWFOLDERNAME") + " 0", find(second, JTextField.class, null).getText());
		// An empty name keeps the question open and sets NAMEEMPTY. The status is checked at once
		// because the click runs and waits on the event thread.
		answer(Text.t("NEWFOLDER"), "", "OKBUTTON");
		assertEquals(Text.t("NAMEEMPTY"), status());
		assertTrue(second.isShowing());
		answer(Text.t("NEWFOLDER"), "mine", "OKBUTTON");
		waitFor(() -> Files.isDirectory(dir.resolve("mine")), 5000);
		// A name that was used closes the question.
		assertFalse(second.isShowing());
	}

	@Test
	void renameSeveralThenCancel() throws Exception {
		Path dir = folder("rename");
		write(dir.resolve("a"), "A");
		write(dir.resolve("b"), "B");
		write(dir.resolve("c"), "C");
		go(left, dir);
		select(left, "a", "b", "c");
		click(left, Text.t("BUTTONRENAME"));
		// With several files selected the rename asks once per file. Each next question shows the
		// next file's name, and Cancel ends the whole series, so c is never asked.
		answer(Text.t("RENAME"), "a2", "OKBUTTON");
		waitFor(() -> Files.exists(dir.resolve("a2")) && !Files.exists(dir.resolve("a")), 5000);
		assertEquals("b", find(window(JFrame.class, Text.t("RENAME")), JTextField.class, null).getText());
		answer(Text.t("RENAME"), "b2", "CANCELBUTTON");
		assertFalse(questionOpen(Text.t("RENAME")));
		assertTrue(Files.exists(dir.resolve("b")) && Files.exists(dir.resolve("c")));
		assertEquals(3, dir.toFile().list().length);
	}

	@Test
	void deleteOkAllAndCancel() throws Exception {
		Path dir = folder("delete");
		write(dir.resolve("f/g/h.txt"), "H");
		for (String name : new String[] { "a", "b", "c", "d" }) {
			write(dir.resolve(name), name);
		}
		go(left, dir);
		select(left, "f", "a", "b");
		click(left, Text.t("BUTTONDELETE"));
		// Delete asks per item. OK removes f with its subfolder and file, and the next question,
		// for a, is answered with ALL, which removes a and b without asking more.
		answer(Text.t("DELETE"), null, "OKBUTTON");
		waitFor(() -> !Files.exists(dir.resolve("f")), 5000);
		answer(Text.t("DELETE"), null, "ALLBUTTON");
		waitFor(() -> !Files.exists(dir.resolve("a")) && !Files.exists(dir.resolve("b")), 5000);
		assertFalse(questionOpen(Text.t("DELETE")));
		waitFor(() -> !shows(left, "b"), 5000);
		select(left, "c", "d");
		click(left, Text.t("BUTTONDELETE"));
		// Cancel deletes nothing and closes the question.
		answer(Text.t("DELETE"), null, "CANCELBUTTON");
		assertFalse(questionOpen(Text.t("DELETE")));
		assertEquals(Arrays.asList("c", "d"), Arrays.asList(dir.toFile().list()).stream().sorted().toList());
	}

	@Test
	void bookmark() throws Exception {
		// The umlaut in the folder name checks that bookmarks keep non-ASCII paths.
		Path dir = folder("bookmärk");
		go(left, dir);
		menuClick(left.bookmarksMenu, Text.t("ADDBOOKMARK"));
		String path = dir.toFile().getAbsolutePath();
		// what a restart reads
		assertTrue(Ini.loadBookmarks().contains(path));
		// another explorer lists it once activated, and choosing it goes there
		onEdt(() -> {
			try {
				left.setSelected(true);
				right.setSelected(true);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		menuClick(right.bookmarksMenu, path);
		assertEquals(dir.toFile().getAbsoluteFile(), right.FE.getCurrentFolder());
	}

	@Test
	void textTools() throws Exception {
		Path dir = folder("text");
		write(dir.resolve("u"), "a\nb\n");
		write(dir.resolve("m"), "a\r\nb\r\n");
		go(left, dir);
		// The Tools submenu is found as an item of the explorer menu, since a JMenu is an
		// AbstractButton.
		JMenu tools = (JMenu) item(find(left, JMenu.class, Text.t("EXPLORERMENU")), Text.t("TOOLS"));
		select(left, "u");
		// The converted copy is written as u.txt beside u with CRLF line ends, and the status text
		// confirms the conversion.
		menuClick(tools, Text.t("CONVERTTEXTUNIXTOMS"));
		waitFor(() -> Text.t("OPERATIONUNIXTOWINDOWSSUCCESSFULL").equals(status()), 5000);
		assertEquals("a\r\nb\r\n", read(dir.resolve("u.txt")));
		select(left, "m");
		// The reverse conversion writes m.txt with LF line ends only.
		menuClick(tools, Text.t("CONVERTTEXTMSTOUNIX"));
		waitFor(() -> Text.t("OPERATIONWINDOWSTOUNIXSUCCESSFULL").equals(status()), 5000);
		assertEquals("a\nb\n", read(dir.resolve("m.txt")));
	}
}
