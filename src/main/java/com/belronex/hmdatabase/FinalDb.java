/*
 * Maps plain Java objects to SQLite tables through reflection. table() builds and caches a
 * TableInfo for a class on its first use and creates the table if it does not exist, so save,
 * deleteAll, deleteByWhere or a find can be the first call for any class. save turns field values
 * into ContentValues and writes a generated key back into the entity. findAllByWhere reads each
 * row into a new instance, matching result columns to fields by lower-cased name. The caller
 * supplies the SQLiteDatabase, and only table() is synchronized.
 */
package com.belronex.hmdatabase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belronex.hmdatabase.annotation.sqlite.Id;
import com.belronex.hmdatabase.annotation.sqlite.Property;
import com.belronex.hmdatabase.annotation.sqlite.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 简单的对象-表映射：实体类用@Table/@Id/@Property标注（没有@Table时表名为类全名，.换成_；
 * 没有@Property的字段以字段名为列名）。表不存在时按实体建表；整型主键自增，保存后写回实体。
 */
public class FinalDb {
	private final SQLiteDatabase db;
	/**
	 * Column mappings cached per entity class, so a class is inspected and its CREATE TABLE runs
	 * only once for each FinalDb instance.
	 */
	private final Map<Class<?>, TableInfo> tables = new LinkedHashMap<Class<?>, TableInfo>();

	public FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	public void save(Object entity) {
		TableInfo t = table(entity.getClass());
		ContentValues values = new ContentValues();
		try {
			for (Map.Entry<String, Field> e : t.columns.entrySet()) {
				Field f = e.getValue();
				// An integer key that is null or 0 is left out so SQLite assigns it through
				// AUTOINCREMENT; a key already set, say 7, is inserted as given.
				if (f == t.idField && t.autoId && (f.get(entity) == null || ((Number) f.get(entity)).longValue() == 0)) {
					continue;
				}
				Object v = f.get(entity);
				// Values are stored by kind: enums by constant name, booleans as 1 or 0, Float and
				// Double as REAL, every other Number through longValue, and anything else, char
				// included, as its toString text.
				if (v == null) {
					values.putNull(t.columnNames.get(e.getKey()));
				} else if (v instanceof Enum) {
					values.put(t.columnNames.get(e.getKey()), ((Enum<?>) v).name());
				} else if (v instanceof Boolean) {
					values.put(t.columnNames.get(e.getKey()), (Boolean) v ? 1 : 0);
				} else if (v instanceof Number) {
					if (v instanceof Double || v instanceof Float) {
						values.put(t.columnNames.get(e.getKey()), ((Number) v).doubleValue());
					} else {
						values.put(t.columnNames.get(e.getKey()), ((Number) v).longValue());
					}
				} else {
					values.put(t.columnNames.get(e.getKey()), v.toString());
				}
			}
		} catch (IllegalAccessException ex) {
			throw new RuntimeException(ex);
		}
		long rowId = db.insertOrThrow(t.name, null, values);
		if (t.autoId) {
			try {
				Field f = t.idField;
				// For an INTEGER PRIMARY KEY the returned row id is the key itself, so it is
				// written back to the entity, narrowed for int fields.
				if (f.getType() == int.class || f.getType() == Integer.class) {
					f.set(entity, (int) rowId);
				} else {
					f.set(entity, rowId);
				}
			} catch (IllegalAccessException ex) {
				throw new RuntimeException(ex);
			}
		}
	}

	public void deleteAll(Class<?> clazz) {
		db.execSQL("DELETE FROM " + table(clazz).name);
	}

