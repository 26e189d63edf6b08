package com.lormedex.feizao.base;

import android.support.v4.app.Fragment;

/**
 * Tells a main-screen tab page that its tab was selected, or tapped again while selected.
 */
public final class TabNotifier {

    private TabNotifier() {
    }

    public static void selected(Fragment page) {
        if (page instanceof BaseMvpFragment) {
            ((BaseMvpFragment) page).onTabSelected();
        } else if (page instanceof SuperBaseFragment) {
            ((SuperBaseFragment) page).onTabSelected();
        } else if (page instanceof BaseFragment) {
            ((BaseFragment) page).onTabSelected();
        }
    }

    public static void clickedAgain(Fragment page) {
        if (page instanceof SuperBaseFragment) {
            ((SuperBaseFragment) page).onTabClickAgain();
        }
    }
}
