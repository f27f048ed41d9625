/*
 * Serializable holder for a single flash on/off flag, which starts off and goes back to off when
 * reset is called.
 */
package com.calbeno.uniplugin.videomeeting.trtc.sdkadapter.feature;

import java.io.Serializable;

public class MoreConfig implements Serializable {
    private boolean mEnableFlash = false;

    public boolean isEnableFlash() {
        return mEnableFlash;
    }

    public void setEnableFlash(boolean enableFlash) {
        this.mEnableFlash = enableFlash;
    }

    public void reset() {
        mEnableFlash = false;
    }
}
