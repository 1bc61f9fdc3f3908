/*
 * Stand-in for the outside GIF view library com.ant.liao.GifView, which no registry serves: a
 * small working replacement with only the members that this app calls. The platform decodes the
 * GIF: its first frame as the still cover, and all its frames for the animation.
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;

public class GifView extends ImageView {

	private int gifResId;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(int resId) {
		gifResId = resId;
	}

	/**
	 * Stops any animation and shows the GIF's first frame, still.
	 */
	public void showCover() {
		stopAnimation();
		setImageBitmap(BitmapFactory.decodeResource(getResources(), gifResId));
	}

	/**
	 * Plays the GIF's frames.
	 */
	public void showAnimation() {
		stopAnimation();
		try {
			Drawable frames = ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), gifResId));
			setImageDrawable(frames);
			if (frames instanceof Animatable) {
				((Animatable) frames).start();
			}
		} catch (IOException e) {
			Log.w("GifView", "GIF not decoded: " + e);
		}
	}

	private void stopAnimation() {
		if (getDrawable() instanceof Animatable) {
			((Animatable) getDrawable()).stop();
		}
	}
}
