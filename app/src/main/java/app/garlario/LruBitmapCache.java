/*
 * In-memory image cache for Volley's ImageLoader, keyed by URL.
 */
package app.garlario;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

public final class LruBitmapCache implements ImageLoader.ImageCache {
  /**
   * The default sizeOf counts entries, so the cache holds 20 bitmaps. Adding a 21st evicts the
   * least recently used one.
   */
  private final LruCache<String, Bitmap> cache = new LruCache<>(20);

  @Override
  public Bitmap getBitmap(String url) {
    return cache.get(url);
  }

  @Override
  public void putBitmap(String url, Bitmap bitmap) {
    cache.put(url, bitmap);
  }
}
