/*
 * Glide bitmap target bound to an ImageView. Each override only calls the same
 * BitmapImageViewTarget method, so start, clear, failure and ready events and setting the bitmap
 * on the view behave exactly as in the base class.
 */
package app.ui.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class ImageViewBitmapTarget extends BitmapImageViewTarget {
	public ImageViewBitmapTarget(ImageView view) {
		super(view);
	}

	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable) {
		super.onLoadFailed(e, errorDrawable);
	}

	@Override
	public void onLoadCleared(Drawable placeholder) {
		super.onLoadCleared(placeholder);
	}

	@Override
	public void onLoadStarted(Drawable placeholder) {
		super.onLoadStarted(placeholder);
	}

	@Override
	protected void setResource(Bitmap resource) {
		super.setResource(resource);
	}

	@Override
	public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
		super.onResourceReady(resource, glideAnimation);
	}
}
