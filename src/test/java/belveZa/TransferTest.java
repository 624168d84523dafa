/*
 * Tests file transfers. Pastes are built directly as FileExplorerPasteObject and Transfer, as
 * FEFCommands does, and followed through TransferFrame, the confirm and overwrite windows, and the
 * lastOperation_ log files in the working folder. The last tests check TransferRules, UserDecision
 * and FilesToCopyClass alone, with scripted answers. One program start is shared, and each test
 * gets a fresh TempDir that files() fills. Log files are compared before and after: a run without
 * problems leaves none, while a run with problems leaves exactly one. dropNewLog deletes that log
 * so later comparisons still hold.
 */
package belveZa;

import static belveZa.TestBelveZa.*;
import static belveZa.TransferOptions.CommandOptions.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import belveZa.TransferOptions.CommandOptions;

class TransferTest {

	static FileExplorerManager fem;
	/**
	 * An instance field, so JUnit gives every test method a new temporary folder.
	 */
	@TempDir Path dir;
	Path src, dst;

	@BeforeAll
	static void start() throws Exception {
		fem = TestBelveZa.start("en", "US");
	}

	/** src with a.txt, b.bin (300 KB), sub/c.txt and the empty sub/empty; an empty dst. */
	private void files() throws Exception {
		src = dir.resolve("src");
		dst = Files.createDirectories(dir.resolve("dst"));
		byte[] big = new byte[300000];
		// The fixed seed gives the same 300000 bytes on every run.
		new Random(1).nextBytes(big);
		Files.createDirectories(src.resolve("sub/empty"));
		Files.write(src.resolve("b.bin"), big);
		write(src.resolve("a.txt"), "alpha");
		write(src.resolve("sub/c.txt"), "gamma");
	}

	/** The desktop's options as a paste clones them, without confirm window, then pairs option, value. */
	private static TransferOptions opts(Object... pairs) {
		// Starts from a clone of the desktop options, turns CONFIRMPASTE off, then applies the
		// pairs in order. opts(VERIFY, false, VELMAX, 256) sets two options; an odd number of
		// arguments fails at pairs[i + 1].
		TransferOptions o = fem.desktop.ui.toptions.clone();
		o.setOptionValue(CONFIRMPASTE, false);
		for (int i = 0; i < pairs.length; i += 2) {
			o.setOptionValue((CommandOptions) pairs[i], pairs[i + 1]);
		}
		return o;
	}

	/** A paste as FEFCommands makes it, on the event thread. */
	private Transfer paste(boolean move, TransferOptions o, String... names) {
		FileExplorerPasteObject p = new FileExplorerPasteObject(new ArrayList<String>(Arrays.asList(names)), src.toFile(), dst.toFile(), move, o);
		// The one-element array carries the Transfer out of the lambda; onEdt waits, so t[0] is
		// set when it is read.
		Transfer[] t = new Transfer[1];
		onEdt(() -> t[0] = new Transfer(fem.desktop, fem, p));
		return t[0];
	}

	private static TransferFrame frame(Transfer t) {
		for (Window w : Window.getWindows()) {
			// Matches the frame by identity of its Transfer field.
			if (w instanceof TransferFrame && ((TransferFrame) w).Transfer == t) {
				return (TransferFrame) w;
			}
		}
		throw new AssertionError("no TransferFrame");
	}

	/** Waits for the transfer and its frame to end. */
	private static TransferFrame done(Transfer t) {
		TransferFrame f = frame(t);
		// A transfer counts as done once its status is "ending" and its frame has switched to
		// DISPOSE_ON_CLOSE, within twenty seconds.
		waitFor(() -> t.status == "ending" && f.getDefaultCloseOperation() == JFrame.DISPOSE_ON_CLOSE, 20000);
		return f;
	}

	private static Set<String> logs() {
		// Lists only the log files in the current working folder whose names start with
		// lastOperation_ and end in .log.
		return new HashSet<String>(Arrays.asList(new File(".").list((d, n) -> n.startsWith("lastOperation_") && n.endsWith(".log"))));
	}

	/** The log of a run with problems stays: there is exactly one new one, deleted here. */
	private static void dropNewLog(Set<String> before) throws Exception {
		Set<String> kept = logs();
		kept.removeAll(before);
		assertEquals(1, kept.size());
		Files.delete(Path.of(kept.iterator().next()));
	}

