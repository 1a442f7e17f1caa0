/*
 * Kotlin Function0 that builds and starts a Volley RequestQueue. The queue uses a disk cache in a
 * "volley" folder under the app's cache directory and a HurlStack-based network. VolleyManager
 * hands it to lazy, so this runs once, on the first queue access.
 */
package app.garlario;

import android.content.Context;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RequestQueueInitializer extends Lambda<RequestQueue> implements Function0<RequestQueue> {
    public final Context context;

    @Override
    public RequestQueue invoke() {
        // The cache directory is resolved through the application context rather than the context
        // passed in.
        Context applicationContext = context.getApplicationContext();
        BasicNetwork network = new BasicNetwork(new HurlStack());
        File file = new File(applicationContext.getCacheDir(), "volley");
        RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(file), network);
        // Stop any running dispatchers, then start a fresh cache dispatcher and network dispatchers.
        requestQueue.start();
        return requestQueue;
    }

    public RequestQueueInitializer(Context context) {
        // Declares arity 0 to the Kotlin Lambda base class, matching Function0.
        super(0);
        this.context = context;
    }
}
