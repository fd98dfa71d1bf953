/*
 * Holds one attendance record as a string behind a getter and setter; it stays null until set.
 */
package com.teldalor.ghettoacademy.Objects;

public class AttendanceObject {
    String attendanceRecord;

    public String getAttendanceRecord() {
        return attendanceRecord;
    }

    public void setAttendanceRecord(String attendanceRecord) {
        this.attendanceRecord = attendanceRecord;
    }
}
