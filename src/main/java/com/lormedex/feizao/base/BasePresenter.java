package com.lormedex.feizao.base;

/**
 * 界面的业务处理者；界面显示后调用 start 或 onStart
 */
public interface BasePresenter {

    default void start() {
    }

    default void onStart() {
    }
}
