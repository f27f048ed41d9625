package com.tencent.trtc;

/**
 * Stand-in for the TRTC SDK's call statistics, which the cloud would report now and then.
 */
public class TRTCStatistics {
}
