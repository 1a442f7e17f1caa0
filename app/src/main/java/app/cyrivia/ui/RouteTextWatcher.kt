/*
 * Marks the route for resubmission once the search box text stops matching the current route key.
 * Only onTextChanged acts: the first differing keystroke sets the cloud-route flag through
 * setCloudRoute, hides the keyboard and shows a long Snackbar. It reads routeKey and isCloudRoute
 * from MainFragment.
 */
package app.cyrivia.ui

import android.content.Context.INPUT_METHOD_SERVICE
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.alvinor.cyrivia.MainFragment
import com.alvinor.cyrivia.R
import com.google.android.material.snackbar.Snackbar

// 搜索框输入与当前路线关键字不同时，标记需要重新提交并给出提示
class RouteTextWatcher(private val mainFragment: MainFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The comparison is on trimmed text, so typing only leading or trailing spaces after the
        // key counts as unchanged.
        if (s.toString().trim() == mainFragment.routeKey) return
        // Returns early while isCloudRoute is already true, so later keystrokes do not repeat the
        // prompt.
        if (mainFragment.isCloudRoute) return
        mainFragment.setCloudRoute(true)
        val imm = mainFragment.binding.root.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is closed through the route key field's window token; requireView throws if
        // the fragment has no view.
        imm.hideSoftInputFromWindow(mainFragment.requireView().findViewById<EditText>(R.id.et_route_setup_key).windowToken, 0)
        Snackbar.make(mainFragment.requireView().findViewById<ConstraintLayout>(R.id.root_layout), R.string.resubmit_needed, Snackbar.LENGTH_LONG).show()
    }
    override fun afterTextChanged(editable: Editable?) = Unit

}
