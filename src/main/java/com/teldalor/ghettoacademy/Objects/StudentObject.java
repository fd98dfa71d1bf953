/*
 * Holds one student's details read from a Firebase Realtime Database snapshot. parseData copies
 * each child key it knows into a field, and the getters and setters read or replace those fields
 * one at a time. A child whose value is null leaves its field as it was. That is why profileImage
 * and programCoverImage keep the text "default" unless the snapshot supplies them, while the other
 * fields stay null or zero. classMateProfile, dateOfBirth and passportNumber change only through
 * their setters, because parseData reads no key for them.
 */
package com.teldalor.ghettoacademy.Objects;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;

public class StudentObject extends RecyclerView.Adapter {

    String classMateProfile;
    String dateOfBirth;
    String firstName;
    String lastName;
    String notification;
    String notificationCode;
    String notificationTitle;
    String overview;
    String passportNumber;
    String phone;
    String program;
    /**
     * Stays 0 until parseData finds a programCode child or setProgramCode is called.
     */
    int programCode;
    String teacherName;
    String userEmail;
    /**
     * Starts as the literal "default". parseData replaces it only when the snapshot has a non-null
     * profileImage child.
     */
    String profileImage = "default";
    String programCoverImage = "default";

    public String getClassMateProfile() {
        return classMateProfile;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getFirstName() {
        return firstName;
    }

    @Override
    public int getItemCount() {
        return programCode;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNotification() {
        return notification;
    }

    public String getNotificationCode() {
        return notificationCode;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getOverview() {
        return overview;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getProgram() {
        return program;
    }

    public int getProgramCode() {
        return programCode;
    }

    public String getProgramCoverImage() {
        return programCoverImage;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Looks up each child by a fixed key name and stores the toString() text of its value,
     * skipping any key whose getValue() is null. Calling it again with another snapshot therefore
     * overwrites only the fields that snapshot carries and keeps the rest. Example: a first
     * snapshot with firstName "Ana" and lastName "Lee", then a second with only firstName "Eva",
     * leaves firstName "Eva" and lastName "Lee".
     */
    public void parseData(DataSnapshot snapshot){
        if (snapshot.child("notificationTitle").getValue() !=null){
            notificationTitle = snapshot.child("notificationTitle").getValue().toString();
        }
        if (snapshot.child("notificationCode").getValue() !=null){
            notificationCode = snapshot.child("notificationCode").getValue().toString();
        }if (snapshot.child("notification").getValue() !=null){
            notification = snapshot.child("notification").getValue().toString();
        }
        if (snapshot.child("firstName").getValue() !=null){
            firstName = snapshot.child("firstName").getValue().toString();
        }
        if (snapshot.child("lastName").getValue() !=null){
            lastName = snapshot.child("lastName").getValue().toString();
        }if (snapshot.child("phone").getValue() !=null){
            phone = snapshot.child("phone").getValue().toString();
        }
        if (snapshot.child("userEmail").getValue() !=null){
            userEmail = snapshot.child("userEmail").getValue().toString();
        }if (snapshot.child("program").getValue() !=null){
            program = snapshot.child("program").getValue().toString();
        }
        if (snapshot.child("programCode").getValue() !=null){
            // The value goes through its text before parsing, so a stored whole number, which
            // Firebase returns as a Long such as 3, becomes 3. Text like "3.0" or "3a" makes
            // Integer.parseInt throw NumberFormatException, which ends parseData before
            // profileImage, program_cover, teacherName and overview are read.
            programCode = Integer.parseInt(snapshot.child("programCode").getValue().toString());
        }if (snapshot.child("profileImage").getValue() !=null){
            profileImage = snapshot.child("profileImage").getValue().toString();
        }if (snapshot.child("program_cover").getValue() !=null){
            programCoverImage = snapshot.child("program_cover").getValue().toString();
        }if (snapshot.child("teacherName").getValue() !=null){
            teacherName = snapshot.child("teacherName").getValue().toString();
        }
        if (snapshot.child("overview").getValue() !=null){
            overview = snapshot.child("overview").getValue().toString();
        }
    }

    public void setClassMateProfile(String classMateProfile) {
        this.classMateProfile = classMateProfile;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    /**
     * Takes an int and stores its decimal text, so 42 becomes "42". This matches the String form
     * that parseData stores for the same field.
     */
    public void setNotificationCode(int notificationCode) {
        this.notificationCode = String.valueOf(notificationCode);
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public void setPassportNumber(String passportNumber) {
        this.passportNumber = passportNumber;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public void setProgramCode(int programCode) {
        this.programCode = programCode;
    }

    public void setProgramCoverImage(String programCoverImage) {
        this.programCoverImage = programCoverImage;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }
}
