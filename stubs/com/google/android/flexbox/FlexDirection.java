/*
 * Stand-in for Google's Flexbox for the support library (only the AndroidX build is served):
 * the FlexDirection values the app uses.
 */
package com.google.android.flexbox;

public interface FlexDirection {
    int ROW = 0;
}
