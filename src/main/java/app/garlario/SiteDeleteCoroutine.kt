package app.garlario

import kotlinx.coroutines.delay

/**
 * Waits 200 ms, then reports a single deleted site to the owner.
 */
class SiteDeleteCoroutine(private val garlaRio: DeleteResponseListener) {
    suspend operator fun invoke() {
        delay(200L)
        garlaRio.owner.onSiteDeleted(1)
    }
}
