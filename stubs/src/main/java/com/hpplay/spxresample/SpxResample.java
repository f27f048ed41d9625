package com.hpplay.spxresample;

/**
 * Stand-in for the vendor's native resampler, which can't be had: converts interleaved 16-bit PCM
 * between rates by linear interpolation.
 */
public class SpxResample {
    private int channels = 1;
    private int inRate;
    private int outRate;

    public int init(int channels, int inRate, int outRate, int quality) {
        if (channels < 1 || inRate <= 0 || outRate <= 0) {
            return -1;
        }
        this.channels = channels;
        this.inRate = inRate;
        this.outRate = outRate;
        return 0;
    }

    /** Resamples inLen samples of in into out; returns the number of samples written. */
    public int resample(int channelIndex, short[] in, int inLen, short[] out, int outLen) {
        if (inRate <= 0) {
            return 0;
        }
        int inFrames = inLen / channels;
        int outFrames = Math.min((int) ((long) inFrames * outRate / inRate), outLen / channels);
        for (int i = 0; i < outFrames; i++) {
            double pos = (double) i * inRate / outRate;
            int i0 = (int) pos;
            int i1 = Math.min(i0 + 1, inFrames - 1);
            double frac = pos - i0;
            for (int c = 0; c < channels; c++) {
                out[i * channels + c] = (short) Math.round(in[i0 * channels + c] * (1 - frac) + in[i1 * channels + c] * frac);
            }
        }
        return outFrames * channels;
    }

    public void destroy() {
        inRate = 0;
    }
}
