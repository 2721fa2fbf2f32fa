package com.belronex.hmandlib.util.ResourcesUtil;

import com.belronex.hmandlib.annotation.TField;
import com.belronex.hmandlib.annotation.Transparent;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;

/**
 * 反射工具：判断字段是否需要保存、是否为基本数据类型、取字段保存名。
 */
public class ReflectUtils {

	/** 标了@Transparent或transient/static的字段不保存 */
	public static boolean isTransient(Field field) {
		int m = field.getModifiers();
		return Modifier.isTransient(m) || Modifier.isStatic(m)
				|| field.getAnnotation(Transparent.class) != null;
	}

	public static boolean isBaseDateType(Field field) {
		Class<?> c = field.getType();
		return c.isPrimitive() || c.equals(String.class) || c.equals(Integer.class)
				|| c.equals(Byte.class) || c.equals(Long.class) || c.equals(Double.class)
				|| c.equals(Float.class) || c.equals(Character.class) || c.equals(Short.class)
				|| c.equals(Boolean.class) || c.equals(Date.class) || c.equals(java.sql.Date.class);
	}

	/** @TField(name)给了名字就用它，否则用字段名 */
	public static String getFieldName(Field field) {
		TField tField = field.getAnnotation(TField.class);
		if (tField != null && tField.name().trim().length() != 0) {
			return tField.name();
		}
		return field.getName();
	}
}
