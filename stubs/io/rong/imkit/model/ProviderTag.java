/*
 * Stand-in for RongCloud's IM kit (not served): which message content a message provider draws.
 */
package io.rong.imkit.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ProviderTag {
    Class<?> messageContent();

    boolean showProgress() default true;

    boolean showWarning() default true;

    boolean showPortrait() default true;

    boolean centerInHorizontal() default false;

    boolean showSummaryWithName() default true;
}
