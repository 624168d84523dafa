/*
 * Runs one paste on its own thread in three phases: it waits for confirmation, builds the list of
 * files and folders through FilesToCopyClass, and then copies each file. For moves, or with VERIFY
 * on, it also verifies each file, repeating until TransferRules reports nothing pending. Every
 * read goes through read, which a daemon watchdog thread may interrupt after READTIMEOUT, and
 * every block passes betweenBlocks, which throttles and obeys pause and stop. The windows read and
 * set only the volatile fields, and status is set to working and, at the end, to ending.
 */
package belveZa;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import belveZa.TransferOptions.CommandOptions;
import t.X;

/**
 * Copies or moves the clipboard files of one paste, on its own thread. TransferFrame polls the
 * fields below from another thread and draws them.
 */
public class Transfer implements Runnable {
	private static final int BLOCKSIZE = 64 * 1024;
	private static final long READTIMEOUT = 30000;    // a read waiting longer is abandoned
	FileExplorerPasteObject fEPO;
	FilesToCopyClass Copy;
	/**
	 * FTC and workingRow name the file in progress; only run changes them.
	 */
	volatile FileToCopy FTC;
	volatile int workingRow;
	volatile String status;
	volatile boolean confirmPaste, cancelFlag, stopFlag, pauseFlag, abortWaitingFlag, dataChanged, allIsGood;
	volatile int allFilesToTransfer, allFilesCopied, allFilesVerified;
	volatile long allBytesToTransfer, allFileBytesCopied, allFileBytesVerified, currentFileBytesCopied, currentFileBytesVerified;
	volatile int diskErrors, verifyErrors, errors;
	volatile String lastIOError;
	volatile long fileReadWaitBeginTime, transferStartTime, transferPauseTime, transferEndTime;
	private long pauseBeginTime;
	private long throttleBytes;       // bytes read since the start, for MAXDATAVELOCITY
	private boolean reading;          // a read is under way, watched by the watchdog
	private boolean move, verify;
	private TransferOptions toptions;
	private UserDecision userDecision;

	public Transfer(Desktop desktop, FileExplorerManager FEM, FileExplorerPasteObject fEPO) {
		this.fEPO = fEPO;
		toptions = fEPO.toptions;
		userDecision = new UserDecision(new SwingDecision());
		Copy = new FilesToCopyClass(fEPO.filesClipBoardSourceBase, fEPO.filesClipBoardDestinationBase, userDecision);
		status = "starting";
		confirmPaste = (Boolean) toptions.getOptionValue(CommandOptions.CONFIRMPASTE);
		abortWaitingFlag = true;     // the frame's check box starts ticked
		TransferFrame transferFrame = new TransferFrame(this, FEM, fEPO.filesClipBoardSourceBase, fEPO.filesClipBoardDestinationBase);
		// the confirm window opens last, so that it stands in front of the progress window
		if (confirmPaste) {
			new TransferConfirmFrame(desktop, fEPO, this);
		}
		new Thread(transferFrame).start();
		new Thread(this).start();
	}

