package com.hpplay.audioread;

/**
 * Stand-in for the vendor's native AAC encoder, which can't be had. It does not compress: each
 * PCM block is passed through as the "encoded" frame, so the sending path around it still runs.
 */
public class audioencode {
    private static final audioencode INSTANCE = new audioencode();
    private boolean open;

    public static audioencode getInstance() {
        return INSTANCE;
    }

    public int InitFdkEncoder(int bitrate, int sampleRate) {
        open = true;
        return 0;
    }

    /** Copies in to out and sets outLen[0]; non-zero when the encoder is closed or out is too small. */
    public int FdkEncodeAudio(byte[] out, int[] outLen, byte[] in, int inLen) {
        if (!open || inLen > out.length) {
            return -1;
        }
        System.arraycopy(in, 0, out, 0, inLen);
        outLen[0] = inLen;
        return 0;
    }

    public void CloseFdkEncoder() {
        open = false;
    }
}
