/*
 * Robolectric tests of the add-favorite form. open launches MainActivity, puts a FavoriteSite into
 * MainFragment's favViewModel.selectedSite and fires the map's info window listener, which
 * navigates to AddFavFragment. The tests then drive its bindings and check the fields, the
 * categories, the navigation and the stored favorites. Storage and list updates land
 * asynchronously, so checks poll through TestSupport.idleUntil, and the @After hook resets the
 * favorites database between tests.
 */
package com.alvinor.cyrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.TextView;
import androidx.arch.core.internal.SafeIterableMap;
import androidx.recyclerview.widget.RecyclerView;
import app.data.favorite.FavoriteSite;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The add-favorite form, opened from the map's info window for the selected site. */
@RunWith(RobolectricTestRunner.class)
public class AddFavoriteTest {
    /**
     * Set by open and read afterwards by tests that check the navigation destination or the
     * intents the activity started.
     */
    ActivityController<MainActivity> controller;

    @After
    public void closeDatabase() {
        // Runs after every test, failed ones included, so favorites stored by one test are reset
        // through FavoriteListTest before the next test starts.
        FavoriteListTest.resetDatabase();
    }

    static FavoriteSite site(String category) {
        // Id 42 is what the save test looks for in its log line, and the map-picking test compares
        // the stored row against this value with equals.
        return new FavoriteSite(42, 39.96, 116.45, "F公司", "建国门6号", "孙九", "010-6666", category);
    }

    /** The map leaves a picked place as the selected site (RouteMapCallback); its info window opens the form. */
    AddFavFragment open(FavoriteSite site) throws Exception {
        TestSupport.grantPermissions();
        controller = TestSupport.launch();
        // Advances the main looper's clock two seconds, so tasks delayed within that span run
        // before the map is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.idle();
        MainFragment main = (MainFragment) TestSupport.current(controller.get());
        main.favViewModel.selectedSite.setValue(site);
        // No marker is passed here. The form is filled from selectedSite set just above, as the
        // field checks in the first test show.
        main.getTencentMap().getOnInfoWindowClickListener().onInfoWindowClick(null);
        TestSupport.idle();
        return (AddFavFragment) TestSupport.current(controller.get());
    }

