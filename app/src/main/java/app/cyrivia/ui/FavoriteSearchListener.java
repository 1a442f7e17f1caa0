/*
 * Searches the favorite sites as the user types and pushes the matches to the fragment's view
 * model. Each text change launches a coroutine that builds a LIKE pattern from the trimmed text
 * and runs one Room query against five text columns. Each row becomes a FavoriteSite, and the
 * finished list is posted. Submitting the query only logs it, since results already follow every
 * text change.
 */
package app.cyrivia.ui;

import android.database.Cursor;
import android.util.Log;
import android.widget.SearchView;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.data.favorite.FavoriteSite;
import app.data.favorite.FavoriteSiteDaoImpl;
import app.data.favorite.FavoriteSiteRepository;

import com.alvinor.cyrivia.FavoriteSiteListFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.util.ArrayList;

public final class FavoriteSearchListener implements SearchView.OnQueryTextListener {
    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.d("FavListFragment", query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        Log.d("FavListFragment", "new search: " + newText);

        // One search per text change. Each search posts its own result list when it finishes; the
        // searches run one at a time in the order of the changes, so the last text's list is
        // posted last.
        class SearchSitesCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public CoroutineScope scope;

            SearchSitesCoroutine(Continuation completion) {
                super(2, completion);
            }

            @Override
            public final Object invoke(CoroutineScope value, Continuation<? super Unit> completion) {
                return ((SearchSitesCoroutine) create(value, completion)).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Continuation create(Object value, Continuation<?> completion) {
                if (completion == null) {
                    Intrinsics.checkNotNullParameter(null, "completion");
                    throw null;
                }

                SearchSitesCoroutine coroutine = new SearchSitesCoroutine(completion);
                coroutine.scope = (CoroutineScope) value;
                return coroutine;
            }

            @Override
            public final Object invokeSuspend(Object result) {
                ResultKt.throwOnFailure(result);
                FavoriteSiteRepository repository = FavoriteSearchListener.this.fragment.getRepository();
                StringBuilder keyBuilder = new StringBuilder();
                // The text is trimmed and wrapped in % wildcards, so "  cafe " becomes "%cafe%"
                // and matches any row where a searched column contains "cafe". SQLite's LIKE
                // ignores ASCII case by default. Empty text gives "%%", which matches every row
                // with a non-null searched column. A null text is appended as the word null.
                String searchKey = keyBuilder.append('%').append(newText != null ? StringsKt.trim((CharSequence) newText).toString() : null).append('%').toString();
                if (searchKey == null) {
                    Intrinsics.checkNotNullParameter(null, "searchKey");
                    throw null;
                }

                FavoriteSiteDaoImpl dao = (FavoriteSiteDaoImpl) repository.dao;
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM favorite_site WHERE title LIKE ? OR address LIKE ? OR person LIKE ? OR category LIKE ? OR tel LIKE ?",
                        5);
                // the same pattern is matched against every searchable column
                query.bindString(1, searchKey);
                query.bindString(2, searchKey);
                query.bindString(3, searchKey);
                query.bindString(4, searchKey);
                query.bindString(5, searchKey);
                // Room's check that this blocking query is not running inside a suspending
                // transaction.
                dao.database.assertNotSuspendingTransaction();
                // Runs on the current background thread. False means the cursor is not copied into
                // memory, and null gives no cancellation signal.
                Cursor cursor = DBUtil.query(dao.database, query, false, null);
                ArrayList<FavoriteSite> searchedSites;
                try {
                    // Column indexes are looked up by name once, before the loop, and throw if the
                    // result lacks a column.
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int latColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
                    int lngColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lng");
                    int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int addressColumn = CursorUtil.getColumnIndexOrThrow(cursor, "address");
                    int personColumn = CursorUtil.getColumnIndexOrThrow(cursor, "person");
                    int telColumn = CursorUtil.getColumnIndexOrThrow(cursor, "tel");
                    int categoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "category");
                    // Sized from the row count, so the list does not have to grow while it fills.
                    searchedSites = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idColumn);
                        double lat = cursor.getDouble(latColumn);
                        double lng = cursor.getDouble(lngColumn);
                        String title = cursor.getString(titleColumn);
                        String address = cursor.getString(addressColumn);
                        String person = cursor.getString(personColumn);
                        String tel = cursor.getString(telColumn);
                        String category = cursor.getString(categoryColumn);
                        searchedSites.add(new FavoriteSite(id, lat, lng, title, address, person, tel, category));
                    }
                } finally {
                    // The cursor is closed and the query is released back to Room's pool even if a
                    // column lookup or read throws.
                    cursor.close();
                    query.release();
                }
                Log.d("FavListFragment", "searched sites: " + searchedSites);
                // postValue is used because this runs off the main thread. If several searches
                // post before the main thread picks up a value, only the latest list is delivered.
                FavoriteSearchListener.this.fragment.getFavViewModel().mutableSites.postValue(searchedSites);
                return Unit.INSTANCE;
            }
        }

        BuildersKt.launch(GlobalScope.INSTANCE, SEARCHES, CoroutineStart.DEFAULT, new SearchSitesCoroutine(null));
        // Returning true marks the text change as handled.
        return true;
    }

    /** Runs the searches one at a time, in the order they are launched. */
    private static final CoroutineDispatcher SEARCHES = Dispatchers.getDefault().limitedParallelism(1, null);

    /**
     * Fragment that supplies the repository and the view model. The listener keeps no other state.
     */
    public final FavoriteSiteListFragment fragment;

    public FavoriteSearchListener(FavoriteSiteListFragment fragment) {
        this.fragment = fragment;
    }

}