	@Test
	void copyWithVerifyAndConfirmWindow() throws Exception {
		files();
		Set<String> before = logs();
		// The full desktop options keep VERIFY and CONFIRMPASTE on, so the confirm window appears.
		Transfer t = paste(false, fem.desktop.ui.toptions.clone(), "a.txt", "b.bin", "sub");
		click(window(TransferConfirmFrame.class, null), "OK");
		TransferFrame f = done(t);
		assertEquals(3, t.allFilesCopied);
		assertEquals(3, t.allFilesVerified);
		// Three files, a.txt, b.bin and sub/c.txt, are each copied once and verified once: 3 + 3 =
		// 6 steps.
		assertEquals(6, t.allFilesToTransfer);
		// mismatch returns -1 when both files are byte for byte equal.
		assertEquals(-1, Files.mismatch(src.resolve("b.bin"), dst.resolve("b.bin")));
		assertEquals("alpha", Files.readString(dst.resolve("a.txt")));
		assertEquals("gamma", Files.readString(dst.resolve("sub/c.txt")));
		assertTrue(Files.isDirectory(dst.resolve("sub/empty")));
		waitFor(() -> t.allIsGood && logs().equals(before), 5000);
		// The light green table background marks a run in which all went well.
		assertEquals(new Color(230, 255, 230), f.transferTable.getBackground());

		// Cancel with "do not ask again": nothing copied, CONFIRMPASTE off for later pastes
		dst = Files.createDirectories(dir.resolve("dst2"));
		Transfer t2 = paste(false, fem.desktop.ui.toptions.clone(), "a.txt");
		TransferConfirmFrame c = window(TransferConfirmFrame.class, null);
		// The check box is found by its name or text.
		onEdt(() -> find(c, JCheckBox.class, "Do not ask again").setSelected(true));
		click(c, "Cancel");
		TransferFrame f2 = frame(t2);
		waitFor(() -> !f2.isDisplayable(), 5000);
		assertFalse(Files.exists(dst.resolve("a.txt")));
		assertFalse((Boolean) fem.desktop.ui.toptions.getOptionValue(CONFIRMPASTE));
		// A cancelled paste leaves no log.
		assertEquals(before, logs());
	}

	@Test
	void moveVerifiesAndEmptiesTheSource() throws Exception {
		files();
		// VERIFY is off, yet the move still verifies both files, a.txt and sub/c.txt, before the
		// sources are removed.
		Transfer t = paste(true, opts(VERIFY, false), "a.txt", "sub");
		done(t);
		assertEquals(2, t.allFilesVerified);
		assertTrue(t.Copy.FilesToCopy.get(0).getMove());
		assertEquals("alpha", Files.readString(dst.resolve("a.txt")));
		assertEquals("gamma", Files.readString(dst.resolve("sub/c.txt")));
		assertTrue(Files.isDirectory(dst.resolve("sub/empty")));
		assertFalse(Files.exists(src.resolve("a.txt")));
		// The source folder sub goes entirely, with its empty subfolder.
		assertFalse(Files.exists(src.resolve("sub")));
	}

	@Test
	void existingDestinationAsksTheUser() throws Exception {
		files();
		for (String n : new String[] {"a.txt", "b.txt", "c.log", "d.log"}) {
			write(src.resolve(n), "new");
			write(dst.resolve(n), "old");
		}
		Transfer t = paste(false, opts(), "a.txt", "b.txt", "c.log", "d.log");
		// The question offers nine buttons named or labelled 0 to 8.
		UserDecisionFrame q = window(UserDecisionFrame.class, "Overwrite?");
		for (int i = 0; i < 9; i++) {
			assertNotNull(find(q, JButton.class, "" + i));
		}
		// a.txt gets Yes, b.txt gets No, and c.log gets yes to all .log files. d.log is therefore
		// overwritten without a question, and b.txt is left out of the three listed copies.
		click(q, "Yes");
		click(window(UserDecisionFrame.class, "Overwrite?"), "No");
		click(window(UserDecisionFrame.class, "Overwrite?"), "Yes to all of this type");
		done(t);   // d.log is not asked
		assertEquals("new", Files.readString(dst.resolve("a.txt")));
		assertEquals("old", Files.readString(dst.resolve("b.txt")));
		assertEquals("new", Files.readString(dst.resolve("c.log")));
		assertEquals("new", Files.readString(dst.resolve("d.log")));
		assertEquals(3, t.Copy.length());

		// Cancel: nothing is copied, the window closes itself
		Transfer t2 = paste(false, opts(), "b.txt", "c.log");   // c.log is not asked any more
		// Cancel ends the transfer with nothing queued, so allFilesToTransfer stays 0 and the
		// frame disposes itself.
		click(window(UserDecisionFrame.class, "Overwrite?"), "Cancel");
		TransferFrame f2 = frame(t2);
		waitFor(() -> t2.status == "ending" && !f2.isDisplayable(), 10000);
		assertEquals(0, t2.allFilesToTransfer);
		assertEquals("old", Files.readString(dst.resolve("b.txt")));
	}

