/*
 * Lets a suspend block with a receiver run as a continuation. The first resume calls the block
 * with this object as its continuation, and the second resume returns the block's outcome.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNUSED_PARAMETER")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

// Runs a suspend block with a receiver; label tracks the two-step state machine.
internal class ScopedCoroutine<R, T>(
    completion: Continuation<T>,
    probeCompletion: Continuation<Any?>,
    val block: suspend R.() -> T,
    val receiver: R,
) : RestrictedContinuationImpl(probeCompletion) {
    var label = 0

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                // Rethrows a failure delivered before the block starts, so the block is not
                // invoked in that case.
                result.getOrThrow()
                (block as (R, Continuation<T>) -> Any?).invoke(receiver, this as Continuation<T>)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
}
