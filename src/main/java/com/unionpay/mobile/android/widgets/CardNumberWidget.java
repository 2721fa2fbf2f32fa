/*
 * Card number input. A format watcher keeps the digits grouped, getValue strips the spaces, and
 * isValid checks the digits against optional regex rules read from the layout's "regex" array.
 * Without a matching rule, isValid falls back to a 13–19 digit length test plus a check-digit
 * test.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.unionpay.mobile.android.utils.JsonUtils;

public final class CardNumberWidget extends BaseInputWidget {

	private TextWatcher formatWatcher = new CardNumberFormatWatcher(this);
	private ArrayList<RegexRule> rules = null;

	public CardNumberWidget(Context context, int i, JSONObject jsonobject) {
		super(context, i, jsonobject, (byte) 0);
		editText.addTextChangedListener(formatWatcher);
		editText.addFilter(new InputFilter.LengthFilter(23));
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		if (readonly) {
			editText.setEnabled(false);
		}
		JSONArray regexArray = JsonUtils.getJSONArray(jsonobject, "regex");
		if (regexArray != null) {
			if (rules == null)
				rules = new ArrayList<RegexRule>();
			JSONObject jsonobject1;
			for (int j = 0; j < regexArray.length(); j++) {
				jsonobject1 = (JSONObject) JsonUtils.getObjectAt(regexArray, j);
				if (jsonobject1 != null)
					rules.add(new RegexRule(jsonobject1));
			}

		}
	}

	/**
	 * Computes the check digit from all but the last character, doubling every other digit
	 * starting just left of it and summing digit sums; for "18", 1 doubles to 2, the check is
	 * 10-2=8, so it passes.
	 */
	private static boolean passesLuhn(String cardnummber) {
		int len = cardnummber.length();
		int total = 0;
		int i = len - 2;
		for (int pos = 0; i >= 0; i--, pos++) {
			int num = cardnummber.charAt(i) - '0';
			if (pos % 2 == 0) {
				num = (num << 1) % 10 + (num << 1) / 10;
			}
			total += num;
		}
		char checknum = (total % 10 != 0 ? (char) ('\n' - total % 10 + '0')
			: '0');
		return (checknum == cardnummber.charAt(len - 1));
	}

	@Override
	public String getValue() {
		String value = readonly ? getReadonlyValue() : editText.getText();
		return value.replace(" ", "");
	}

	@Override
	public boolean isValid() {
		if (readonly) {
			return true;
		}
		String value = getValue();
		// The first rule whose pattern matches decides. With checking on, the check-digit test
		// runs on prefix + value and the length is not tested; with checking off, only the 13–19
		// length is tested.
		if (rules != null && rules.size() > 0) {
			boolean matched = false;
			for (int i = 0; i < rules.size(); i++) {
				RegexRule rule = rules.get(i);
				if (rule.getPattern() != null) {
					matched = value.matches(rule.getPattern());
				}
				if (matched) {
					if (rule.isCheckRequired()) {
						return passesLuhn(rule.getPrefix() + value);
					} else {
						return ((13 <= value.length()) && (19 >= value.length()));
					}
				}
			}
		}
		// Reached when there are no rules or none of them matched.
		return ((13 <= value.length()) && (19 >= value.length()) && passesLuhn(value));
	}

	final class RegexRule {
		private String pattern = null;
		private String prefix = null;
		private String checkFlag = null;

		public RegexRule(JSONObject jobj) {
			pattern = JsonUtils.getString(jobj, "pattern");
			prefix = JsonUtils.getString(jobj, "prefix");
			checkFlag = JsonUtils.getString(jobj, "isCheck");
		}

		public String getPattern() {
			return pattern;
		}

		public String getPrefix() {
			return prefix;
		}

		/**
		 * A missing isCheck means checking is required; only "false", in any case, turns it off.
		 */
		public boolean isCheckRequired() {
			if (checkFlag != null) {
				return !"false".equalsIgnoreCase(checkFlag);
			} else {
				return true;
			}
		}
	}

}
