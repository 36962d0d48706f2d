/*
 * Concrete final subtype of ApiBase that adds no fields or methods.
 */
package unnamed;

public final class ApiSubclass extends ApiBase {
}
