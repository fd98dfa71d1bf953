/*
 * Holds one notification's text, title, link and link label, filled from a database snapshot by
 * parseData or set one at a time through the setters.
 */
package com.teldalor.ghettoacademy.Objects;

import com.google.firebase.database.DataSnapshot;

public class NotificationObjects {

    /**
     * All four fields start null and stay null unless parseData finds the child or a setter sets
     * them.
     */
    String notification;
    String notificationTitle;
    String notificationLink;
    String notificationLinkText;

    /**
     * Each field is read from a child of the same name and turned into text with toString. A
     * missing child leaves the field's current value, so parsing a second snapshot into the same
     * object can mix values from both.
     */
    public void parseData(DataSnapshot dataSnapShot) {
        if (dataSnapShot.child("notification").getValue() != null) {
            notification = dataSnapShot.child("notification").getValue().toString();
        }
        if (dataSnapShot.child("notificationTitle").getValue() != null) {
            notificationTitle = dataSnapShot.child("notificationTitle").getValue().toString();
        }
        if (dataSnapShot.child("notificationLink").getValue() != null) {
            notificationLink = dataSnapShot.child("notificationLink").getValue().toString();
        }
        if (dataSnapShot.child("notificationLinkText").getValue() != null) {
            notificationLinkText = dataSnapShot.child("notificationLinkText").getValue().toString();
        }
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getNotificationLink() {
        return notificationLink;
    }

    public void setNotificationLink(String notificationLink) {
        this.notificationLink = notificationLink;
    }

    public String getNotificationLinkText() {
        return notificationLinkText;
    }

    public void setNotificationLinkText(String notificationLinkText) {
        this.notificationLinkText = notificationLinkText;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }
}
