package com.lormedex.feizao;

import android.app.Application;
import android.content.Context;

public class FeizaoApp extends Application {

    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }
}
