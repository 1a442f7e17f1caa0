package app.garlario

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits 200 ms, then asks the owner for the next page of past routes to delete.
 */
class SiteDeleteCoroutine(private val listener: DeleteResponseListener<*>) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        delay(200L)
        listener.garlaRio.onSiteDeleted(1)
    }
}
