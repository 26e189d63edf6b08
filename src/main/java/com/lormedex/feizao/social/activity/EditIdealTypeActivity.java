package com.lormedex.feizao.social.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lormedex.feizao.R;
import com.lormedex.feizao.social.fragment.EditIdealTypeFragment;
import com.lormedex.feizao.social.presenter.EditPresenterImpl;

/**
 * 编辑理想型；保存后以 RESULT_OK 返回，extra_full 为资料完整度
 */
public class EditIdealTypeActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            EditIdealTypeFragment fragment = EditIdealTypeFragment.newInstance();
            new EditPresenterImpl(fragment);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
