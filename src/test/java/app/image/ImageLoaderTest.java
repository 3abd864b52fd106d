/*
 * Drives ImageLoader against a local mock server that answers any path with a blank 4x4 PNG, or
 * with 404 when the path contains "missing". It checks how each entry point turns its argument
 * into a request path, that loaded views end up with a decoded drawable while the failed one keeps
 * the default image, and that clearCache empties Glide's disk cache. It also checks how memory
 * callbacks treat Glide's bitmap pool. Glide loads off the main thread, so the test polls for
 * results while idling the main looper.
 */
package app.image;

import static android.graphics.Bitmap.Config.ARGB_8888;
import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.R;
import app.global.EnvironmentConfig;
import app.ui.image.ImageViewBitmapTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 200 times at 25 ms, about five seconds, idling the main looper each round so
     * Glide's main-thread callbacks can run, then fails if the condition still does not hold.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    ImageView view() {
        ImageView v = new ImageView(app);
        // Fixed 40-by-40 layout params give Glide a target size without needing a layout pass.
        v.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        return v;
    }

    /**
     * Returns the resource id the drawable was created from; a drawable decoded from downloaded
     * bytes reports -1.
     */
    static int resId(ImageView v) {
        return Shadows.shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void urlFormsVariantsAndCaches() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", png);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                return new MockResponse().setResponseCode(r.getPath().contains("missing") ? 404 : 200)
                        .setBody(new Buffer().write(png.toByteArray()));
            }
        });
        // The trailing slash is dropped so that paths ImageLoader appends supply their own leading
        // slash.
        EnvironmentConfig.couponBaseUrl = server.url("").toString().replaceAll("/$", "");
        ImageView missing = view();
        ImageView plain = view();
        ImageView signed = view();
        ImageView round = view();
        ImageView target = view();
        // The backslash in a relative path becomes a slash under /Image/, and with placeholders of
        // 0 the view shows default_image at once.
        ImageLoader.loadUrlWithPlaceholders(missing, "missing\\x.png", 0, 0);
        assertEquals(R.drawable.default_image, resId(missing));
        // A path under the external storage directory is loaded locally and sends no request to
        // the server.
        ImageLoader.loadUrl(view(), ImageLoader.externalStorageDir + "/local.png");
        ImageLoader.loadUrl(plain, server.url("/http/p.png").toString());
        ImageLoader.loadWithSignature(signed, "/Image/s.png", 0, "v1");
        ImageLoader.loadTransformed(round, "r.png", 0, 0, new RoundCornerTransformation(app, 3));
        ImageLoader.loadTarget("t.png", 0, 0, new ImageViewBitmapTarget(target));
        Set<String> paths = new HashSet<>();
        // Collects distinct paths until five have arrived; if a request is missing for ten
        // seconds, takeRequest returns null and getPath throws.
        while (paths.size() < 5) {
            paths.add(server.takeRequest(10, TimeUnit.SECONDS).getPath());
        }
        // Names without a leading /Image get it prefixed, names that already have it keep it, and
        // a full http URL is requested exactly as given.
        assertEquals(Set.of("/Image/missing/x.png", "/http/p.png", "/Image/s.png", "/Image/r.png", "/Image/t.png"), paths);
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return List.of(plain, signed, round, target).stream().allMatch(new Predicate<ImageView>() {
                    @Override
                    public boolean test(ImageView v) {
                        return resId(v) == -1;
                    }
                });
            }
        });
        // The 404 leaves the default image in place.
        assertEquals(R.drawable.default_image, resId(missing));
        // Exactly five requests were made: none for the local file and no retry of the 404.
        assertEquals(5, server.getRequestCount());
        server.shutdown();
        File cache = Glide.getPhotoCacheDir(app);
        // More than one file in the photo cache directory shows that the downloads were written to
        // disk.
        assertTrue(cache.list().length > 1);
        ImageLoader.clearCache();
        // Clearing runs asynchronously and may remove the directory entirely, so list() returning
        // null also counts as empty.
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return cache.list() == null || cache.list().length == 0;
            }
        });
        BitmapPool pool = Glide.get(app).getBitmapPool();
        Bitmap b = Bitmap.createBitmap(8, 8, ARGB_8888);
        pool.put(b);
        // A running-low trim keeps the pooled bitmap, while a UI-hidden trim and onLowMemory each
        // empty the pool; the bitmap is put back before each call.
        app.onTrimMemory(Application.TRIM_MEMORY_RUNNING_LOW);
        assertSame(b, pool.get(8, 8, ARGB_8888));
        pool.put(b);
        app.onTrimMemory(Application.TRIM_MEMORY_UI_HIDDEN);
        assertNull(pool.get(8, 8, ARGB_8888));
        pool.put(b);
        app.onLowMemory();
        assertNull(pool.get(8, 8, ARGB_8888));
    }
}
