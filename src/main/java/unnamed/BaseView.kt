/*
 * An empty interface that presenters use as their type argument.
 */
package unnamed

interface BaseView<T>
