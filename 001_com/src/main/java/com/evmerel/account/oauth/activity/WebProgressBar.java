/*
 * Draws a self-animating page-load bar. Each onDraw measures the time since the previous frame,
 * schedules the next redraw about 30 ms later and advances the shared progress, elapsed and
 * highlightX state. While progressing, the filled width grows in stages that slow as progress
 * rises and stops at 99%. Once progress reaches 1, the completing stage stretches and fades the
 * tail across the full width, then reset(true) hides the view. reset(false) is ignored during
 * completing, so a finishing animation runs to its end.
 */
package com.evmerel.account.oauth.activity;

import account.util.AppContextInfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * This class dedicates to draw the horizontal load progress bar of webview
 */
public class WebProgressBar extends View {

	public Resources resources;

	/**
	 * Fraction of the width that is filled, from 0.02 after reset up to 1; getProgress reports it
	 * as a percentage, so 0.02 gives 2.
	 */
	public float progress;

	public Drawable headDrawable;
	public Drawable tailDrawable;

	/**
	 * Frame timing: frameDelta is the last frame's length in seconds, and elapsed gains 4000 per
	 * second, which the completing stage compares with the width in pixels.
	 */
	public long lastFrameTime;
	public float frameDelta;
	public float elapsed;

	public boolean completing;

	public Rect progressBounds = new Rect();

	public Drawable highlightDrawable;
	/**
	 * Left edge of the moving highlight in pixels; reset puts it far to the left, so the next
	 * frame clamps it to minus the icon width.
	 */
	public int highlightX;
	/**
	 * Progress below this grows at 0.3 per second; reset sets it to 0, which turns that stage off
	 * until it is raised.
	 */
	public float slowThreshold;
	/**
	 * Last alpha given to highlightDrawable, so setAlpha is called only when the level changes.
	 */
	public int highlightAlpha = 0xff;

	// set true will make the webprogress bar growing from right to left
	public boolean rightToLeft = false;

	public AppContextInfo resourceHelper;

	public WebProgressBar(Context context) {
		this(context, null);
	}

	public WebProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WebProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public final void init(final Context context) {
		resources = context.getResources();
		resourceHelper = new AppContextInfo(context);
		// The whole animation is driven from onDraw, so drawing must not be skipped.
		setWillNotDraw(false);
		setBackgroundColor(Color.TRANSPARENT);
		setBackgroundDrawable(null);

		// Starts hidden at 2% with completing cleared.
		reset(true);

		headDrawable = resources.getDrawable(resourceHelper.resources.getIdentifier("account_webprogress_head", "drawable", resourceHelper.packageName));
		headDrawable.setBounds(0, 0, headDrawable.getIntrinsicWidth(), headDrawable.getIntrinsicHeight());

		tailDrawable = resources.getDrawable(resourceHelper.resources.getIdentifier("account_webprogress_tail", "drawable", resourceHelper.packageName));
		tailDrawable.setBounds(0, 0, tailDrawable.getIntrinsicWidth(), tailDrawable.getIntrinsicHeight());

		highlightDrawable = resources.getDrawable(resourceHelper.resources.getIdentifier("account_webprogress_highlight", "drawable", resourceHelper.packageName));
		highlightDrawable.setBounds(0, 0, highlightDrawable.getIntrinsicWidth(), highlightDrawable.getIntrinsicHeight());
	}

	/**
	 * Reset the progress bar unless it is completing and the reset is not forced
	 * 
	 * @param force
	 */
	public void reset(boolean force) {
		if (completing && !force) {
			return;
		}
		progress = 0.02f;
		slowThreshold = 0;
		completing = false;
		elapsed = 0;
		highlightX = -10000;
		if (getVisibility() != View.GONE) {
			setVisibility(View.GONE);
		}
	}

	public int getProgress() {
		return (int) (100 * progress);
	}

