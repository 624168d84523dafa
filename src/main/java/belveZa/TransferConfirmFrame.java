/*
 * Asks the user to confirm a paste of clipboard files, titled Copy or Move according to the paste
 * object's move flag and naming the source and destination folders. Either button, or closing the
 * window, disposes the frame and clears T.confirmPaste; Cancel and window closing also set
 * T.cancelFlag. The checkbox is read only on a button press, where it turns off the desktop's
 * paste-confirmation option.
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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import t.X;

public class TransferConfirmFrame extends JFrame implements Runnable, ActionListener {

	public boolean running = true;
	public boolean canceled = false;
	private Desktop desktop;
	private FileExplorerPasteObject fEPO;
	private Transfer T;
	private JCheckBox doNotAskAgainCheckBox;
	
	public TransferConfirmFrame(Desktop desktop,FileExplorerPasteObject fEPO,Transfer T){
		super();
		this.desktop = desktop;
		this.fEPO = fEPO;
		this.T = T;
		Rectangle gabi = this.desktop.getBounds();
		this.setIconImage(Os.getImage("/BelveZaTransfer2.gif",this));
		// Placed 15 pixels inside the desktop window, 30 pixels narrower than it and 120 pixels
		// high.
		this.setBounds(gabi.x + 15, gabi.y + 15, gabi.width-30, 120);
		String cf;
		cf = Text.t("BUTTONCOPY");
		if(fEPO.filesClipBoardMoveFlag){ cf = Text.t("BUTTONMOVE"); }
		this.setTitle(cf + ": " + Text.t("CONFIRMTRANSFEROF") + " ");
		String up;
		up = cf + ": " + Text.t("CONFIRMTRANSFEROF") + " " + fEPO.filesClipBoardSourceBase.getAbsolutePath() + File.separator + "[" + Text.t("FILES") + "] -> " + fEPO.filesClipBoardDestinationBase.getAbsolutePath();
		this.add(new JLabel(up),BorderLayout.NORTH);
		JPanel pan = new JPanel();
		pan.setLayout(new GridLayout());
		JButton okB = new JButton(Text.t("OKBUTTON"));
		okB.addActionListener(this);
		pan.add(okB);
		// up to now no use
		JButton allB = new JButton(Text.t("ALLBUTTON"));
		allB.addActionListener(this);
		JButton cancB = new JButton(Text.t("CANCELBUTTON"));
		cancB.addActionListener(this);
		pan.add(cancB);
		this.add(pan, BorderLayout.CENTER);
		doNotAskAgainCheckBox = new JCheckBox(Text.t("DONOTASKAGAIN"));
		doNotAskAgainCheckBox.setSelected(false);
		this.add(doNotAskAgainCheckBox,BorderLayout.SOUTH);
		// Closing is handled by the listener below, which treats it as a cancel.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.setAlwaysOnTop(true);
		this.setVisible(true);
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				X.p("window closing");
				T.cancelFlag = true;
				dispose();
				T.confirmPaste = false;
			}
		});
	}

	/**
	 * run does nothing; the frame does its work through its listeners.
	 */
	@Override
	public void run() {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Cancel is told apart from OK by the action command, which for a JButton defaults to its
		// label text.
		if(e.getActionCommand() == Text.t("CANCELBUTTON")){ T.cancelFlag = true; }
		if(doNotAskAgainCheckBox.isSelected()){ desktop.setOption(TransferOptions.CommandOptions.CONFIRMPASTE, false); }
		this.dispose();
		T.confirmPaste = false;
	}

}
