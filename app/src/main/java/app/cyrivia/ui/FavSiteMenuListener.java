/*
 * Dispatches toolbar menu clicks on the favorite-site list screen. The check-box item toggles
 * select-all and keeps the adapter's selectedPositions map, the fragment's selectedSites list, the
 * checked-info text and the share and delete menu state in step. Delete opens the fragment's
 * warning dialog, and two items navigate to other screens. Share writes the selected sites as JSON
 * to a temp file in the cache and offers it through a chooser.
 */
package app.cyrivia.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.ViewKt;

import app.data.favorite.FavoriteSite;
import app.favorites.adapter.FavoriteSiteAdapter;

import com.alvinor.cyrivia.FavoriteSiteListFragment;
import com.alvinor.cyrivia.R;

import java.io.File;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FavSiteMenuListener implements Toolbar.OnMenuItemClickListener {
    public final FavoriteSiteListFragment fragment;

    public FavSiteMenuListener(FavoriteSiteListFragment favoriteSiteListFragment) {
        this.fragment = favoriteSiteListFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        try {
            boolean handled;
            int itemId = it.getItemId();
            if (itemId == R.id.menu_check_box) {
                // isChecked reports the state before this click, so a ticked box means the user is
                // clearing the selection.
                if (it.isChecked()) {
                    it.setChecked(false);
                    it.setIcon(R.drawable.action_bar_uncheck);
                    FavoriteSiteAdapter favListAdapter = this.fragment.getFavListAdapter();
                    favListAdapter.selectedPositions.clear();
                    favListAdapter.notifyDataSetChanged();
                    this.fragment.selectedSites.clear();
                    this.fragment.getBinding().tvFavSiteCheckedInfo.setText(this.fragment.getString(R.string.fav_site_checked, 0, this.fragment.pendingSites.size()));
                    this.fragment.updateShareDeleteMenu(false);
                } else {
                    it.setChecked(true);
                    it.setIcon(R.drawable.action_bar_checked);
                    FavoriteSiteAdapter favListAdapter = this.fragment.getFavListAdapter();
                    // Select-all writes true for positions 0 to size-1; with 4 pending sites the
                    // map becomes {0:true, 1:true, 2:true, 3:true}.
                    int size = this.fragment.pendingSites.size();
                    // Clearing first removes any keys left over from a larger earlier list.
                    favListAdapter.selectedPositions.clear();
                    for (int i = 0; i < size; i++) {
                        favListAdapter.selectedPositions.put(i, Boolean.TRUE);
                    }
                    favListAdapter.notifyDataSetChanged();
                    this.fragment.selectedSites.clear();
                    CollectionsKt.addAll(this.fragment.selectedSites, this.fragment.pendingSites);
                    this.fragment.getBinding().tvFavSiteCheckedInfo.setText(this.fragment.getString(R.string.fav_site_checked, this.fragment.pendingSites.size(), this.fragment.pendingSites.size()));
                    this.fragment.updateShareDeleteMenu(true);
                }
                // Every path in this method returns false, so each click is reported as not
                // consumed.
                handled = false;
                Log.d("FavListFragment", "bar check: " + it.isChecked());
            } else {
                // Items other than the check box and delete end at the return below, and delete
                // falls through to the warning dialog.
                if (itemId != R.id.menu_delete) {
                    if (itemId == R.id.menu_service) {
                        ViewKt.findNavController(this.fragment.findCachedView(R.id.toolbar)).navigate(new ActionOnlyNavDirections(R.id.fragment_favorite_site_list_to_fragment_auth_service));
                    } else if (itemId == R.id.menu_private) {
                        ViewKt.findNavController(this.fragment.findCachedView(R.id.toolbar)).navigate(new ActionOnlyNavDirections(R.id.fragment_favorite_site_list_to_fragment_auth_private));
                    } else if (itemId == R.id.menu_share) {
                        FavoriteSiteListFragment listFragment = this.fragment;
                        // The temp-file prefix is a formatted string built from the selection
                        // count and the current category name.
                        String prefix = listFragment.getString(R.string.fav_site_share_file_name, listFragment.selectedSites.size(), listFragment.currentCategory);
                        Context context = listFragment.getContext();
                        // The file goes in a data folder under the app cache; with no context the
                        // parent is null and the path resolves against the working directory.
                        File file = new File(context != null ? context.getCacheDir() : null, "data");
                        Log.d("FavListFragment", "data path: " + file.getPath());
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        // createTempFile adds a generated part between the prefix and .json, so
                        // each share creates a new file; a prefix shorter than three characters
                        // throws IllegalArgumentException.
                        File tempFile = File.createTempFile(prefix, ".json", file);
                        JSONObject json = new JSONObject();
                        JSONArray jsonArray = new JSONArray();
                        // Each selected site becomes one object of eight fields, and the array
                        // goes under the "fav sites" key; JSONObject.put drops a key whose value
                        // is null.
                        for (FavoriteSite favoriteSite : listFragment.selectedSites) {
                            JSONObject siteJson = new JSONObject();
                            siteJson.put("id", favoriteSite.siteId);
                            siteJson.put("lat", favoriteSite.lat);
                            siteJson.put("lng", favoriteSite.lng);
                            siteJson.put("title", favoriteSite.title);
                            siteJson.put("address", favoriteSite.address);
                            siteJson.put("person", favoriteSite.person);
                            siteJson.put("tel", favoriteSite.tel);
                            siteJson.put("category", favoriteSite.category);
                            jsonArray.put(siteJson);
                        }
                        json.put("fav sites", jsonArray);
                        String jsonText = json.toString();
                        FilesKt.writeText(tempFile, jsonText, Charsets.UTF_8);
                        Uri uri;
                        try {
                            // FileProvider maps only files under the paths configured for this
                            // authority, and a file outside them raises IllegalArgumentException,
                            // which is logged here.
                            uri = FileProvider.getUriForFile(listFragment.requireContext(), "com.example.cyrivia.fileprovider", tempFile);
                        } catch (IllegalArgumentException unused) {
                            Log.e("FavListFragment", "The selected file can't be shared: " + tempFile);
                            uri = null;
                        }
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType("text/plain");
                        // The receiving app reads the shared file through the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        listFragment.startActivity(Intent.createChooser(intent, null));
                    }
                    return false;
                }
                this.fragment.showDeleteWarningDialog();
                handled = false;
            }
            return handled;
        } catch (Throwable thrown) {
            // Any throwable, including the IOException and JSONException the share branch can
            // raise, is rethrown unchanged rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (file and JSON errors) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
