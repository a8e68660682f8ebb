/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package account.util;

public class UnusedHolder {
}
