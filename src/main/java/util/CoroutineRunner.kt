package util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * One app-wide scope on the main thread, for work whose results go straight into LiveData values.
 */
class CoroutineRunner private constructor() {
    private val scope: CoroutineScope = MainScope()

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    companion object {
        val instance = CoroutineRunner()
    }
}
