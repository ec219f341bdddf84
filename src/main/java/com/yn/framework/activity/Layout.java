package com.yn.framework.activity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The screen's layout and the ids of the views whose requests go out when it starts.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Layout {
    int layoutId();

    int[] httpId() default {};
}
