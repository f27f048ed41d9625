package com.hpplay.sdk.source.mirror;

import static org.junit.Assert.assertEquals;

import com.hpplay.sdk.source.Loopback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.casting.Receiver;

@RunWith(RobolectricTestRunner.class)
public class CustomAudioEncoderTest {

    @Test
    public void monoPcmAt48kHzReachesTheReceiverAsStereo44kHzRtp() throws Exception {
        try (Receiver receiver = new Receiver()) {
            CustomAudioEncoder encoder = new CustomAudioEncoder(RuntimeEnvironment.getApplication());
            encoder.setServerInfo("127.0.0.1", receiver.getUdpPort());
            // 10 chunks of 1280 mono 16-bit samples at 48 kHz: 12800 samples, 11760 at 44.1 kHz,
            // 47040 bytes as stereo, sent in 1920-byte frames while more than one frame is waiting.
            byte[] chunk = new byte[2560];
            for (int i = 0; i < chunk.length; i += 2) {
                chunk[i] = (byte) (i * 7);
            }
            encoder.updatePCMData(48000, 1, 2, chunk, 0, chunk.length);
            encoder.startTask();
            for (int i = 1; i < 10; i++) {
                encoder.updatePCMData(48000, 1, 2, chunk, 0, chunk.length);
            }
            Loopback.await(() -> receiver.packets.get() >= 24);
            Thread.sleep(300);
            encoder.stopTask();
            assertEquals(24, receiver.packets.get());
            assertEquals(24 * 1920, receiver.payloadBytes.get());
        }
    }

    @Test
    public void stereo44kHzKeepsEveryFrameAcrossOneHundredRingLengths() throws Exception {
        try (Receiver receiver = new Receiver()) {
            CustomAudioEncoder encoder = new CustomAudioEncoder(RuntimeEnvironment.getApplication());
            encoder.setServerInfo("127.0.0.1", receiver.getUdpPort());
            // Chunks of 20 frames of 1920 bytes, each sent before the next chunk so the receiver's
            // socket never overflows; one frame always waits for the next chunk. After 2561 chunks
            // more than 100 ring lengths (98304000 bytes) have been read.
            byte[] chunk = new byte[20 * 1920];
            encoder.updatePCMData(44100, 2, 2, chunk, 0, chunk.length);
            encoder.startTask();
            for (int k = 1; k <= 2565; k++) {
                if (k > 1) {
                    encoder.updatePCMData(44100, 2, 2, chunk, 0, chunk.length);
                }
                long end = System.currentTimeMillis() + 5000;
                while (receiver.packets.get() < 20 * k - 1 && System.currentTimeMillis() < end) {
                    Thread.sleep(1);
                }
                assertEquals(20 * k - 1, receiver.packets.get());
            }
            encoder.stopTask();
        }
    }
}
