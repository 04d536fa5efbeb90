/*
 * Draws a text view that can carry an icon and a filled circular badge holding a short string, in
 * the way of a notification count. setBgColor, setRadius and setNumTextSize set up the paints and
 * sizes, while setIcon and setupText reset four cached offsets to -1. onDraw then recomputes each
 * offset marked -1 from the current size, padding and scroll. Icon and badge are painted only when
 * an icon has been set, and the badge circle and its text only after setupText has received a
 * non-null string.
 */
package com.galdetor.mobile.am.commoncomponents.viewbadger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundIndicator extends TextView {

	/**
	 * Fill paint for the badge circle, whose colour comes from setBgColor.
	 */
	private Paint mPaint;
	/**
	 * White text paint for the badge string. It copies mPaint's flags and style once in the
	 * constructor, so later setBgColor calls do not change it.
	 */
	private Paint indicatorPaint;

	/**
	 * radius is the size used for drawing; smallRadius and bigRadius hold the two base sizes that
	 * setupText picks between.
	 */
	int radius, smallRadius, bigRadius;
	/**
	 * -1 marks an offset as stale so that onDraw recomputes it; a real offset of -1 cannot occur
	 * because every getter clamps or returns 0 or more.
	 */
	int transX = -1;
	int transY = -1;
	int iconTransX = -1;
	int iconTransY = -1;

	Drawable icon;

	String mDisplay;
	float textHeight;

	public RoundIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setWillNotDraw(false);

		this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		this.mPaint.setDither(false);
		this.mPaint.setStyle(Paint.Style.FILL);

		indicatorPaint = new Paint(this.mPaint);
		indicatorPaint.setColor(Color.WHITE);

	}

	public RoundIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setBgColor(int color) {
		this.mPaint.setColor(color);
	}

	public void setRadius(int radius, int bigRadius) {
		this.radius = radius;
		this.smallRadius = radius;
		this.bigRadius = bigRadius;
	}

	public void setNumTextSize(int s) {
		indicatorPaint.setTextSize(s);
		// Half of -(ascent + descent) lowers the baseline so the glyphs centre on the circle's
		// middle; for example, ascent -28 and descent 7 give 10.5.
		textHeight = -(indicatorPaint.getFontMetrics().ascent + indicatorPaint.getFontMetrics().descent) / 2;
		invalidate();
	}

	public void setIcon(Drawable top) {
		icon = top;
		// Bounds use the intrinsic size, so the icon is drawn unscaled from the canvas origin that
		// onDraw translates to.
		icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		initTranslations();
		invalidate();
	}

	/**
	 * A null string leaves the badge unchanged, and an empty one shows "0". The size is chosen by
	 * length: one or two characters use smallRadius, three use bigRadius, and more use bigRadius *
	 * 1.16, so bigRadius 20 gives (int) 23.2 = 23. setRadius must run first, or the radius is 0.
	 */
	public void setupText(String before) {
		if (before == null) {
			return;
		}
		if (TextUtils.isEmpty(before)) {
			before = "0";
		}

		this.mDisplay = before;
		if (mDisplay.length() == 3) {
			initTranslations();
			radius = bigRadius;
		} else if (mDisplay.length() > 3) {
			initTranslations();
			radius = (int) (bigRadius * 1.16f);
		} else {
			initTranslations();
			radius = smallRadius;
		}
		invalidate();
	}

	private void initTranslations() {
		transX = -1;
		transY = -1;
		iconTransX = -1;
		iconTransY = -1;
	}

	/**
	 * Places the badge's left edge so that its circle starts at the icon's horizontal centre,
	 * measured from the right padding, but keeps the whole circle inside the width. For example,
	 * width 100, radius 10, paddingRight 20 and icon width 40 give min(80, 60) = 60.
	 */
	private int getTranslateX() {
		if (icon != null) {
			return Math.min(getWidth() - radius * 2, getScrollX() + getWidth() - getPaddingRight() - icon.getIntrinsicWidth() / 2);
		}
		return 0;
	}

	private int getTranslateY() {
		// The circle is drawn at (radius, radius), so this offset puts its centre on the top
		// padding line, unless that would go above 0.
		return Math.max(0, getScrollY() + getPaddingTop() - radius);
	}

	private int getIconTranslateX() {
		if (icon != null) {
			// Centres the icon horizontally and clamps the result at 0 when the icon is wider than
			// the view.
			return Math.max(0, (getScrollX() + getWidth() - icon.getIntrinsicWidth()) / 2);
		}
		return 0;
	}

	private int getIconTranslateY() {
		if (icon != null) {
			return Math.max(0, (getScrollY() + getHeight() - icon.getIntrinsicHeight()) / 2);
		}
		return 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Offsets stay cached until setIcon or setupText resets them.
		if (transX == -1) {
			transX = getTranslateX();
		}
		if (transY == -1) {
			transY = getTranslateY();
		}

		if (iconTransX == -1) {
			iconTransX = getIconTranslateX();
		}
		if (iconTransY == -1) {
			iconTransY = getIconTranslateY();
		}

		String s = getText().toString();
		// Without an icon the view draws like a plain text view, and no badge appears.
		if (icon == null) {
			super.onDraw(canvas);
		} else {
			boolean isEmpty = TextUtils.isEmpty(s);
			if (!isEmpty) {
				super.onDraw(canvas);
				canvas.save();
				// When there is text, the icon sits against the top padding instead of being
				// vertically centred.
				canvas.translate(iconTransX, getScrollY() + getPaddingTop());
				icon.draw(canvas);
				canvas.restore();
			} else {
				canvas.save();
				canvas.translate(iconTransX, iconTransY);
				icon.draw(canvas);
				canvas.restore();
			}

			canvas.save();
			if (isEmpty) {
				// When there is no text, the badge's centre sits on the icon's top edge, clamped
				// so that it does not go above 0.
				canvas.translate(transX, Math.max(0, iconTransY - radius));
			} else {
				canvas.translate(transX, transY);
			}
			if (this.mDisplay != null) {
				canvas.drawCircle(radius, radius, radius, this.mPaint);
			}

			if (this.mDisplay != null && indicatorPaint != null) {
				// x centres the measured string within the circle's diameter.
				canvas.drawText(mDisplay, (radius * 2 - indicatorPaint.measureText(mDisplay)) / 2.0F, radius + textHeight,
						indicatorPaint);
			}

			canvas.restore();
		}
	}

}