    static List<String> categories(AddFavFragment add) {
        RecyclerView list = add.binding.rvFavSiteCategory;
        List<String> names = new ArrayList<>();
        // getChildCount counts only attached rows, which covers the three categories at most that
        // these tests show.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_fav_site_category)).getText().toString());
        }
        return names;
    }

    /** The category list shows these names, once its update has arrived. */
    static void assertCategories(AddFavFragment add, String... names) throws Exception {
        TestSupport.idleUntil(() -> categories(add).equals(Arrays.asList(names)));
        // If the wait ends without a match, this reports the difference.
        assertEquals(Arrays.asList(names), categories(add));
    }

    /** Types a name and taps add, then waits as a user would until the list shows the site's categories. */
    static void addCategory(AddFavFragment add, String name) throws Exception {
        add.binding.etFavSiteAddCategory.setText(name);
        add.binding.btnFavSiteAddCategory.performClick();
        // The target is recomputed from the site's category string after the click, so the wait
        // also ends when a blank or repeated name is rejected and nothing changes.
        TestSupport.idleUntil(() -> add.categoryAdapter.getCurrentList().equals(AddFavFragment.splitCategories(add, add.currentFavoriteSite.category)));
    }

    @Test
    public void formShowsTheSiteAndItsCategoriesWithoutBlanksOrRepeats() throws Exception {
        // The string holds an empty entry, a repeat and a blank. Splitting keeps only the two
        // distinct names, in their order.
        AddFavFragment add = open(site("工作||生活|工作| "));
        assertEquals(R.id.fragment_fav_add, TestSupport.destination(controller.get()));
        assertEquals("F公司", add.binding.etFavSiteTitle.getText().toString());
        assertEquals("建国门6号", add.binding.etFavSiteAddress.getText().toString());
        assertEquals("孙九", add.binding.etFavSitePerson.getText().toString());
        assertEquals("010-6666", add.binding.etFavSiteTel.getText().toString());
        assertCategories(add, "工作", "生活");
        // Two categories are under the limit of three, so adding is still possible.
        assertTrue(add.binding.btnFavSiteAddCategory.isEnabled());
    }

    /** The phone's contacts: one person with one number, as the picker's answer points at. */
    public static final class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] arguments, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            List<Object> row = new ArrayList<>();
            for (String column : projection) {
                // Every column except the number gets the name value, so whichever name columns
                // the fragment asks for are filled. The row follows the order of the projection.
                row.add(Phone.NUMBER.equals(column) ? "13800000000" : "周八");
            }
            cursor.addRow(row);
            // Any query gets this one row: the URI's id and the selection are ignored.
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return Phone.CONTENT_ITEM_TYPE;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] arguments) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] arguments) {
            return 0;
        }
    }

    @Test
    public void contactsPutThePickedNameAndNumberIntoTheSiteAndDialCallsTheNumber() throws Exception {
        // Registered before the form opens, so the contacts authority resolves to Contacts when
        // the picked result is queried.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        AddFavFragment add = open(site("工作"));
        add.binding.btnContacts.performClick();
        ShadowActivity activity = shadowOf(controller.get());
        Intent pick = activity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(Phone.CONTENT_TYPE, pick.getType());

        // The picker covers the app until the person is chosen.
        controller.pause().stop();
        // The answer points at id 1 under Phone.CONTENT_URI, and Contacts returns its single row
        // whatever the id.
        activity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, 1)));
        controller.restart().resume();
        TestSupport.idle();
        // Both the view model's site and the form's fields must carry the picked values.
        assertEquals("周八", add.viewModel.selectedSite.getValue().person);
        assertEquals("13800000000", add.viewModel.selectedSite.getValue().tel);
        assertEquals("周八", add.binding.etFavSitePerson.getText().toString());
        assertEquals("13800000000", add.binding.etFavSiteTel.getText().toString());
        // The start after the picker replaced the form's observer rather than adding a second one.
        assertEquals(1, ((SafeIterableMap<?, ?>) ReflectionHelpers.getField(add.viewModel.selectedSite, "mObservers")).size());

        add.binding.btnDial.performClick();
        // ACTION_DIAL only opens the dialer with the number, so it needs no call permission.
        Intent dial = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13800000000"), dial.getData());
    }

    @Test
    public void addingCategoriesJoinsThemWithABarAndListsThem() throws Exception {
        AddFavFragment add = open(site(""));
        // An empty category string gives an empty list, not one blank row.
        assertCategories(add);
        addCategory(add, "工作");
        assertCategories(add, "工作");
        addCategory(add, "生活");
        assertEquals("工作|生活", add.currentFavoriteSite.category);
        assertCategories(add, "工作", "生活");
    }

    static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void categoryRulesBlankRepeatedAtMostThreeAndOneToThreeToSave() throws Exception {
        AddFavFragment add = open(site(""));
        add.binding.btnFavSiteAddToDatabase.performClick();
        TestSupport.idle();
        // With no category the save is refused: a snackbar states the 1 to 3 range and the form
        // stays open.
        assertEquals("类别数量应在 1 至 3 之间", snackbar(controller.get()));
        assertEquals(R.id.fragment_fav_add, TestSupport.destination(controller.get()));

        addCategory(add, "  ");
        // A name that is blank after trimming adds nothing.
        assertEquals("", add.currentFavoriteSite.category);
        addCategory(add, " 工作 ");
        addCategory(add, "工作");
        // The spaced name is stored trimmed, so the plain name after it counts as a repeat and is
        // dropped.
        assertEquals("工作", add.currentFavoriteSite.category);
        addCategory(add, "生活");
        assertTrue(add.binding.btnFavSiteAddCategory.isEnabled());
        addCategory(add, "家");
        assertEquals("工作|生活|家", add.currentFavoriteSite.category);
        assertCategories(add, "工作", "生活", "家");
        // At three categories the add button turns off, and typing a fourth name does not turn it
        // back on.
        assertFalse(add.binding.btnFavSiteAddCategory.isEnabled());
        add.binding.etFavSiteAddCategory.setText("第四");
        assertFalse(add.binding.btnFavSiteAddCategory.isEnabled());

        // Tapping the second row removes that category, which leaves the first and third and turns
        // adding back on.
        add.binding.rvFavSiteCategory.getChildAt(1).performClick();
        TestSupport.idle();
        assertEquals("工作|家", add.currentFavoriteSite.category);
        assertCategories(add, "工作", "家");
        assertTrue(add.binding.btnFavSiteAddCategory.isEnabled());
        addCategory(add, "购物");

        add.binding.btnFavSiteAddToDatabase.performClick();
        TestSupport.idle();
        assertEquals(R.id.fragment_main, TestSupport.destination(controller.get()));
        // The write finishes after the navigation, so the stored value is polled.
        TestSupport.idleUntil(() -> storedCategories().equals(Arrays.asList("工作|家|购物")));
        assertEquals(Arrays.asList("工作|家|购物"), storedCategories());
    }

    static List<String> storedCategories() {
        try {
            List<String> categories = new ArrayList<>();
            for (FavoriteSite site : FavoriteListTest.stored()) {
                categories.add(site.category);
            }
            return categories;
        } catch (Exception failed) {
            // Wraps the checked exception so this method can be called inside the BooleanSupplier
            // lambdas given to idleUntil.
            throw new AssertionError(failed);
        }
    }

    @Test
    public void saveStoresTheEditedSitePublishesItAndGoesBack() throws Exception {
        AddFavFragment add = open(site("工作"));
        add.binding.etFavSiteTitle.setText("F公司总部");
        add.binding.btnFavSiteAddToDatabase.performClick();
        TestSupport.idle();
        // Saving returns to the map and publishes the edited site back, so the view model and the
        // add-site title field both show the new title.
        assertEquals(R.id.fragment_main, TestSupport.destination(controller.get()));
        MainFragment main = (MainFragment) TestSupport.current(controller.get());
        assertEquals("F公司总部", main.favViewModel.selectedSite.getValue().title);
        assertEquals("F公司总部", ((TextView) main.findCachedView(R.id.et_my_site_add_title)).getText().toString());
        // This log line marks the database write for id 42, so it is awaited before the stored
        // rows are read.
        TestSupport.idleUntil(() -> ShadowLog.getLogsForTag("AddFavFragment").stream().anyMatch(log -> log.msg.equals("add to database:  42")));
        List<FavoriteSite> stored = FavoriteListTest.stored();
        assertEquals(1, stored.size());
        assertEquals("F公司总部", stored.get(0).title);
        assertTrue(ShadowLog.getLogsForTag("AddFavFragment").stream().anyMatch(log -> log.msg.equals("add to database:  42")));
    }

    @Test
    public void deleteRemovesTheSiteFromTheDatabaseAndGoesBack() throws Exception {
        // Two rows are stored and the form opens on id 42, so the delete leaves only id 43.
        FavoriteListTest.store(Arrays.asList(site("工作"), new FavoriteSite(43, 39.9, 116.4, "G店", "前门7号", "", "", "生活")));
        AddFavFragment add = open(site("工作"));
        add.binding.btnFavSiteDeleteFromDatabase.performClick();
        TestSupport.idle();
        assertEquals(R.id.fragment_main, TestSupport.destination(controller.get()));
        TestSupport.idleUntil(() -> storedCategories().size() == 1);
        assertEquals("G店", FavoriteListTest.stored().get(0).title);
    }

    /** Long-presses a place on the map, opens the current marker's info window and saves it under the category. */
    static void saveFromTheMap(MainFragment main, LatLng place, String title, String category) throws Exception {
        main.getTencentMap().getOnMapLongClickListener().onMapLongClick(place);
        // The title arrives some time after the long press, so the field is polled for the
        // expected text.
        TestSupport.idleUntil(() -> main.binding.etMySiteAddTitle.getText().toString().equals(title));
        main.getTencentMap().getOnInfoWindowClickListener().onInfoWindowClick(main.currentMarker);
        TestSupport.idle();
        AddFavFragment add = (AddFavFragment) TestSupport.current((MainActivity) main.requireActivity());
        // A newly picked place opens the form with no categories, not with those of the located
        // favorite.
        assertCategories(add);
        addCategory(add, category);
        add.binding.btnFavSiteAddToDatabase.performClick();
        // The user takes a moment before the next place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void eachPlacePickedOnTheMapIsAFavoriteOfItsOwnAndChangesNoLocatedOne() throws Exception {
        FavoriteListTest.store(Arrays.asList(site("工作")));
        FavoriteSiteListFragment list = FavoriteListTest.openList();
        MainActivity activity = (MainActivity) list.requireActivity();
        // Waits for the stored favorite's row, filters by its category and taps its location icon,
        // which returns to the map with that site located.
        TestSupport.idleUntil(() -> FavoriteListTest.rows(list).getChildCount() == 1);
        FavoriteListTest.tapCategory(list, "工作");
        FavoriteListTest.rows(list).getChildAt(0).findViewById(R.id.iv_location).performClick();
        TestSupport.idle();
        MainFragment main = (MainFragment) TestSupport.current(activity);

        saveFromTheMap(main, new LatLng(35.2812, 114.052), "福满楼饭店", "聚餐");
        saveFromTheMap(main, new LatLng(35.2625, 114.0462), "示范宾馆", "住宿");

        TestSupport.idleUntil(() -> storedCategories().size() == 3);
        List<FavoriteSite> stored = FavoriteListTest.stored();
        // The located favorite is unchanged after the two saves.
        assertEquals(site("工作"), stored.get(0));
        assertEquals(Arrays.asList("F公司", "示范宾馆", "福满楼饭店"), FavoriteListTest.titles(stored));
        assertEquals(Arrays.asList("工作", "住宿", "聚餐"), storedCategories());
        // The third stored row has an empty person and an empty telephone, so nothing was carried
        // over from the located favorite.
        assertEquals("", stored.get(2).person + stored.get(2).tel);
    }

    @Test
    public void toolbarBackGoesBack() throws Exception {
        AddFavFragment add = open(site("工作"));
        FavoriteListTest.back(add.binding.toolbar);
        assertEquals(R.id.fragment_main, TestSupport.destination(controller.get()));
    }
}
