/*
 * Annotation for methods and fields carrying an optional name and default value, kept at runtime
 * so reflection can read them.
 */
package com.belronex.hmandlib.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记字段或方法，可指定名称与默认值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface TField {
	String name() default "";

	String defaultValue() default "";
}
