/*
 * Wraps a date picker dialog whose starting day comes from the given text. The chosen day is kept
 * as yyyy-MM-dd text for the caller to read after the dialog closes.
 */
package com.lormedex.feizao.library.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 生日选择，初始日期格式为 yyyy年MM月dd日，选中的日期格式为 yyyy-MM-dd
 */
public class BirthdayPickerDialog {

    private final DatePickerDialog dialog;
    private String selectedDate;

    public BirthdayPickerDialog(Activity activity, String initialDate) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).parse(initialDate));
        } catch (ParseException e) {
            // Text that cannot be parsed starts the picker at 1 January 1990.
            calendar.set(1990, Calendar.JANUARY, 1);
        }
        dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, so 5 March 1995 arrives as month 2 and becomes
                // "1995-03-05".
                selectedDate = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Days after today cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /** 显示并返回对话框 */
    public Dialog showDialog() {
        dialog.show();
        return dialog;
    }

    /** 未选择时为 null */
    public String getSelectedDate() {
        return selectedDate;
    }
}
