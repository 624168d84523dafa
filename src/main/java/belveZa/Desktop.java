/*
 * Builds the main window around a DesktopUI and a JDesktopPane, with menus whose check boxes are
 * further controls of the same options. A change made in any control comes back through setOption,
 * which updates the shared TransferOptions, writes BelveZa.ini and refreshes every control.
 * Closing the window saves paths and bounds through rememberOnClose and then ends the program, so
 * the close listener is the only way the window goes away.
 */
package belveZa;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import belveZa.TransferOptions.CommandOptions;
import belveZa.TransferOptions.CommandOptions.DISPROPS;

/**
 * The main window: the options panel at the top, the explorer frames on the desk in the centre
 * and a status line at the bottom.
 */
public class Desktop extends JFrame {

	private static final long serialVersionUID = 4419738251645309017L;
	FileExplorerManager FEM;
	JDesktopPane desk;
	DesktopUI ui;
	private JLabel status;

	public Desktop(FileExplorerManager FEM, String version) {
		super("BelveZa " + version);
		this.FEM = FEM;
		setIconImage(Os.getImage("/BelveZa.gif", this));
		// DesktopUI must exist before the menus are built, because optionMenu registers its items
		// through ui.control.
		ui = new DesktopUI(this);
		desk = new JDesktopPane();
		status = new JLabel(" ");
		add(ui, BorderLayout.NORTH);
		add(desk, BorderLayout.CENTER);
		add(status, BorderLayout.SOUTH);

		JMenuBar menuBar = new JMenuBar();
		JMenu explorerMenu = new JMenu(Text.t("EXPLORERMENU"));
		JMenuItem newExplorer = new JMenuItem(Text.t("NEWEXPLORER"));
		newExplorer.addActionListener(e -> FEM.addExplorer());
		explorerMenu.add(newExplorer);
		menuBar.add(explorerMenu);
		menuBar.add(optionMenu(Text.t("SWITCHMENU"), DISPROPS.SHOWSWITCHMENU));
		menuBar.add(optionMenu(Text.t("OPTIONSMENU"), DISPROPS.SHOWOPTIONSMENU));
		setJMenuBar(menuBar);

		// screen-sized, or where the window was closed the last time
		Rectangle bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		// Each saved value falls back to the screen bounds on its own, so a missing key replaces
		// only that one coordinate with the default.
		if ((Boolean) ui.toptions.getOptionValue(CommandOptions.REMEMBERWINDOWPOSITIONS)) {
			bounds = new Rectangle(Ini.getInteger("desktopX", bounds.x), Ini.getInteger("desktopY", bounds.y),
					Ini.getInteger("desktopW", bounds.width), Ini.getInteger("desktopH", bounds.height));
		}
		setBounds(bounds);
		// Swing does not close the window itself; windowClosing saves first and then calls
		// System.exit.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				rememberOnClose();
				System.exit(0);
			}
		});
		// FileExplorerManager places the explorers by the laid out size of the desk
		setVisible(true);
		validate();
	}

	/**
	 * Collects as a check box item every option whose display properties include disprop;
	 * ui.control ties each item to the option's value.
	 */
	private JMenu optionMenu(String title, DISPROPS disprop) {
		JMenu menu = new JMenu(title);
		for (CommandOptions CO : CommandOptions.values()) {
			if (CO.showpropsHas(disprop)) {
				menu.add(ui.control(CO, new JCheckBoxMenuItem(CO.getLabelText())));
			}
		}
		return menu;
	}

	/**
	 * Keeps the explorers' folders and the window's bounds for the next start, as the options
	 * say.
	 */
	void rememberOnClose() {
		if ((Boolean) ui.toptions.getOptionValue(CommandOptions.REMEBERPATHS)) {
			Ini.savePaths(FEM.explorerListe);
		}
		if ((Boolean) ui.toptions.getOptionValue(CommandOptions.REMEMBERWINDOWPOSITIONS)) {
			// Ini reads unsigned numbers only
			Ini.setInteger("desktopX", Math.max(0, getX()));
			Ini.setInteger("desktopY", Math.max(0, getY()));
			Ini.setInteger("desktopW", getWidth());
			Ini.setInteger("desktopH", getHeight());
		}
	}

	public void addExplorer(FileExplorerFrame frame) {
		desk.add(frame);
		frame.setVisible(true);
	}

	/**
	 * Also called from worker threads.
	 */
	public void printStatus(String text) {
		status.setText(text);
	}

	/**
	 * Sets the option for every later paste, stores it in BelveZa.ini and shows it in every
	 * control.
	 */
	public void setOption(CommandOptions option, Object value) {
		ui.toptions.setOptionValue(option, value);
		// Spinners hand in an Integer and check boxes a Boolean, so the value's type picks the ini
		// writer.
		if (value instanceof Integer) {
			Ini.setInteger(option.getSaveText(), (Integer) value);
		} else {
			Ini.setBoolean(option.getSaveText(), (Boolean) value);
		}
		// Updates every control, the one that caused the change included, so the panel and both
		// menus agree.
		ui.show(option);
	}
}
