/*
 * Read at runtime by reflection; when this field and an unannotated one share a column name, this
 * field keeps the column.
 */
package com.belronex.hmdatabase.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 普通列，不给列名时用字段名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Property {
	String column() default "";
}