	@Test
	void recursiveOffLeavesSubfoldersOut() throws Exception {
		files();
		write(src.resolve("sub/deeper/d.txt"), "delta");
		// With RECURSIVE off only the files directly in sub are copied, so neither the deeper
		// folder nor the empty one is made.
		done(paste(false, opts(RECURSIVE, false), "sub"));
		assertEquals("gamma", Files.readString(dst.resolve("sub/c.txt")));
		assertFalse(Files.exists(dst.resolve("sub/deeper")));
		assertFalse(Files.exists(dst.resolve("sub/empty")));
	}

	@Test
	void verifyOffCopiesOnceWithoutVerifyColumns() throws Exception {
		files();
		Transfer t = paste(false, opts(VERIFY, false), "a.txt", "b.bin");
		TransferFrame f = done(t);
		// Without VERIFY the transfer table has five columns.
		assertEquals(5, f.transferTable.getColumnCount());
		assertEquals(2, t.allFilesToTransfer);
		assertEquals(0, t.allFilesVerified);
		for (FileToCopy ftc : t.Copy.FilesToCopy) {
			assertEquals(1, ftc.getTimesCopied());
			assertEquals(0, ftc.getTimesVerified());
		}
	}

	@Test
	void lastModifiedCarriesDatesOver() throws Exception {
		files();
		// Two fixed millisecond times, one for the file and one for its folder; LASTMODIFIED must
		// carry both over.
		long fileDate = 1000000000000L, folderDate = 1100000000000L;
		src.resolve("sub/c.txt").toFile().setLastModified(fileDate);
		src.resolve("sub").toFile().setLastModified(folderDate);
		done(paste(false, opts(LASTMODIFIED, true), "sub"));
		assertEquals(fileDate, dst.resolve("sub/c.txt").toFile().lastModified());
		assertEquals(folderDate, dst.resolve("sub").toFile().lastModified());
	}

	@Test
	void maxDataVelocitySlowsTheCopy() throws Exception {
		files();
		Files.write(src.resolve("big.bin"), new byte[512 * 1024]);
		Transfer t = paste(false, opts(VERIFY, false, MAXDATAVELOCITY, true, VELMAX, 256), "big.bin");
		done(t);
		// 512 KB at 256 KB/s takes 2 s; 1900 ms leaves room for timer slack.
		assertTrue(t.transferEndTime - t.transferStartTime >= 1900, "512 KB at 256 KB/s take 2 s");
		assertEquals(512 * 1024, Files.size(dst.resolve("big.bin")));

		// a slow copy of small files still shows its speed, remaining and past time
		for (int i = 0; i < 6; i++) {
			write(src.resolve("small/s" + i), "x".repeat(400));
		}
		// Six files of 400 bytes at 1 KB/s take over two seconds in all. The status line must show
		// the past time before then, while the copy is still running.
		Transfer slow = paste(false, opts(VERIFY, false, MAXDATAVELOCITY, true, VELMAX, 1), "small");
		JLabel status = (JLabel) ((BorderLayout) frame(slow).getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH);
		waitFor(() -> status.getText().contains(Text.t("PAST")), 2000);
		done(slow);
	}

