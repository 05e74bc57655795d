/*
 * Empty final class; it declares no fields, methods or explicit constructors.
 */
package unnamed;

public final class ReservedHelperFive {
}
