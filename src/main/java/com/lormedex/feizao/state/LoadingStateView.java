/*
 * Contract for a screen with a load state and with refresh and load-more indicators to stop.
 */
package com.lormedex.feizao.state;

public interface LoadingStateView {

    /** 页面状态：1 空，2 出错，3 有内容 */
    void setLoadState(int state);

    void finishRefresh();

    void finishLoadMore();
}
