package app.common.util.extensions

import kotlin.math.roundToInt

/**
 * Rounds to the nearest whole number, a half upwards: 4.6 and 4.5 give 5, 4.4 gives 4.
 */
fun Double.roundValue(): Int = roundToInt()

/**
 * The index of the last element, -1 for an empty list: a step index below it has a step after it.
 */
fun <T> List<T>.sizeOf(): Int = lastIndex
