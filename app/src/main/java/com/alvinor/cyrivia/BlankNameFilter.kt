/*
 * Matches strings that are empty once surrounding whitespace is trimmed.
 */
package com.alvinor.cyrivia

import java.util.function.Predicate

object BlankNameFilter: Predicate<String> {
    override fun test(it: String): Boolean {
        return it.trim() == ""
    }

}
