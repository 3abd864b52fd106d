/*
 * Wraps Glide for loading bitmaps into ImageViews or ImageViewBitmapTarget objects. Each public
 * load helper replaces zero drawable ids with default_image and delegates to loadImage. loadImage
 * turns relative paths into full URLs, builds one bitmap request, and picks the destination and
 * the optional transformation. The cache helpers clear Glide's disk cache off the main thread and
 * its memory cache only on it. All requests use the application context, so they are not tied to
 * an Activity's lifecycle.
 */
package app.image;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import app.R;
import app.global.AppBootstrap;
import app.global.EnvironmentConfig;
import app.ui.image.ImageViewBitmapTarget;
import app.util2.ThreadUtils;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.signature.StringSignature;

import java.util.Locale;

public class ImageLoader {
    /**
     * Absolute paths under these two roots are treated as local files by loadImage and are not
     * rewritten.
     */
    public final static String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public final static String dataDir = Environment.getDataDirectory().getAbsolutePath();

    public static void clearCache() {
        try {
            // Glide's clearDiskCache must not run on the main thread, so calls from there are
            // queued on ThreadUtils; other threads clear directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ThreadUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(AppBootstrap.application).clearDiskCache();
                    }
                });
            } else {
                Glide.get(AppBootstrap.application).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearMemory() {
        try {
            // Glide's clearMemory must run on the main thread; calls from other threads do
            // nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(AppBootstrap.application).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示默认
     */
    public static void showDefault(ImageView imageView, int drawble) {
        // The empty URL skips the path rewrite in loadImage, and the same id serves as both the
        // placeholder and the error drawable.
        int place_id = drawble == 0 ? R.drawable.default_image : drawble;
        loadImage(imageView, "", place_id, place_id, null, null, null);
    }

    /**
     * 使用图片占位,为0则显示默认
     */
    public static void loadWithPlaceholder(ImageView imageView, final int loadingDrawble, String url) {
        final int load_id = loadingDrawble == 0 ? R.drawable.default_image : loadingDrawble;
        // Only the loading drawable can be chosen here; errors always show default_image.
        loadImage(imageView, url, R.drawable.default_image, load_id, null, null, null);
    }

    /**
     * 加载图片
     */
    public static void loadUrl(ImageView imageView, String url) {
        loadImage(imageView, url, R.drawable.default_image, R.drawable.default_image, null, null, null);
    }

    /**
     * 对传入的错误属性进行非0判断
     */
    public static void loadUrlWithError(ImageView imageView, String url, final int drable) {
        int err_id = drable == 0 ? R.drawable.default_image : drable;
        loadImage(imageView, url, err_id, R.drawable.default_image, null, null, null);
    }

    /**
     * 加载图片,使用传入的属性
     */
    public static void loadUrlWithPlaceholders(ImageView imageView, String url, final int loadingDrawble, final int drable) {
        int load_id = loadingDrawble == 0 ? R.drawable.default_image : loadingDrawble;
        int err_id = drable == 0 ? R.drawable.default_image : drable;
        loadImage(imageView, url, err_id, load_id, null, null, null);
    }

    /**
     * 变化后的图片,根据 transformation 转换
     */
    public static void loadTransformed(ImageView imageView, String url, final int loadingDrawble, final int drable, BitmapTransformation transformation) {
        int load_id = loadingDrawble == 0 ? R.drawable.default_image : loadingDrawble;
        int err_id = drable == 0 ? R.drawable.default_image : drable;
        loadImage(imageView, url, err_id, load_id, null, transformation, null);
    }

    public static void loadImage(ImageView imageView, String url, final int errorDrawble,
                                 final int loadingDrawble, ImageViewBitmapTarget target, BitmapTransformation transformation, String signatureStr) {
        // Returns without loading when there is neither an ImageView nor a target.
        if (imageView == null && target == null) {
            return;
        }
        // Rewrites relative names into server URLs. For example, a\b.png first becomes
        // /Image/a\b.png, then couponBaseUrl followed by /Image/a/b.png. Names already starting
        // with /Image get no second prefix. Empty URLs, local paths and anything starting with
        // http are left as they are.
        if (!TextUtils.isEmpty(url) && !url.startsWith(externalStorageDir)
                && !url.startsWith(dataDir) && !url.startsWith("http") && !url.startsWith("https")) {
            if (!url.startsWith("/Image")) {
                url = String.format(Locale.getDefault(), "%s%s", "/Image/", url);
            }
            url = String.format(Locale.getDefault(), "%s%s", EnvironmentConfig.couponBaseUrl, url.replace("\\", "/"));
        }
        BitmapRequestBuilder<String, Bitmap> req;
        // Only the unsigned chain calls diskCacheStrategy(SOURCE), and only the signed chain adds a StringSignature built
        // from signatureStr.
        if (TextUtils.isEmpty(signatureStr)) {
            req = Glide.with(AppBootstrap.application).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).error(errorDrawble).placeholder(loadingDrawble);
        } else {
            req = Glide.with(AppBootstrap.application).load(url).asBitmap().error(errorDrawble).placeholder(loadingDrawble).signature(new StringSignature(signatureStr));
        }
        // The transformation is applied only when one is given; when both target and imageView are
        // non-null, the target wins.
        if (transformation == null) {
            if (target == null) {
                req.into(imageView);
            } else {
                req.into(target);
            }
        } else if (target == null) {
            req.transform(transformation).into(imageView);

        } else {
            req.transform(transformation).into(target);
        }
    }

    /**
     * 加载图片获取该图片
     */
    public static void loadTarget(String url, final int loadingDrawble, final int drawble, ImageViewBitmapTarget target) {
        // Passes a null ImageView, so target must be non-null or loadImage returns at once.
        int load_id = loadingDrawble == 0 ? R.drawable.default_image : loadingDrawble;
        int err_id = drawble == 0 ? R.drawable.default_image : drawble;
        loadImage(null, url, err_id, load_id, target, null, null);
    }

    public static void loadTargetDefault(String url, ImageViewBitmapTarget target) {
        loadImage(null, url, R.drawable.default_image, R.drawable.default_image, target, null, null);
    }

    /**
     * Changing signatureStr makes Glide treat the same URL as a different cache key, so a new
     * value forces a fresh load.
     */
    public static void loadWithSignature(ImageView imageView, String url, final int drawble, String signatureStr) {
        int err_id = drawble == 0 ? R.drawable.default_image : drawble;

        loadImage(imageView, url, err_id, R.drawable.default_image, null, null, signatureStr);
    }

    public static void loadRoundCorner(ImageView imageView, int radius) {
        // Loads an empty URL through the round-corner transform; radius is in dp.
        loadTransformed(imageView, "", R.drawable.default_image, R.drawable.default_image, new RoundCornerTransformation(AppBootstrap.application, radius));
    }

    /**
     * level is an Android trim-memory level of the kind passed to onTrimMemory, forwarded to Glide
     * unchanged.
     */
    public static void trimMemory(int level) {
        Glide.get(AppBootstrap.application).trimMemory(level);
    }
}
