/*
 * Copies a collection's elements into an object array without trusting its reported size. That
 * size sets the first buffer, which grows by about half while elements keep coming and is trimmed
 * when fewer arrive. toArray returns a new array or the shared empty one, and copyToArray fills
 * the caller's array when it is large enough.
 */
package app.collections

private const val MAX_SIZE = Int.MAX_VALUE - 2

val EMPTY_ARRAY: Array<Any?> = arrayOf()

fun toArray(coll: Collection<*>): Array<Any?> {
    val size = coll.size
    if (size != 0) {
        val it = coll.iterator()
        if (it.hasNext()) {
            var result = arrayOfNulls<Any>(size)
            var index = 0
            while (true) {
                result[index++] = it.next()
                if (index >= result.size) {
                    if (!it.hasNext()) {
                        return result
                    }
                    // Grows by about 1.5x; for example, index 10 gives (10*3+1)>>>1 = 15.
                    var newSize = (index * 3 + 1).ushr(1)
                    // A result not above index means the arithmetic overflowed, so the size jumps
                    // straight to MAX_SIZE unless it is already there.
                    if (newSize <= index) {
                        if (index >= MAX_SIZE) throw OutOfMemoryError()
                        newSize = MAX_SIZE
                    }
                    result = result.copyOf(newSize)
                } else if (!it.hasNext()) {
                    return result.copyOf(index)
                }
            }
        }
    }
    return EMPTY_ARRAY
}

fun copyToArray(
    source: Collection<*>,
    array: Array<Any?>
): Array<Any?> {

    val size = source.size
    if (size == 0) {
        if (array.isNotEmpty()) {
            // A null in the first slot of the reused array marks that no elements were copied.
            array[0] = null
        }
        return array
    }
    val it = source.iterator()
    if (!it.hasNext()) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }
    @Suppress("UNCHECKED_CAST")
    var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(
        array.javaClass.componentType,
        size
    ) as Array<Any?>
    var index = 0
    while (true) {
        result[index++] = it.next()
        if (index >= result.size) {
            if (!it.hasNext()) {
                return result
            }
            var newSize = (index * 3 + 1).ushr(1)
            if (newSize <= index) {
                if (index >= MAX_SIZE) throw OutOfMemoryError()
                newSize = MAX_SIZE
            }
            result = result.copyOf(newSize)
        } else if (!it.hasNext()) {
            if (result === array) {
                result[index] = null // we can null-terminate it
                return result
            }
            return result.copyOf(index)
        }
    }
}
