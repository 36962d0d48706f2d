/*
 * Checked exception with no members of its own; it only provides a distinct type to catch.
 */
package unnamed;

public class ScanException extends Exception {

}
