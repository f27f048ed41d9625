package com.nornezo.sdk.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calbeno.uniplugin.wasu.WasuTVModule;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WasuHomeTest {
    @Test
    public void pluginOpensHome() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(host);
        WasuTVModule module = instance.createModule(WasuTVModule.class);
        instance.callMethod(module, "setupWasuHome");
        Intent started = shadowOf(host).getNextStartedActivity();
        System.out.println("STARTED " + started);
        assertTrue(started.getBooleanExtra("EXTRA_SHOW_BACK_BUTTON", false));
    }
}
