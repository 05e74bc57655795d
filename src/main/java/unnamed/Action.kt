/*
 * Names a function type that takes nothing and returns T.
 */
package unnamed

typealias Action<T> = () -> T