	@Test
	void unwritableFileIsRetriedThenBad() throws Exception {
		files();
		Files.createDirectories(dst.resolve("b.bin"));   // a folder stands where the copy goes
		Set<String> before = logs();
		// With RETRYMAX 3 the folder at b.bin makes three failed tries: three disk errors, one
		// file with errors, and the file stays bad. DELFAILFILE is on.
		Transfer t = paste(false, opts(RETRYMAX, 3, DELFAILFILE, true), "a.txt", "b.bin");
		// The folder at b.bin counts as an existing destination, so the overwrite question comes
		// first.
		click(window(UserDecisionFrame.class, "Overwrite?"), "Yes");
		TransferFrame f = done(t);
		FileToCopy bad = t.Copy.FilesToCopy.get(1);
		assertEquals(3, bad.getTimesCopied());
		assertTrue(bad.getStayBad());
		assertEquals(3, t.diskErrors);
		assertEquals(1, t.errors);
		assertNotNull(t.lastIOError);
		assertTrue(Files.isDirectory(dst.resolve("b.bin")), "DELFAILFILE never deletes a folder");
		// The dark red foreground marks a run with errors.
		assertEquals(new Color(170, 0, 0), f.transferTable.getForeground());
		// the table shows once the window is grown and settled
		click(f, "Shrink/grow");
		sleep(500);
		// Showing only the problem files leaves one row, and FilesToCopy itself then starts with
		// b.bin.
		click(f, "Show only problem files");
		assertEquals(f.transferTable.getRowHeight(), f.transferTable.getHeight());
		assertEquals("b.bin", t.Copy.FilesToCopy.get(0).getSourceFileName());
		dropNewLog(before);
	}

	@Test
	void retryOffGivesUpAtOnce() throws Exception {
		files();
		Files.createDirectories(dst.resolve("a.txt"));
		Set<String> before = logs();
		// With RETRY off one failed try is enough to give up.
		Transfer t = paste(false, opts(RETRY, false), "a.txt");
		click(window(UserDecisionFrame.class, "Overwrite?"), "Yes");
		done(t);
		assertEquals(1, t.Copy.FilesToCopy.get(0).getTimesCopied());
		assertTrue(t.Copy.FilesToCopy.get(0).getStayBad());
		assertEquals(1, t.errors);
		dropNewLog(before);
	}

	@Test
	void pauseAndStop() throws Exception {
		files();
		Files.write(src.resolve("big.bin"), new byte[2000000]);
		Set<String> before = logs();
		// 2000000 bytes at 200 KB/s take about ten seconds, leaving time to pause and stop
		// halfway.
		Transfer t = paste(false, opts(VERIFY, false, MAXDATAVELOCITY, true, VELMAX, 200), "big.bin");
		TransferFrame f = frame(t);
		waitFor(() -> t.currentFileBytesCopied > 0, 10000);
		click(f, "Pause");
		// 400 ms for the pause to take hold, then 700 ms in which no byte may be copied.
		sleep(400);
		long paused = t.currentFileBytesCopied;
		sleep(700);
		assertEquals(paused, t.currentFileBytesCopied);
		click(f, "Pause");
		waitFor(() -> t.currentFileBytesCopied > paused, 5000);
		// The first Stop pauses and asks for a second Stop in the title; the second ends the
		// transfer.
		click(f, "Stop");
		waitFor(() -> f.getTitle().contains("press Stop again"), 3000);
		assertTrue(t.pauseFlag);
		click(f, "Stop");
		done(t);
		assertTrue(f.getTitle().startsWith("Transferred: "), f.getTitle());
		assertTrue(t.stopFlag);
		assertEquals(0, t.allFilesCopied);
		// The 400 and 700 ms of the first pause, plus the pause set by the first Stop, add up to
		// more than a second.
		assertTrue(t.transferPauseTime >= 1000);
		dropNewLog(before);
		int width = f.getWidth();
		click(f, "Shrink/grow");
		assertNotEquals(width, f.getWidth());
	}

	@Test
	void stopWhileTheOverwriteQuestionIsOpenCopiesNothing() throws Exception {
		files();
		write(dst.resolve("a.txt"), "old");
		Set<String> before = logs();
		Transfer t = paste(false, opts(), "a.txt", "b.bin");
		UserDecisionFrame question = window(UserDecisionFrame.class, "Overwrite?");
		TransferFrame f = frame(t);
		// Two Stops while the overwrite question is open close the question and copy neither file.
		click(f, "Stop");
		click(f, "Stop");
		waitFor(() -> t.status == "ending" && !question.isDisplayable(), 5000);
		assertEquals("old", Files.readString(dst.resolve("a.txt")));
		assertFalse(Files.exists(dst.resolve("b.bin")));
		waitFor(() -> !f.isDisplayable(), 5000);
		dropNewLog(before);
	}

	// ---- the rules behind the jobs ----

