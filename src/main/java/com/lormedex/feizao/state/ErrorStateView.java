/*
 * Contract for a screen that can display a message string.
 */
package com.lormedex.feizao.state;

public interface ErrorStateView {

    void showMessage(String message);
}
