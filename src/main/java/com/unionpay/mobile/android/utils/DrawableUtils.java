/*
 * Builds colour state lists and drawables for buttons and text: colours for pressed, focused,
 * enabled and other states, gradient or solid rounded rectangles, and state-list drawables. Both
 * ColorStateList and StateListDrawable choose the first entry whose states all match, so the order
 * of entries decides which colour or drawable wins. The rounded shapes share createCornerRadii,
 * whose first argument is a bit mask that selects which corners get the radius.
 */
package com.unionpay.mobile.android.utils;

import android.content.res.ColorStateList;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import java.util.Arrays;

public final class DrawableUtils {
	// 创建文本颜色
	public static ColorStateList createTextColor(int idOn, int idOff) {
		// Passes idOn as both the normal and the unable colour, and idOff as both the pressed and
		// the focused colour.
		return createTextColorStates(idOn, idOff, idOff, idOn);
	}

	// 按压、焦点、无焦点、无效等不同状态下的文字颜色
	public static ColorStateList createTextColorStates(int idNormal,
			int idPressed, int idFocused, int idUnable) {
		// colors[i] pairs with states[i]. The pressed entry must come before the plain enabled
		// entry, otherwise every enabled view would match enabled first and never show the pressed
		// colour.
		int[] colors = new int[] { idPressed, idFocused, idNormal, idFocused,
				idUnable, idUnable };
		int[][] states = new int[6][];
		states[0] = new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled };
		states[1] = new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused };
		states[2] = new int[] { android.R.attr.state_enabled };
		states[3] = new int[] { android.R.attr.state_focused };
		states[4] = new int[] { android.R.attr.state_window_focused };
		// An empty state set matches every state, so it serves as the fallback and must stay last.
		states[5] = new int[] {};
		ColorStateList colorList = new ColorStateList(states, colors);
		return colorList;
	}

	// 根据参数创建渐变样式
	public static Drawable createGradientDrawable(int radius, int[] colors,
			float[] colorPositions, float x0, float y0, float x1, float y1) {
		// 产生圆角
		float[] radii = createCornerRadii(radius, 18);
		RoundRectShape r = new RoundRectShape(radii, null, null);
		ShapeDrawable sd = new ShapeDrawable(r);
		sd.getPaint().setShader(
				new LinearGradient(x0, y0, x1, y1, colors, colorPositions,Shader.TileMode.CLAMP));
		return sd;
	}

	// 创建状态图,包含按下、焦点、选中、无效等状态
	public static Drawable createStateDrawable(Drawable normal,
			Drawable pressed, Drawable disabled, Drawable checked) {
		StateListDrawable states = new StateListDrawable();
		states.addState(pressedState, pressed);
		states.addState(enabledFocusedState, pressed);
		// The checked entry sits before the plain enabled entry, because any enabled view would
		// otherwise stop at enabled and never show the checked drawable.
		if (checked != null) {
			states.addState(enabledCheckedState, checked);
		}
		states.addState(enabledState, normal);
		states.addState(focusedState, pressed);
		// A negated attribute matches only when the view is not enabled, so this entry is never
		// shadowed by the enabled entries added before it.
		if (disabled != null) {
			states.addState(disabledState, disabled);
		}
		return states;
	}

	// 创建圆角框
	public static ShapeDrawable createRoundRectDrawable(int color, int radius,
			float offset) {
		// Here radius is the corner mask and offset is the radius in pixels; for example, mask 3
		// with offset 10 rounds only the top two corners.
		float[] radii = createCornerRadii(radius, offset);
		RoundRectShape r = new RoundRectShape(radii, null, null);
		ShapeDrawable sd = new ShapeDrawable(r);
		sd.getPaint().setStrokeWidth(1);
		sd.getPaint().setColor(color);
		sd.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
		return sd;
	}

	// 按标志位为对应的角设置圆角半径
	private static float[] createCornerRadii(int cornerFlags, float cornerRadius) {
		// Holds eight values, an x and a y radius per corner, in the order RoundRectShape reads
		// them: top-left, top-right, bottom-right, bottom-left. Bit 1 sets the first pair, 2 the
		// second, 4 the third and 8 the fourth, so mask 12 rounds both bottom corners and mask 0
		// leaves all corners square.
		final float[] radii = new float[8];
		Arrays.fill(radii, 0.0f);
		if (cornerFlags != 0) {
			if ((cornerFlags & 1) != 0) {
				radii[0] = radii[1] = cornerRadius;
			}
			if ((cornerFlags & 2) != 0) {
				radii[2] = radii[3] = cornerRadius;
			}
			if ((cornerFlags & 4) != 0) {
				radii[4] = radii[5] = cornerRadius;
			}
			if ((cornerFlags & 8) != 0) {
				radii[6] = radii[7] = cornerRadius;
			}
		}
		return radii;
	}

	/**
	 * These static arrays are set up when the class loads, before any method above can use them.
	 */
	private static final int enabledState[] = new int[] {
			android.R.attr.state_enabled };
	private static final int focusedState[] = new int[] {
			android.R.attr.state_focused };
	private static final int disabledState[] = new int[] {
			-android.R.attr.state_enabled };
	private static final int pressedState[] = new int[] {
			android.R.attr.state_enabled, android.R.attr.state_pressed };
	private static final int enabledFocusedState[] = new int[] {
			android.R.attr.state_enabled, android.R.attr.state_focused };
	private static final int enabledCheckedState[] = new int[] {
			android.R.attr.state_enabled, android.R.attr.state_checked };
}
