/*
 * Declares no fields or methods and is final, so cannot be subclassed.
 */
package unnamed;

public final class ReservedHelperOne {
}
