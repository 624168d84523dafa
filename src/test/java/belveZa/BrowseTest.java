/*
 * Drives the Swing interface of a started program through TestBelveZa. One test checks the listing
 * order, entering a folder by double click, going up, back, next, refresh and the root list; the
 * other checks the path field's popup paste-and-go and the frame title when iconified. Each step
 * acts on the event thread and then asserts on FileExplorer's state or on the table.
 */
package belveZa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.Test;

class BrowseTest {

	private static void doubleClick(JTable table, int y) {
		// A MOUSE_CLICKED event with click count 2 at x 5 and the given y, standing for a double
		// click on that spot.
		TestBelveZa.onEdt(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, y, 2, false)));
	}

	@Test
	void explorerListsEntersGoesUpAndFollowsThePathField() throws Exception {
		FileExplorerManager fem = TestBelveZa.start("en", "US");
		Path top = TestBelveZa.base.resolve("top");
		TestBelveZa.write(top.resolve("b.txt"), "12345");
		TestBelveZa.write(top.resolve("A.txt"), "1");
		Files.createDirectories(top.resolve("z"));
		TestBelveZa.write(top.resolve("z").resolve("in.txt"), "x");
		FileExplorerFrame FEF = fem.explorerFrames.get(0);
		JTextField ziel = TestBelveZa.find(FEF, JTextField.class, null);

		// a path that is no folder leaves the explorer where it is
		TestBelveZa.onEdt(() -> { ziel.setText(top.toString()); ziel.postActionEvent(); });
		// The first path enters top; the second names a file, which changeFolder ignores.
		TestBelveZa.onEdt(() -> { ziel.setText(top.resolve("b.txt").toString()); ziel.postActionEvent(); });
		assertEquals(top.toFile(), FEF.FE.getCurrentFolder());
		// folders first, then files by name ignoring case
		JTable table = FEF.directoryTable;
		assertEquals("z", table.getValueAt(0, 0));
		assertEquals("<DIR>", table.getValueAt(0, 1));
		assertEquals("A.txt", table.getValueAt(1, 0));
		// Row 2 is b.txt, whose five bytes show as size 5.
		assertEquals("5", table.getValueAt(2, 1));

		Rectangle row0 = table.getCellRect(0, 0, true);
		doubleClick(table, row0.y + 2);
		assertEquals(top.resolve("z").toFile(), FEF.FE.getCurrentFolder());
		assertEquals(1, FEF.directoryTable.getRowCount());
		// below the last row, inside the table as a user clicks, goes up
		JTable one = FEF.directoryTable;
		// validate lays the table out in the frame before its height is read.
		TestBelveZa.onEdt(FEF::validate);
		doubleClick(one, one.getHeight() - 5);
		assertEquals(top.toFile(), FEF.FE.getCurrentFolder());

		TestBelveZa.click(FEF, Text.t("BUTTONBACK"));
		assertEquals(top.resolve("z").toFile(), FEF.FE.getCurrentFolder());
		TestBelveZa.click(FEF, Text.t("BUTTONNEXT"));
		assertEquals(top.toFile(), FEF.FE.getCurrentFolder());
		TestBelveZa.write(top.resolve("new.txt"), "");
		TestBelveZa.click(FEF, Text.t("BUTTONREFRESH"));
		// The four rows are z, A.txt, b.txt and new.txt.
		assertEquals(4, FEF.directoryTable.getRowCount());
		TestBelveZa.click(FEF, Text.t("BUTTONROOT"));
		assertEquals(FileExplorer.rootFolder, FEF.FE.getCurrentFolder());
		// rootFolder lists exactly File.listRoots(), one row each.
		assertEquals(File.listRoots().length, FEF.directoryTable.getRowCount());
	}

	@Test
	void pasteAndGoAndTheIconifiedTitle() throws Exception {
		FileExplorerManager fem = TestBelveZa.start("en", "US");
		Path folder = Files.createDirectories(TestBelveZa.base.resolve("deep"));
		FileExplorerFrame FEF = fem.explorerFrames.get(1);
		JTextField ziel = TestBelveZa.find(FEF, JTextField.class, null);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(folder.toString()), null);
		// A MOUSE_PRESSED with popupTrigger true acts as the right click that opens the field's
		// popup.
		TestBelveZa.onEdt(() -> ziel.dispatchEvent(new MouseEvent(ziel, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, true)));
		// the right click shows the popup as the selected menu path
		JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		// The test expects paste-and-go to be the popup's first item.
		JMenuItem pasteAndGo = (JMenuItem) popup.getComponent(0);
		TestBelveZa.onEdt(pasteAndGo::doClick);
		assertEquals(folder.toFile(), FEF.FE.getCurrentFolder());

		FEF.setIcon(true);
		// When iconified the title is the folder's name; when restored it is the full path.
		assertEquals("deep", FEF.getTitle());
		FEF.setIcon(false);
		assertEquals(folder.toString(), FEF.getTitle());
	}
}
