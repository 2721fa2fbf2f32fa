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

/**
 * Rows by position: a title row at 0 if the title is non-empty, then one row per item, then a
 * subtitle row if the subtitle is non-empty.
 */
public final class OptionListAdapter extends BaseAdapter {
	ArrayList<View.OnClickListener> clickListeners;
	private Context context;
	private String footer;
	private List<Map<String, Object>> items;
	private View.OnClickListener itemClickListener;
	private int mode;
	private int selectedIndex;
	private String subtitle;
	private String title;
	private boolean checked;
	private Drawable normalDrawable;
	private Drawable checkedDrawable;
	private Drawable arrowDrawable;

	public OptionListAdapter(Context paramContext,
			List<Map<String, Object>> paramList, String paramString1,
			String paramString2, String paramString3, int paramInt1,
			int paramInt2) {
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

		this.context = paramContext;
		this.items = paramList;
		this.title = paramString1;
		this.subtitle = paramString2;
		this.footer = paramString3;
		// selectedIndex is an adapter position, so it counts the title row when there is one.
		this.selectedIndex = paramInt1;
		// Mode 0 puts the icon left of the text, mode 1 to the right; any other mode adds neither
		// icon nor text to item rows.
		this.mode = paramInt2;
		this.normalDrawable = ResourceManager.getInstance(paramContext)
				.getDrawable(1015);
		this.checkedDrawable = ResourceManager.getInstance(paramContext)
				.getDrawable(1016);
		this.arrowDrawable = ResourceManager.getInstance(paramContext)
				.getDrawable(1002);
	}

	private boolean hasTitle() {
		return (this.title != null) && (!TextUtils.isEmpty(this.title));
	}

