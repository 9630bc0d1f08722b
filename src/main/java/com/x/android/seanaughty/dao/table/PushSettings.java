/*
 * Holds one record of push notification preferences: whether pushes are received, whether they pop
 * up an alert, and whether sound and vibration are on. Fields are public and also reachable
 * through getters and setters, so callers may use either route.
 */
package com.x.android.seanaughty.dao.table;

public class PushSettings {

    /**
     * Defaults to "1" for objects built with the no-argument constructor; the full constructor
     * overwrites it with whatever id is passed, null included.
     */
    public String id = "1";

    public boolean receivePush;//是否接收推送通知

    public boolean pupupAlert;//是否弹窗提示

    public boolean sound;//是否开启声音

    public boolean vibration;//是否开启震动

    public PushSettings() {
    }

    public PushSettings(String id, boolean receivePush, boolean pupupAlert, boolean sound, boolean vibration) {
        this.id = id;
        this.receivePush = receivePush;
        this.pupupAlert = pupupAlert;
        this.sound = sound;
        this.vibration = vibration;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getReceivePush() {
        return this.receivePush;
    }

    public void setReceivePush(boolean receivePush) {
        this.receivePush = receivePush;
    }

    public boolean getPupupAlert() {
        return this.pupupAlert;
    }

    public void setPupupAlert(boolean pupupAlert) {
        this.pupupAlert = pupupAlert;
    }

    public boolean getSound() {
        return this.sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public boolean getVibration() {
        return this.vibration;
    }

    public void setVibration(boolean vibration) {
        this.vibration = vibration;
    }
}