	public void run() {
		// wait for the confirmation
		while (confirmPaste) {
			X.sleepOwn(100);
		}
		if (cancelFlag) { return; }    // the frame closes itself
		// log
		move = fEPO.filesClipBoardMoveFlag;
		// A move always verifies, so a source is deleted only after its copy has compared equal.
		verify = move || (Boolean) toptions.getOptionValue(CommandOptions.VERIFY);
		Ini.newLog();
		Ini.log((move ? "Move " : "Copy ") + fEPO.filesClipBoard + " from " + fEPO.filesClipBoardSourceBase.getAbsolutePath() + " to " + fEPO.filesClipBoardDestinationBase.getAbsolutePath());
		// the list
		for (String name : fEPO.filesClipBoard) {
			Copy.makeTheTransferList(name, fEPO, this);
			if (Copy.hasCancelled) {
				// A cancel during listing empties the file list, and the folder loop also checks
				// hasCancelled, so nothing is transferred.
				Copy.FilesToCopy.clear();
				Ini.log("Cancelled by the user, nothing transferred");
				break;
			}
		}
		// the totals, a verified file counts twice
		for (FileToCopy f : Copy.FilesToCopy) {
			// Example: with verification, a 10-byte file adds 2 files and 20 bytes, one pass for
			// copying and one for verifying.
			allFilesToTransfer += verify ? 2 : 1;
			allBytesToTransfer += verify ? 2 * f.getLength() : f.getLength();
		}
		// the folders, empty ones too
		for (int i = 0; i < Copy.DirectoriesToCopy.size() && !Copy.hasCancelled; i++) {
			Copy.getDestinationFile("", i).mkdirs();
		}
		transferStartTime = System.currentTimeMillis();
		fileReadWaitBeginTime = transferStartTime;
		final Thread worker = Thread.currentThread();
		Thread watchdog = new Thread(() -> watchdog(worker));
		// Made a daemon so it never keeps the JVM alive; its loop ends when status becomes ending.
		watchdog.setDaemon(true);
		status = "working";
		watchdog.start();
		// the files
		for (int i = 0; i < Copy.length() && goOn(); i++) {
			workingRow = i;
			FTC = Copy.FilesToCopy.get(i);
			FTC.setMove(move);
			dataChanged = true;
			// Copies and verifications alternate until TransferRules reports no pass pending, so a
			// failed verification can lead to another copy.
			while (goOn() && (TransferRules.copyPending(FTC, toptions) || verify && TransferRules.verifyPending(FTC, toptions))) {
				if (TransferRules.copyPending(FTC, toptions)) {
					copyFile();
				} else {
					verifyFile();
				}
				dataChanged = true;
			}
			if (move && FTC.getVerifiedOK()) {
				if (Copy.getSourceFile(FTC).delete()) {
					Ini.log("Deleted source " + Copy.getSourceFile(FTC).getAbsolutePath());
				} else {
					Ini.log("Could not delete source " + Copy.getSourceFile(FTC).getAbsolutePath());
				}
			}
			File destination = Copy.getDestinationFile(FTC);
			// With DELFAILFILE on, the partial or wrong copy of a file that was given up is
			// removed.
			if (FTC.getStayBad() && (Boolean) toptions.getOptionValue(CommandOptions.DELFAILFILE) && destination.isFile()) {
				destination.delete();
				Ini.log("Deleted failed copy " + destination.getAbsolutePath());
			}
		}
		// the folders' dates, the emptied source folders of a move (deepest first)
		if ((Boolean) toptions.getOptionValue(CommandOptions.LASTMODIFIED)) {
			for (int i = 1; i < Copy.DirectoriesToCopy.size(); i++) {
				Copy.getDestinationFile("", i).setLastModified((Long) Copy.DirectoriesToCopyDateAndTime.get(i));
			}
		}
		if (move && !Copy.hasCancelled) {
			for (int i = Copy.DirectoriesToCopy.size() - 1; i > 0; i--) {
				File directory = Copy.getSourceFile("", i);
				if (directory.delete()) {    // only an empty folder goes
					Ini.log("Deleted source folder " + directory.getAbsolutePath());
				}
			}
		}
		// Pause time is subtracted from the logged duration.
		transferEndTime = System.currentTimeMillis();
		Ini.log((stopFlag ? "Stopped by the user. " : "") + "Files copied: " + allFilesCopied + ", verified: " + allFilesVerified + ", of " + Copy.length()
				+ ", disk errors: " + diskErrors + ", verify errors: " + verifyErrors + ", files given up: " + errors
				+ ", in " + (transferEndTime - transferStartTime - transferPauseTime) + " ms");
		status = "ending";
	}

