/*
 * Stand-in for Google's Flexbox for the support library (only the AndroidX build is served):
 * the JustifyContent values the app uses.
 */
package com.google.android.flexbox;

public interface JustifyContent {
    int FLEX_START = 0;
    int SPACE_BETWEEN = 3;
}