	/** strWhere：SQL条件（不含WHERE） */
	public void deleteByWhere(Class<?> clazz, String strWhere) {
		String sql = "DELETE FROM " + table(clazz).name;
		if (strWhere != null && strWhere.trim().length() > 0) {
			sql += " WHERE " + strWhere;
		}
		db.execSQL(sql);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		TableInfo t = table(clazz);
		String sql = "SELECT * FROM " + t.name;
		if (strWhere != null && strWhere.trim().length() > 0) {
			sql += " WHERE " + strWhere;
		}
		List<T> list = new ArrayList<T>();
		Cursor c = db.rawQuery(sql, null);
		try {
			while (c.moveToNext()) {
				T entity = clazz.newInstance();
				for (int i = 0; i < c.getColumnCount(); i++) {
					// Columns are matched to fields by lower-cased name. Columns without a field
					// are skipped, and NULL values leave the field at the default set by the
					// no-argument constructor that newInstance needs.
					Field f = t.columns.get(c.getColumnName(i).toLowerCase());
					if (f != null && !c.isNull(i)) {
						f.set(entity, read(c, i, f.getType()));
					}
				}
				list.add(entity);
			}
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object read(Cursor c, int i, Class<?> type) {
		if (type == String.class) return c.getString(i);
		if (type == int.class || type == Integer.class) return c.getInt(i);
		if (type == long.class || type == Long.class) return c.getLong(i);
		if (type == double.class || type == Double.class) return c.getDouble(i);
		if (type == float.class || type == Float.class) return c.getFloat(i);
		if (type == short.class || type == Short.class) return c.getShort(i);
		if (type == byte.class || type == Byte.class) return (byte) c.getInt(i);
		if (type == char.class || type == Character.class) return c.getString(i).charAt(0);
		if (type == BigInteger.class) return BigInteger.valueOf(c.getLong(i));
		if (type == BigDecimal.class) return new BigDecimal(c.getString(i));
		if (type == AtomicInteger.class) return new AtomicInteger(c.getInt(i));
		if (type == AtomicLong.class) return new AtomicLong(c.getLong(i));
		if (type == boolean.class || type == Boolean.class) return c.getInt(i) != 0;
		if (type.isEnum()) return Enum.valueOf((Class<? extends Enum>) type, c.getString(i));
		return null;
	}

	/**
	 * Only primitives, String, enums, Number subclasses and Boolean become columns; fields of any
	 * other type are ignored by the mapping.
	 */
	private static boolean storable(Class<?> type) {
		return type.isPrimitive() || type == String.class || type.isEnum()
				|| Number.class.isAssignableFrom(type) || type == Boolean.class;
	}

	private synchronized TableInfo table(Class<?> clazz) {
		TableInfo t = tables.get(clazz);
		if (t != null) {
			return t;
		}
		t = new TableInfo();
		Table table = clazz.getAnnotation(Table.class);
		// Without a @Table name, a class a.b.Item gets the table a_b_Item.
		t.name = table != null && table.name().length() > 0 ? table.name() : clazz.getName().replace('.', '_');
		List<Field> fields = new ArrayList<Field>();
		// Walks from the class up through its superclasses, so a subclass field is seen before an
		// inherited one; static and transient fields are skipped.
		for (Class<?> k = clazz; k != null && k != Object.class; k = k.getSuperclass()) {
			for (Field f : k.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && storable(f.getType())) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		// annotated fields first, so they keep their column when an unannotated field has the same name
		String idColumn = null;
		for (int pass = 0; pass < 2; pass++) {
			for (Field f : fields) {
				Id id = f.getAnnotation(Id.class);
				Property p = f.getAnnotation(Property.class);
				boolean annotated = id != null || p != null;
				if (annotated != (pass == 0)) {
					continue;
				}
				String col = id != null ? id.column() : p != null ? p.column() : "";
				if (col.length() == 0) {
					col = f.getName();
				}
				if (t.columns.containsKey(col.toLowerCase())) {
					continue;
				}
				t.columns.put(col.toLowerCase(), f);
				t.columnNames.put(col.toLowerCase(), col);
				if (id != null) {
					t.idField = f;
					idColumn = col;
				}
			}
		}
		// Without an @Id, a column named id or _id, in any case, becomes the key; if both exist,
		// the one later in column order wins.
		if (t.idField == null) {
			for (Map.Entry<String, Field> e : t.columns.entrySet()) {
				if (e.getKey().equals("id") || e.getKey().equals("_id")) {
					t.idField = e.getValue();
					idColumn = t.columnNames.get(e.getKey());
				}
			}
		}
		Class<?> idType = t.idField == null ? null : t.idField.getType();
		// Only int and long keys, boxed or not, auto-increment; a key of any other type is
		// declared TEXT PRIMARY KEY and inserted as given.
		t.autoId = idType == int.class || idType == long.class || idType == Integer.class || idType == Long.class;
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + t.name + " (");
		boolean first = true;
		for (Map.Entry<String, Field> e : t.columns.entrySet()) {
			String col = t.columnNames.get(e.getKey());
			sql.append(first ? "" : ", ").append(col);
			if (e.getValue() == t.idField) {
				sql.append(t.autoId ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
			}
			first = false;
		}
		// A class with no storable fields still gets a table, holding only a generated id column.
		if (idColumn == null && first) {
			sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT");
		}
		sql.append(")");
		db.execSQL(sql.toString());
		tables.put(clazz, t);
		return t;
	}

	private static class TableInfo {
		String name;
		Field idField;
		boolean autoId;
		final Map<String, Field> columns = new LinkedHashMap<String, Field>();
		final Map<String, String> columnNames = new LinkedHashMap<String, String>();
	}
}
