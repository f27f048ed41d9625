package com.hpplay.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hpplay.common.utils.codec.CodecCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DeviceFactsTest {

    @Test
    public void deviceFactsAreThisMachinesOrTheirDocumentedFallbacks() {
        String[] cpus = new File("/sys/devices/system/cpu/").list((dir, name) -> name.matches("cpu[0-9]+"));
        assertEquals(cpus == null ? 1 : cpus.length, DeviceUtil.getNumCores());
        // The loopback has no hardware address: the fake MAC is the fallback.
        assertEquals(DeviceUtil.FAKE_MAC, DeviceUtil.getMac("lo"));
        if (!new File("/etc/media_codecs.xml").exists()) {
            // No codecs file on this machine: no decoders, and no failure.
            CodecCheck codecs = new CodecCheck();
            assertTrue(codecs.getCodecList().isEmpty() && codecs.getAvcBeanList().isEmpty());
            assertNull(codecs.getHevcBean());
        }
    }
}
