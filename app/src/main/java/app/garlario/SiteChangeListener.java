package app.garlario;

import java.util.ArrayList;

import app.mysite.MySite;

public interface SiteChangeListener
{
    public abstract void onRangeChanged(int start, int end);

    public abstract void onSitesLoaded(ArrayList<MySite> sites);

    /**
     * Called when the server answers an upload with status 0.
     */
    public abstract void onSuccess();
}