	private boolean isItemAvailable(int paramInt) {
		boolean enable = true;
		int i = paramInt - getHeaderCount();
		// The position just past the last item is the subtitle row and always counts as available;
		// the title row must not reach here, as it would look up index -1.
		if (i == this.items.size()) {
			enable = true;
		} else {
			// Only the Boolean.FALSE instance disables an item; a missing key means available, and
			// a non-Boolean value throws ClassCastException.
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

	public final void setSelectedIndex(int paramInt) {
		this.selectedIndex = paramInt;
	}

	public final void addClickListener(
			View.OnClickListener paramOnClickListener) {
		this.clickListeners.add(paramOnClickListener);
	}

	public final void setTitle(String paramString) {
		this.title = paramString;
	}

	public final Spanned getItemText(int paramInt) {
		int i = paramInt - getHeaderCount();
		Spanned localSpanned = null;
		if (i == this.items.size()) {
			localSpanned = null;
		} else {
			Map<String, Object> localObject = (Map<String, Object>) this.items
					.get(i);
			String str1 = (String) localObject.get("text1");
			String str2 = (String) localObject.get("text2");
			// Parsed as HTML, so markup in text1 or text2 is rendered; a missing key shows as the
			// word null.
			localSpanned = Html.fromHtml(str1 + " " + str2);
		}
		return localSpanned;
	}

	public final void setFooter(String paramString) {
		this.footer = paramString;
	}

	public final boolean isChecked() {
		return this.checked;
	}

	public final int getHeaderCount() {
		return hasTitle() ? 1 : 0;
	}

	public final boolean isItemEditable(int paramInt) {
		boolean editable = true;
		int i = paramInt - getHeaderCount();
		if (i == this.items.size()) {
			editable = true;
		} else {
			// Same rule as for available: only the Boolean.FALSE instance makes an item
			// non-editable.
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
		// A null item list yields no rows, even with a title or subtitle set.
		return this.items == null ? 0 : this.items.size() + getHeaderCount()
				+ (hasSubtitle() ? 1 : 0);
	}

	@Override
	public final Object getItem(int paramInt) {
		return (paramInt - getHeaderCount() >= 0) && (this.items != null) && (paramInt - getHeaderCount() < this.items.size()) ? this.items .get(paramInt - getHeaderCount()) : null;
	}

	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		// convertView is ignored; every call builds a new row.
		LinearLayout localLinearLayout1 = new LinearLayout(this.context);
		localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout localRelativeLayout = new RelativeLayout(this.context);
		int i = FontConstants.padding;
		localRelativeLayout.setPadding(i, i, i, i);
		localLinearLayout1.addView(localRelativeLayout);
		LinearLayout localLinearLayout2 = new LinearLayout(this.context);
		localLinearLayout2.setBackgroundColor(-3419943);
		// Width -1 is MATCH_PARENT, so this is a full-width divider 1 px high.
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
				-1, 1);
		TextView localTextView2;
		RelativeLayout.LayoutParams localLayoutParams2;
		// 1 when this position is the row after the last item
		int k = (paramInt - getHeaderCount() == this.items.size()) ? 1 : 0;
		boolean bool;
		if (hasTitle() && paramInt == 0) {
			localTextView2 = new TextView(this.context);
			localTextView2.setText(this.title);
			localTextView2.setTextSize(FontConstants.textSize);
			localTextView2.setTextColor(-13421773);
			localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
			// RelativeLayout rules used here: 9 align parent left, 15 centre vertically, 11 align
			// parent right, 1 right of, 0 left of; -1 means true.
			localLayoutParams2.addRule(9, -1);
			localLayoutParams2.addRule(15, -1);
			localLayoutParams2.leftMargin = FontConstants.margin;
			localRelativeLayout.addView(localTextView2, localLayoutParams2);
			if ((this.footer != null) && (!TextUtils.isEmpty(this.footer)))
				bool = true;
			else
				bool = false;
			if (bool) {
				TextView localTextView3 = new TextView(this.context);
				localTextView3.setText(this.footer);
				localTextView3.setTextSize(FontConstants.textSize);
				localTextView3.setTextColor(-13421773);
				localTextView3.setOnClickListener(this.itemClickListener);
				RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(
						-2, -2);
				localLayoutParams4.addRule(11, -1);
				localLayoutParams4.addRule(15, -1);
				localLayoutParams4.rightMargin = FontConstants.margin;
				localRelativeLayout.addView(localTextView3, localLayoutParams4);
			}
			localLinearLayout1.addView(localLinearLayout2, localLayoutParams);
		} else if ((!hasSubtitle()) || (k == 0)) {
			ImageView localObject1 = new ImageView(this.context);
			// INVISIBLE rather than GONE keeps the 20dp slot, so row text lines up whether or not
			// the icon shows.
			localObject1.setVisibility(View.INVISIBLE);
			// The hash code is the id the text is positioned against within this row.
			localObject1.setId(localObject1.hashCode());
			TextView localObject2 = new TextView(this.context);
			((TextView) localObject2).setSingleLine(true);
			((TextView) localObject2).setEllipsize(TextUtils.TruncateAt.END);
			((TextView) localObject2).setText(getItemText(paramInt));
			((TextView) localObject2).setTextSize(FontConstants.textSize);
			((TextView) localObject2).setTextColor(-10066330);
			int i2 = DensityUtils.dipToPx(this.context, 20.0F);
			RelativeLayout.LayoutParams localLayoutParams1;
			if (this.mode == 0) {
				Drawable localObject5;
				if (this.checked)
					localObject5 = this.checkedDrawable;
				else
					localObject5 = this.normalDrawable;
				// Unchecked: only the selected row shows the normal icon. Checked: every editable
				// row shows the checked icon. A null drawable leaves the icon hidden.
				if ((!this.checked) && (this.selectedIndex == paramInt)
						&& (localObject5 != null)) {
					localObject1.setVisibility(View.VISIBLE);
					localObject1.setBackgroundDrawable((Drawable) localObject5);
				} else if ((isItemEditable(paramInt)) && (this.checked)
						&& (localObject5 != null)) {
					localObject1.setVisibility(View.VISIBLE);
					localObject1.setBackgroundDrawable((Drawable) localObject5);
				}
				localLayoutParams1 = new RelativeLayout.LayoutParams(i2, i2);
				localLayoutParams1.addRule(15, -1);
				localLayoutParams1.addRule(9, -1);
				localRelativeLayout.addView((View) localObject1,
						localLayoutParams1);
				localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
				localLayoutParams2.addRule(15, -1);
				localLayoutParams2.addRule(1, localObject1.hashCode());
				localLayoutParams2.leftMargin = FontConstants.padding;
				localRelativeLayout.addView((View) localObject2,
						localLayoutParams2);
			} else if (this.mode == 1) {
				int i3;
				// The selected row uses drawable 1008, others 1007; the icon stays hidden for
				// unavailable items.
				if (this.selectedIndex == paramInt)
					i3 = 1008;
				else {
					i3 = 1007;
				}
				int i4 = DensityUtils.dipToPx(this.context, 20.0F);
				Drawable localDrawable = ResourceManager.getInstance(
						this.context).getDrawable(i3, i2, i2);
				if (isItemAvailable(paramInt)) {
					localObject1.setVisibility(View.VISIBLE);
				}
				localObject1.setBackgroundDrawable(localDrawable);
				if (this.checked)
					localDrawable = this.checkedDrawable;
				else {
					localDrawable = this.normalDrawable;
				}
				localLayoutParams1 = new RelativeLayout.LayoutParams(
						i4, i4);
				localLayoutParams1.addRule(15, -1);
				localLayoutParams1.addRule(11, -1);
				localRelativeLayout.addView((View) localObject1,
						localLayoutParams1);
				localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
				localLayoutParams2.addRule(15, -1);
				localLayoutParams2.addRule(9, -1);
				localLayoutParams2.addRule(0, localObject1.hashCode());
				localLayoutParams2.rightMargin = i;
				localRelativeLayout.addView((View) localObject2,
						localLayoutParams2);
				// In mode 1 the divider is indented by the padding.
				localLayoutParams.leftMargin = i;
			}
			if ((!hasSubtitle()) || (k == 0))
				localLinearLayout1.addView(localLinearLayout2, localLayoutParams);
		} else {
			// Subtitle row: subtitle on the left, arrow on the right, and no divider below.
			TextView localTextView1 = new TextView(this.context);
			localTextView1.setText(this.subtitle);
			localTextView1.setTextSize(FontConstants.textSize);
			localTextView1.setTextColor(-10066330);
			localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
			localLayoutParams2.addRule(15, -1);
			localLayoutParams2.addRule(9, -1);
			localRelativeLayout.addView(localTextView1, localLayoutParams2);
			ImageView localImageView = new ImageView(this.context);
			localImageView.setBackgroundDrawable(this.arrowDrawable);
			int j = DensityUtils.dipToPx(this.context, 20.0F);
			RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(
					j, j);
			localLayoutParams3.addRule(15, -1);
			localLayoutParams3.addRule(11, -1);
			localRelativeLayout.addView(localImageView, localLayoutParams3);
		}

		return localLinearLayout1;
	}

	@Override
	public final boolean isEnabled(int paramInt) {
		boolean enable = false;
		// The title check must come first: isItemAvailable on the title row would look up index
		// -1.
		if (((hasTitle()) && (paramInt == 0)) || (!isItemAvailable(paramInt))) {
			enable = false;
		} else
			enable = super.isEnabled(paramInt);
		return enable;
	}
}
