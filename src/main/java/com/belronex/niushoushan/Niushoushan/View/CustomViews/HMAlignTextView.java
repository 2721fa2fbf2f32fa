/*
 * TextView whose three-argument setText can re-indent each paragraph and switch inter-word
 * justification on or off.
 */
package com.belronex.niushoushan.Niushoushan.View.CustomViews;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 正文用的TextView：可在每段开头缩进两个全角空格，可两端对齐。
 */
public class HMAlignTextView extends TextView {

	public HMAlignTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param bIndent  每段首行缩进
	 * @param bJustify 两端对齐
	 */
	public void setText(String text, boolean bIndent, boolean bJustify) {
		String s = text == null ? "" : text;
		if (bIndent) {
			StringBuilder sb = new StringBuilder();
			// The -1 limit keeps trailing empty strings, so blank lines and a final newline
			// survive the rebuild.
			String[] paragraphs = s.split("\n", -1);
			for (int i = 0; i < paragraphs.length; i++) {
				// Strips any existing leading spaces, full-width spaces and tabs first, so the
				// indent is never doubled.
				String p = paragraphs[i].replaceFirst("^[ \u3000\t]+", "");
				if (i > 0) {
					sb.append('\n');
				}
				// Empty paragraphs get no indent.
				if (p.length() > 0) {
					sb.append("\u3000\u3000");
				}
				sb.append(p);
			}
			s = sb.toString();
		}
		// Justification modes need API level 26, so older versions skip this step.
		if (Build.VERSION.SDK_INT >= 26) {
			setJustificationMode(bJustify ? Layout.JUSTIFICATION_MODE_INTER_WORD : Layout.JUSTIFICATION_MODE_NONE);
		}
		setText(s);
	}
}
