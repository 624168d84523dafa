/*
 * Checks a first start with no saved settings: the chooser is answered with OK from another thread
 * and the licence is accepted by TestBelveZa.start. Two explorers then open side by side at the
 * drive list. After that, a second start asks neither question, and declining the licence writes
 * no marker file.
 */
package belveZa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void firstStartAsksLanguageAndLicenceThenShowsTwoExplorersAtTheDrives() throws Exception {
		new Thread(() -> TestBelveZa.click(TestBelveZa.window(LocaleChooser.class, null), "OK")).start();
		FileExplorerManager fem = TestBelveZa.start(null, null);
		assertEquals("BelveZa 1.2", fem.desktop.getTitle());
		assertEquals(2, fem.explorerFrames.size());
		for (FileExplorer FE : fem.explorerListe) {
			assertEquals(FileExplorer.rootFolder, FE.getCurrentFolder());
		}
		// The frame width follows from the desktop width. For a desktop 1016 wide it is (1016 -
		// 16) / 2 - 15 = 485, so the first frame sits at x 10 and the second at 505.
		int length = (fem.desktop.getWidth() - 16) / 2 - 15;
		assertEquals(10, fem.explorerFrames.get(0).getX());
		assertEquals(length + 20, fem.explorerFrames.get(1).getX());
		assertEquals("en", Ini.getString("lang", ""));

		// a second start asks neither again
		new Ini();
		// With settings saved, choose and checkLicense must return without showing a window; a
		// window left waiting for an answer would run past the ten seconds.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			new LocaleChooser().choose();
			assertTrue(new License(TestBelveZa.base.toString()).checkLicense());
		});
	}

	@Test
	void decliningTheLicenceEndsWithoutMarker() throws Exception {
		Path folder = Files.createTempDirectory("belveZaDecline");
		// The licence texts need a locale, set directly because no program start is made here.
		Text.setLocale("en", "US");
		new Thread(() -> TestBelveZa.click(TestBelveZa.window(Dialog.class, "license"), "cancel")).start();
		assertFalse(new License(folder.toString()).checkLicense());
		assertFalse(Files.exists(folder.resolve("SysDeployN.xgt")));
	}
}
