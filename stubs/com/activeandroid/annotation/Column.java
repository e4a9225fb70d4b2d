/* Stand-in for ActiveAndroid's com.activeandroid.annotation.Column (not served): marks a persisted field;
 * the column takes the given name, or the field's name when none is given. */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name() default "";
}
