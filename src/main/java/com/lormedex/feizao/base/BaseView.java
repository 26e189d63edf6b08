/*
 * Contract for a screen; T is the type of presenter handed to setPresenter.
 */
package com.lormedex.feizao.base;

/**
 * 界面，其业务处理者在创建时把自己交给界面
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
