/*
 * Persists push-service settings in one SharedPreferences file and copies them into static state
 * on PushService and ServiceInterface. getPrefs opens the file once and caches it in prefs, so
 * every public method calls it before touching prefs. saveFromJson copies only the keys present in
 * a JSON object into the file, commits, then runs applyStoredSettings. loadSettings runs the same
 * apply step without writing. All keys and sentinel defaults come from the strings table by index,
 * so a setting's writer and reader must use the same slot.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.PushConfig;
import cn.jpush.android.service.PushService;
import cn.jpush.android.service.ServiceInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class PushPrefs {

	/**
	 * Table of 48 interned strings filled once by the static block; slot 0 is the preferences file
	 * name, slot 15 is the "not set" default for string settings, and other slots are keys,
	 * comparison words and log prefixes.
	 */
	private static final String[] strings;
	// Decodes the XOR-obfuscated string table.
	static {
		// The array size must match the highest slot written below (47) plus one; adding a slot
		// means growing both this size and the state machine.
		String[] _data = new String[48];
		String _dataValue = "";
		int _dataIndex = -1;
		// Each pass transforms the current value into one string, stores it, then moves _dataIndex
		// forward; the labeled break at index 46 is the only exit.
		decode: while (true) {
			char[] _charArray = _dataValue.toCharArray();
			int i = 0;
			while (i < _charArray.length) {
				// Each character is XORed with one of five constants chosen by its position modulo
				// 5, so position 7 uses the constant for case 2.
				switch (i % 5) {
				case 0:
					_charArray[i] = (char) (_charArray[i] ^ 0x2C);
					break;
				case 1:
					_charArray[i] = (char) (_charArray[i] ^ 0x40);
					break;
				case 2:
					_charArray[i] = (char) (_charArray[i] ^ 0x51);
					break;
				case 3:
					_charArray[i] = (char) (_charArray[i] ^ 0x50);
					break;
				default:
					_charArray[i] = (char) (_charArray[i] ^ 0x0B);
					break;
				}
				i++;
			}
			// Interning makes every table entry the canonical pooled instance.
			String intern = new String(_charArray).intern();

			// _dataIndex starts at -1 and each case stores into slot _dataIndex + 1, so the passes
			// fill slots 0 through 47 in order.
			switch (_dataIndex) {
			case -1:
				_data[0] = intern;
				_dataValue = "";
				_dataIndex = 0;
				break;
			case 0:
				_data[1] = intern;
				_dataValue = "";
				_dataIndex = 1;
				break;
			case 1:
				_data[2] = intern;
				_dataValue = "";
				_dataIndex = 2;
				break;
			case 2:
				_data[3] = intern;
				_dataValue = "";
				_dataIndex = 3;
				break;
			case 3:
				_data[4] = intern;
				_dataValue = "";
				_dataIndex = 4;
				break;
			case 4:
				_data[5] = intern;
				_dataValue = "";
				_dataIndex = 5;
				break;
			case 5:
				_data[6] = intern;
				_dataValue = "";
				_dataIndex = 6;
				break;
			case 6:
				_data[7] = intern;
				_dataValue = "";
				_dataIndex = 7;
				break;
			case 7:
				_data[8] = intern;
				_dataValue = "";
				_dataIndex = 8;
				break;
			case 8:
				_data[9] = intern;
				_dataValue = "";
				_dataIndex = 9;
				break;
			case 9:
				_data[10] = intern;
				_dataValue = "";
				_dataIndex = 10;
				break;
			case 10:
				_data[11] = intern;
				_dataValue = "";
				_dataIndex = 11;
				break;
			case 11:
				_data[12] = intern;
				_dataValue = "";
				_dataIndex = 12;
				break;
			case 12:
				_data[13] = intern;
				_dataValue = "";
				_dataIndex = 13;
				break;
			case 13:
				_data[14] = intern;
				_dataValue = "";
				_dataIndex = 14;
				break;
			case 14:
				_data[15] = intern;
				_dataValue = "";
				_dataIndex = 15;
				break;
			case 15:
				_data[16] = intern;
				_dataValue = "";
				_dataIndex = 16;
				break;
			case 16:
				_data[17] = intern;
				_dataValue = "";
				_dataIndex = 17;
				break;
			case 17:
				_data[18] = intern;
				_dataValue = "";
				_dataIndex = 18;
				break;
			case 18:
				_data[19] = intern;
				_dataValue = "";
				_dataIndex = 19;
				break;
			case 19:
				_data[20] = intern;
				_dataValue = "";
				_dataIndex = 20;
				break;
			case 20:
				_data[21] = intern;
				_dataValue = "";
				_dataIndex = 21;
				break;
			case 21:
				_data[22] = intern;
				_dataValue = "";
				_dataIndex = 22;
				break;
			case 22:
				_data[23] = intern;
				_dataValue = "";
				_dataIndex = 23;
				break;
			case 23:
				_data[24] = intern;
				_dataValue = "";
				_dataIndex = 24;
				break;
			case 24:
				_data[25] = intern;
				_dataValue = "";
				_dataIndex = 25;
				break;
			case 25:
				_data[26] = intern;
				_dataValue = "";
				_dataIndex = 26;
				break;
			case 26:
				_data[27] = intern;
				_dataValue = "";
				_dataIndex = 27;
				break;
			case 27:
				_data[28] = intern;
				_dataValue = "";
				_dataIndex = 28;
				break;
			case 28:
				_data[29] = intern;
				_dataValue = "";
				_dataIndex = 29;
				break;
			case 29:
				_data[30] = intern;
				_dataValue = "";
				_dataIndex = 30;
				break;
			case 30:
				_data[31] = intern;
				_dataValue = "";
				_dataIndex = 31;
				break;
			case 31:
				_data[32] = intern;
				_dataValue = "";
				_dataIndex = 32;
				break;
			case 32:
				_data[33] = intern;
				_dataValue = "";
				_dataIndex = 33;
				break;
			case 33:
				_data[34] = intern;
				_dataValue = "";
				_dataIndex = 34;
				break;
			case 34:
				_data[35] = intern;
				_dataValue = "";
				_dataIndex = 35;
				break;
			case 35:
				_data[36] = intern;
				_dataValue = "";
				_dataIndex = 36;
				break;
			case 36:
				_data[37] = intern;
				_dataValue = "";
				_dataIndex = 37;
				break;
			case 37:
				_data[38] = intern;
				_dataValue = "";
				_dataIndex = 38;
				break;
			case 38:
				_data[39] = intern;
				_dataValue = "";
				_dataIndex = 39;
				break;
			case 39:
				_data[40] = intern;
				_dataValue = "";
				_dataIndex = 40;
				break;
			case 40:
				_data[41] = intern;
				_dataValue = "";
				_dataIndex = 41;
				break;
			case 41:
				_data[42] = intern;
				_dataValue = "";
				_dataIndex = 42;
				break;
			case 42:
				_data[43] = intern;
				_dataValue = "";
				_dataIndex = 43;
				break;
			case 43:
				_data[44] = intern;
				_dataValue = "";
				_dataIndex = 44;
				break;
			case 44:
				_data[45] = intern;
				_dataValue = "";
				_dataIndex = 45;
				break;
			case 45:
				_data[46] = intern;
				_dataValue = "";
				_dataIndex = 46;
				break;
			// The final pass fills slot 47 and leaves the loop, so no case advances past 46.
			case 46:
				_data[47] = intern;
				break decode;
			}
		}
		strings = _data;
		// The cache starts empty; the first getPrefs call opens the file.
		prefs = null;
	}

	/**
	 * Typed reads go through getPrefs first so the cache is open; def is returned when the key is
	 * absent.
	 */
	public static int getInt(Context context, String string, int def) {
		getPrefs(context);

		return prefs.getInt(string, def);
	}

	public static long getLong(Context context, String string, long def) {
		getPrefs(context);

		return prefs.getLong(string, def);
	}

	public static String getString(Context context, String string, String def) {
		getPrefs(context);

		return prefs.getString(string, def);
	}

	/**
	 * Startup entry point: opens the preferences and applies every stored setting. Any exception
	 * is caught and only logged, so settings applied before the failure stay in effect and later
	 * ones are skipped.
	 */
	public static void loadSettings(Context context) {
		try {
			getPrefs(context);
			applyStoredSettings();
		} catch (Exception e) {
			e.getMessage();
			Logger2.warn();
		}
	}

	/**
	 * Reads each known key and pushes it into PushService or ServiceInterface. Precondition: prefs
	 * is already open, which both callers ensure by calling getPrefs first. String settings
	 * default to strings[15] and int settings default to -1; either default means "leave the
	 * current value alone", so a stored -1 can never be applied.
	 */
	private static void applyStoredSettings() {
		String wifionly;
		String gcm_reg_id;
		String alarm_intent_category;
		String m_app_key;
		int push_intent;
		String instantmode;
		String c_mode;
		String init_push_icon;
		String baidu_force_update;
		int myid;
		int if_malfounction;
		int app_to_uninstall;
		String baidu_push_builder;
		String baidu_zone;
		String alarm_intent_action;
		int m_notification_a_v;
		String data_tag;
		int priority;
		String baidu_app_key;
		String gcm_sender_id;
		int baidu_channel_id;
		int notification_id;
		int alarm_wakeup;
		String huawei_app_id;
		String huawei_app_secret;
		long notification_builder_id;

		Logger2.verbose();
		// Flag settings are matched case-insensitively against strings[41] for true and
		// strings[44] for false; any other non-default text changes nothing but is still logged.
		wifionly = prefs.getString(strings[3], strings[15]);
		if (!wifionly.equals(strings[15])) {
			if (wifionly.toLowerCase().equals(strings[41])) {
				PushService.wifiOnly = true;
			} else if (wifionly.toLowerCase().equals(strings[44])) {
				PushService.wifiOnly = false;
			}

			(new StringBuilder(strings[45])).append(wifionly).toString();
			Logger2.info();
		}

		// This key feeds gcmEnabled, while the strings[17] key further down feeds
		// setGcmSenderEnabled; saveFromJson writes both keys.
		gcm_reg_id = prefs.getString(strings[13], strings[15]);
		if (!gcm_reg_id.equals(strings[15])) {
			if (gcm_reg_id.toLowerCase().equals(strings[41])) {
				PushService.gcmEnabled = true;
			} else if (gcm_reg_id.toLowerCase().equals(strings[44])) {
				PushService.gcmEnabled = false;
			}
		}

		alarm_intent_category = prefs.getString(strings[10], strings[15]);
		if (!alarm_intent_category.equals(strings[15])) {
			if (alarm_intent_category.toLowerCase().equals(strings[41])) {
				PushService.setAlarmIntentCategory(true);
			} else if (alarm_intent_category.toLowerCase().equals(strings[44])) {
				PushService.setAlarmIntentCategory(false);
			}

			(new StringBuilder(strings[40])).append(alarm_intent_category).toString();
			Logger2.info();
		}

		m_app_key = prefs.getString(strings[29], strings[15]);
		if (!m_app_key.equals(strings[15])) {
			if (m_app_key.toLowerCase().equals(strings[41])) {
				PushService.debugMode = true;
			} else if (m_app_key.toLowerCase().equals(strings[44])) {
				PushService.debugMode = false;
			}
			(new StringBuilder(strings[39])).append(m_app_key).toString();
			Logger2.info();
		}

		// Int flag: 1 enables and 0 disables; any other value other than -1 leaves the field
		// unchanged but is still logged.
		push_intent = prefs.getInt(strings[1], -1);
		if (push_intent != -1) {
			if (push_intent == 1) {
				PushService.pushIntentEnabled = true;
			} else if (push_intent == 0) {
				PushService.pushIntentEnabled = false;
			}

			(new StringBuilder(strings[46])).append(PushService.pushIntentEnabled).toString();
			Logger2.info();
		}

		instantmode = prefs.getString(strings[25], strings[15]);
		if (!instantmode.equals(strings[15])) {
			if (instantmode.toLowerCase().equals(strings[41])) {
				PushService.instantMode = true;
			} else if (instantmode.toLowerCase().equals(strings[44])) {
				PushService.instantMode = false;
			}
		}

		// An empty default is used here instead of strings[15], so a null or empty stored value
		// skips ExtraSettings.apply.
		c_mode = prefs.getString(strings[43], "");
		if (!StringUtils.isEmpty(c_mode)) {
			ExtraSettings.apply(c_mode);
		}

		init_push_icon = prefs.getString(strings[19], strings[15]);
		if (!init_push_icon.equals(strings[15])) {
			if (init_push_icon.toLowerCase().equals(strings[41])) {
				PushService.setInitPushIcon(true);
			} else if (init_push_icon.toLowerCase().equals(strings[44])) {
				PushService.setInitPushIcon(false);
			}
		}

		baidu_force_update = prefs.getString(strings[8], strings[15]);
		if (!baidu_force_update.equals(strings[15])) {
			if (baidu_force_update.toLowerCase().equals(strings[41])) {
				PushService.setForceUpdate(true);
			} else if (baidu_force_update.toLowerCase().equals(strings[44])) {
				PushService.setForceUpdate(false);
			}
		}

		// The ints from here on are passed through as-is, with no range check beyond the -1
		// sentinel.
		myid = prefs.getInt(strings[9], -1);
		if (myid != -1) {
			PushService.setMyId(myid);
		}

		// The refresh call runs only when a mode is stored, and it runs after the field is set, so
		// it sees the new value.
		if_malfounction = prefs.getInt(strings[26], -1);
		if (if_malfounction != -1) {
			PushService.malfunctionMode = if_malfounction;
			ServiceInterface.refresh(PushConfig.appContext);
		}

		// Both the static field and the setter receive the same value.
		app_to_uninstall = prefs.getInt(strings[37], -1);
		if (app_to_uninstall != -1) {
			PushService.appToUninstall = app_to_uninstall;
			PushService.setAppToUninstall(app_to_uninstall);
		}

		// Field assignment and setter call both receive the stored text.
		baidu_push_builder = prefs.getString(strings[33], strings[15]);
		if (!baidu_push_builder.equals(strings[15])) {
			PushService.pushBuilder = baidu_push_builder;
			PushService.setPushBuilder(baidu_push_builder);
		}

		baidu_zone = prefs.getString(strings[21], strings[15]);
		if (!baidu_zone.equals(strings[15])) {
			PushService.setZone(baidu_zone);
		}

		alarm_intent_action = prefs.getString(strings[2], strings[15]);
		if (!alarm_intent_action.equals(strings[15])) {
			PushService.setAlarmIntentAction(alarm_intent_action);
		}

		m_notification_a_v = prefs.getInt(strings[34], -1);
		if (m_notification_a_v != -1) {
			PushService.notificationAv = m_notification_a_v;
		}

		data_tag = prefs.getString(strings[20], strings[15]);
		if (!data_tag.equals(strings[15])) {
			PushService.setDataTag(data_tag);
		}

		priority = prefs.getInt(strings[22], -1);
		if (priority != -1) {
			PushService.setPriority(priority);
		}

		baidu_app_key = prefs.getString(strings[4], strings[15]);
		if (!baidu_app_key.equals(strings[15])) {
			PushService.appKey = baidu_app_key;
		}

		gcm_sender_id = prefs.getString(strings[17], strings[15]);
		if (!gcm_sender_id.equals(strings[15])) {
			if (gcm_sender_id.toLowerCase().equals(strings[41])) {
				PushService.setGcmSenderEnabled(true);
			} else if (gcm_sender_id.toLowerCase().equals(strings[44])) {
				PushService.setGcmSenderEnabled(false);
			}
		}

		baidu_channel_id = prefs.getInt(strings[42], -1);
		if (baidu_channel_id != -1) {
			PushService.setChannelId(baidu_channel_id);
		}

		notification_id = prefs.getInt(strings[27], -1);
		if (notification_id != -1) {
			ServiceInterface.setNotificationId(notification_id);
		}

		alarm_wakeup = prefs.getInt(strings[31], -1);
		if (alarm_wakeup != -1) {
			ServiceInterface.setAlarmWakeup(alarm_wakeup);
		}

		huawei_app_id = prefs.getString(strings[24], strings[15]);
		if (!huawei_app_id.equals(strings[15])) {
			ServiceInterface.setHwAppId(huawei_app_id);
		}

		huawei_app_secret = prefs.getString(strings[36], strings[15]);
		if (!huawei_app_secret.equals(strings[15])) {
			ServiceInterface.setHwAppSecret(huawei_app_secret);
		}

		// Long setting with the same -1 sentinel as the int ones.
		notification_builder_id = prefs.getLong(strings[6], -1);
		if (-1 != notification_builder_id) {
			PushService.notificationBuilderId = notification_builder_id;
		}
	}

	/**
	 * Copies every recognized key that the JSON carries into the preferences, leaving keys it
	 * lacks untouched, and never removes stored values. One value gets validation and reformatting
	 * first; all edits are committed together, then applied to the service state.
	 */
	public static void saveFromJson(Context context, JSONObject jsondata) {
		SharedPreferences.Editor editor = getPrefs(context).edit();

		// optString returns strings[15] for a missing key, and that value is skipped, so only
		// supplied settings overwrite stored ones.
		String wifionly = jsondata.optString(strings[3], strings[15]);
		if (!wifionly.equals(strings[15])) {
			editor.putString(strings[3], wifionly);
		}

		String gcm_reg_id = jsondata.optString(strings[17], strings[15]);
		if (!gcm_reg_id.equals(strings[15])) {
			editor.putString(strings[17], gcm_reg_id);
		}

		// optInt yields -1 for a missing key or one that cannot be read as a number; both cases
		// are skipped, and so is an explicit -1.
		int if_malfounction = jsondata.optInt(strings[26], -1);
		if (if_malfounction != -1) {
			editor.putInt(strings[26], if_malfounction);
		}

		int push_intent = jsondata.optInt(strings[1], -1);
		if (push_intent != -1) {
			editor.putInt(strings[1], push_intent);
		}

		int myid = jsondata.optInt(strings[9], -1);
		if (myid != -1) {
			editor.putInt(strings[9], myid);
		}

		String baidu_force_update = jsondata.optString(strings[8],
				strings[15]);
		if (!baidu_force_update.equals(strings[15])) {
			editor.putString(strings[8], baidu_force_update);
		}

		String baidu_push_builder = jsondata.optString(strings[33], strings[15]);
		if (!baidu_push_builder.equals(strings[15])) {
			editor.putString(strings[33], baidu_push_builder);
		}

		String baidu_zone = jsondata.optString(strings[21], strings[15]);

		if (!baidu_zone.equals(strings[15])) {
			editor.putString(strings[21], baidu_zone);
		}

		String data_tag = jsondata.optString(strings[20], strings[15]);
		if (!data_tag.equals(strings[15])) {
			editor.putString(strings[20], data_tag);
		}

		int baidu_user_id = jsondata.optInt(strings[37], -1);
		if (baidu_user_id != -1) {
			editor.putInt(strings[37], baidu_user_id);
		}

		String alarm_intent_action = jsondata.optString(strings[2],
				strings[15]);

		if (!alarm_intent_action.equals(strings[15])) {
			editor.putString(strings[2], alarm_intent_action);
		}

		String debugmode = jsondata.optString(strings[29], strings[15]);

		if (!debugmode.equals(strings[15])) {
			editor.putString(strings[29], debugmode);
		}

		String alarm_intent_category = jsondata.optString(strings[10],
				strings[15]);

		if (!alarm_intent_category.equals(strings[15])) {
			editor.putString(strings[10], alarm_intent_category);
		}

		String init_push_icon = jsondata.optString(strings[19], strings[15]);
		if (!init_push_icon.equals(strings[15])) {
			editor.putString(strings[19], init_push_icon);
		}

		String baidu_app_key = jsondata.optString(strings[4], strings[15]);

		if (!baidu_app_key.equals(strings[15])) {
			editor.putString(strings[4], baidu_app_key);
		}

		String instantmode = jsondata.optString(strings[25], strings[15]);

		if (!instantmode.equals(strings[15])) {
			editor.putString(strings[25], instantmode);
		}

		String gcm = jsondata.optString(strings[13], strings[15]);
		if (!gcm.equals(strings[15])) {
			editor.putString(strings[13], gcm);
		}

		int priority = jsondata.optInt(strings[22], -1);
		if (priority != -1) {
			editor.putInt(strings[22], priority);
		}

		int com_string_name = jsondata.optInt(strings[27], -1);
		if (com_string_name != -1) {
			editor.putInt(strings[27], com_string_name);
		}

		int m_app_id = jsondata.optInt(strings[31], -1);
		if (m_app_id != -1) {
			editor.putInt(strings[31], m_app_id);
		}

		String huawei_app_id = jsondata.optString(strings[24], strings[15]);

		if (!huawei_app_id.equals(strings[15])) {
			editor.putString(strings[24], huawei_app_id);
		}

		String huawei_app_secret = jsondata.optString(strings[36], strings[15]);
		if (!huawei_app_secret.equals(strings[15])) {
			editor.putString(strings[36], huawei_app_secret);
		}

		int m_notification_a_v = jsondata.optInt(strings[34], -1);
		if (m_notification_a_v != -1) {
			editor.putInt(strings[34], m_notification_a_v);
		}

		String notification_a_v = jsondata.optString(strings[30], strings[15]);
		if (!notification_a_v.equals(strings[15])) {
			editor.putString(strings[30], notification_a_v);
		}

		String thirdparty_tag = jsondata.optString(strings[32], strings[15]);
		if (!thirdparty_tag.equals(strings[15])) {
			editor.putString(strings[32], thirdparty_tag);
		}

		// This value is stored only after validation; a value that fails any check is dropped,
		// while the other keys in this call are still committed.
		String network_exception_time_period = jsondata.optString(
				strings[18], strings[15]);

		if (!network_exception_time_period.equals(strings[15])) {
			String pattern_part = strings[5];
			// The pattern is built from slots 38, 7, 23 and 11 with slot 5 repeated between them,
			// and the whole value must match before any parsing.
			if (Pattern
					.compile(
							new StringBuilder(strings[38]).append(pattern_part)
									.append(strings[7]).append(pattern_part)
									.append(strings[23]).append(pattern_part)
									.append(strings[11]).toString())
					.matcher(network_exception_time_period).matches()) {
				// Piece 0 becomes the prefix of the stored value; piece 1 holds the rows parsed
				// below.
				String[] intetvalArr = network_exception_time_period.split("");
				String content = intetvalArr[1];
				(new StringBuilder(strings[28])).append(content).toString();
				Logger2.debug();

				String[] fields = content.split("");
				Object errO = Boolean.valueOf(true);
				ArrayList output = new ArrayList();
				String[] rowsField = fields;
				int rowLen = rowsField.length;
				for (int i = 0; i < rowLen; i++) {
					String row = rowsField[i];
					(new StringBuilder(strings[16])).append(row).toString();
					Logger2.debug();

					// Each row gives a start in element 0 and an end in element 1. A non-numeric
					// part or a missing element throws, and the catch below marks the whole value
					// as failed.
					String[] rowArr = row.split(strings[12]);
					try {
						Integer start = Integer.parseInt(rowArr[0]);
						Integer end = Integer.parseInt(rowArr[1]);
						// Ranges expand inclusively, and numbers already present are skipped, so
						// rows 3–5 and 4–6 yield "3","4","5","6". The end must be strictly
						// greater, so a row like 5–5 counts as a failure.
						if (end.intValue() > start.intValue()) {
							for (int j = start.intValue(); j <= end.intValue(); j++)
								if (!output.contains(String.valueOf(j)))
									output.add(String.valueOf(j));

						} else {
							// One bad row is enough to reject the whole value; the loop keeps
							// going, but nothing is stored.
							errO = Boolean.valueOf(false);
							(new StringBuilder(strings[14]))
									.append(network_exception_time_period)
									.toString();
							Logger2.warn();
						}
					} catch (Exception e) {
						errO = Boolean.valueOf(false);
						(new StringBuilder(strings[14]))
								.append(network_exception_time_period)
								.toString();
						Logger2.error();
					}
				}

				// Only when every row parsed does the prefix plus the collected numbers get
				// written under strings[18].
				if (((Boolean) errO).booleanValue()) {
					StringBuilder toStore = new StringBuilder();
					toStore.append((new StringBuilder(String
							.valueOf(intetvalArr[0]))).append("").toString());
					String s;
					for (Iterator iterator = output.iterator(); iterator.hasNext(); toStore
							.append(s)
							.append(""))
						s = (String) iterator.next();

					// Drops the final character of the built text before it is stored.
					toStore.deleteCharAt(toStore.length() - 1);
					String nets = toStore.toString();
					editor.putString(strings[18], nets);
					(new StringBuilder(strings[35])).append(nets).toString();
					Logger2.info();
				}
			} else {
				(new StringBuilder(strings[14]))
						.append(network_exception_time_period).toString();
				Logger2.warn();
			}
		}

		// Read as a long so values beyond the int range survive; -1 again means "not supplied".
		long notification_builder_id = jsondata.optLong(strings[6], -1);
		if (notification_builder_id != -1) {
			editor.putLong(strings[6], notification_builder_id);
		}

		// commit writes synchronously, so applyStoredSettings below reads the values just saved
		// rather than older ones.
		editor.commit();

		applyStoredSettings();
	}

	/**
	 * Returns the next value of a counter kept in the preferences. The counter starts from a
	 * default of 100, so the first call returns 101. The modulo keeps it in 0..32766, so it always
	 * fits a short and wraps from 32766 to 0.
	 */
	public static short nextSequenceNumber(Context context) {
		SharedPreferences.Editor editor = getPrefs(context).edit();

		int temp_sequence_number = prefs.getInt(strings[47], 100);
		temp_sequence_number = (temp_sequence_number + 1) % 32767;
		editor.putInt(strings[47], temp_sequence_number);
		editor.commit();

		// The cast cannot overflow because the modulo above bounds the value below
		// Short.MAX_VALUE.
		return (short) temp_sequence_number;
	}

	/**
	 * Each put commits right away, one write per call; batch several changes with
	 * saveFromJson-style editing when needed.
	 */
	public static void putInt(Context context, String name, int value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();

		editor.putInt(name, value);
		editor.commit();
	}

	public static void putLong(Context context, String name, long value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();

		editor.putLong(name, value);
		editor.commit();
	}

	public static void putString(Context context, String name, String value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();

		editor.putString(name, value);
		editor.commit();
	}

	/**
	 * Shared cache of the opened preferences file, set by getPrefs and read directly by
	 * applyStoredSettings and nextSequenceNumber.
	 */
	private static SharedPreferences prefs;

	/**
	 * Opens the file on first use and returns the cached instance afterwards, so any Context
	 * passed to later calls is ignored.
	 */
	private static SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			// Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
			prefs = context.getSharedPreferences(strings[0], 0);
		}

		return prefs;
	}

}
