/*
 * Final class with no members; it holds no state and no behavior.
 */
package unnamed;

public final class ReservedHelperThree {
}
