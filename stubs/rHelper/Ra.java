package rHelper;

/**
 * Stand-in for the outside debug helper package rHelper: debug lines naming their source.
 */
public class Ra {

	/**
	 * A String source names itself, any other object its class.
	 */
	public static void p(String text, Object source) {
		String name = (source instanceof String) ? (String) source : source.getClass().getSimpleName();
		System.out.println(name + ": " + text);
	}

	public static void pp(String text, Object source) {
		p(text, source);
	}
}
