/*
 * Single-choice field built from a JSON array of [value, label] pairs. The labels are shown in a
 * bottom popup list, and getValue returns the chosen entry's value. The constructor fills parallel
 * values and labels lists and turns the labels into adapter rows. It then lays out a row with a
 * fixed caption, the current label and a right-hand indicator. Selection is kept as an adapter
 * position in selectedIndex and mapped to a list index by subtracting the adapter's header count;
 * selectIndex and getValue both rely on that mapping. Read-only instances show the label for their
 * fixed value and cannot be tapped.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.unionpay.mobile.android.global.FontConstants;
import com.unionpay.mobile.android.global.GlobalConfig;
import com.unionpay.mobile.android.languages.LanguageBase;
import com.unionpay.mobile.android.resource.ResourceManager;
import com.unionpay.mobile.android.upwidget.OptionListAdapter;
import com.unionpay.mobile.android.upwidget.OptionListPanel;
import com.unionpay.mobile.android.utils.DensityUtils;
import com.unionpay.mobile.android.utils.JsonUtils;

public final class SpinnerWidget extends DropdownPopup {

	private List<Map<String, Object>> items;
	private String hint;
	private OptionListAdapter adapter;
	OptionListPanel dropdown;
	private Spinner spinner = null;
	private TextView valueView;
	private RelativeLayout container;

	/**
	 * Holds an adapter position, not a list index; 1 is also what non-read-only instances select
	 * during construction.
	 */
	private int selectedIndex = 1;
	/**
	 * These belong to this instance and are filled from its own entries array when it is
	 * non-empty.
	 */
	private List<String> labels, values;

	/**
	 * Both are handed to the option panel in the constructor, one for item taps and one for other
	 * clicks.
	 */
	private final View.OnClickListener clickListener = new DismissClickListener(this);
	private final AdapterView.OnItemClickListener itemClickListener = new DropdownItemClickListener(this);

	public SpinnerWidget(Context context, JSONObject layout, JSONArray entries) {
		super(context, layout);

		hint = LanguageBase.current.optionListTitle;

		List<JSONArray> list = new ArrayList<JSONArray>(1);
		for (int i = 0; i < entries.length(); i++) {
			// Each element is cast to JSONArray, so entries must be an array of arrays.
			JSONArray entry = (JSONArray) JsonUtils.getObjectAt(entries, i);
			list.add(entry);
		}

		// each entry holds the value at index 0 and the label at index 1
		if (list.size() > 0) {
			// When entries is empty, the lists stay null.
			labels = new ArrayList<String>(list.size());
			values = new ArrayList<String>(list.size());
			for (int i = 0; i < list.size(); i++) {
				values.add(JsonUtils.getStringAt(list.get(i), 0));
				labels.add(JsonUtils.getStringAt(list.get(i), 1));
			}
		}

		items = buildItems();

		// The adapter receives the current selectedIndex; selectIndex keeps it in step afterwards.
		adapter = new OptionListAdapter(context, items, hint, "", "", selectedIndex, 0);

		dropdown = new OptionListPanel(context, adapter);
		dropdown.setItemClickListener(itemClickListener);
		dropdown.setClickListener(clickListener);

		RelativeLayout.LayoutParams layoutParams;
		RelativeLayout.LayoutParams rlParams;

		container = new RelativeLayout(context);
		container.setBackgroundDrawable(ResourceManager.getInstance(context)
			.getDrawable(2014));
		container.setOnClickListener(new OwnerClickListener(this));

		rlParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
			GlobalConfig.itemHeight);
		rlParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		contentLayout.addView(container, rlParams);

		ImageView indicator = new ImageView(context);
		// Ids from hashCode let valueView be placed RIGHT_OF the caption and LEFT_OF the
		// indicator.
		indicator.setId(indicator.hashCode());
		indicator.setBackgroundDrawable(ResourceManager.getInstance(context).getDrawable(
			1002));
		layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dipToPx(context,
			15), DensityUtils.dipToPx(context, 15));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		layoutParams.rightMargin = DensityUtils.dipToPx(context, 10);
		container.addView(indicator, layoutParams);

		TextView leftView = new TextView(context);
		leftView.setId(leftView.hashCode());
		leftView.setTextSize(FontConstants.textSize);
		leftView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		leftView.setSingleLine(true);
		leftView.setEms(4);
		leftView.setText(LanguageBase.current.spinnerLabel);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		layoutParams.leftMargin = DensityUtils.dipToPx(context, 10);
		container.addView(leftView, layoutParams);

		valueView = new TextView(context);
		valueView.setTextSize(FontConstants.textSize);
		valueView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		valueView.setSingleLine(true);

		valueView.setTextColor(-10066330);

		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
			LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, leftView.getId());
		layoutParams.addRule(RelativeLayout.LEFT_OF, indicator.getId());
		container.addView(valueView, layoutParams);

		if (readonly) {
			valueView.setText(labelForValue(getReadonlyValue()));
			indicator.setVisibility(View.GONE);
			container.setClickable(false);
		} else {
			// Position 1 maps to the first label when the adapter has one header row (1 - 1 = 0).
			selectIndex(1);
		}

	}

	private void selectIndex(int index) {
		selectedIndex = index;
		// Converts the adapter position to a list index; position 3 with one header gives
		// labels[2], while the adapter itself keeps the raw position.
		index -= adapter.getHeaderCount();

		adapter.setSelectedIndex(selectedIndex);
		if (valueView != null && labels != null) {
			valueView.setText(labels.get(index));
		}
	}

	/**
	 * Package-level entry point so helper classes in this package can change the selection.
	 */
	static void select(SpinnerWidget widget, int index) {
		widget.selectIndex(index);
	}

	@Override
	void showDropdownPopup(View anchor) {
		showDropdown(this, anchor);
	}

	@Override
	void onItemSelected(int position) {
		selectIndex(position);
	}

	// lazily creates the option popup and shows it at the bottom of the screen
	static void showDropdown(SpinnerWidget widget, View anchor) {
		// Created once and reused by every later call.
		if (widget.popup == null) {
			// Width and height of -1 match the parent, and true makes the popup focusable.
			widget.popup = new PopupWindow(widget.dropdown, -1, -1, true);
			ColorDrawable background = new ColorDrawable(-1342177280);
			widget.popup.setBackgroundDrawable(background);
			widget.popup.update();
		}
		widget.popup.showAtLocation(anchor, 80, 0, 0);
	}

	@Override
	public String getValue() {
		String value = "";
		// Uses the same position-to-index mapping as selectIndex; a position outside the list
		// yields "".
		int index = selectedIndex - adapter.getHeaderCount();
		if (readonly) {
			value = getReadonlyValue();
		} else {
			if (index >= 0 && index < labels.size()) {
				value = values.get(index);
			}
		}
		return value;
	}

	private String labelForValue(String value) {
		String label = "";
		int index;
		// Scans every entry, so with duplicate values the last label wins; no match gives "".
		for (index = 0; index < values.size(); index++) {
			if (values.get(index).equals(value)) {
				label = labels.get(index);
			}
		}
		return label;
	}

	/**
	 * Builds one row per label, with an empty second text and editing off; returns null when there
	 * are no labels.
	 */
	private List<Map<String, Object>> buildItems() {
		List<Map<String, Object>> list = null;
		if (labels != null && labels.size() > 0) {
			list = new ArrayList<Map<String, Object>>(labels.size());
			Map<String, Object> map;
			for (int i = 0; i < labels.size(); i++) {
				map = new HashMap<String, Object>();
				map.put("text1", labels.get(i));
				map.put("text2", "");
				map.put("editable", Boolean.FALSE);
				list.add(map);
			}
		}
		return list;
	}

	/**
	 * A selection is never rejected, so both checks return true.
	 */
	@Override
	public boolean isValidated() {
		return true;
	}

	@Override
	public boolean isValid() {
		return true;
	}
}