	/** Answers the overwrite questions from a script and counts them. */
	static class Script implements UserDecisionCommand {
		/**
		 * Answers are returned in order, and asked both counts the questions and indexes the next
		 * answer. One question more than there are answers throws ArrayIndexOutOfBoundsException.
		 */
		int[] answers;
		int asked;
		Script(int... answers) { this.answers = answers; }
		public int askOverwrite(String s, ArrayList<String> yes, ArrayList<String> no) { return answers[asked++]; }
		public void cancel() { }
	}

	/** Asks d whether source overwrites destination, and checks how many questions that made. */
	private static void ask(UserDecision d, Script s, File source, File destination, boolean expected, int asked) {
		assertEquals(expected, d.destinationFileExists(source, destination));
		assertEquals(asked, s.asked);
	}

	@Test
	void logLinesAreWholeAndCloseTheLogFile() throws Exception {
		Set<String> before = logs();
		Ini.newLog();
		// Counts this process's open file handles through /proc/self/fd, which exists on Linux.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 200; i++) {
			Ini.log("line " + i);
		}
		// a transfer of many files would run out of file handles
		assertTrue(new File("/proc/self/fd").list().length < open + 20);
		Ini.log("Bücher");
		Set<String> log = logs();
		log.removeAll(before);
		// readString decodes UTF-8 and throws on malformed input, so this also checks that the
		// umlaut is written as UTF-8 and that a line ends with CRLF.
		assertTrue(Files.readString(Path.of(log.iterator().next())).endsWith("Bücher\r\n"));
		dropNewLog(before);
	}

	@Test
	void transferRules() {
		// RETRYMAX 3: a fresh file is pending for copy and not yet for verify.
		TransferOptions o = opts(RETRYMAX, 3);
		FileToCopy f = new FileToCopy("x", 0, 1);
		assertTrue(TransferRules.copyPending(f, o));
		assertFalse(TransferRules.verifyPending(f, o));
		f.incTimesCopied();
		f.incTimesCopied();
		// Two tries stay below the limit of 3, and the third reaches it.
		assertFalse(TransferRules.giveUpCopy(f, o));
		f.incTimesCopied();
		assertTrue(TransferRules.giveUpCopy(f, o));
		assertTrue(TransferRules.giveUpVerify(f, o));   // it would not be copied again
		f.copiedOK();
		assertFalse(TransferRules.copyPending(f, o));
		assertTrue(TransferRules.verifyPending(f, o));
		f.incTimesVerified();
		f.incTimesVerified();
		f.incTimesVerified();
		// Three verifications reach the limit of 3, so no more verify is pending.
		assertFalse(TransferRules.verifyPending(f, o));
		o.setOptionValue(RETRYMAX, 0);   // no limit
		assertTrue(TransferRules.verifyPending(f, o));
		assertFalse(TransferRules.giveUpCopy(f, o));
		assertFalse(TransferRules.giveUpVerify(f, o));
		// With RETRY off, both copy and verify give up at once, whatever the counts.
		o.setOptionValue(RETRY, false);
		assertTrue(TransferRules.giveUpCopy(f, o));
		assertTrue(TransferRules.giveUpVerify(f, o));
		FileToCopy bad = new FileToCopy("y", 0, 1);
		bad.stayBad();
		// A file marked bad is never pending for copy.
		assertFalse(TransferRules.copyPending(bad, o));
	}

	@Test
	void userDecisionAnswers() throws Exception {
		File newTxt = write(dir.resolve("new.txt"), "longer text").toFile();
		File oldTxt = write(dir.resolve("old.txt"), "old").toFile();
		File oldLog = write(dir.resolve("old.log"), "old").toFile();
		// old.txt is 100 s older and shorter than new.txt (3 against 11 characters), so "only
		// newer" and "only longer" both decide for new.txt over old.txt.
		oldTxt.setLastModified(newTxt.lastModified() - 100000);
		Script s = new Script(0, 1);                      // yes, no: asked each time
		UserDecision d = new UserDecision(s);
		ask(d, s, newTxt, oldTxt, true, 1);
		ask(d, s, newTxt, oldTxt, false, 2);
		d = new UserDecision(s = new Script(2));          // yes to all: asked once
		ask(d, s, newTxt, oldTxt, true, 1);
		ask(d, s, newTxt, oldLog, true, 1);
		d = new UserDecision(s = new Script(3));          // no to all
		ask(d, s, newTxt, oldTxt, false, 1);
		ask(d, s, newTxt, oldLog, false, 1);
		d = new UserDecision(s = new Script(4));          // only a newer source
		ask(d, s, newTxt, oldTxt, true, 1);
		ask(d, s, oldTxt, newTxt, false, 1);
		d = new UserDecision(s = new Script(5));          // only a longer source
		ask(d, s, newTxt, oldTxt, true, 1);
		ask(d, s, oldTxt, newTxt, false, 1);
		// The first answer covers .txt files only, so old.log asks again and the second answer, 1,
		// refuses.
		d = new UserDecision(s = new Script(6, 1));       // yes to .txt, .log asked again
		ask(d, s, newTxt, oldTxt, true, 1);
		ask(d, s, newTxt, oldTxt, true, 1);
		ask(d, s, newTxt, oldLog, false, 2);
		d = new UserDecision(s = new Script(7, 0));       // no to .txt
		ask(d, s, newTxt, oldTxt, false, 1);
		ask(d, s, newTxt, oldTxt, false, 1);
		ask(d, s, newTxt, oldLog, true, 2);
		d = new UserDecision(s = new Script(8));          // cancel
		ask(d, s, newTxt, oldTxt, false, 1);
		// Cancel refuses the file and sets decisioncancel.
		assertTrue(d.decisioncancel);
	}

	@Test
	void filesToCopyList() throws Exception {
		files();
		write(src.resolve("sub/deeper/d.txt"), "delta");
		write(dst.resolve("a.txt"), "old");
		Transfer t = paste(false, opts());               // an empty paste, as the list's caller
		// The empty paste ends by itself; t then only serves as the Transfer argument to
		// makeTheTransferList.
		waitFor(() -> t.status == "ending" && !frame(t).isDisplayable(), 5000);
		FileExplorerPasteObject p = new FileExplorerPasteObject(new ArrayList<String>(), src.toFile(), dst.toFile(), false, opts());
		Script s = new Script(1);
		FilesToCopyClass list = new FilesToCopyClass(src.toFile(), dst.toFile(), new UserDecision(s));
		list.makeTheTransferList("a.txt", p, t);         // existing: asked, refused
		list.makeTheTransferList("sub", p, t);
		// Only a.txt was asked; nothing under sub exists in dst yet.
		assertEquals(1, s.asked);
		// Two files are listed, sub/c.txt and sub/deeper/d.txt, since a.txt was refused.
		assertEquals(2, list.length());
		String sep = File.separator;
		// Folders are kept relative to src: "" for src itself, then sub, then its subfolders in no
		// fixed order, hence the set compare.
		assertEquals(Arrays.asList("", sep + "sub"), list.DirectoriesToCopy.subList(0, 2));
		assertEquals(new HashSet<String>(Arrays.asList(sep + "sub" + sep + "deeper", sep + "sub" + sep + "empty")), new HashSet<String>(list.DirectoriesToCopy.subList(2, 4)));
		// One date is kept for each folder, in the same order as the folders.
		assertEquals(list.DirectoriesToCopy.size(), list.DirectoriesToCopyDateAndTime.size());
		for (FileToCopy f : list.FilesToCopy) {
			// Each entry's source and destination have the same path relative to their base
			// folders.
			String relative = src.relativize(list.getSourceFile(f).toPath()).toString();
			assertEquals(dst.resolve(relative).toFile(), list.getDestinationFile(f));
		}
		FilesToCopyClass cancelled = new FilesToCopyClass(src.toFile(), dst.toFile(), new UserDecision(new Script(8)));
		cancelled.makeTheTransferList("a.txt", p, t);
		cancelled.makeTheTransferList("sub", p, t);
		// A cancel at a.txt stops the list: hasCancelled is set and nothing is listed, not even
		// from sub.
		assertTrue(cancelled.hasCancelled);
		assertEquals(0, cancelled.length());
		// cancelled at a folder's last file
		write(src.resolve("one/x.txt"), "new");
		write(dst.resolve("one/x.txt"), "old");
		FilesToCopyClass lastCancelled = new FilesToCopyClass(src.toFile(), dst.toFile(), new UserDecision(new Script(8)));
		// A cancel at a folder's last file makes makeTheTransferList return null.
		assertNull(lastCancelled.makeTheTransferList("one", p, t));
		assertTrue(lastCancelled.hasCancelled);
	}
}
