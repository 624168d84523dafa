/*
 * Lets a worker thread ask the user an overwrite question on the Swing event thread and block
 * until the integer answer arrives. pending holds at most one open question. cancel marks the
 * whole object cancelled, completes the open question with the cancel answer and disposes its
 * window on the event thread. Once cancelled, every later question returns the cancel answer at
 * once.
 */
package belveZa;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

public final class SwingDecision implements UserDecisionCommand {
	// answer reported when the question is cancelled
	private static final int CANCEL_ANSWER = 8;

	private final AtomicBoolean cancelled = new AtomicBoolean();
	private final AtomicReference<Pending> pending = new AtomicReference<>();

	private static final class Pending {
		final CompletableFuture<Integer> answer = new CompletableFuture<>();
		UserDecisionFrame frame;
	}

	public int askOverwrite(String action, ArrayList<String> existingTargets, ArrayList<String> sources) {
		if (SwingUtilities.isEventDispatchThread()) {
			throw new IllegalStateException("Transfer questions must run outside the Swing EDT");
		}
		if (cancelled.get()) {
			return CANCEL_ANSWER;
		}
		Pending request = new Pending();
		if (!pending.compareAndSet(null, request)) {
			throw new IllegalStateException("A transfer question is already pending");
		}
		// Checked again after registering, because a cancel that ran between the first check and
		// compareAndSet found no pending request to complete.
		if (cancelled.get()) {
			request.answer.complete(CANCEL_ANSWER);
		}
		// The copies keep later changes by the caller away from the event thread.
		ArrayList<String> targets = new ArrayList<>(existingTargets);
		ArrayList<String> sourceNames = new ArrayList<>(sources);
		SwingUtilities.invokeLater(() -> {
			if (cancelled.get() || request.answer.isDone()) {
				request.answer.complete(CANCEL_ANSWER);
				return;
			}
			try {
				request.frame = new UserDecisionFrame(
						answer -> request.answer.complete(answer),
						Text.t("OVERWRITE"), action, targets, sourceNames);
				// cancel may have run before frame was set, when its dispose found nothing to
				// close.
				if (cancelled.get()) {
					request.frame.dispose();
					request.answer.complete(CANCEL_ANSWER);
				} else {
					request.frame.setVisible(true);
				}
			} catch (Throwable problem) {
				if (request.frame != null) {
					request.frame.dispose();
				}
				request.answer.completeExceptionally(problem);
			}
		});
		try {
			return request.answer.get();
		} catch (InterruptedException interrupted) {
			// Interruption cancels the question and restores the interrupt flag.
			cancel();
			Thread.currentThread().interrupt();
			return CANCEL_ANSWER;
		} catch (ExecutionException executionFailed) {
			throw new IllegalStateException("Could not display the transfer question", executionFailed.getCause());
		} finally {
			// Clears pending only if it still holds this request.
			pending.compareAndSet(request, null);
		}
	}

	public void cancel() {
		cancelled.set(true);
		Pending request = pending.get();
		if (request == null) {
			return;
		}
		request.answer.complete(CANCEL_ANSWER);
		SwingUtilities.invokeLater(() -> {
			if (request.frame != null) {
				request.frame.dispose();
			}
		});
	}
}