	@Override
	public void onDraw(final Canvas canvas) {
		long now = System.currentTimeMillis();
		// lastFrameTime starts at 0, so the first frame sees a very large dt; the stage caps below
		// then hold progress at 0.1.
		long dt = now - lastFrameTime;
		int fullRefreshInterval = 30;
		frameDelta = Math.abs(dt / 1000f);
		elapsed += 4000 * frameDelta;
		lastFrameTime = now;
		// Delay is what is left of a 30 ms frame, never below 0; a dt of 12 ms schedules the next
		// redraw in 18 ms.
		postInvalidateDelayed(fullRefreshInterval - dt < 0 ? 0
		        : fullRefreshInterval - dt);

		final int w = getMeasuredWidth();
		if (completing) { // completing stage
			// With w = 1000 and elapsed = 500 alpha is 150; at elapsed = w, where reset hides the
			// bar, it is 100.
			int alpha = (int) (200.0 * (1.0 - (elapsed / (w * 2.0))));
			if (alpha < 0)
				alpha = 0;

			if (elapsed > w) { // done, reset
				reset(true);
			}

			tailDrawable.setAlpha(alpha);
			// The tail widens linearly from the last progress width to the full width as elapsed
			// goes from 0 to w; width 600, w 1000 and elapsed 500 give 800.
			int progressOffset = (int) (progressBounds.width() + (w - progressBounds
			        .width()) * (elapsed / w));
			if (elapsed == 0) {
				progressOffset = w;
			}
			if (rightToLeft) {
				tailDrawable.setBounds(w - progressOffset, 0, w,
				        tailDrawable.getIntrinsicHeight());
			} else {
				tailDrawable.setBounds(0, 0, progressOffset,
				        tailDrawable.getIntrinsicHeight());
			}

			tailDrawable.draw(canvas);
		} else { // progressing stage
			int alpha;
			// elapsed is never negative, so this never exceeds 200, and the clamp keeps alpha at
			// 200 in this stage.
			alpha = (int) (200.0 * (1.0 - (elapsed / (w * 15.0))));
			if (alpha < 200) {
				alpha = 200;
			}

			tailDrawable.setAlpha(alpha);
			// Speeds, as a fraction per second: 0.35 up to 0.1, 0.3 below slowThreshold, 0.15 up
			// to 0.5, 0.05 up to 0.958, then 0.005 up to 0.99; 0.5 to 0.958 takes about 9.2 s. The
			// caps stop a long frame from skipping a stage.
			if (progress < 0.1f) {
				progress += 0.35f * frameDelta;
				if (progress > 0.1f) {
					progress = 0.1f;
				}
			} else if (progress < slowThreshold) {
				progress += 0.3f * frameDelta;
			} else if (progress < 0.5f) {
				progress += 0.15f * frameDelta;
				if (progress > 0.5f) {
					progress = 0.5f;
				}
			} else if (progress < 0.958f) {
				progress += 0.05f * frameDelta;
				if (progress > 0.958f) {
					progress = 0.958f;
				}
			} else if (progress < 0.99f) {
				progress += 0.005f * frameDelta;
				if (progress > 0.99f) {
					progress = 0.99f;
				}
			} else if (Math.abs(progress - 1) < 0.001f || progress > 1) {
				// finished loading, start the completing stage
				progress = 1;
				// Reached only when progress is at least about 1, which the staged growth never
				// produces; elapsed restarts so the completing stage times from 0.
				completing = true;
				elapsed = 0;
			}

			// At 1 the bounds keep their last width, which the completing stage grows from.
			if (progress < 1) {
				progressBounds.right = (int) (w * progress);
				progressBounds.bottom = getMeasuredHeight();
			}

			final int progressOffset = progressBounds.width();

			if (rightToLeft) {
				tailDrawable.setBounds(w - progressOffset, 0, w,
				        tailDrawable.getIntrinsicHeight());
			} else {
				tailDrawable.setBounds(0, 0, progressOffset,
				        tailDrawable.getIntrinsicHeight());
			}

			tailDrawable.draw(canvas);

			canvas.save();
			// Left to right, the head's right edge sits at the tip of the filled part; right to
			// left, its left edge does.
			canvas.translate(
			        rightToLeft ? w - progressBounds.width() : progressBounds
			                .width() - headDrawable.getIntrinsicWidth(), 0);
			headDrawable.draw(canvas);
			canvas.restore();

			final int side = progressBounds.width();
			final int iconWidth = highlightDrawable.getIntrinsicWidth();

			int tempX = highlightX;
			int minX = -iconWidth;
			int maxX = side - iconWidth;
			int maxBox = getMeasuredWidth() - iconWidth;

			// The highlight moves 10 px per frame only once the filled part is wider than 400 px.
			if (progressBounds.width() > 400) {
				tempX += 10;
			}

			// Beyond the tip of the filled part, the highlight is hidden but keeps moving.
			if (tempX > maxX) {
				// past the view's end the highlight starts over from the left
				if (tempX > maxBox) {
					tempX = minX;
				}
				if (highlightAlpha != 0) {
					highlightAlpha = 0;
					highlightDrawable.setAlpha(0);
				}
			} else if (tempX < minX) {
				tempX = minX;
				if (highlightAlpha != 204) {
					highlightAlpha = 204;
					highlightDrawable.setAlpha(204);
				}
			} else {
				// In the last fifth of the filled width the highlight is fully opaque; side 500
				// and icon width 40 give full alpha from x 360.
				if (tempX >= (side * 0.8f) - iconWidth) {
					if (highlightAlpha != 255) {
						highlightAlpha = 255;
						highlightDrawable.setAlpha(255);
					}
				} else {
					if (highlightAlpha != 204) {
						highlightAlpha = 204;
						highlightDrawable.setAlpha(204);
					}
				}
			}

			highlightX = tempX;

			canvas.save();
			// Right to left mirrors the position against the view's width.
			canvas.translate(rightToLeft ? getMeasuredWidth() - highlightX
			        : highlightX, 0);
			highlightDrawable.draw(canvas);
			canvas.restore();
		}
		super.onDraw(canvas);
	}
}
