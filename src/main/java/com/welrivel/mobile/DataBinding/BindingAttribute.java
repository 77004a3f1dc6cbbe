package com.welrivel.mobile.DataBinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention is required because BindingManager reads this from fields by reflection.
 * resourceId has no default and must be given.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindingAttribute {
	String propertyName();
	Class<?> converter() default ConvertNone.class;
	int resourceId();
	boolean readOnly() default false;
	// Normal is that initialization will occur.  Set this false to turn off initialization.
	boolean initialize() default true;
}
