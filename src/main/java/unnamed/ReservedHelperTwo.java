/*
 * Declares nothing beyond its name and is final, so nothing extends it.
 */
package unnamed;

public final class ReservedHelperTwo {
}
