/*
 * Stand-in for Google's Flexbox for the support library (only the AndroidX build is served):
 * the AlignItems values the app uses.
 */
package com.google.android.flexbox;

public interface AlignItems {
    int FLEX_START = 0;
}
