/*
 * Plain data holder pairing an integer room id with a nested config whose only field is an integer
 * audio value.
 */
package com.calbeno.uniplugin.videomeeting.eventbus;

public class ControlVideoMeetingEvent {
    public int roomId;
    public ControlConfig controlConfig;

    public static class ControlConfig {
        public int audio;
    }
}
