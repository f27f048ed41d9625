package com.hpplay.sdk.source.common.store;

import android.content.Context;

import com.hpplay.common.utils.ContextPath;

/**
 * The bound SDK's state: the app's context, its folders, and whether receivers of channel
 * "5.0.1." are filtered out.
 */
public class Session {
    private static final Session INSTANCE = new Session();
    public Context context;
    public ContextPath contextPath;
    public boolean isFilter501Version;

    public static Session getInstance() {
        return INSTANCE;
    }

    public static void initSession(Context context) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.contextPath = new ContextPath(INSTANCE.context);
    }
}
