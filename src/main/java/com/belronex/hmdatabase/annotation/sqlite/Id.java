/*
 * Read at runtime by reflection; an int or long key field auto-increments and gets the new key
 * written back after each insert.
 */
package com.belronex.hmdatabase.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 主键列，不给列名时用字段名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
	String column() default "";
}
