/*
 * Handles clicks for AddFavFragment, with mode choosing the action. Mode 0 opens the contact
 * picker, 1 dials the number typed in the phone field, and 2 adds the typed category to the
 * current favorite site, saves it and publishes it to the view model.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import com.alvinor.cyrivia.AddFavFragment

class FavSiteClickListener(
    val mode: Int,
    val fragment: AddFavFragment,
) : View.OnClickListener {

    override fun onClick(button: View?) {
        with(fragment) {

            when (mode) {
                0 -> contactPicker.launch(null)

                1 -> startActivity(
                    Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:${binding.etFavSiteTel.text}")
                    )
                )

                2 -> {
                    Log.d("AddFavFragment", "onClickAddCategory")
                    binding.etFavSiteAddCategory.text.trim().toString().let {
                        // Text that is blank after trimming adds nothing.
                        if (it.trim() != "") {
                            // Copies the adapter's list so the add below does not modify the list
                            // the adapter holds.
                            val categories = ArrayList(categoryAdapter.currentList)
                            // A category that is already present is ignored, so nothing is saved
                            // or published.
                            if (!categories.contains(it)) {
                                categories.add(it)
                                currentFavoriteSite.category = AddFavFragment.joinCategories(this, categories)
                                AddFavFragment.saveFavorite(this)
                                viewModel.selectedSite.value = currentFavoriteSite
                                // Disables the button once the list reaches exactly three; for
                                // example, two existing categories plus this one gives size 3.
                                if (categories.size == 3) binding.btnFavSiteAddCategory.isEnabled = false
                            }
                        }
                    }
                }

                else -> throw NullPointerException()
            }
        }
    }
}
