/*
 * Asks for a new folder name, a new name or a delete confirmation, then does the operation with
 * FEMFileUtilities and refreshes the explorers of sourceFolder and destinationFolder on the event
 * thread. The calling thread waits in waitUntilAnswered on a latch of count one, and every path
 * releases it: the allFlag shortcut in the constructor, OK, All, Cancel and closing the window.
 * hasCancelled is set before the latch opens, so the waiting thread reads the final answer.
 */
package belveZa;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The question window of new folder, rename and delete, told apart by its title. It does the
 * operation with FEMFileUtilities and rereads the explorers showing the folders.
 */
public class FEMFileUtilitiesFrame extends JFrame implements ActionListener {

	private static final long serialVersionUID = 4708152394421803517L;
	public boolean hasCancelled = false;
	private FileUtilitiesManager FUM;
	private FileExplorerManager FEM;
	private FEMFileUtilities FEMFU;
	private File sourceFolder;
	private File destinationFolder;
	private Desktop desktop;
	private File file;
	private String title;
	private JTextField nameField;
	private CountDownLatch answered = new CountDownLatch(1);

	public FEMFileUtilitiesFrame(FileUtilitiesManager FUM, FileExplorerManager FEM, FEMFileUtilities FEMFU, File sourceFolder, File destinationFolder, Desktop desktop, File file, String title, String question) {
		super(title);
		this.FUM = FUM;
		this.FEM = FEM;
		this.FEMFU = FEMFU;
		this.sourceFolder = sourceFolder;
		this.destinationFolder = destinationFolder;
		this.desktop = desktop;
		this.file = file;
		this.title = title;

		// after All the rest of the selection is deleted without a window
		if (FUM.allFlag) {
			// Here the frame is never shown; hasCancelled stays false and the latch opens at once.
			operate(file);
			answered.countDown();
			return;
		}

		Rectangle gabi = desktop.getBounds();
		this.setIconImage(Os.getImage("/BelveZaQuestion.gif", this));
		this.add(new JLabel(question), BorderLayout.NORTH);
		// Delete needs no name, so only new folder and rename get a field, filled in advance with
		// file's name.
		if (!title.equals(Text.t("DELETE"))) {
			nameField = new JTextField(file.getName());
			this.add(nameField, BorderLayout.CENTER);
		}
		JPanel pan = new JPanel();
		pan.setLayout(new GridLayout());
		pan.add(new JButton(Text.t("OKBUTTON")));
		if (title.equals(Text.t("DELETE"))) {
			pan.add(new JButton(Text.t("ALLBUTTON")));
		}
		pan.add(new JButton(Text.t("CANCELBUTTON")));
		for (int i = 0; i < pan.getComponentCount(); i++) {
			((JButton) pan.getComponent(i)).addActionListener(this);
		}
		this.add(pan, BorderLayout.SOUTH);
		pack();
		// Places the window 15 pixels inside the desktop: a desktop at x 100, y 50 and 1000 wide
		// gives x 115, y 65 and a width of 970, with the packed height.
		this.setBounds(gabi.x + 15, gabi.y + 15, gabi.width - 30, getHeight());
		// closing the window counts as Cancel
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				answer(true);
			}
		});
		this.setAlwaysOnTop(true);
		this.setVisible(true);
	}

	/**
	 * Blocks the calling thread until the window is answered.
	 */
	public void waitUntilAnswered() {
		try {
			answered.await();
		} catch (InterruptedException e) {
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String c = e.getActionCommand();
		if (c.equals(Text.t("CANCELBUTTON"))) {
			answer(true);
			return;
		}
		if (c.equals(Text.t("ALLBUTTON"))) {
			// All answers this file and, through FUM.allFlag, every later frame of the same
			// manager, whose constructor then skips the window.
			FUM.allFlag = true;
		}
		// Only delete has no field, so its OK or All acts on file as it is.
		if (nameField == null) {
			operate(file);
			answer(false);
			return;
		}
		// OK: an empty or existing name keeps the window open
		String name = nameField.getText();
		// The typed name is resolved in file's parent folder.
		File newFile = new File(file.getParentFile(), name);
		if (name.isEmpty()) {
			desktop.printStatus(Text.t("NAMEEMPTY"));
		} else if (newFile.exists()) {
			desktop.printStatus(Text.t("NAMEEXISTS") + " " + name);
		} else {
			operate(newFile);
			answer(false);
		}
	}

	private void answer(boolean cancel) {
		hasCancelled = cancel;
		dispose();
		answered.countDown();
	}

	/**
	 * Creates the folder, renames the file to newFile or deletes the file, then rereads the
	 * explorers; a failure is said in the status line.
	 */
	private void operate(File newFile) {
		boolean done;
		if (title.equals(Text.t("NEWFOLDER"))) {
			done = FEMFU.newFolder(newFile);
		} else if (title.equals(Text.t("RENAME"))) {
			done = FEMFU.rename(file, newFile);
		} else {
			done = FEMFU.delete(file);
		}
		if (!done) {
			desktop.printStatus(title + ": " + Text.t("OPERATIONFAILED") + " " + newFile.getName());
		}
		// invokeLater is used because operate also runs from the constructor, on the caller's
		// thread.
		SwingUtilities.invokeLater(() -> FEM.refresh(sourceFolder, destinationFolder));
	}
}
