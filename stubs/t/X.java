package t;

/**
 * Stand-in for the outside debug helper package t: debug output and a quiet sleep.
 */
public class X {

	private static boolean debugging = false;

	public static void enableDebugging() {
		debugging = true;
	}

	public static void p(String text) {
		if (debugging) {
			System.out.println(text);
		}
	}

	/**
	 * Sleeps the given milliseconds; an interrupt ends the sleep early and is swallowed.
	 */
	public static void sleepOwn(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
