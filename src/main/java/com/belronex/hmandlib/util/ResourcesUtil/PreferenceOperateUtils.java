/*
 * Reads and writes typed values in a SharedPreferences file, by key or by a string resource ID
 * that is resolved to the key. Each setter writes through one Editor created in the constructor
 * and commits straight away. Short and double values are stored as strings and byte arrays as
 * Base64 strings, so their getters parse the text and fall back to the default on failure.
 * setConfig and getConfig map an object's declared fields to keys through ReflectUtils, saving or
 * rebuilding a whole settings object.
 */
package com.belronex.hmandlib.util.ResourcesUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.lang.reflect.Field;

public class PreferenceOperateUtils {

	private SharedPreferences mSharedPreferences = null;
	private SharedPreferences.Editor edit = null;
	/**
	 * Used only to turn resource IDs into keys.
	 */
	private Context mContext;

	public PreferenceOperateUtils(Context context) {
		// Uses the app's default preferences file.
		this(context, PreferenceManager.getDefaultSharedPreferences(context));
	}

	public PreferenceOperateUtils(Context context, String fileName) {
		// Opens the named preferences file in private mode.
		this(context, context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE));
	}

	public PreferenceOperateUtils(Context context,
			SharedPreferences preferences) {
		this.mContext = context;
		this.mSharedPreferences = preferences;
		this.edit = this.mSharedPreferences.edit();
	}

	public void setString(String key, String value) {
		edit.putString(key, value);
		// commit writes to disk before returning, so calls on the main thread wait for the write.
		edit.commit();
	}

	public void setInt(String key, int value) {
		edit.putInt(key, value);
		edit.commit();
	}

	public void setBoolean(String key, Boolean value) {
		edit.putBoolean(key, value);
		edit.commit();
	}

	public void setByte(String key, byte[] value) {
		// Base64.DEFAULT inserts line breaks in long output; getByte decodes with the same flag.
		setString(key, Base64.encodeToString(value, Base64.DEFAULT));
	}

	public void setShort(String key, short value) {
		// Stored as text because SharedPreferences has no short type; 12 becomes "12".
		setString(key, String.valueOf(value));
	}

	public void setLong(String key, long value) {
		edit.putLong(key, value);
		edit.commit();
	}

	public void setFloat(String key, float value) {
		edit.putFloat(key, value);
		edit.commit();
	}

	public void setDouble(String key, double value) {
		// SharedPreferences has no double type, so 1.5 is stored as "1.5" and parsed back by
		// getDouble.
		setString(key, String.valueOf(value));
	}

	public void setString(int resID, String value) {
		setString(mContext.getString(resID), value);
	}

	public void setInt(int resID, int value) {
		setInt(mContext.getString(resID), value);
	}

	public void setBoolean(int resID, Boolean value) {
		setBoolean(mContext.getString(resID), value);
	}

	public void setByte(int resID, byte[] value) {
		setByte(mContext.getString(resID), value);
	}

	public void setShort(int resID, short value) {
		setShort(mContext.getString(resID), value);
	}

	public void setLong(int resID, long value) {
		setLong(mContext.getString(resID), value);
	}

	public void setFloat(int resID, float value) {
		setFloat(mContext.getString(resID), value);
	}

	public void setDouble(int resID, double value) {
		setDouble(mContext.getString(resID), value);
	}

	public String getString(String key, String defaultValue) {
		return mSharedPreferences.getString(key, defaultValue);
	}

	public int getInt(String key, int defaulValue) {
		return mSharedPreferences.getInt(key, defaulValue);
	}

	public boolean getBoolean(String key, Boolean defaultValue) {
		return mSharedPreferences.getBoolean(key, defaultValue);
	}

	/**
	 * Returns the default when the key is absent or its text is not valid Base64.
	 */
	public byte[] getByte(String key, byte[] defaultValue) {
		try {
			String stored = getString(key, null);
			if (stored != null) {
				defaultValue = Base64.decode(stored, Base64.DEFAULT);
			}
		} catch (Exception e) {
		}
		return defaultValue;
	}

	/**
	 * A missing key reads as "", which Short.valueOf rejects, so the default is returned. "70000"
	 * is out of range and also falls back.
	 */
	public short getShort(String key, Short defaultValue) {
		try {
			return Short.valueOf(getString(key, ""));
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public long getLong(String key, Long defaultValue) {
		return mSharedPreferences.getLong(key, defaultValue);
	}

	public float getFloat(String key, Float defaultValue) {
		return mSharedPreferences.getFloat(key, defaultValue);
	}

	/**
	 * Uses the same fallback as getShort; values saved by setDouble round-trip through
	 * String.valueOf and Double.valueOf.
	 */
	public double getDouble(String key, Double defaultValue) {
		try {
			return Double.valueOf(getString(key, ""));
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public String getString(int resID, String defaultValue) {
		return getString(mContext.getString(resID), defaultValue);
	}

	public int getInt(int resID, int defaulValue) {
		return getInt(mContext.getString(resID), defaulValue);
	}

	public boolean getBoolean(int resID, Boolean defaultValue) {
		return getBoolean(mContext.getString(resID), defaultValue);
	}

	public byte[] getByte(int resID, byte[] defaultValue) {
		return getByte(mContext.getString(resID), defaultValue);
	}

	public short getShort(int resID, Short defaultValue) {
		return getShort(mContext.getString(resID), defaultValue);
	}

	public long getLong(int resID, Long defaultValue) {
		return getLong(mContext.getString(resID), defaultValue);
	}

	public float getFloat(int resID, Float defaultValue) {
		return getFloat(mContext.getString(resID), defaultValue);
	}

	public double getDouble(int resID, Double defaultValue) {
		return getDouble(mContext.getString(resID), defaultValue);
	}

	/**
	 * Walks only the fields declared on the entity's own class. It skips fields that ReflectUtils
	 * marks transient or rejects as non-base types, and saves each remaining field under the name
	 * ReflectUtils gives it.
	 */
	public void setConfig(Object entity) {
		Class<?> entityClass = entity.getClass();
		Field[] fields = entityClass.getDeclaredFields();
		for (Field field : fields) {
			if (ReflectUtils.isTransient(field))
				continue;
			if (!ReflectUtils.isBaseDateType(field))
				continue;
			String columnName = ReflectUtils.getFieldName(field);

			field.setAccessible(true);

			setValue(field, columnName, entity);
		}
	}

	/**
	 * A null field value removes its key instead of storing anything. A field type with no
	 * matching branch is left unwritten.
	 */
	private void setValue(Field field, String columnName, Object entity) {
		try {
			Class<?> fieldClass = field.getType();
			if (field.get(entity) == null) {
				remove(columnName);
			} else if (fieldClass.equals(String.class)) {
				setString(columnName, (String) field.get(entity));
			} else if (fieldClass.equals(Integer.class)
					|| fieldClass.equals(int.class)) {
				setInt(columnName, (Integer) field.get(entity));
			} else if (fieldClass.equals(Float.class)
					|| fieldClass.equals(float.class)) {
				setFloat(columnName, (Float) field.get(entity));
			} else if (fieldClass.equals(Double.class)
					|| fieldClass.equals(double.class)) {
				setDouble(columnName, (Double) field.get(entity));
			} else if (fieldClass.equals(Short.class)
					|| fieldClass.equals(short.class)) {
				setShort(columnName, (Short) field.get(entity));
			} else if (fieldClass.equals(Long.class)
					|| fieldClass.equals(long.class)) {
				setLong(columnName, (Long) field.get(entity));
			} else if (fieldClass.equals(Boolean.class)) {
				setBoolean(columnName, (Boolean) field.get(entity));
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new T with its no-arg constructor, then fills each eligible field from preferences.
	 * If construction fails, the exception is printed and null is returned.
	 */
	public <T> T getConfig(Class<T> clazz) {


		Field[] fields = clazz.getDeclaredFields();
		T entity = null;
		try {
			entity = clazz.newInstance();
			for (Field field : fields) {

				field.setAccessible(true);

				if (ReflectUtils.isTransient(field))
					continue;
				if (!ReflectUtils.isBaseDateType(field))
					continue;

				String columnName =ReflectUtils.getFieldName(field);

				field.setAccessible(true);

				getValue(field,columnName,entity);
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * Absent keys fall back to "", 0 or false by type, so a String field that was never saved
	 * comes back empty, not null.
	 */
	private <T> void getValue(Field field, String columnName,T entity) {
		try {
			Class<?> fieldType = field.getType();
			if (fieldType.equals(String.class)) {
				field.set(entity, getString(columnName, ""));
			} else if (fieldType.equals(Integer.class)
					|| fieldType.equals(int.class)) {
				field.set(entity, getInt(columnName, 0));
			} else if (fieldType.equals(Float.class)
					|| fieldType.equals(float.class)) {
				field.set(entity, getFloat(columnName, 0f));
			} else if (fieldType.equals(Double.class)
					|| fieldType.equals(double.class)) {
				field.set(entity, getDouble(columnName, 0.0));
			} else if (fieldType.equals(Short.class)
					|| fieldType.equals(short.class)) {
				field.set(entity, getShort(columnName, (short) 0));
			} else if (fieldType.equals(Long.class)
					|| fieldType.equals(long.class)) {
				field.set(entity, getLong(columnName, 0L));
			} else if (fieldType.equals(Byte.class)
					|| fieldType.equals(byte.class)) {
				field.set(entity, getByte(columnName, new byte[8]));
			} else if (fieldType.equals(Boolean.class)) {
				field.set(entity, getBoolean(columnName, false));
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public void remove(String key) {
		edit.remove(key);
		edit.commit();
	}

	/**
	 * Each key is committed separately, so there is one write per key.
	 */
	public void remove(String... keys) {
		for (String str : keys) {
			remove(str);
		}
	}

	/**
	 * Removes every key in this preferences file, not only those written through this class.
	 */
	public void clear() {
		edit.clear();
		edit.commit();
	}
}
