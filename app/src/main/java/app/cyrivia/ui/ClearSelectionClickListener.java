/*
 * Deletes the favorite sites the user has selected when a confirm view is clicked, then clears the
 * selection and closes the dialog. The delete work runs in a coroutine launched on the global
 * scope. The toolbar's check-box item is reset right away on the clicking thread, so the icon can
 * change before the delete finishes. The dialog is reached through a shared holder, so it can be
 * filled in after this listener is built.
 */
package app.cyrivia.ui;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.data.favorite.FavoriteSiteRepository;

import com.alvinor.cyrivia.FavoriteSiteListFragment;
import com.alvinor.cyrivia.R;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public final class ClearSelectionClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        class ClearSelectionCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public CoroutineScope scope;

            @Override
            public final Object invokeSuspend(Object $result) {
                ResultKt.throwOnFailure($result);
                // deleteAll is handed the fragment's live selectedSites list, so it has to come
                // before that list is cleared below.
                FavoriteSiteRepository repository = ClearSelectionClickListener.this.fragment.getRepository();
                repository.deleteAll(ClearSelectionClickListener.this.fragment.selectedSites);
                // Both the adapter's selected positions and the fragment's selected sites are
                // emptied, so the list shows no selection after the delete.
                ClearSelectionClickListener.this.fragment.getFavListAdapter().selectedPositions.clear();
                ClearSelectionClickListener.this.fragment.selectedSites.clear();
                // The holder is read when the coroutine runs, not at construction, so a dialog
                // stored after this listener was made is still found. A null element means there
                // is no dialog to close.
                AlertDialog dialog = (AlertDialog) ClearSelectionClickListener.this.dialogRef.element;
                if (dialog != null) {
                    dialog.dismiss();
                }

                return Unit.INSTANCE;
            }

            @Override
            public final Continuation create(Object value, Continuation completion) {
                if (completion == null) {
                    Intrinsics.checkNotNullParameter(null, "completion");
                    throw null;
                } else {
                    ClearSelectionCoroutine coroutine = new ClearSelectionCoroutine(completion);
                    coroutine.scope = (CoroutineScope) value;
                    return coroutine;
                }
            }

            @Override
            public final Object invoke(CoroutineScope value, Continuation<? super Unit> completion) {
                return ((ClearSelectionCoroutine) create(value, completion)).invokeSuspend(Unit.INSTANCE);
            }

            ClearSelectionCoroutine(Continuation completion) {
                super(2, completion);
            }
        }

        // No dispatcher is given, so the coroutine runs on the default background dispatcher and
        // is not tied to the fragment's lifecycle.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClearSelectionCoroutine(null));
        // Resets the select-all check box to unchecked, with its unchecked icon. This runs without
        // waiting for the delete.
        MenuItem checkBoxItem = ((Toolbar) this.fragment.findCachedView(R.id.toolbar)).getMenu().findItem(R.id.menu_check_box);
        checkBoxItem.setChecked(false);
        checkBoxItem.setIcon(R.drawable.action_bar_uncheck);
    }

    /**
     * Holder whose element is the dialog to dismiss. It is read at click time rather than copied.
     */
    public final Ref.ObjectRef dialogRef;
    public final FavoriteSiteListFragment fragment;

    public ClearSelectionClickListener(AlertDialog.Builder builder, Ref.ObjectRef dialogRef, FavoriteSiteListFragment fragment) {
        this.dialogRef = dialogRef;
        this.fragment = fragment;
    }
}
