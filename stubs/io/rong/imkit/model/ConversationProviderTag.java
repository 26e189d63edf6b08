/*
 * Stand-in for RongCloud's IM kit (not served): which conversation type a conversation provider
 * draws, and where its portrait goes (1 left, 2 right, 3 none).
 */
package io.rong.imkit.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ConversationProviderTag {
    String conversationType();

    int portraitPosition() default 1;
}
