/*
 * Mutable bean for one device's configuration: a type, a serial string and twenty int settings.
 * Each one has a matching getter and setter, and there is no validation or derived state. Every
 * field is read and written on its own, so the code that fills the bean is responsible for any
 * consistency between fields.
 */
package com.priletro.lab.cloud.model;

public class DeviceConfig {
    /**
     * Every int field starts at 0, so a value that was never set looks the same as an explicit 0.
     */
    private int type;
    /**
     * deviceSn is the only reference field, and it stays null until setDeviceSn is called.
     */
    private String deviceSn;
    private int angle;
    private int horOffset;
    private int verOffset;
    private int mode;
    private int testmode;
    private int radius;
    private int spreadvalue;
    /**
     * The zone settings are four separate angle and distance pairs, zone1 to zone4, with no array
     * behind them; adding a fifth zone means two new fields and four new accessors.
     */
    private int zone1_angle;
    private int zone1_distance;
    private int zone2_angle;
    private int zone2_distance;
    private int zone3_angle;
    private int zone3_distance;
    private int zone4_angle;
    private int zone4_distance;
    private int lighten;
    private int volume;
    private int breath;
    private int speaker;
    private int startmotor;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public int getAngle() {
        return angle;
    }

    /**
     * Setters store the argument as given with no range check, so setAngle(-720) or
     * setVolume(Integer.MAX_VALUE) is kept unchanged.
     */
    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getHorOffset() {
        return horOffset;
    }

    public void setHorOffset(int horOffset) {
        this.horOffset = horOffset;
    }

    public int getVerOffset() {
        return verOffset;
    }

    public void setVerOffset(int verOffset) {
        this.verOffset = verOffset;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * testmode is stored apart from mode, and no code ties one to the other.
     */
    public int getTestmode() {
        return testmode;
    }

    public void setTestmode(int testmode) {
        this.testmode = testmode;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getSpreadvalue() {
        return spreadvalue;
    }

    public void setSpreadvalue(int spreadvalue) {
        this.spreadvalue = spreadvalue;
    }

    /**
     * The zone accessors keep the underscore from the field names, so the property is zone1_angle
     * and not a camel-case form.
     */
    public int getZone1_angle() {
        return zone1_angle;
    }

    public void setZone1_angle(int zone1_angle) {
        this.zone1_angle = zone1_angle;
    }

    public int getZone1_distance() {
        return zone1_distance;
    }

    public void setZone1_distance(int zone1_distance) {
        this.zone1_distance = zone1_distance;
    }

    public int getZone2_angle() {
        return zone2_angle;
    }

    public void setZone2_angle(int zone2_angle) {
        this.zone2_angle = zone2_angle;
    }

    public int getZone2_distance() {
        return zone2_distance;
    }

    public void setZone2_distance(int zone2_distance) {
        this.zone2_distance = zone2_distance;
    }

    public int getZone3_angle() {
        return zone3_angle;
    }

    public void setZone3_angle(int zone3_angle) {
        this.zone3_angle = zone3_angle;
    }

    public int getZone3_distance() {
        return zone3_distance;
    }

    public void setZone3_distance(int zone3_distance) {
        this.zone3_distance = zone3_distance;
    }

    public int getZone4_angle() {
        return zone4_angle;
    }

    public void setZone4_angle(int zone4_angle) {
        this.zone4_angle = zone4_angle;
    }

    public int getZone4_distance() {
        return zone4_distance;
    }

    public void setZone4_distance(int zone4_distance) {
        this.zone4_distance = zone4_distance;
    }

    public int getLighten() {
        return lighten;
    }

    public void setLighten(int lighten) {
        this.lighten = lighten;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getBreath() {
        return breath;
    }

    public void setBreath(int breath) {
        this.breath = breath;
    }

    public int getSpeaker() {
        return speaker;
    }

    public void setSpeaker(int speaker) {
        this.speaker = speaker;
    }

    public int getStartmotor() {
        return startmotor;
    }

    public void setStartmotor(int startmotor) {
        this.startmotor = startmotor;
    }
}
