/*
 * It declares no members; subclasses get only ViewModel's lifecycle, such as onCleared.
 */
package unnamed

import androidx.lifecycle.ViewModel

abstract class BaseViewModel<T> : ViewModel()
