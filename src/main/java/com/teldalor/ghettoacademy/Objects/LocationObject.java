/*
 * Holds a named map point that parseData reads from a database snapshot, with a getter and setter
 * for each of the three values.
 */
package com.teldalor.ghettoacademy.Objects;

import com.google.firebase.database.DataSnapshot;

public class LocationObject {
    Double locationLatitude;
    Double locationLongitude;

    String name;

    public void parseData(DataSnapshot data) {
        if (data.child("name").getValue() != null) {
            name = data.child("name").getValue().toString();
        }
        // Coordinates are read from the children lat and long and parsed from their text, so both
        // numbers and numeric strings work. Other text throws NumberFormatException, and a missing
        // child leaves the field as it was.
        if (data.child("lat").getValue() != null) {
            locationLatitude = Double.valueOf(data.child("lat").getValue().toString());
        }
        if (data.child("long").getValue() != null) {
            locationLongitude = Double.valueOf(data.child("long").getValue().toString());
        }
    }

    public Double getLocationLatitude() {
        return locationLatitude;
    }

    public void setLocationLatitude(Double locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public Double getLocationLongitude() {
        return locationLongitude;
    }

    public void setLocationLongitude(Double locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
