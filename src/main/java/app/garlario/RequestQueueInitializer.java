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

/**
 * Builds the RequestQueue and starts its dispatcher threads before returning it.
 */
public final class RequestQueueInitializer extends Lambda implements Function0<RequestQueue> {
    public final Context context;

    @Override
    public RequestQueue invoke() {
        Context applicationContext = context.getApplicationContext();
        BasicNetwork network = new BasicNetwork(new HurlStack());
        // Responses are cached on disk under the app cache dir, subfolder volley.
        File file = new File(applicationContext.getCacheDir(), "volley");
        RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(file), network);
        // Stop any running dispatchers, then start a fresh cache dispatcher and network dispatchers.
        CacheDispatcher cacheDispatcher = requestQueue.mCacheDispatcher;
        if (cacheDispatcher != null) {
            cacheDispatcher.mQuit = true;
            cacheDispatcher.interrupt();
        }
        // The array length, set by the RequestQueue constructor, fixes how many network threads
        // start.
        NetworkDispatcher[] dispatchers = requestQueue.mDispatchers;
        int i = 0;
        for (NetworkDispatcher dispatcher : dispatchers) {
            if (dispatcher != null) {
                dispatcher.mQuit = true;
                dispatcher.interrupt();
            }
        }
        (requestQueue.mCacheDispatcher = new CacheDispatcher(requestQueue.mCacheQueue, requestQueue.mNetworkQueue, requestQueue.mCache, requestQueue.mDelivery)).start();
        // i is still 0 here; the first loop never changes it. One network dispatcher starts per
        // slot of mDispatchers, all sharing one network queue.
        for (; i < requestQueue.mDispatchers.length; i++) {
            NetworkDispatcher dispatcher = new NetworkDispatcher(requestQueue.mNetworkQueue, requestQueue.mNetwork, requestQueue.mCache, requestQueue.mDelivery);
            requestQueue.mDispatchers[i] = dispatcher;
            dispatcher.start();
        }
        return requestQueue;
    }

    public RequestQueueInitializer(Context context) {
        super(0);
        this.context = context;
    }
}
