/*
 * ViewModel that holds LiveData for a list of favorite sites and for the currently selected site.
 * All three fields start with no value. sites is typed as read-only LiveData, so callers can set
 * values only through mutableSites and selectedSite.
 */
package app.ui.favorite;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.data.favorite.FavoriteSite;

import java.util.List;

public final class FavoriteSiteViewModel extends ViewModel {
  public LiveData<List<FavoriteSite>> sites = new MutableLiveData<>();
  public MutableLiveData<List<FavoriteSite>> mutableSites = new MutableLiveData<>();
  public final MutableLiveData<FavoriteSite> selectedSite = new MutableLiveData<>();

  public FavoriteSiteViewModel() {
    new MutableLiveData<>();
  }
}
