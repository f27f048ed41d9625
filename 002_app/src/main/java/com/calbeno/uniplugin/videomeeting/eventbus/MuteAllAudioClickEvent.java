/*
 * Plain data holder carrying an integer room id and an integer audio value.
 */
package com.calbeno.uniplugin.videomeeting.eventbus;

public class MuteAllAudioClickEvent {
    public int roomId;
    public int audio;
}
