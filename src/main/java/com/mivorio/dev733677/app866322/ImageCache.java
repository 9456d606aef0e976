/*
 * Keeps one process-wide cache of decoded asset photos, bounded by bitmap bytes. A miss queues a
 * decode on a single background thread. The result is posted to the main thread, where it is put
 * in the cache and then handed to the ImageLoadTarget. Decodes therefore run one at a time in
 * request order, and cache writes and deliveries happen only on the main thread.
 */
package com.mivorio.dev733677.app866322;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes photos from the assets off the main thread and keeps the decoded drawables in memory,
 * an eighth of the heap at most.
 */
public final class ImageCache {
	/**
	 * Created lazily by getInstance and shared by every caller. The tests set it back to null by
	 * reflection to start with an empty cache.
	 */
	private static ImageCache instance;

	private final Context context;
	private final LruCache<String, BitmapDrawable> cache;
	private final ExecutorService decoder = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageCache(Context context) {
		this.context = context;
		// The limit is in bytes because sizeOf counts bitmap bytes. With a 256 MB heap the cache
		// holds 32 MB. That is about ten 1024×768 ARGB_8888 bitmaps of 3,145,728 bytes each before
		// the least recently used one is evicted.
		this.cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String path, BitmapDrawable drawable) {
				return drawable.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			// Only the first caller's context is used. Keeping the application context means the
			// singleton never holds on to a screen.
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the cached drawable at once. Otherwise it returns null, and the target is called on
	 * the main thread once the decode has ended.
	 */
	public BitmapDrawable getDrawable(final String assetPath, final ImageLoadTarget target) {
		BitmapDrawable cached = this.cache.get(assetPath);
		if (cached != null) {
			return cached;
		}
		// Each miss queues its own decode. Two requests for a path not yet cached decode it twice,
		// and each target gets its own drawable.
		this.decoder.execute(() -> {
			Bitmap bitmap = null;
			try (InputStream in = this.context.getAssets().open(assetPath)) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				// A missing asset or failed decode leaves bitmap null. Nothing is then cached, the
				// target is never called, and a later request tries again.
				e.printStackTrace();
			}
			if (bitmap != null) {
				final BitmapDrawable drawable = new BitmapDrawable(this.context.getResources(), bitmap);
				// The put happens on the main thread right before delivery, so any main-thread
				// getDrawable made after the target runs finds the drawable cached.
				this.mainHandler.post(() -> {
					this.cache.put(assetPath, drawable);
					target.onLoaded(drawable);
				});
			}
		});
		return null;
	}
}
