/*
 * Tests drive the favorites list screen under Robolectric against a real Room database, and read
 * every result back from the fragment's binding, its toolbar menu, its dialogs and the stored
 * rows. Most tests follow one path: store seeds the sites off the main thread, openList reaches
 * the list through the map's favorite button, TestSupport.idleUntil waits for the category rows,
 * and tapCategory switches to the site rows before checkboxes, menu items or dialogs are used. The
 * database and repository are process-wide singletons, so closeDatabase clears them after every
 * test. Sites must be stored before openList, because the tests expect the stored rows on screen
 * right after opening.
 */
package com.alvinor.cyrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import app.audio.numbers.RouteDatabaseProvider;
import app.data.favorite.FavoriteSite;
import app.data.favorite.FavoriteSiteDaoImpl;
import app.data.favorite.FavoriteSiteInsertTask;
import app.data.favorite.FavoriteSiteQueryTask;
import app.data.favorite.FavoriteSiteRepository;
import app.favorites.adapter.FavoriteCategoryAdapter;
import app.favorites.adapter.FavoriteSiteAdapter;
import com.alvinor.cyrivia.favorite.data.FavoriteSiteDatabase;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The favorite sites list, opened from the map's favorite button, on sites stored in Room. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteListTest {

    /** Three sites over two categories, one of them in both. */
    static List<FavoriteSite> threeSites() {
        // Site 3's category "工作|生活" puts it under both categories. That gives the counts 工作 3 and
        // 生活 1 that several tests assert, with the pipe as the separator the grouping splits on.
        return Arrays.asList(
                new FavoriteSite(1, 39.91, 116.40, "A银行", "长安街1号", "张三", "010-1111", "工作"),
                new FavoriteSite(2, 39.92, 116.41, "B超市", "西单2号", "李四", "010-2222", "工作"),
                new FavoriteSite(3, 39.93, 116.42, "C医院", "东单3号", "王五", "010-3333", "工作|生活"));
    }

    /** The database is a process-wide singleton: each test starts from a new, empty one. */
    @After
    public void closeDatabase() {
        // Runs after failed tests too, so no test ever starts with a previous test's rows.
        resetDatabase();
    }

    /**
     * The open database is closed before both references are dropped, so neither singleton keeps
     * pointing at a closed database when the next test asks for one.
     */
    static void resetDatabase() {
        if (FavoriteSiteDatabase.instance != null) {
            FavoriteSiteDatabase.instance.close();
        }
        FavoriteSiteDatabase.instance = null;
        FavoriteSiteRepository.instance = null;
    }

    /** Room refuses the main thread, which is the test's thread here. */
    static <T> T offMain(Callable<T> task) throws Exception {
        // The task runs on a new thread while the caller blocks in get(). The caller therefore
        // receives the task's result, or its exception wrapped in an ExecutionException, and the
        // test fails there.
        FutureTask<T> future = new FutureTask<>(task);
        new Thread(future).start();
        return future.get();
    }

    static FavoriteSiteDaoImpl dao() {
        // Asks the provider for the repository on every call, so a test reaches whatever database
        // is current after resetDatabase. The cast fails if the repository's dao is of another
        // class.
        return (FavoriteSiteDaoImpl) RouteDatabaseProvider.getRepository(RuntimeEnvironment.getApplication()).dao;
    }

    static void store(List<FavoriteSite> sites) throws Exception {
        // Returns only after the insert has finished, so a list opened next can see the sites.
        offMain(new FavoriteSiteInsertTask(dao(), sites));
    }

    static List<FavoriteSite> stored() throws Exception {
        // Ordering by title keeps comparisons stable, with A, B, C or D, E in that order. The 0
        // passed to acquire is the query's count of bind arguments, since the SQL has no
        // placeholders.
        return offMain(new FavoriteSiteQueryTask(dao(), RoomSQLiteQuery.acquire("SELECT * FROM favorite_site ORDER BY title", 0)));
    }

    /**
     * The cast throws ClassCastException if the click did not navigate to the list. That makes a
     * broken favorite button fail here, not in a later assertion.
     */
    static FavoriteSiteListFragment openList() throws Exception {
        MainFragment main = TestSupport.startMap();
        main.binding.btnFavoriteSite.performClick();
        TestSupport.idle();
        return (FavoriteSiteListFragment) TestSupport.current((MainActivity) main.requireActivity());
    }

    /**
     * For each attached child row, joins the texts of the given view ids with single spaces, using
     * "?" for an id the row lacks. For example, a category row with tv_category "工作" and tv_count
     * "3" gives "工作 3". Only laid-out children are read, so rows scrolled off screen never appear.
     */
    static List<String> rowTexts(FavoriteSiteListFragment list, int... ids) {
        RecyclerView recycler = list.binding.favoriteSiteList;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                TextView text = recycler.getChildAt(i).findViewById(id);
                // A space goes in only once the builder holds text. An empty first text therefore
                // makes the second text start the row with no leading space.
                row.append(row.length() == 0 ? "" : " ").append(text == null ? "?" : text.getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * Clicks every ImageButton child of the toolbar, and the navigation button is one of them. The
     * idle afterwards lets the resulting view switch or navigation finish before the caller
     * asserts.
     */
    static void back(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        TestSupport.idle();
    }

    static RecyclerView rows(FavoriteSiteListFragment list) {
        return list.binding.favoriteSiteList;
    }

    /**
     * Only valid while category rows show: the cast and getText would throw on a row without
     * tv_category.
     */
    static void tapCategory(FavoriteSiteListFragment list, String name) throws Exception {
        for (int i = 0; i < rows(list).getChildCount(); i++) {
            View row = rows(list).getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_category)).getText().toString())) {
                row.performClick();
            }
        }
        // Site rows carry tv_note and category rows do not. Waiting for it on the first row means
        // the site adapter has replaced the categories, not merely that rows exist.
        TestSupport.idleUntil(() -> rows(list).getChildCount() > 0 && rows(list).getChildAt(0).findViewById(R.id.tv_note) != null);
    }

    static Toolbar toolbar(FavoriteSiteListFragment list) {
        return list.binding.toolbar;
    }

    /**
     * Share and delete are hidden until something is selected, and the select-all item shows only
     * on the site rows. This reads that state without opening the menu.
     */
    static boolean visible(FavoriteSiteListFragment list, int item) {
        return toolbar(list).getMenu().findItem(item).isVisible();
    }

    static void menu(FavoriteSiteListFragment list, int item) {
        // performIdentifierAction fires the item as a user tap would, with no flags. The idle lets
        // any dialog or navigation it starts appear.
        toolbar(list).getMenu().performIdentifierAction(item, 0);
        TestSupport.idle();
    }

    /**
     * row is a child index of the laid-out rows, not an adapter position. It matches only while
     * every row fits on screen, as the three test sites do.
     */
    static CheckBox checkBox(FavoriteSiteListFragment list, int row) {
        return rows(list).getChildAt(row).findViewById(R.id.cb_share_or_delete);
    }

    @Test
    public void categoriesWithCountsThenSitesOfOneThenBackTwice() throws Exception {
        store(threeSites());
        FavoriteSiteListFragment list = openList();
        TestSupport.idleUntil(() -> rows(list).getChildCount() == 2);
        assertEquals(Arrays.asList("工作 3", "生活 1"), rowTexts(list, R.id.tv_category, R.id.tv_count));
        assertEquals("共3个收藏点，2个分类", list.binding.tvFavSiteCategoryInfo.getText().toString());

        tapCategory(list, "生活");
        assertEquals(Arrays.asList("C医院 王五 东单3号"), rowTexts(list, R.id.tv_title, R.id.tv_subtitle, R.id.tv_note));
        assertFalse(checkBox(list, 0).isChecked());
        assertEquals("点击或长按收藏点", list.binding.tvToolbarTitle.getText().toString());
        assertEquals("生活", list.binding.tvFavSiteCategoryInfo.getText().toString());
        assertEquals("已选0/1", list.binding.tvFavSiteCheckedInfo.getText().toString());

        // The first back stays in the same fragment and swaps the site rows for the category rows,
        // which is why the list reference still works.
        back(toolbar(list));
        TestSupport.idleUntil(() -> rows(list).getChildCount() == 2);
        assertEquals(Arrays.asList("工作 3", "生活 1"), rowTexts(list, R.id.tv_category, R.id.tv_count));
        assertEquals("收藏分类", list.binding.tvToolbarTitle.getText().toString());
        assertEquals("共3个收藏点，2个分类", list.binding.tvFavSiteCategoryInfo.getText().toString());

        MainActivity activity = (MainActivity) list.requireActivity();
        // With the categories showing, back leaves the list entirely and returns to the map.
        back(toolbar(list));
        assertEquals(R.id.fragment_main, TestSupport.destination(activity));
    }

    @Test
    public void checkBoxesCountTheSelectionAndSelectAllChecksOrClearsEveryRow() throws Exception {
        store(threeSites());
        FavoriteSiteListFragment list = openList();
        TestSupport.idleUntil(() -> rows(list).getChildCount() == 2);
        // The select-all item is hidden on the category rows and appears only once a category's
        // sites show.
        assertFalse(visible(list, R.id.menu_check_box));
        tapCategory(list, "工作");
        assertTrue(visible(list, R.id.menu_check_box));
        assertFalse(visible(list, R.id.menu_share) || visible(list, R.id.menu_delete));

        checkBox(list, 1).performClick();
        assertEquals("已选1/3", list.binding.tvFavSiteCheckedInfo.getText().toString());
        assertTrue(visible(list, R.id.menu_share) && visible(list, R.id.menu_delete));
        // With one of three checked, the select-all item stays unchecked. It becomes checked only
        // when all 3 of 3 are selected, as the next lines show.
        assertFalse(toolbar(list).getMenu().findItem(R.id.menu_check_box).isChecked());
        checkBox(list, 0).performClick();
        checkBox(list, 2).performClick();
        assertEquals("已选3/3", list.binding.tvFavSiteCheckedInfo.getText().toString());
        assertTrue(toolbar(list).getMenu().findItem(R.id.menu_check_box).isChecked());

        // With every row checked, the select-all item clears all rows and hides share and delete
        // again. Tapped once more, it checks all three rows.
        menu(list, R.id.menu_check_box);
        assertEquals("已选0/3", list.binding.tvFavSiteCheckedInfo.getText().toString());
        assertFalse(checkBox(list, 0).isChecked() || checkBox(list, 1).isChecked() || checkBox(list, 2).isChecked());
        assertFalse(visible(list, R.id.menu_share) || visible(list, R.id.menu_delete));

        menu(list, R.id.menu_check_box);
        assertEquals("已选3/3", list.binding.tvFavSiteCheckedInfo.getText().toString());
        assertTrue(checkBox(list, 0).isChecked() && checkBox(list, 1).isChecked() && checkBox(list, 2).isChecked());
        assertTrue(visible(list, R.id.menu_share) && visible(list, R.id.menu_delete));
        // selectedSites is the fragment's selection, and it must grow with the checkboxes, not
        // just with the info text.
        assertEquals(3, list.selectedSites.size());
    }

    @Test
    public void deleteDialogCancelClosesAndOkDeletesTheSelectedSites() throws Exception {
        store(threeSites());
        FavoriteSiteListFragment list = openList();
        TestSupport.idleUntil(() -> rows(list).getChildCount() == 2);
        tapCategory(list, "工作");
        // Rows 0 and 2 are A and C, because the sites show in title order. That leaves B as the
        // only survivor after the deletion.
        checkBox(list, 0).performClick();
        checkBox(list, 2).performClick();

        menu(list, R.id.menu_delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt names both the count of checked sites and the category they are shown under.
        assertEquals("确定删除2个收藏点工作吗？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_cancel).performClick();
        TestSupport.idle();
        assertFalse(dialog.isShowing());
        // Cancel must leave all three rows in the database.
        assertEquals(3, stored().size());

        // The selection survives the cancelled dialog, so the second delete acts on A and C
        // without checking them again.
        menu(list, R.id.menu_delete);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        again.findViewById(R.id.tv_ok).performClick();
        TestSupport.idleUntil(() -> rows(list).getChildCount() == 1);
        assertFalse(again.isShowing());
        assertEquals(Arrays.asList("B超市"), titles(stored()));
        assertEquals(Arrays.asList("B超市"), rowTexts(list, R.id.tv_title));
        // After the deletion the selection resets, so B alone shows as 0 of 1.
        assertEquals("已选0/1", list.binding.tvFavSiteCheckedInfo.getText().toString());
        back(toolbar(list));
        TestSupport.idleUntil(() -> rows(list).getChildCount() == 1);
        // C was 生活's only site, so that category disappears, and 工作 drops from 3 to 1.
        assertEquals(Arrays.asList("工作 1"), rowTexts(list, R.id.tv_category, R.id.tv_count));
    }

    /**
     * Keeps the input order, which for stored() is title order.
     */
    static List<String> titles(List<FavoriteSite> sites) {
        List<String> titles = new ArrayList<>();
        for (FavoriteSite site : sites) {
            titles.add(site.title);
        }
        return titles;
    }

    @Test
    public void shareWritesTheSelectedSitesAsJsonAndSendsTheFile() throws Exception {
        store(threeSites());
        FavoriteSiteListFragment list = openList();
        TestSupport.idleUntil(() -> rows(list).getChildCount() == 2);
        tapCategory(list, "工作");
        checkBox(list, 0).performClick();
        checkBox(list, 2).performClick();

        menu(list, R.id.menu_share);
        Intent chooser = shadowOf(list.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.example.cyrivia.fileprovider", uri.getAuthority());
        // The receiver may read the file, and no more.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        // The shared URI's last path segment is taken as the file name inside the cache's data
        // directory, where the share is expected to write it.
        File file = new File(new File(list.requireContext().getCacheDir(), "data"), uri.getLastPathSegment());
        JSONArray shared = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getJSONArray("fav sites");
        assertEquals(2, shared.length());
        assertEquals("A银行", shared.getJSONObject(0).getString("title"));
        assertEquals("工作|生活", shared.getJSONObject(1).getString("category"));
        assertEquals("010-3333", shared.getJSONObject(1).getString("tel"));
    }

    /**
     * Used as a wait condition, so it checks the adapter type too. A category list that happens to
     * have the same number of rows cannot satisfy it.
     */
    static boolean showsSites(FavoriteSiteListFragment list, String... titles) {
        return rows(list).getAdapter() instanceof FavoriteSiteAdapter
                && rows(list).getChildCount() == titles.length
                && rowTexts(list, R.id.tv_title).equals(Arrays.asList(titles));
    }

    /**
     * setQuery is called without submitting, so the list must filter on the text change alone.
     * Each search also resets the selection to 0 of the new match count.
     */
    static void search(FavoriteSiteListFragment list, String text, String... titles) throws Exception {
        list.binding.svSearchFav.setQuery(text, false);
        TestSupport.idleUntil(() -> showsSites(list, titles));
        // The failure message starts with the query, so a failing step names which search went
        // wrong.
        assertEquals(text + " -> " + Arrays.asList(titles), Arrays.asList(titles), rowTexts(list, R.id.tv_title));
        assertEquals("已选0/" + titles.length, list.binding.tvFavSiteCheckedInfo.getText().toString());
    }

    @Test
    public void searchShowsTheMatchingSitesAtEachTextChange() throws Exception {
        store(threeSites());
        FavoriteSiteListFragment list = openList();
        TestSupport.idleUntil(() -> rows(list).getChildCount() == 2);
        search(list, "超", "B超市");
        assertEquals("点击或长按收藏点", list.binding.tvToolbarTitle.getText().toString());
        MainActivity activity = (MainActivity) list.requireActivity();
        // The cast on the next statement requires the map to be current, and two backs get there
        // from search results.
        back(toolbar(list));
        back(toolbar(list));
        ((MainFragment) TestSupport.current(activity)).binding.btnFavoriteSite.performClick();
        TestSupport.idle();
        FavoriteSiteListFragment reopened = (FavoriteSiteListFragment) TestSupport.current(activity);
        TestSupport.idleUntil(() -> rows(reopened).getChildCount() == 2);
        assertTrue(rows(reopened).getAdapter() instanceof FavoriteCategoryAdapter);
        assertEquals(Arrays.asList("工作 3", "生活 1"), rowTexts(reopened, R.id.tv_category, R.id.tv_count));
    }

    @Test
    public void searchMatchesTitleAddressPersonTelAndCategory() throws Exception {
        store(threeSites());
        FavoriteSiteListFragment list = openList();
        TestSupport.idleUntil(() -> rows(list).getChildCount() == 2);
        search(list, "银行", "A银行");
        search(list, "西单", "B超市");
        search(list, "王五", "C医院");
        search(list, " 2222 ", "B超市");
        search(list, "生活", "C医院");
        search(list, "无此处");
        search(list, "", "A银行", "B超市", "C医院");
    }

    @Test
    public void groupingDropsBlankAndRepeatedCategoriesAndCountsEachSiteOncePerCategory() throws Exception {
        store(Arrays.asList(
                new FavoriteSite(1, 39.91, 116.40, "A银行", "长安街1号", "张三", "010-1111", "工作||工作| |生活"),
                new FavoriteSite(2, 39.92, 116.41, "B超市", "西单2号", "李四", "010-2222", "生活"),
                new FavoriteSite(3, 39.93, 116.42, "C医院", "东单3号", "王五", "010-3333", "")));
        FavoriteSiteListFragment list = openList();
        TestSupport.idleUntil(() -> rows(list).getChildCount() == 2);
        assertEquals(Arrays.asList("工作 1", "生活 2"), rowTexts(list, R.id.tv_category, R.id.tv_count));
        assertEquals("共3个收藏点，2个分类", list.binding.tvFavSiteCategoryInfo.getText().toString());
        tapCategory(list, "生活");
        assertEquals(Arrays.asList("A银行", "B超市"), rowTexts(list, R.id.tv_title));
        assertEquals("已选0/2", list.binding.tvFavSiteCheckedInfo.getText().toString());
    }

    @Test
    public void rowLocateMakesItsSiteTheMapDestinationAndEditOpensTheAddScreenForIt() throws Exception {
        store(threeSites());
        FavoriteSiteListFragment list = openList();
        MainActivity activity = (MainActivity) list.requireActivity();
        TestSupport.idleUntil(() -> rows(list).getChildCount() == 2);
        tapCategory(list, "生活");
        rows(list).getChildAt(0).findViewById(R.id.iv_location).performClick();
        TestSupport.idle();
        assertEquals(R.id.fragment_main, TestSupport.destination(activity));
        MainFragment main = (MainFragment) TestSupport.current(activity);
        assertEquals("C医院", main.navDestination.title);
        assertEquals("C医院", ((TextView) main.findCachedView(R.id.et_my_site_add_title)).getText().toString());

        main.binding.btnFavoriteSite.performClick();
        TestSupport.idle();
        FavoriteSiteListFragment reopened = (FavoriteSiteListFragment) TestSupport.current(activity);
        TestSupport.idleUntil(() -> rows(reopened).getChildCount() == 2);
        tapCategory(reopened, "工作");
        rows(reopened).getChildAt(1).findViewById(R.id.iv_edit).performClick();
        TestSupport.idle();
        assertEquals(R.id.fragment_fav_add, TestSupport.destination(activity));
        AddFavFragment add = (AddFavFragment) TestSupport.current(activity);
        assertEquals("B超市", add.binding.etFavSiteTitle.getText().toString());
        assertEquals("010-2222", add.binding.etFavSiteTel.getText().toString());
    }

    /**
     * Same shape as the shared file: a "fav sites" array of objects with id, lat, lng, title,
     * address, person, tel and category. E's "休闲|学习" gives 休闲 2 and 学习 1 once both are imported.
     */
    static final String TWO_SITES = "{\"fav sites\": ["
            + "{\"id\": 7, \"lat\": 39.94, \"lng\": 116.43, \"title\": \"D公园\", \"address\": \"北海4号\", "
            + "\"person\": \"赵六\", \"tel\": \"010-4444\", \"category\": \"休闲\"}, "
            + "{\"id\": 8, \"lat\": 39.95, \"lng\": 116.44, \"title\": \"E书店\", \"address\": \"王府井5号\", "
            + "\"person\": \"钱七\", \"tel\": \"010-5555\", \"category\": \"休闲|学习\"}]}";

    /** Starts the app as opening a favorites file would: the file is the launch intent's data (null: a deleted file). */
    static MainActivity openFile(String json) throws Exception {
        // The file lives in the app's files directory. A null json deletes it, so the launch
        // intent points at a file that does not exist.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "favorites.json");
        if (json == null) {
            file.delete();
        } else {
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        }
        TestSupport.grantPermissions();
        TestSupport.startServers();
        TestSupport.newProcess();
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/json");
        // The VIEW intent with the file URI and the JSON type is the launch intent, so the
        // activity handles the file on its very first start.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        // Idling two seconds of main-looper time lets delayed work from the launch run before
        // tests look for the dialog or snackbar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.idle();
        return activity;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void openingAFavoritesFileOffersItsSitesCancelClosesOkInsertsThem() throws Exception {
        MainActivity activity = openFile(TWO_SITES);
        assertEquals(R.id.fragment_favorite_site_list, TestSupport.destination(activity));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("添加收藏点", text(dialog, R.id.tv_title));
        assertEquals("是否添加2个收藏点？", text(dialog, R.id.tv_content));
        dialog.findViewById(R.id.tv_cancel).performClick();
        TestSupport.idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, stored().size());

        MainActivity again = openFile(TWO_SITES);
        // The list is taken before OK is pressed, so the wait below watches the same fragment
        // refresh with the imported rows.
        FavoriteSiteListFragment list = (FavoriteSiteListFragment) TestSupport.current(again);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.findViewById(R.id.tv_ok).performClick();
        TestSupport.idleUntil(() -> rows(list).getChildCount() == 2 && !offer.isShowing());
        assertFalse(offer.isShowing());
        assertEquals(Arrays.asList("D公园", "E书店"), titles(stored()));
        assertEquals(Arrays.asList("休闲 2", "学习 1"), rowTexts(list, R.id.tv_category, R.id.tv_count));
    }

    @Test
    public void openingAnEmptyMalformedOrMissingFileTellsWhyAndAddsNothing() throws Exception {
        // A well-formed file with an empty array gets a snackbar, not a dialog.
        MainActivity empty = openFile("{\"fav sites\": []}");
        TextView snackbar = empty.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("传入的收藏点个数为0", snackbar.getText().toString());

        // Cases: text that is not JSON, a site missing most fields, the wrong top-level key, an
        // array item that is not an object, and a deleted file.
        String[] malformed = {"不是JSON", "{\"fav sites\": [{\"id\": 9, \"lat\": 39.9}]}", "{\"sites\": []}",
            "{\"fav sites\": [7]}", null};
        for (String json : malformed) {
            String parserMessage;
            try {
                // Repeats the read that import must make: the top-level object, the "fav sites"
                // array, its first object, then a numeric field. The resulting JSONException
                // message is what the dialog must show after its prefix. The AssertionError makes
                // sure every case really fails. A null case parses "", so a missing file must be
                // reported with the parser's message for empty text.
                new JSONObject(json == null ? "" : json).getJSONArray("fav sites").getJSONObject(0).getDouble("lng");
                throw new AssertionError(json);
            } catch (JSONException expected) {
                parserMessage = expected.getMessage();
            }
            MainActivity activity = openFile(json);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("数据错误", text(dialog, R.id.tv_title));
            assertEquals("导入的收藏点数据有误：" + parserMessage, text(dialog, R.id.tv_content));
            dialog.findViewById(R.id.tv_ok).performClick();
            TestSupport.idle();
            assertFalse(dialog.isShowing());
            // After the error is dismissed, the app stays on the list and does not return to the
            // map.
            assertEquals(R.id.fragment_favorite_site_list, TestSupport.destination(activity));
        }
        // No failed import may leave any row behind.
        assertEquals(0, stored().size());
    }

    @Test
    public void menuOpensTheServiceAndPrivatePolicyScreens() throws Exception {
        FavoriteSiteListFragment list = openList();
        MainActivity activity = (MainActivity) list.requireActivity();
        menu(list, R.id.menu_service);
        assertEquals(R.id.fragment_auth_service, TestSupport.destination(activity));
        activity.getOnBackPressedDispatcher().onBackPressed();
        TestSupport.idle();
        assertEquals(R.id.fragment_favorite_site_list, TestSupport.destination(activity));
        menu(list, R.id.menu_private);
        assertEquals(R.id.fragment_auth_private, TestSupport.destination(activity));
    }
}
