package app.garlario

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits 200 ms, then reports a single deleted site to the owner.
 */
class SiteDeleteCoroutine(private val garlaRio: DeleteResponseListener<*>) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        delay(200L)
        garlaRio.garlaRio.onSiteDeleted(1)
    }
}
