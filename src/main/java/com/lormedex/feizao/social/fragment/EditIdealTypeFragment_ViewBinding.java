/*
 * ButterKnife view binding for EditIdealTypeFragment. The constructor looks up each required view
 * in source, assigns it to the fragment's field and wires debounced click listeners: top_left
 * calls onBackClick and top_right_text_bg calls onSaveIdealType. The two clickable views are kept
 * so that unbind can detach their listeners after clearing every field. unbind works once per
 * binding.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class EditIdealTypeFragment_ViewBinding implements Unbinder {
    private EditIdealTypeFragment target;

    /**
     * The two clickable views are kept here only so that unbind can detach their listeners.
     */
    private View leftView;
    private View rightView;

    @UiThread
    public EditIdealTypeFragment_ViewBinding(final EditIdealTypeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent from source or the view has another
        // type; the quoted string names the field in that error.
        target.mTvCountTip = Utils.findRequiredViewAsType(source, R.id.tv_count_tip, "field 'mTvCountTip'", TextView.class);
        target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_ideal_type, "field 'mEtInput'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.top_left, "field 'mRlLeft' and method 'onBackClick'");
        target.mRlLeft = Utils.castView(view, R.id.top_left, "field 'mRlLeft'", RelativeLayout.class);
        leftView = view;
        // ButterKnife's debouncing listener ignores clicks that come in right after another one,
        // then calls the fragment's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTvTitle'", TextView.class);
        target.mTopRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'mTopRightText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.top_right_text_bg, "field 'mTopRight' and method 'onSaveIdealType'");
        target.mTopRight = Utils.castView(view, R.id.top_right_text_bg, "field 'mTopRight'", RelativeLayout.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveIdealType();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditIdealTypeFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCountTip = null;
        target.mEtInput = null;
        target.mRlLeft = null;
        target.mTvTitle = null;
        target.mTopRightText = null;
        target.mTopRight = null;
        // Listeners are removed from the kept views so that those views no longer reach the
        // fragment after unbinding.
        leftView.setOnClickListener(null);
        leftView = null;
        rightView.setOnClickListener(null);
        rightView = null;

    }
}
