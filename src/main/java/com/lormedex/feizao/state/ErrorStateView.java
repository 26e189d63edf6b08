package com.lormedex.feizao.state;

public interface ErrorStateView {

    void showErrorMessage(String message);
}
