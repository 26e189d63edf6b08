package com.lormedex.feizao.social.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lormedex.feizao.R;
import com.lormedex.feizao.social.fragment.EditUserTagsFragment;
import com.lormedex.feizao.social.presenter.TagsPresenterImpl;

/**
 * 编辑兴趣或性格标签（extra tag_interest）；保存后以 RESULT_OK 返回，extra_full 为资料完整度
 */
public class EditUserTagsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            EditUserTagsFragment fragment = EditUserTagsFragment.newInstance(getIntent().getExtras());
            new TagsPresenterImpl(fragment);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
