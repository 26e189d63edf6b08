/*
 * Hosts the ideal-type editor; unlike most pages here it passes no extras to the fragment, and it
 * pairs the fragment with an EditPresenterImpl.
 */
package com.lormedex.feizao.social.activity;

import android.support.v4.app.Fragment;

import com.lormedex.feizao.base.FragmentContainerActivity;
import com.lormedex.feizao.social.fragment.EditIdealTypeFragment;
import com.lormedex.feizao.social.presenter.EditPresenterImpl;

/**
 * 编辑理想型；保存后以 RESULT_OK 返回，extra_full 为资料完整度
 */
public class EditIdealTypeActivity extends FragmentContainerActivity {

    @Override
    protected Fragment createPage() {
        EditIdealTypeFragment fragment = EditIdealTypeFragment.newInstance();
        new EditPresenterImpl(fragment);
        return fragment;
    }
}
