/*
 * Declares an empty public class with no fields or methods.
 */
package belveZa;

public class Texts {
}
