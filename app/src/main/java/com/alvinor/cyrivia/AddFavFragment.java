/*
 * Lets the user fill in a favorite site, take its contact person and phone from the system contact
 * picker, and work with its categories. onCreateView inflates the view binding. onStart attaches
 * the category adapter, gets the repository, connects to an activity-scoped FavoriteSiteViewModel
 * and wires click and text listeners that each receive this fragment. Static helpers join and
 * split the '|'-separated category string and copy the form fields into currentFavoriteSite.
 */
package com.alvinor.cyrivia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.cyrivia.ui.CancelClickListener;
import app.cyrivia.ui.CategoriesObserver;
import app.cyrivia.ui.CategoryListener;
import app.cyrivia.ui.FavSitesClickListener;
import app.cyrivia.ui.NavigationClickListener;
import app.cyrivia.ui.SiteObserver;
import app.cyrivia.ui.SiteTextWatcher;
import app.favorites.adapter.CategoryNameAdapter;
import app.audio.numbers.RouteDatabaseProvider;
import app.binding.FragmentFavAddBinding;
import app.data.favorite.FavoriteSite;
import app.data.favorite.FavoriteSiteRepository;
import app.ui.favorite.FavoriteSiteViewModel;

import unnamed.FavSiteClickListener;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class AddFavFragment extends Fragment {
    /*
    fragment for adding new favorite site
     */

    public FragmentFavAddBinding binding;

    public FavoriteSiteViewModel viewModel;

    public FavoriteSite currentFavoriteSite;
    public FavoriteSiteRepository repository;

    public final CategoryNameAdapter categoryAdapter = new CategoryNameAdapter();

    /**
     * True from construction and after each onDestroyView, false after onPause. A start that
     * follows a pause on the same view skips the adapter, repository and listener setup, which
     * that view already has, while the view model observers are attached again on every start.
     */
    public boolean active = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d("AddFavFragment", "onCreateView");
        if (active) {
            // attachToParent is false because the fragment manager adds the returned root to the
            // container itself.
            binding = FragmentFavAddBinding.inflate(inflater, container, false);
        }
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("AddFavFragment", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        active = false;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (active) {
            categoryAdapter.onItemClickListener = new CategoryListener(this);
            binding.rvFavSiteCategory.setAdapter(categoryAdapter);
        }

        if (active) {
            // The repository comes from RouteDatabaseProvider, looked up with the context of this
            // view.
            repository = RouteDatabaseProvider.getRepository(binding.getRoot().getContext());
        }

        // init view model
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            // The ViewModel is scoped to the activity, so other fragments of that activity share
            // this instance. The observers use the view lifecycle, so they stop when this view is
            // destroyed. Those of an earlier start of this view are replaced, not added to; a new
            // observer shows the site again, with what the contact picker put into it.
            viewModel = new ViewModelProvider(activity).get(FavoriteSiteViewModel.class);
            viewModel.selectedSite.removeObservers(getViewLifecycleOwner());
            viewModel.sites.removeObservers(getViewLifecycleOwner());

            viewModel.selectedSite.observe(
                    getViewLifecycleOwner(),
                    new SiteObserver<>(this)
            );

            viewModel.sites.observe(
                    getViewLifecycleOwner(),
                    new CategoriesObserver<>()
            );
        }

        if (active) {
            // One shared NavigationClickListener instance serves the toolbar's navigation button.
            binding.toolbar.setNavigationOnClickListener(NavigationClickListener.INSTANCE);

            // The same FavSiteClickListener class is used for three buttons, each with its own
            // index: 0 for contacts, 1 for dial and 2 for add category.
            binding.btnContacts.setOnClickListener(new FavSiteClickListener(0, this));
            binding.btnDial.setOnClickListener(new FavSiteClickListener(1, this));
            binding.btnFavSiteAddCategory.setOnClickListener(new FavSiteClickListener(2, this));

            binding.etFavSiteAddCategory.addTextChangedListener(new SiteTextWatcher(this));

            binding.btnFavSiteAddToDatabase.setOnClickListener(new FavSitesClickListener(this));
            binding.btnFavSiteDeleteFromDatabase.setOnClickListener(new CancelClickListener(this));

        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view is a new one: onCreateView inflates it and onStart sets it up.
        active = true;
    }

    /**
     * Registered in a field initializer, so it exists before the fragment is created, as
     * registerForActivityResult requires. Launching it with null input opens the phone picker, and
     * the callback gets the picked row's URI or null.
     */
    public final ActivityResultLauncher<Void> contactPicker = registerForActivityResult(
            new SiteContactPicker(),
            uri -> {
                Log.d("AddFavFragment", "pick uri: " + uri);
                if (uri != null) {
                    // Only the phone number and display name columns are requested from the picked
                    // phone data row.
                    String[] columns = {
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};

                    Cursor cursor = this.requireActivity().getContentResolver()
                            .query(uri, columns, null, null, null);

                    Log.d("AddFavFragment", "curosor columns: " + (cursor != null && cursor.getColumnNames() != null ? Arrays.toString(cursor.getColumnNames()) : null));

                    // Only the first row is read; with no cursor or an empty result nothing
                    // changes.
                    if (cursor!=null && cursor.moveToFirst()) {
                        int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                        String name = cursor.getString(nameIndex);
                        String number = cursor.getString(numberIndex);

                        Log.d("AddFavFragment", "cursor name index: " + nameIndex);
                        Log.d("AddFavFragment", "cursor number index: " + numberIndex);

                        Log.d("AddFavFragment", "cursor name: " + name);
                        Log.d("AddFavFragment", "cursor number: " + number);

                        // Name and number are written in place into the FavoriteSite held by
                        // selectedSite, with getValue read again before each write and a null
                        // value skipping that write. The LiveData is not set again, so observers
                        // already attached are not notified by these writes.
                        FavoriteSite site = viewModel.selectedSite.getValue();

                        if (site != null) {
                            site.person = name;
                        }

                        site = viewModel.selectedSite.getValue();

                        if (site != null) {
                            site.tel = number;
                        }

                        cursor.close();
                    }
                }
            }
    );

    public static final class SiteContactPicker extends ActivityResultContract<Void, Uri> {

        @Override public Intent createIntent(Context context, Void input) {
            // ACTION_PICK with the phone content type opens a picker over phone numbers, so the
            // returned URI points at one phone data row.
            return new Intent(Intent.ACTION_PICK)
                    .setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        }

        @Override public Uri parseResult(int resultCode, Intent intent) {
            // A cancelled pick or a result without an intent gives null, which the callback
            // ignores.
            return intent != null && resultCode == Activity.RESULT_OK ? intent.getData() : null;
        }
    }

    /**
     * Appends a '|' after each entry and then deletes the trailing one: ["a", "b"] becomes "a|b|"
     * and then "a|b". An empty list returns "" early, because there would be no trailing separator
     * to delete.
     */
    public static String joinCategories(AddFavFragment fragment, final List<String> list) {
        if (list.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next());
            sb.append("|");
        }
        sb.deleteCharAt(StringsKt.getLastIndex(sb));
        return sb.toString();
    }

    /**
     * Duplicates are dropped before filtering, keeping first occurrences in order: "a|b|a" gives
     * [a, b]. Splitting "" gives one empty entry, which is left to the filter.
     */
    public static List<String> splitCategories(AddFavFragment fragment, String categories) {
        // Splits on '|' and then removes entries matching BlankNameFilter. removeIf needs the
        // returned list to be mutable.
        List<String> categoriesList = CollectionsKt.toMutableList(CollectionsKt.distinct(StringsKt.split(categories, new char[]{'|'}, false, 0)));
        categoriesList.removeIf(BlankNameFilter.INSTANCE);

        return categoriesList;
    }

    /**
     * Copies the title, address, person and tel form fields into currentFavoriteSite. That site
     * must be non-null and the binding inflated before this is called; nothing is written to the
     * repository here.
     */
    public static void saveFavorite(AddFavFragment fragment) {
        FavoriteSite site = fragment.currentFavoriteSite;

        site.setTitle(fragment.binding.etFavSiteTitle.getText().toString());
        site.setAddress(fragment.binding.etFavSiteAddress.getText().toString());
        site.setPerson(fragment.binding.etFavSitePerson.getText().toString());
        site.setTel(fragment.binding.etFavSiteTel.getText().toString());
    }

    public static FragmentFavAddBinding getBinding(AddFavFragment fragment) {
        return fragment.binding;
    }

    public static FavoriteSiteViewModel getViewModel(AddFavFragment fragment) {
        return fragment.viewModel;
    }

    public static FavoriteSite getCurrentFavoriteSite(AddFavFragment fragment) {
        return fragment.currentFavoriteSite;
    }
}
