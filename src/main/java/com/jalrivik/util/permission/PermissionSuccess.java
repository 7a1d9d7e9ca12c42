/*
 * Marks a method with an int request code, kept at run time so reflection can find the annotated
 * method by that code.
 */
package com.jalrivik.util.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD) //用在方法上
public @interface PermissionSuccess {
    int requestCode();
}
