/*
 * Adapts a list of option maps to a list whose rows are an optional title row at position 0, one
 * row per item, and an optional subtitle row after the last item. Each position becomes an item
 * index by subtracting getHeaderCount(), so an index equal to items.size() means the subtitle row.
 * Item maps are read through the keys "text1", "text2", "available" and "editable". getView builds
 * every row from scratch in a layout picked by mode, and the checked flag and selectedIndex decide
 * which item rows show their icon.
 */
package com.unionpay.mobile.android.upwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.FontConstants;
import com.unionpay.mobile.android.resource.ResourceManager;
import com.unionpay.mobile.android.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class OptionListAdapter extends BaseAdapter {
	/**
	 * Filled by addClickListener in call order; nothing in this class removes entries.
	 */
	ArrayList<View.OnClickListener> clickListeners;
	private Context context;
	private String footer;
	private List<Map<String, Object>> items;
	private View.OnClickListener itemClickListener;
	/**
	 * 0 puts an icon left of the text, 1 puts one on the right; any other value leaves item rows
	 * holding only their divider.
	 */
	private int mode;
	/**
	 * An adapter position, not an item index: getView compares it with its position directly, so
	 * it already counts the title row when one is present.
	 */
	private int selectedIndex;
	private String subtitle;
	private String title;
	/**
	 * Flipped by toggleChecked; in mode 0 it switches the icon from marking only the selected row
	 * to marking every editable row.
	 */
	private boolean checked;
	private Drawable normalDrawable;
	private Drawable checkedDrawable;
	private Drawable arrowDrawable;

	public OptionListAdapter(Context context,
			List<Map<String, Object>> items, String title,
			String subtitle, String footer, int selectedIndex,
			int mode) {
		this.context = null;
		this.items = null;
		this.title = null;
		this.subtitle = null;
		this.footer = null;
		this.itemClickListener = new OptionClickListener(this);
		this.checked = false;
		this.selectedIndex = 1;
		this.mode = 0;
		this.clickListeners = new ArrayList();

		this.context = context;
		this.items = items;
		this.title = title;
		this.subtitle = subtitle;
		this.footer = footer;
		this.selectedIndex = selectedIndex;
		this.mode = mode;
		// Loaded once and reused by every getView call: the checked flag picks between the first
		// two, and the third goes on the subtitle row.
		this.normalDrawable = ResourceManager.getInstance(context)
				.getDrawable(1015);
		this.checkedDrawable = ResourceManager.getInstance(context)
				.getDrawable(1016);
		this.arrowDrawable = ResourceManager.getInstance(context)
				.getDrawable(1002);
	}

	private boolean hasTitle() {
		return (this.title != null) && (!TextUtils.isEmpty(this.title));
	}

	/**
	 * Returns false only when "available" holds Boolean.FALSE, which autoboxed false is; a missing
	 * key, or the subtitle index, counts as available, and a non-Boolean value throws
	 * ClassCastException.
	 */
	private boolean isItemAvailable(int position) {
		boolean enable = true;
		int i = position - getHeaderCount();
		if (i == this.items.size()) {
			enable = true;
		} else {
			Object available = this.items.get(i).get("available");
			if ((available != null)
					&& (Boolean.FALSE == (Boolean) available)) {
				enable = false;
			}
		}
		return enable;
	}

	private boolean hasSubtitle() {
		return (this.subtitle != null) && (!TextUtils.isEmpty(this.subtitle));
	}

	public final void toggleChecked() {
		this.checked = (!this.checked);
	}

	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public final void addClickListener(
			View.OnClickListener listener) {
		this.clickListeners.add(listener);
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Joins "text1" and "text2" with a space and parses the result as HTML, so tags in either are
	 * rendered; for example "Card" and "<b>1234</b>" give "Card 1234" with the number bold. The
	 * subtitle index gives null.
	 */
	public final Spanned getItemText(int position) {
		int i = position - getHeaderCount();
		Spanned text = null;
		if (i == this.items.size()) {
			text = null;
		} else {
			Map<String, Object> item = this.items
					.get(i);
			String text1 = (String) item.get("text1");
			String text2 = (String) item.get("text2");
			text = Html.fromHtml(text1 + " " + text2);
		}
		return text;
	}

	public final void setFooter(String footer) {
		this.footer = footer;
	}

	public final boolean isChecked() {
		return this.checked;
	}

	/**
	 * 1 when a non-empty title occupies position 0, otherwise 0.
	 */
	public final int getHeaderCount() {
		return hasTitle() ? 1 : 0;
	}

	/**
	 * Same lookup rule as isItemAvailable, on the "editable" key; only mode 0 with checked set
	 * consults it.
	 */
	public final boolean isItemEditable(int position) {
		boolean editable = true;
		int i = position - getHeaderCount();
		if (i == this.items.size()) {
			editable = true;
		} else {
			Object editableValue = this.items.get(i).get("editable");
			if ((editableValue != null)
					&& (Boolean.FALSE == (Boolean) editableValue)) {
				editable = false;
			}
		}
		return editable;
	}

	@Override
	public final int getCount() {
		return this.items == null ? 0 : this.items.size() + getHeaderCount()
				+ (hasSubtitle() ? 1 : 0);
	}

	@Override
	public final Object getItem(int position) {
		// The title and subtitle rows give null; only item positions return their map.
		return (position - getHeaderCount() >= 0) && (this.items != null) && (position - getHeaderCount() < this.items.size()) ? this.items .get(position - getHeaderCount()) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// convertView is ignored, so each call builds a fresh vertical row: a padded content
		// layout, then for title and item rows a divider beneath it.
		LinearLayout row = new LinearLayout(this.context);
		row.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout content = new RelativeLayout(this.context);
		int padding = FontConstants.padding;
		content.setPadding(padding, padding, padding, padding);
		row.addView(content);
		LinearLayout divider = new LinearLayout(this.context);
		divider.setBackgroundColor(-3419943);
		// A full-width divider 1 px high.
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		TextView titleView;
		RelativeLayout.LayoutParams textParams;
		// 1 when this position is the row after the last item
		int pastLastItem = (position - getHeaderCount() == this.items.size()) ? 1 : 0;
		boolean hasFooter;
		// The footer text carries itemClickListener even though isEnabled disables the title row
		// itself.
		if (hasTitle() && position == 0) {
			titleView = new TextView(this.context);
			titleView.setText(this.title);
			titleView.setTextSize(FontConstants.textSize);
			titleView.setTextColor(-13421773);
			textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			textParams.leftMargin = FontConstants.margin;
			content.addView(titleView, textParams);
			if ((this.footer != null) && (!TextUtils.isEmpty(this.footer)))
				hasFooter = true;
			else
				hasFooter = false;
			if (hasFooter) {
				TextView footerView = new TextView(this.context);
				footerView.setText(this.footer);
				footerView.setTextSize(FontConstants.textSize);
				footerView.setTextColor(-13421773);
				footerView.setOnClickListener(this.itemClickListener);
				RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				footerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				footerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				footerParams.rightMargin = FontConstants.margin;
				content.addView(footerView, footerParams);
			}
			row.addView(divider, dividerParams);
		} else if ((!hasSubtitle()) || (pastLastItem == 0)) {
			ImageView iconView = new ImageView(this.context);
			// INVISIBLE rather than GONE keeps the icon's space, so the text lines up whether or
			// not a row shows its icon.
			iconView.setVisibility(View.INVISIBLE);
			// The hash code serves as the view id that the text's RIGHT_OF or LEFT_OF rule points
			// at.
			iconView.setId(iconView.hashCode());
			TextView textView = new TextView(this.context);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setText(getItemText(position));
			textView.setTextSize(FontConstants.textSize);
			textView.setTextColor(-10066330);
			int iconSize = DensityUtils.dipToPx(this.context, 20.0F);
			RelativeLayout.LayoutParams iconParams;
			if (this.mode == 0) {
				Drawable iconDrawable;
				if (this.checked)
					iconDrawable = this.checkedDrawable;
				else
					iconDrawable = this.normalDrawable;
				// Not checked: only the row at selectedIndex gets the icon. Checked: every
				// editable row does, selected or not.
				if ((!this.checked) && (this.selectedIndex == position)
						&& (iconDrawable != null)) {
					iconView.setVisibility(View.VISIBLE);
					iconView.setBackgroundDrawable(iconDrawable);
				} else if ((isItemEditable(position)) && (this.checked)
						&& (iconDrawable != null)) {
					iconView.setVisibility(View.VISIBLE);
					iconView.setBackgroundDrawable(iconDrawable);
				}
				iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
				iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				content.addView(iconView,
						iconParams);
				textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				textParams.addRule(RelativeLayout.RIGHT_OF, iconView.hashCode());
				textParams.leftMargin = FontConstants.padding;
				content.addView(textView,
						textParams);
			} else if (this.mode == 1) {
				int drawableId;
				// Drawable 1008 for the row at selectedIndex and 1007 for the others, loaded at
				// iconSize square.
				if (this.selectedIndex == position)
					drawableId = 1008;
				else {
					drawableId = 1007;
				}
				int iconViewSize = DensityUtils.dipToPx(this.context, 20.0F);
				Drawable iconDrawable = ResourceManager.getInstance(
						this.context).getDrawable(drawableId, iconSize, iconSize);
				// An unavailable item keeps its icon invisible, but the icon still reserves its
				// space on the right.
				if (isItemAvailable(position)) {
					iconView.setVisibility(View.VISIBLE);
				}
				iconView.setBackgroundDrawable(iconDrawable);
				if (this.checked)
					iconDrawable = this.checkedDrawable;
				else {
					iconDrawable = this.normalDrawable;
				}
				iconParams = new RelativeLayout.LayoutParams(
						iconViewSize, iconViewSize);
				iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				content.addView(iconView,
						iconParams);
				textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				textParams.addRule(RelativeLayout.LEFT_OF, iconView.hashCode());
				textParams.rightMargin = padding;
				content.addView(textView,
						textParams);
				// In mode 1 the divider starts padding pixels in from the left; in mode 0 it spans
				// the full width.
				dividerParams.leftMargin = padding;
			}
			if ((!hasSubtitle()) || (pastLastItem == 0))
				row.addView(divider, dividerParams);
		} else {
			// Subtitle row after the last item: subtitle text on the left, the arrow on the right,
			// and no divider.
			TextView subtitleView = new TextView(this.context);
			subtitleView.setText(this.subtitle);
			subtitleView.setTextSize(FontConstants.textSize);
			subtitleView.setTextColor(-10066330);
			textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			content.addView(subtitleView, textParams);
			ImageView arrowView = new ImageView(this.context);
			arrowView.setBackgroundDrawable(this.arrowDrawable);
			int arrowSize = DensityUtils.dipToPx(this.context, 20.0F);
			RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
					arrowSize, arrowSize);
			arrowParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			content.addView(arrowView, arrowParams);
		}

		return row;
	}

	@Override
	public final boolean isEnabled(int position) {
		boolean enable = false;
		// The title test runs first so isItemAvailable never sees index -1 for the title row; the
		// subtitle row passes isItemAvailable and takes BaseAdapter's answer.
		if (((hasTitle()) && (position == 0)) || (!isItemAvailable(position))) {
			enable = false;
		} else
			enable = super.isEnabled(position);
		return enable;
	}
}
