/*
 * Contract for a screen that can show its empty-content placeholder.
 */
package com.lormedex.feizao.state;

public interface EmptyStateView {

    void showEmptyView();
}
