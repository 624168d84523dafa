/*
 * Shows and drives a Swing window for one file transfer, reading its progress from the shared
 * Transfer object. The constructor builds and shows the window, and run(), on whatever thread is
 * given it, does the rest. run() shrinks the window and waits for the user to confirm or cancel.
 * It then builds the table and polls Transfer's counters and flags every 115 ms (500 ms while
 * paused), updating the title, the three progress bars and the status labels. Once the status
 * leaves "working" it shows a summary and refreshes the file explorer. Button events reach this
 * class through TransferMouseAdapter, which reads and writes the non-private fields.
 */
package belveZa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import t.X;

/**
 * Fields left package-visible (Transfer, transferTable, transferScrollPane, northPanel,
 * cropTableToProblems, stopPressedOnce) are used by TransferMouseAdapter from the event thread
 * while run() polls them.
 */
public class TransferFrame extends JFrame implements Runnable {
	private static final long serialVersionUID = 1L;
	/**
	 * Milliseconds per second, used both as a divisor and a multiplier to convert between ms and
	 * seconds.
	 */
	private static final int seconds = 1000;
	/**
	 * Poll interval of the run() loop; the pause value also sets how fast the status line blinks.
	 */
	private static final int THREADSLEEPTIMEWORKING = 115;
	private static final int THREADSLEEPTIMEPAUSE = 500;
	/**
	 * Cap on the window height; the constructor lowers it to screen height minus 70.
	 */
	private static final int WINDOWDEFAULTHEIGHT = 6000;
	/**
	 * Divisor of the slow smoothing phase in run(), so each tick moves the average by
	 * interval/32000 of the gap.
	 */
	private static final long speedHalfLifePeriod = 32000;
	JTable transferTable;
	JScrollPane transferScrollPane;
	private JProgressBar  progressNorth      , progressSouth      , progressSouth1;
	private JLabel        statusNorth        , statusSouth        , statusSouthExtra;
	private JButton       stop               , pause              , frameMinMax;
	private JCheckBox     scroll             , abortWaiting;
	Transfer Transfer;
	private File callingFolderSource, callingFolderDestination;  // for refresh on close
	FileExplorerManager FEM; // for refresh on close
	/**
	 * Set by the first stop press, and cleared by the second one or by Pause; setTitle reads it.
	 */
	boolean stopPressedOnce = false;
	/**
	 * Keeps the last good "KB/s, remaining" prefix, so it survives pauses and is shown alone when
	 * the status computation throws.
	 */
	private String transferFlowStatus = "...";
	/**
	 * Ring of speedPoints+1 = 24 slots. Each tick overwrites the slot it reads, so speedNow
	 * measures against values from 24 ticks (about 2.8 s) earlier; on the first lap the slots hold
	 * 0, giving the speed since start.
	 */
	private int speedPoints = 23;            // calculate speed for nnn time frames
	private int speedPointCounter;
	private long[] allBytesTransferedPoint = new long [speedPoints + 1];
	private long[] allTimeTransferedPoint  = new long [speedPoints + 1];
	private long speedNow;
	JButton cropTableToProblems;
	JPanel northPanel;
	private JLabel errorStatusSouth;
	private Container mainPanel;
	private Container centerPanel;
	/**
	 * Ensures errorStatusSouth is added to mainPanel only once.
	 */
	private boolean errorStatusExists;
	private boolean scrollFlag = true;
	private long repaintCounterTime = 0;
	private long repaintCounterTimeBefore = 0;
	/**
	 * Byte count that wraps every 100 MB, shown by progressSouth1 as a repeating 0–100 bar.
	 */
	private long allBytesToTransferBeforeProgress;
	private long allBytesTransfered = 0;
	private long pastTimeSinceStart = System.currentTimeMillis();

	/**
	 * False at construction, so the first userCommandButton call saves the full size and shrinks.
	 */
	private boolean TransferFrameMinimizedFlag;
	private int TransferFrameWidth;
	private int TransferFrameHeight;
	/**
	 * Also used by setTitle for the stop confirmation text.
	 */
	String actionText = Text.t("COPY");

