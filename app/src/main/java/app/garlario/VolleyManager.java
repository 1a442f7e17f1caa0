/*
 * Holds one Volley RequestQueue for the whole process, reached through getInstance. getInstance
 * uses double-checked locking on the volatile instance field, so concurrent first calls still
 * build a single VolleyManager. The queue is built on the first getQueue call from the context
 * given to that first getInstance; contexts passed later are ignored.
 */
package app.garlario;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VolleyManager
{
  public static volatile VolleyManager instance;
  public static final Companion Companion = new Companion(null);
  private final Lazy<RequestQueue> queue;
  
    public VolleyManager(Context context) {
        final class ImageLoaderInitializer extends Lambda<ImageLoader> implements Function0<ImageLoader> {
            @Override
            public ImageLoader invoke() {
                return new ImageLoader(VolleyManager.this.getQueue(), new LruBitmapCache());
            }

            public ImageLoaderInitializer() {
                super(0);
            }
        }
        LazyKt.lazy(new ImageLoaderInitializer());
        // Kotlin's default lazy is synchronized, so concurrent first calls to getQueue still
        // create and start just one queue.
        queue = LazyKt.lazy(new RequestQueueInitializer(context));
    }
  
    public static VolleyManager getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public final RequestQueue getQueue()
    {
        return queue.getValue();
    }

  public static final class Companion
  {
      public Companion(DefaultConstructorMarker marker) {
      }

    public final VolleyManager getInstance(Context context) {
      if (context == null) {
        // A null context makes the Kotlin check throw before any instance is created.
        Intrinsics.checkParameterIsNotNull(context, "context");
        throw null;
      }
      // The first read takes no lock. The second read inside the lock catches a thread that
      // created the instance in the meantime, and the volatile field ensures the fully built
      // object is seen.
      VolleyManager instance = VolleyManager.instance;
      if (instance == null) {
        synchronized (this) {
          instance = VolleyManager.instance;
          if (instance == null) {
            instance = new VolleyManager(context);
            VolleyManager.instance = instance;
          }
        }
      }
      return instance;
    }
  }
}
