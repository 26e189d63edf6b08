/*
 * Stand-in for Google's Flexbox for the support library (only the AndroidX build is served):
 * the FlexWrap values the app uses.
 */
package com.google.android.flexbox;

public interface FlexWrap {
    int WRAP = 1;
}