	public TransferFrame (Transfer Transfer1,
			              FileExplorerManager fileExplorerManager1,
			              File callingFolderSource1, File callingFolderDestination1) {
		Transfer = Transfer1;
		FEM = fileExplorerManager1;
		callingFolderSource = callingFolderSource1;
		callingFolderDestination = callingFolderDestination1;
		setIconImage(Os.getImage("/BelveZaTransfer2.gif", this));
		// INIT PANELS
		northPanel  = new JPanel();
		JPanel progressPanel = new JPanel();      
		// INIT BUTTONS, PROGRESSBARS, LABELS
		stop = new JButton(Text.t("BUTTONSTOP"));
		pause = new JButton(Text.t("BUTTONPAUSE"));
		frameMinMax = new JButton(Text.t("BUTTONFRAMEMINMAX"));
		scroll = new JCheckBox(Text.t("CHECKBOXSCROLL"));
		abortWaiting = new JCheckBox(Text.t("CHECKBOXABORTWAITING"));
		northPanel.add(stop);
		northPanel.add(pause);
		northPanel.add(scroll);
		northPanel.add(abortWaiting);
		northPanel.add(frameMinMax);
		// Each control gets its own adapter, which picks the action by the event's action command,
		// here the control's label text.
		stop.addActionListener(  new TransferMouseAdapter(this));
		pause.addActionListener( new TransferMouseAdapter(this));
		frameMinMax.addActionListener( new TransferMouseAdapter(this));
		scroll.addActionListener( new TransferMouseAdapter(this));
		scroll.setSelected(true);
		abortWaiting.addActionListener( new TransferMouseAdapter(this));
		abortWaiting.setSelected(true);
		progressNorth      = new JProgressBar();     
		progressSouth      = new JProgressBar();     
		progressSouth1     = new JProgressBar();     
		progressNorth.setStringPainted(true);
		progressSouth.setStringPainted(true);
		// Shows no text because its value is MB within the current 100 MB block, not a percentage.
		progressSouth1.setStringPainted(false);
		statusNorth        = new JLabel("...");      
		statusSouthExtra        = new JLabel("...");      
		statusSouth        = new JLabel("...");      
		// ADD CONTENT TO PANELS
		northPanel.add(progressNorth);
		northPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		progressPanel.add(progressSouth);
		progressPanel.add(progressSouth1);
		progressPanel.add(statusSouthExtra);
		add(statusSouth, BorderLayout.SOUTH); 
		progressPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		centerPanel.add(northPanel, BorderLayout.NORTH);
		centerPanel.add(progressPanel, BorderLayout.SOUTH);
		// transferTable is still null here, so the pane starts empty; run() sets the table as the
		// viewport view once loading ends.
		transferScrollPane = new JScrollPane(transferTable);
		transferScrollPane.setAutoscrolls(true);
		transferScrollPane.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
		mainPanel.add(transferScrollPane, BorderLayout.CENTER);
		errorStatusSouth = new JLabel("errorStatusSouth");
		centerPanel.add(mainPanel, BorderLayout.CENTER);
		add(statusNorth, BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);
		int windowHeight = WINDOWDEFAULTHEIGHT;
		// Example: a 1080-pixel-high screen gives 1010, since 1010 < 6000.
		if (getToolkit().getScreenSize().height - 70  < windowHeight) {windowHeight = getToolkit().getScreenSize().height - 70;} // to the limits of the screen
		setBounds( 10, 10, getToolkit().getScreenSize().width - 20, windowHeight );
		// Shown only now: a frame shown before its bounds may still report the window manager's
		// first small size when run() saves the full size.
		setVisible(true);
		// The close button does nothing while copying; run() switches to DISPOSE_ON_CLOSE after
		// the summary.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}
	// ###################### START #############################

	public void run() {
		int THREADSLEEPTIME = THREADSLEEPTIMEWORKING;
		Color statusNorthForegroundOriginal = statusNorth.getForeground();
		// The blink color is the background, so on alternate paused ticks the text disappears.
		Color statusNorthforegroundBlink = statusNorth.getBackground();
		long Time = System.currentTimeMillis();
		long allBytesTransferedOld = 0;
		long average = 0;
		allBytesTransfered = 0;
		long remainingTotalTime;
		String pauseText = "";

		// First call: stores the full bounds set in the constructor and shrinks to 700x140.
		userCommandButton();
		X.p("setting size");
		if ( Transfer.fEPO.filesClipBoardMoveFlag == true ) {
			actionText = Text.t("VERIFY");
		} else {
			actionText = Text.t("COPY");
		}
		while (Transfer.confirmPaste) {      // wait for overwrite confirmation by user
			X.sleepOwn(333);
		}
		if (Transfer.cancelFlag) {           // cancelled by user
			dispose();                   // close TransferFrame
			return;                      // do not copy any file
		}
		// The title counts the entries loaded so far until the status leaves "starting".
		while (Transfer.status == "starting") {
			setTitle (Transfer.Copy.length() + " " + Text.t("LOADINGTEXT"));
			try {
				Thread.sleep(125);
			} catch (InterruptedException ex) { }
		}

		TransferTableModel model = new TransferTableModel(Transfer);
		// Column 0 (wide, 400) and the rest (10) are only preferred widths.
		transferTable = new JTable(model, null);  // default column model
		for (int i = 0; i < transferTable.getColumnCount(); i++) {
		    if ( i == 0 ) {
		    	transferTable.getColumnModel().getColumn(i).setPreferredWidth(400);
		    } else {
				transferTable.getColumnModel().getColumn(i).setPreferredWidth(10);
		    }
		}
		// The view swap is posted to the event dispatch thread rather than done on this thread.
		SwingUtilities.invokeLater(() -> transferScrollPane.setViewportView(transferTable));

		transferTable.setDefaultRenderer(Object.class, new TransferTableRenderer(Transfer));

		long lastTime = System.currentTimeMillis();
		String endFlag = "working";
		// The loop makes one extra pass after status leaves "working": that pass sets endFlag to
		// "ending", so the final counters are drawn once before the loop exits.
		while (Transfer.status == "working" || endFlag == "working") {                          // copying ( loop until status turns to ending ) 
			if (Transfer.status != "working") { endFlag = "ending"; }
			pauseText = "";
			if (Transfer.pauseFlag) {
				THREADSLEEPTIME = THREADSLEEPTIMEPAUSE;
				pauseText = " (" + Text.t("PAUSETEXT") + ")";
				if (statusNorthForegroundOriginal == statusNorth.getForeground()) {
					statusNorth.setForeground(statusNorthforegroundBlink);
				} else {
					statusNorth.setForeground(statusNorthForegroundOriginal);
				}
			}
			// On resume: restore the original color, because a blink may have left the text
			// invisible, and return to the fast interval.
			if (THREADSLEEPTIME == THREADSLEEPTIMEPAUSE && Transfer.pauseFlag == false ) {
				statusNorth.setForeground(statusNorthForegroundOriginal);
				THREADSLEEPTIME = THREADSLEEPTIMEWORKING;
			}
			if (Transfer.diskErrors > 0 || Transfer.verifyErrors > 0) {
				if (!errorStatusExists) {
					mainPanel.add(errorStatusSouth, BorderLayout.SOUTH);
				}
				String errorText = "  " + Text.t("DISKERRORTEXT") + ": " + Transfer.diskErrors + ", " + Text.t("VERIFYERRORTEXT") + ": " + Transfer.verifyErrors;
				if (Transfer.lastIOError != null) {
					errorText = errorText + ", " + Text.t("LASTERRORTEXT") + ": " + Transfer.lastIOError;
				}
				errorStatusSouth.setText(errorText);
				errorStatusExists = true;
			}
			// The table repaints at most once per second, but the view follows the working row on
			// every change; clearing dataChanged lets Transfer signal the next change.
			if (Transfer.dataChanged) {
				if (repaintCount()) {
					transferTable.repaint();
				}
				if (scrollFlag) {
					transferTable.scrollRectToVisible(transferTable.getCellRect(Transfer.workingRow, -1, true));
				}
				Transfer.dataChanged = false;
			}
			// Any exception here, such as a division by zero when allBytesToTransfer, the file
			// length, interval or average is 0, skips the rest of the tick and shows only
			// transferFlowStatus.
			try {
				// While paused the byte count is frozen, so the rates below see no growth.
				if (!Transfer.pauseFlag) {
					allBytesTransfered = Transfer.allFileBytesCopied + Transfer.allFileBytesVerified + Transfer.currentFileBytesCopied + Transfer.currentFileBytesVerified;
				}
				
				// Elapsed active time: wall time since start minus accumulated pause time.
				pastTimeSinceStart = ((System.currentTimeMillis() - Transfer.transferStartTime ) - Transfer.transferPauseTime);
				// Example: 250 of 1000 bytes gives "25% ".
				setTitle ( (allBytesTransfered * 100 / Transfer.allBytesToTransfer) + "% " + pauseText + " (" + (Transfer.allFilesCopied + Transfer.allFilesVerified) + "/" + Transfer.allFilesToTransfer + ") " + actionText );
				progressNorth.setValue ((int)( (Transfer.currentFileBytesCopied + Transfer.currentFileBytesVerified) * 100 / Transfer.FTC.getLength() ));
				progressSouth.setValue ((int)( (allBytesTransfered) * 100 / Transfer.allBytesToTransfer ));
				// Example: 250,000,000 accumulated bytes gives 250 > 100, then 150 > 100, then 50,
				// so the bar shows 50. Exactly 100 MB-range values (100,xxx,xxx) stay at 100
				// because the check uses integer division.
				allBytesToTransferBeforeProgress = allBytesToTransferBeforeProgress + (allBytesTransfered - allBytesTransferedOld);
				while (allBytesToTransferBeforeProgress / (1000 * 1000) > 100) {
					allBytesToTransferBeforeProgress = allBytesToTransferBeforeProgress - (1000 * 1000 * 100);
				}
				progressSouth1.setValue ((int)( allBytesToTransferBeforeProgress / (1000 * 1000)));
				long fileReadWaitTime;

				// Seconds since the current read began waiting; a two-digit prefix is shown only
				// once it reaches 1 s.
				fileReadWaitTime = (System.currentTimeMillis() - Transfer.fileReadWaitBeginTime ) / seconds;
				String fileReadWaitTimePrefix = "";
				if (fileReadWaitTime>0) {
					fileReadWaitTimePrefix = leadingZeroes(fileReadWaitTime,2) + " ";
				}
				statusNorth.setText(
						fileReadWaitTimePrefix + "(" + humanReadableFileSize(Transfer.FTC.getLength()) + ")" + " " + Transfer.Copy.getSourceFile(Transfer.FTC).getAbsolutePath() 
						);

				if ((pastTimeSinceStart>0) && (Transfer.pauseFlag == false)) {
					// Overall KB/s. Example: 10,485,760 bytes in 5000 ms gives
					// 10,485,760*1000/1024 = 10,240,000, and /5000 = 2048 KB/s.
					transferFlowStatus = ( ( allBytesTransfered * seconds / 1024 ) / pastTimeSinceStart ) + " KB/s, " + Text.t("ESTIMATEDTIMEREMAINING") + ": ";
				}
				// Advances the ring index through 0..23 before the slot is read and overwritten.
				speedPointCounter++;
				if (speedPointCounter > speedPoints) {
					speedPointCounter = 0;
				}
				long lastTime2 = lastTime;
				lastTime = System.currentTimeMillis();
				// A zero interval makes the next division throw, and the catch handles it.
				long interval = lastTime - lastTime2;                                      // time between this tick and the last
				// Rate in bytes per second, fine enough that the smoothing below lifts a slow rate
				// above 0.
				long current = ( allBytesTransfered - allBytesTransferedOld ) * seconds / interval;    // calculate current rate (average since last tick)
				allBytesTransferedOld = allBytesTransfered;                           // remember old value
				// Integer exponential smoothing. With an interval of 115 the average moves 115/1000 =
				// 11.5% toward current per tick during the first 3.8 s, and 115/32000 ≈ 0.36%
				// afterwards.
				if (pastTimeSinceStart < 3800) {                                      // shortly after the start...
					average = average + ((current - average) * interval / seconds);	          // adapt quickly
				} else {
					average = average + ((current - average) * interval / speedHalfLifePeriod);         // adapt slowly
				}
				// Remaining ms = remaining bytes *1000 / average B/s. Example: 104,857,600 bytes
				// left at 10,485,760 B/s gives 10,000 ms. An average of 0 throws and goes to the
				// catch.
				remainingTotalTime = ( Transfer.allBytesToTransfer - allBytesTransfered ) * seconds / average;
				// KB/s over the window since this slot was last written: byte growth *1000 /
				// elapsed ms / 1024. The slot is then refilled for the next lap.
				speedNow                 = ( allBytesTransfered - allBytesTransferedPoint[speedPointCounter] )                * seconds / ( pastTimeSinceStart - allTimeTransferedPoint[speedPointCounter] ) / 1024;
				allBytesTransferedPoint[speedPointCounter] = allBytesTransfered;
				allTimeTransferedPoint[speedPointCounter]  = pastTimeSinceStart;
				statusSouth.setText(fixedStringSize("(" + humanReadableFileSize( allBytesTransfered ) + "/" + humanReadableFileSize(Transfer.allBytesToTransfer) + ")", 13) + ", " + leadingZeroes(speedNow,5) + " KB/s, " + " " + Text.t("OVERALL") + ": " + transferFlowStatus + zeit( remainingTotalTime ) + ",  " + Text.t("PAST") + ": " + zeit( pastTimeSinceStart ));
				statusSouthExtra.setText(Text.t("GLOBALCOPIED") + ": " + Transfer.allFilesCopied + ", " + Text.t("GLOBALVERIFIED") + ": " + Transfer.allFilesVerified  + ", " + Text.t("GLOBALERRORS") + ": " + Transfer.errors );
			} catch (Exception e) {
				statusSouth.setText (transferFlowStatus);
			}
			try {
				Thread.sleep(THREADSLEEPTIME);
			} catch (InterruptedException ex) { }
		}
		if (scrollFlag) {
			transferTable.scrollRectToVisible(transferTable.getCellRect(transferTable.getRowCount()-1, -1, true));
		}

		//END
		int problemFiles = 0;   // count problem files
		int fileErrors = 0;     // count all files with errors
		// && binds tighter than ||, so a failed verify counts as a problem only when the move flag
		// is set. A file that was copied or verified more than once, or stays bad, counts as an
		// error. "Corrected" below is fileErrors minus problemFiles.
		for (int i1 = 0; i1 < Transfer.Copy.length(); i1++) {
			if (Transfer.Copy.FilesToCopy.get(i1).getStayBad() ||
				Transfer.Copy.FilesToCopy.get(i1).getCopiedOK() == false ||
				Transfer.Copy.FilesToCopy.get(i1).getVerifiedOK() == false && Transfer.fEPO.filesClipBoardMoveFlag == true ) {
				problemFiles++;
			}
			if (Transfer.Copy.FilesToCopy.get(i1).getTimesCopied() > 1 || Transfer.Copy.FilesToCopy.get(i1).getTimesVerified() > 1 || Transfer.Copy.FilesToCopy.get(i1).getStayBad()) {
				fileErrors++;
			}
		}
		stop.setEnabled(false);
		pause.setEnabled(false);
		// The bars are shown full even when stopped early.
		progressNorth.setValue(100);
		progressSouth.setValue(100);
		progressSouth1.setValue(100);
		setTitle (Text.t("TRANSFERED") + ": " + (Transfer.allFilesCopied + Transfer.allFilesVerified) + "/" + Transfer.allFilesToTransfer + ", " + fixedStringSize("(" + humanReadableFileSize(allBytesTransfered) + "/" + humanReadableFileSize( Transfer.allBytesToTransfer ) + ")", 13) + ",   in " + zeit( pastTimeSinceStart ) + " " + actionText + " " + Text.t("FINISHED"));
		String stopFlagText = "";
		if (Transfer.stopFlag) { stopFlagText = Text.t("STOPPEDBYUSER") + " "; }
		// With errors the working controls and file line are removed and a crop button is offered.
		// Text turns red only for unresolved problems in a run that was not stopped.
		if (Transfer.diskErrors + fileErrors > 0) {
			remove(statusNorth);
			northPanel.remove(pause);
			northPanel.remove(stop);
			northPanel.remove(abortWaiting);
			northPanel.remove(scroll);
			repaint();
			cropTableToProblems = new JButton(Text.t("BUTTONCROP"));
			northPanel.add(cropTableToProblems);
			cropTableToProblems.addActionListener(new TransferMouseAdapter(this));
			stopFlagText = stopFlagText + Text.t("ALLIOERRORS") + ": " + Transfer.diskErrors + ", " + Text.t("FILEERROR") + ": " + fileErrors + ", " + Text.t("CORRECTED") + ": " + (fileErrors - problemFiles);
			if (problemFiles > 0 && Transfer.stopFlag == false) {
				transferTable.setForeground(new Color(170, 0, 0));
			}
		} else {
			// A clean, unstopped run turns the table green, marks Transfer as good and deletes the
			// log.
			if (Transfer.stopFlag == false) {
				transferTable.setBackground(new Color(230, 255, 230));
				stopFlagText = Text.t("NOERRORS");
				Transfer.allIsGood = true;
				Ini.deleteLog();
			}
		}
		String pauseTimeText = "";
		if (Transfer.transferPauseTime > 0) {
			pauseTimeText = ", " + Text.t("PLUSPAUSE") + " " + zeit(Transfer.transferPauseTime);
		}
		// Duration excludes pause time, which is listed separately when nonzero.
		statusSouth.setText(stopFlagText + " " + Text.t("IN") + " " + zeit( Transfer.transferEndTime - Transfer.transferStartTime - Transfer.transferPauseTime ) + pauseTimeText);
		FEM.refresh(callingFolderSource, callingFolderDestination);                // refresh main window with files after transfer
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		repaint();
		// With nothing transferred, the window closes by itself after the refresh.
		if ( Transfer.allFilesToTransfer == 0) {
			dispose();
		}
	}

	//// DEFINE FUNCTIONS

	private String fixedStringSize(String inputString, int targetSize) {
		// Pads on the left with the start of the localized LEADINGZEROSTRING text, up to
		// targetSize. An input longer than targetSize gives a negative end index and throws
		// StringIndexOutOfBoundsException.
		return Text.t("LEADINGZEROSTRING").substring(0,targetSize - inputString.length()) + inputString;
	}

	/**
	 * Keeps the first three characters of the scaled float, e.g. 1536 → "1.5KB", 153600 → "150KB".
	 * From 1000 of a unit the next one is used, e.g. 1039360 → "0.9MB", so no digit is cut off.
	 */
	private String humanReadableFileSize(long bytes) {
		if (bytes < 1024) {            // Bytes
			return bytes + "B";
		} else if (bytes < 1000 * 1024) {    // kilo Bytes
			return String.valueOf(bytes / 1024f).substring(0, 3) + "KB";
		} else if (bytes < 1000 * 1024 * 1024) {  // Mega Bytes
			return String.valueOf(bytes / (1024f * 1024)).substring(0, 3) + "MB";
		} else if (bytes < 1000L * 1024L * 1024L * 1024L) {// Giga Bytes
			return String.valueOf(bytes / (1024f * 1024 * 1024)).substring(0, 3) + "GB";
		} else if (bytes < 1000L * 1024L * 1024L * 1024L * 1024L) {// Tera Bytes
			return String.valueOf(bytes / (1024f * 1024 * 1024 * 1024)).substring(0, 3) + "TB";
		} else if (bytes < 1000L * 1024L * 1024L * 1024L * 1024L * 1024) {// Peta Bytes
			return String.valueOf(bytes / (1024f * 1024 * 1024 * 1024 * 1024)).substring(0, 3) + "PB";
		} else {                         // Exa Bytes
			return String.valueOf(bytes / (1024f * 1024 * 1024 * 1024 * 1024 * 1024)).substring(0, 3) + "EB";
		}
	}   

	/**
	 * Numbers longer than precision are returned whole; others are the last precision characters
	 * of the localized padding text followed by the number.
	 */
	private String leadingZeroes(long time, int precision) {
		if (String.valueOf(time).length()  > precision   ) {
			return String.valueOf(time);
		} else {
			return (Text.t("LEADINGZEROSTRING") + time ).substring((Text.t("LEADINGZEROSTRING") + time ).length() - precision);
		}
	}
	// override setTitle
	public void setTitle (String titel) {
		// From a first stop press until the second one or Pause, every title update shows the
		// stop confirmation question instead.
		if (stopPressedOnce) {
			// Replaces any title, including the progress and summary titles, while the stop
			// question is pending.
			titel = actionText + " " + Text.t("STOPSURESTOPQUESTION");
		}
		super.setTitle(titel);
		
	}
	
	private String zeit (long zeit) {               // format milliseconds as hh:mm:ss, with leading days if any
		long rest = zeit / seconds;
		// t is days. Example: 90,061,000 ms gives 90,061 s, which is 1 day, 1 h, 1 min and 1 s.
		long t = rest / 86400;
		long h = (rest - ( t * 86400 )) / 3600;
		long m = (rest - ( t * 86400 ) - ( h * 3600 ))  / 60;
		long s = (rest - ( t * 86400 ) - ( h * 3600 ) - ( m * 60 ));
		if (t > 0) {
			return addLeadingZeroString(t) + "t " + addLeadingZeroString(h) + Text.t("TIMESEPERATOR") + addLeadingZeroString(m) + Text.t("TIMESEPERATOR") + addLeadingZeroString(s);
		} else {
			return addLeadingZeroString(h)  + Text.t("TIMESEPERATOR") + addLeadingZeroString(m) + Text.t("TIMESEPERATOR") + addLeadingZeroString(s);
		}
	}
	
	private String addLeadingZeroString ( long Input ) {
		// Example: 5 gives "05" and 42 gives "42", but 123 gives "23", so only the last two digits
		// of larger values remain.
		return ("0" + Input).substring(String.valueOf(Input).length()-1);
	}
	
	/**
	 * Returns true at most once per second; the first call is true because the previous time
	 * starts at 0.
	 */
	private boolean repaintCount() {
		repaintCounterTime = System.currentTimeMillis();
		if (repaintCounterTime - repaintCounterTimeBefore > seconds) {
			repaintCounterTimeBefore = repaintCounterTime;
			return (true);  // now   
		} else {
			return (false); // not yet, wait a bit
		}
	}
	public void togglePauseFlag() {
		// Pause ends a pending stop confirmation, so a later stop press starts over.
		stopPressedOnce = false;
		Transfer.togglePauseFlag();
	}

	public void setPauseFlag (boolean p) {
		Transfer.setPauseFlag(p);
	}

	public void stop() {
		Transfer.stop();                  // stop transfer
	}

	public void toggleScrollFlag() {
		// Reads the checkbox state rather than flipping, so the flag always matches the box.
		scrollFlag = scroll.isSelected();
	}

	public void toggleAbortWaitingFlag() {
		// Passed straight to Transfer, which reads it during waits.
		Transfer.abortWaitingFlag = abortWaiting.isSelected();
	}
	

	public void userCommandButton() {
		// Toggles between compact 700x140 and the saved full size; the saved size is taken just
		// before each shrink.
		if (TransferFrameMinimizedFlag == false) {
			TransferFrameWidth = getWidth();
			TransferFrameHeight = getHeight();
			setSize(700,140);
			validate();
		} else {
			setSize(TransferFrameWidth,TransferFrameHeight);
			validate();
		}
		TransferFrameMinimizedFlag = !TransferFrameMinimizedFlag;
	}
}