	/**
	 * One copy of FTC, block by block.
	 */
	private void copyFile() {
		File source = Copy.getSourceFile(FTC);
		File destination = Copy.getDestinationFile(FTC);
		FTC.incTimesCopied();
		currentFileBytesCopied = 0;
		// TRUNCATE_EXISTING makes every retry rewrite the copy from the start.
		try (FileChannel in = FileChannel.open(source.toPath(), StandardOpenOption.READ);
			 FileChannel out = FileChannel.open(destination.toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
			ByteBuffer buffer = ByteBuffer.allocate(BLOCKSIZE);
			int n;
			while ((n = read(in, buffer)) > 0) {
				// A channel write may take only part of the buffer, so it repeats until the whole
				// block is written.
				while (buffer.hasRemaining()) {
					out.write(buffer);
				}
				currentFileBytesCopied += n;
				// A stop leaves the copy incomplete and not marked as copied.
				if (!betweenBlocks(n)) { return; }
			}
		} catch (IOException e) {
			// A failed pass adds nothing to the totals; TransferRules decides from FTC and the
			// options whether to give up.
			currentFileBytesCopied = 0;
			diskError(e, "copy");
			if (TransferRules.giveUpCopy(FTC, toptions)) {
				giveUp();
			}
			return;
		}
		currentFileBytesCopied = 0;
		FTC.copiedOK();
		allFilesCopied++;
		allFileBytesCopied += FTC.getLength();
		if ((Boolean) toptions.getOptionValue(CommandOptions.LASTMODIFIED)) {
			destination.setLastModified(source.lastModified());
		}
		Ini.log("Copied " + source.getAbsolutePath() + " to " + destination.getAbsolutePath());
	}

	/**
	 * Compares source and copy of FTC, byte for byte or by their MD5 digests.
	 */
	private void verifyFile() {
		File source = Copy.getSourceFile(FTC);
		File destination = Copy.getDestinationFile(FTC);
		FTC.incTimesVerified();
		currentFileBytesVerified = 0;
		boolean md5 = (Boolean) toptions.getOptionValue(CommandOptions.MD5);
		boolean equal = true;
		try (FileChannel in = FileChannel.open(source.toPath(), StandardOpenOption.READ);
			 FileChannel copy = FileChannel.open(destination.toPath(), StandardOpenOption.READ)) {
			MessageDigest sourceDigest = MessageDigest.getInstance("MD5");
			MessageDigest copyDigest = MessageDigest.getInstance("MD5");
			ByteBuffer bufferSource = ByteBuffer.allocate(BLOCKSIZE);
			ByteBuffer bufferCopy = ByteBuffer.allocate(BLOCKSIZE);
			int n;
			// Both files are read block by block in step, and different counts n and m mean the
			// lengths differ. In MD5 mode each block only feeds the digests and any difference
			// shows at the end; otherwise the remaining bytes of the two buffers are compared, and
			// the loop stops at the first mismatch.
			do {
				n = read(in, bufferSource);
				int m = read(copy, bufferCopy);
				if (md5) {
					sourceDigest.update(bufferSource);
					copyDigest.update(bufferCopy);
				} else if (!bufferSource.equals(bufferCopy)) {
					equal = false;
				}
				if (n != m) { equal = false; }
				currentFileBytesVerified += n;
				// A stop returns with no verdict, so FTC is not marked as verified.
				if (!betweenBlocks(n)) { return; }
			} while (n > 0 && equal);
			if (md5) {
				equal = Arrays.equals(sourceDigest.digest(), copyDigest.digest());
			}
		} catch (IOException e) {
			currentFileBytesVerified = 0;
			diskError(e, "verify");
			// A read failure counts as a disk error and also as a mismatch, so it can lead to
			// another copy.
			equal = false;
		} catch (NoSuchAlgorithmException e) {
			// MD5 is an algorithm every Java platform must supply, so this is not expected.
			throw new IllegalStateException(e);
		}
		currentFileBytesVerified = 0;
		if (equal) {
			FTC.verifiedOK();
			allFilesVerified++;
			allFileBytesVerified += FTC.getLength();
			Ini.log("Verified " + destination.getAbsolutePath());
			return;
		}
		verifyErrors++;
		FTC.verifyErrorsInc();
		Ini.log("Verify error " + destination.getAbsolutePath());
		if (TransferRules.giveUpVerify(FTC, toptions)) {
			giveUp();
		} else {
			FTC.copyAgain();
		}
	}

	private void diskError(IOException e, String what) {
		diskErrors++;
		// The watchdog's interrupt closes the channel with ClosedByInterruptException, which is
		// counted as a timeout and not as a disk error. The interrupt status must be cleared, or
		// the next FileChannel operation on this thread would fail at once.
		if (e instanceof ClosedByInterruptException) {
			Thread.interrupted();    // clear the watchdog's interrupt
			FTC.timeOutErrorsInc();
			lastIOError = "read timed out";
		} else {
			FTC.diskErrorsInc();
			lastIOError = e.toString();
		}
		Ini.log("Error in " + what + " of " + Copy.getSourceFile(FTC).getAbsolutePath() + ": " + lastIOError);
	}

	private void giveUp() {
		FTC.stayBad();
		errors++;
		Ini.log("Given up " + Copy.getSourceFile(FTC).getAbsolutePath());
	}

	/**
	 * Fills the buffer from the channel and flips it; returns the bytes read, 0 at the end.
	 */
	private int read(FileChannel channel, ByteBuffer buffer) throws IOException {
		buffer.clear();
		int total = 0;
		// The flag and the start time change together under the lock the watchdog takes, so it
		// never sees a running read paired with an old time.
		synchronized (this) {
			reading = true;
			fileReadWaitBeginTime = System.currentTimeMillis();
		}
		try {
			int n;
			// Keeps reading until the buffer is full or the channel reports its end, so a short
			// read is topped up by further calls.
			while (buffer.hasRemaining() && (n = channel.read(buffer)) >= 0) {
				total += n;
			}
		} finally {
			synchronized (this) {
				reading = false;
				// The time is reset on both sides of the read, so the watchdog measures only the
				// time spent inside one read.
				fileReadWaitBeginTime = System.currentTimeMillis();
			}
		}
		// Flipped so the bytes read are ready for writing, hashing or comparing.
		buffer.flip();
		return total;
	}

	/**
	 * Interrupts the transfer thread when a read has waited too long and abortWaitingFlag is on;
	 * the FileChannel then throws ClosedByInterruptException.
	 */
	private void watchdog(Thread worker) {
		while (status != "ending") {
			synchronized (this) {
				if (reading && abortWaitingFlag && System.currentTimeMillis() - fileReadWaitBeginTime > READTIMEOUT) {
					// Cleared before the interrupt, so one stalled read is interrupted only once.
					reading = false;
					worker.interrupt();
				}
			}
			X.sleepOwn(500);
		}
	}

	/**
	 * After each block: pause, MAXDATAVELOCITY. Returns false once stopped.
	 */
	private boolean betweenBlocks(int n) {
		// Counts copy reads and verify reads alike, from the start of the transfer.
		throttleBytes += n;
		if ((Boolean) toptions.getOptionValue(CommandOptions.MAXDATAVELOCITY)) {
			// due is the time in ms that the bytes read so far should take at VELMAX times 1024
			// bytes a second. For example, VELMAX 512 and 1048576 bytes read give 2000 ms, so the
			// thread waits while less than that has passed outside pauses.
			long due = throttleBytes * 1000 / ((Integer) toptions.getOptionValue(CommandOptions.VELMAX) * 1024L);
			long past;
			while (!stopFlag && (past = System.currentTimeMillis() - transferStartTime - transferPauseTime) < due) {
				X.sleepOwn(Math.min(100, due - past));
			}
		}
		return goOn();
	}

	/**
	 * Waits while paused; false once stopped.
	 */
	private boolean goOn() {
		while (pauseFlag && !stopFlag) {
			X.sleepOwn(100);
		}
		return !stopFlag;
	}

	public void stop() {
		stopFlag = true;
		// The pause is ended so that its time is added to transferPauseTime.
		setPauseFlag(false);
		// an open overwrite question is answered with cancel
		userDecision.cancel();
	}

	public void togglePauseFlag() {
		setPauseFlag(!pauseFlag);
	}

	/**
	 * The paused time is added to transferPauseTime when the pause ends.
	 */
	public synchronized void setPauseFlag(boolean p) {
		// Setting the same state twice is ignored, so no pause is timed twice. Example: pausing at
		// 1000 ms and resuming at 4000 ms adds 3000 ms.
		if (p == pauseFlag) { return; }
		if (p) {
			pauseBeginTime = System.currentTimeMillis();
		} else {
			transferPauseTime += System.currentTimeMillis() - pauseBeginTime;
		}
		pauseFlag = p;
	}

	/**
	 * Leaves in the table only the files given up, not copied, or copied or verified more than once.
	 */
	public void cropTableToProblemFiles() {
		// A file is kept if any of the problem conditions holds; a file copied and verified once
		// each, and not given up, is removed.
		Copy.FilesToCopy.removeIf(f -> !(f.getStayBad() || !f.getCopiedOK() || f.getTimesCopied() > 1 || f.getTimesVerified() > 1));
	}
}
