/*
 * A mutable holder for one feedback message, filled field by field through its setters before it
 * is posted. mesaj and deviceid have setters but no getters, and mesaj alone is package-visible
 * rather than private.
 */
package com.ixlevo.ffandroid;

/**
 * The feedback message that GeriBildirimGonder posts. konu is the topic code "1" to "3".
 */
public class MessageModel {
    private String email;
    private String konu;
    String mesaj;
    private String deviceid;
    private String appid;
    private String model;
    private String versiyon;

    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }

    public String getKonu() {
        return konu;
    }
    /**
     * No check is made that konu is one of "1" to "3"; any string is stored.
     */
    public void setKonu(String konu) {
        this.konu = konu;
    }

    public void setMesaj(String mesaj) {
        this.mesaj = mesaj;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getAppid() {
        return appid;
    }
    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getModel() {
        return model;
    }
    public void setModel(String model) {
        this.model = model;
    }

    public String getVersiyon() {
        return versiyon;
    }
    public void setVersiyon(String versiyon) {
        this.versiyon = versiyon;
    }
}
