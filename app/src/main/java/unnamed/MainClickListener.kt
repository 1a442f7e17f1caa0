/*
 * Turns each tap into one action on the map fragment, chosen by the mode fixed when the listener
 * was built, so one instance serves one button. Everything runs inside with(fragment) and reads or
 * changes the fragment's bindings, route list, adapter and garlaRio directly. A mode outside 0 to
 * 7 does nothing.
 */
package unnamed

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import app.mysite.MySite
import com.alvinor.cyrivia.MainFragment
import java.io.File

/**
 * The map screen's buttons: 0 setup panel, 1 my route, 2 map search, 3 submit the route key and
 * date, 4 add the site of the add panel to my route, 5 share the route key and date, 6 upload my
 * route, 7 show all my sites.
 */
class MainClickListener(
    val mode: Int,
    val fragment: MainFragment,
) : View.OnClickListener {

    override fun onClick(button: View?) {
        with(fragment) {
            when (mode) {
                0 -> showPanel(binding.layoutRouteSetup)

                1 -> showPanel(binding.rvMySites)

                2 -> showPanel(binding.layoutMapSearch)

                3 -> {
                    // Loads the cloud route of the key and date, as importRouteJson does.
                    routeKey = binding.etRouteSetupKey.text.trim().toString()
                    routeDate = selectedDate
                    // Page 1 is asked for first. The progress bar shown below stays up until the
                    // answer is handled, and CloudRouteTest waits for that as the bar turning
                    // GONE.
                    garlaRio.requestCloudPage(routeKey, selectedDate, 1)
                    showPanel(null)
                    binding.determinateBar.visibility = View.VISIBLE
                }

                4 -> {
                    // The order number is taken before the add, so it is 1-based: with two sites
                    // listed, the new one gets 3.
                    myRouteSites.add(MySite(binding.etMySiteAddTitle.text.toString(),
                            binding.tvMySiteAddAddress.text.toString(), myRouteSites.size + 1, currentLatLng))
                    // After the add, lastIndex is the new row, index 2 in the same example.
                    siteAdapter.notifyItemInserted(myRouteSites.lastIndex)
                    // A local route after the insert: a rebind it makes requests the list as it now stands.
                    setCloudRoute(false)
                }

                5 -> {
                    val folder = File(requireContext().cacheDir, "data")
                    // createTempFile fails if the folder is missing, and its random name gives
                    // each share a file of its own.
                    if (!folder.exists()) folder.mkdir()
                    val file = File.createTempFile("route", ".json", folder)
                    file.writeText(buildRouteJson(), Charsets.UTF_8)
                    Log.d("MainFragment", "route file: ${file.path}")
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(requireContext(), "com.example.cyrivia.fileprovider", file))
                    intent.type = "text/plain"
                    // Without this grant the receiving app could not read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(Intent.createChooser(intent, null))
                }

                // Uploads under the field's trimmed key, read as in mode 3, but leaves routeKey
                // and routeDate unchanged.
                6 -> garlaRio.uploadRoute(binding.etRouteSetupKey.text.trim().toString(), selectedDate, myRouteSites)

                7 -> fitMapToRoute(siteOverlays)
            }
        }
    }
}
