/*
 * Read at runtime when a class is first used; the name is used as written in every CREATE, DELETE
 * and SELECT statement.
 */
package com.belronex.hmdatabase.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表名，不给时用类的全名（.换成_）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	String name() default "";
}
