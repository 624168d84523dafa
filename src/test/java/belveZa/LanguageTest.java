/*
 * A second thread answers the first-start language chooser with Deutsch while start blocks in it.
 * The test then checks German menu and button texts, and that lang de and country AT are kept in
 * Ini once it is reread.
 */
package belveZa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class LanguageTest {

	@Test
	void deutschGivesGermanTextsAndIsKept() throws Exception {
		new Thread(() -> {
			LocaleChooser chooser = TestBelveZa.window(LocaleChooser.class, null);
			TestBelveZa.click(chooser, "Deutsch");
			TestBelveZa.click(chooser, "OK");
		}).start();
		FileExplorerManager fem = TestBelveZa.start(null, null);
		assertEquals("Optionen", fem.desktop.getJMenuBar().getMenu(2).getText());
		assertNotNull(TestBelveZa.find(fem.explorerFrames.get(0), JButton.class, "Kopieren"));
		new Ini();
		assertEquals("de", Ini.getString("lang", ""));
		assertEquals("AT", Ini.getString("country", ""));
	}
}
