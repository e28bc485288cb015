/*
 * Marks a method to run when the user grants a permission; it is kept at runtime so reflection can
 * find it, and value holds an int key.
 */
package com.velmelio.common.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @desc 用户点击确认
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface OnPermissionGranted {

    int value();
}
