/*
 * Plain alert dialog that shows the gender tip message with a single positive button; its null
 * listener means a tap on the button just dismisses the dialog.
 */
package com.lormedex.feizao.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lormedex.feizao.R;

/**
 * 选择性别时的提示：性别选定后不能修改
 */
public class TipDialog extends AlertDialog {

    public TipDialog(Activity activity) {
        super(activity);
        setMessage(activity.getString(R.string.gender_tip));
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.i_know),
                (DialogInterface.OnClickListener) null);
    }
}
