/*
 * Checks the desktop window. The verify option's check box, its menu item and the shared
 * TransferOptions must stay in step. Options, folders, bounds and maximized state written to Ini
 * must come back when a new FileExplorerManager is built. The first menu item must add a cascaded
 * explorer that closing removes again. A restart is simulated by disposing the desktop, rereading
 * settings with new Ini() and building a new manager. The AfterEach disposes whatever desktop fem
 * holds at the end, so each test must leave fem pointing at its last manager.
 */
package belveZa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JSpinner;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belveZa.TransferOptions.CommandOptions;

class DesktopTest {

	/**
	 * Reassigned at every simulated restart, so close() always disposes the current desktop rather
	 * than one already disposed.
	 */
	private FileExplorerManager fem;

	@AfterEach
	void close() {
		fem.desktop.dispose();
	}

	/**
	 * Scans the menu at that index of the menu bar for an item with exactly that text and returns
	 * null when none matches. The cast throws if the matching item is not a JCheckBoxMenuItem.
	 */
	private JCheckBoxMenuItem menuItem(Desktop desktop, int menu, String text) {
		JMenu m = desktop.getJMenuBar().getMenu(menu);
		for (int i = 0; i < m.getItemCount(); i++) {
			if (m.getItem(i).getText().equals(text)) {
				return (JCheckBoxMenuItem) m.getItem(i);
			}
		}
		return null;
	}

	@Test
	void optionsStayInStepAndComeBackAtTheNextStart() throws Exception {
		fem = TestBelveZa.start("en", "US");
		Desktop desktop = fem.desktop;
		// The same option is offered twice, as a check box in the ui panel and as an item of menu
		// 1; both must start selected.
		JCheckBox verify = TestBelveZa.find(desktop.ui, JCheckBox.class, Text.t("VERIFYCHECKBOX"));
		JCheckBoxMenuItem verifyItem = menuItem(desktop, 1, Text.t("VERIFYCHECKBOX"));
		assertTrue(verify.isSelected() && verifyItem.isSelected());
		// Only the check box is clicked; the menu item and toptions must follow without any
		// further call.
		TestBelveZa.onEdt(verify::doClick);
		assertFalse(verifyItem.isSelected());
		assertEquals(false, desktop.ui.toptions.getOptionValue(CommandOptions.VERIFY));

		JCheckBoxMenuItem confirm = menuItem(desktop, 2, Text.t("CONFIRMPASTE"));
		assertTrue(confirm.isSelected());
		TestBelveZa.onEdt(confirm::doClick);
		// the integer fields follow the check box before them: Retry, then RETRYMAX
		JSpinner retryMax = TestBelveZa.find(desktop.ui, JSpinner.class, null);
		// The new spinner value must reach toptions as soon as it is set, before any close.
		TestBelveZa.onEdt(() -> retryMax.setValue(7));
		assertEquals(7, desktop.ui.toptions.getOptionValue(CommandOptions.RETRYMAX));
		// No rememberOnClose here: the option changes reach the next start without it.
		desktop.dispose();

		// Rereads the settings from the base folder. The new manager is not managed, which is
		// enough to check its desktop and options.
		new Ini();
		fem = new FileExplorerManager(BelveZa.version);
		assertEquals(false, fem.desktop.ui.toptions.getOptionValue(CommandOptions.VERIFY));
		assertEquals(false, fem.desktop.ui.toptions.getOptionValue(CommandOptions.CONFIRMPASTE));
		assertEquals(7, fem.desktop.ui.toptions.getOptionValue(CommandOptions.RETRYMAX));
		assertFalse(TestBelveZa.find(fem.desktop.ui, JCheckBox.class, Text.t("VERIFYCHECKBOX")).isSelected());
		assertEquals(7, TestBelveZa.find(fem.desktop.ui, JSpinner.class, null).getValue());
	}

	@Test
	void theMenuItemOpensACascadedExplorerAndClosingRemovesIt() throws Exception {
		fem = TestBelveZa.start("en", "US");
		// With two explorer frames already open, this item adds a third, cascaded to x = 40.
		TestBelveZa.onEdt(fem.desktop.getJMenuBar().getMenu(0).getItem(0)::doClick);
		assertEquals(3, fem.explorerFrames.size());
		assertEquals(40, fem.explorerFrames.get(2).getX());
		FileExplorerFrame third = fem.explorerFrames.get(2);
		TestBelveZa.onEdt(third::doDefaultCloseAction);
		// Closing removes the explorer from explorerListe as well as its frame from
		// explorerFrames.
		assertEquals(2, fem.explorerListe.size());
		assertFalse(fem.explorerFrames.contains(third));
	}

	@Test
	void closingRemembersPathsMaximizedAndBounds() throws Exception {
		fem = TestBelveZa.start("en", "US");
		Path a = Files.createDirectories(TestBelveZa.base.resolve("a"));
		fem.explorerListe.get(0).changeFolder(a.toFile());
		fem.desktop.setBounds(20, 30, 900, 700);
		// Writes the bounds, the explorers' folders and the maximized state, which Manage reads
		// back after the restart.
		fem.desktop.rememberOnClose();
		fem.desktop.dispose();

		new Ini();
		fem = new FileExplorerManager(BelveZa.version);
		// Manage rebuilds the explorers and their frames from the remembered state; the
		// constructor alone leaves them out.
		fem.Manage();
		assertEquals(new Rectangle(20, 30, 900, 700), fem.desktop.getBounds());
		assertEquals(2, fem.explorerListe.size());
		assertEquals(a.toFile(), fem.explorerListe.get(0).getCurrentFolder());
		// the drive list is kept as an empty line and comes back as the drive list
		assertEquals(FileExplorer.rootFolder, fem.explorerListe.get(1).getCurrentFolder());

		// one explorer left, maximized, comes back maximized
		TestBelveZa.onEdt(fem.explorerFrames.get(1)::doDefaultCloseAction);
		fem.explorerFrames.get(0).setMaximum(true);
		fem.desktop.rememberOnClose();
		fem.desktop.dispose();
		new Ini();
		fem = new FileExplorerManager(BelveZa.version);
		fem.Manage();
		assertEquals(1, fem.explorerFrames.size());
		assertTrue(fem.explorerFrames.get(0).isMaximum());
		// The frame comes back with the remembered folder path as its title.
		assertEquals(a.toString(), fem.explorerFrames.get(0).getTitle());
	}
}
