/*
 * A Glide BitmapTransformation that redraws a bitmap with rounded corners. The radius is given in
 * dp and turned into pixels once, using the system display density. transform draws the source
 * through a clamped BitmapShader into a same-size ARGB_8888 bitmap, reused from Glide's pool when
 * one is available. getId includes the rounded radius so that different radii are cached
 * separately.
 */
package app.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角转换
 */
public class RoundCornerTransformation extends BitmapTransformation {
    private float radius = 0f;

    public RoundCornerTransformation(Context context) {
        // Default radius is 4 dp.
        this(context, 4);
    }

    public RoundCornerTransformation(Context context, int dp) {
        super(context);
        // For example, 4 dp at density 2.75 gives 11 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the output keeps the source size.
        return roundCorners(pool, toTransform);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        // A null source gives a null result.
        if (source == null) {
            return null;
        }

        // 获取新的Bitmap
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            // When the pool has no bitmap of this size and config, a new one is allocated.
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        // 绘制形状
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // The shader maps the source one-to-one onto the rectangle, so only the corners are cut;
        // pixels outside the rounded shape are not drawn.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // A radius of 11.0 gives an id ending in 11; radii that round to the same integer, such as
        // 10.6 and 11.4, share an id.
        return getClass().getName() + Math.round(radius);
    }
}
