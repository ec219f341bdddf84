package com.yn.framework.activity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The screen's top bar: its title (a string or a resource) and the text of its right button.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface TopBar {
    String titleString() default "";

    int titleResourceId() default 0;

    int rightButtonResourceId() default 0;
}
