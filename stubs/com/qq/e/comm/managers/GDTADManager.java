// Stand-in for the ad service's SDK manager (ad services are not rebuilt): it keeps the app id.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return appId != null && !appId.isEmpty();
    }
}
