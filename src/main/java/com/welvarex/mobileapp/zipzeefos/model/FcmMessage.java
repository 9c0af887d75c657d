/*
 * Holds one push message as it is stored and listed: its text, title, sender, time and icon, all
 * as plain strings.
 */
package com.welvarex.mobileapp.zipzeefos.model;

/**
 * One stored push message. sender holds the order id the push was about.
 */
public class FcmMessage {

    private String message;
    private String title;
    private String sender;
    /**
     * dateTime is text; it is not parsed or checked here, so its format is whatever the writer
     * stores.
     */
    private String dateTime;
    private String icon;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
