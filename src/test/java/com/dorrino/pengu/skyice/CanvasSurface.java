package com.dorrino.pengu.skyice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * Test helper: Robolectric gives a SurfaceView no surface. This shadow's holder hands out a canvas
 * on an 800x480 frame, as a device's would, and lets a test create and destroy the surface.
 */
@Implements(SurfaceView.class)
public class CanvasSurface extends ShadowSurfaceView {
	private final Holder holder = new Holder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public static class Holder extends FakeSurfaceHolder {
		public final Bitmap frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);

		@Override
		public Canvas lockCanvas() {
			return new Canvas(frame);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}
	}

	/** Calls surfaceCreated, as Android does once the view is shown, and returns the holder. */
	public static Holder create(SurfaceView view) {
		Holder holder = (Holder) view.getHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		return holder;
	}

	/** Calls surfaceDestroyed, which stops the view's threads. */
	public static void destroy(SurfaceView view) {
		Holder holder = (Holder) view.getHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceDestroyed(holder);
		}
	}
}
