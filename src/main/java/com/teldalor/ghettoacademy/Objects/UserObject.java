/*
 * Holds one user's profile read from a Firebase Realtime Database snapshot, including personal,
 * parent, employer and location details. parseData first records the snapshot's own key in
 * programKey, then copies each known child into the matching field. The getters and setters read
 * or replace fields individually afterwards. A child whose value is null leaves its field
 * unchanged, so profileImage and programCoverImage keep "default" and the other fields stay null
 * or zero until set. accountType changes only through its setter, since parseData reads no key for
 * it.
 */
package com.teldalor.ghettoacademy.Objects;

import com.google.firebase.database.DataSnapshot;

public class UserObject {

    String accountType;
    String bossLocation;
    String bossName;
    String bossPhone;
    String companyLocation;
    String companyName;
    String companyPhone;
    String district;
    String fatherFirstName;
    String fatherLastName;
    String fatherPhone;
    String firstName;
    /**
     * Boxed, so it stays null until parseData finds a kadamaProfile child or setKadamaProfile
     * assigns it.
     */
    Boolean kadamaProfile;
    String lastName;
    /**
     * Boxed Float, so a location never read or set stays null rather than 0.
     */
    Float locationLatitude;
    Float locationLongitude;
    String motherFirstName;
    String motherLastName;
    String motherPhone;
    String notification;
    String notificationCode;
    String phone;
    String program;
    /**
     * Stays 0 until parseData reads a programCode child; no method in this class assigns it
     * otherwise.
     */
    int programCode;
    /**
     * Holds the snapshot's key, not one of its child values. parseData assigns it on every call,
     * even when the snapshot has no children.
     */
    String programKey;
    String userEmail;
    String village;
    String profileImage = "default";
    String programCoverImage = "default";

    public String getAccountType() {
        return accountType;
    }

    public String getBossLocation() {
        return bossLocation;
    }

    public String getBossName() {
        return bossName;
    }

    public String getBossPhone() {
        return bossPhone;
    }

    public String getCompanyLocation() {
        return companyLocation;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public String getDistrict() {
        return district;
    }

    public String getFatherFirstName() {
        return fatherFirstName;
    }

    public String getFatherLastName() {
        return fatherLastName;
    }

    public String getFatherPhone() {
        return fatherPhone;
    }

    public String getFirstName() {
        return firstName;
    }

    public boolean getKadamaProfile() {
        return kadamaProfile;
    }

    public String getLastName() {
        return lastName;
    }

    public Float getLocationLatitude() {
        return locationLatitude;
    }

    public Float getLocationLongitude() {
        return locationLongitude;
    }

    public String getMotherFirstName() {
        return motherFirstName;
    }

    public String getMotherLastName() {
        return motherLastName;
    }

    public String getMotherPhone() {
        return motherPhone;
    }

    public String getNotification() {
        return notification;
    }

    public String getNotificationCode() {
        return notificationCode;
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

    public String getProgramCoverImage() {
        return programCoverImage;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getVillage() {
        return village;
    }
    /**
     * Reads children by fixed key names and assigns each non-null value, mostly as its toString()
     * text. Absent keys keep earlier values, so parsing a second snapshot merges into the first
     * rather than clearing it. The steps run in order and a conversion error stops the rest. For
     * example, a bad kadamaProfile value throws before the location, names, phones and program
     * fields are read.
     */
    public void parseData(DataSnapshot dataSnapshot) {

        // Taken before any child check, so each call replaces the key from any earlier snapshot.
        programKey = dataSnapshot.getKey();
        if (dataSnapshot.child("notificationCode").getValue() != null) {
            notificationCode = dataSnapshot.child("notificationCode").getValue().toString();
        }if (dataSnapshot.child("notification").getValue() != null) {
            notification = dataSnapshot.child("notification").getValue().toString();
        }
        if (dataSnapshot.child("kadamaProfile").getValue() != null) {
            // A cast, not a conversion. Firebase returns a JSON true or false as Boolean, so those
            // pass. A value stored as text, such as "true", makes the cast throw
            // ClassCastException.
            kadamaProfile = (Boolean) dataSnapshot.child("kadamaProfile").getValue();
        }
        if (dataSnapshot.child("locationLatitude").getValue() != null) {
            // Parsed from the value's text, so both Double and Long values from the database are
            // accepted. For example, 31.7683 becomes a float near 31.7683 with about seven
            // significant digits. Non-numeric text throws NumberFormatException.
            locationLatitude = Float.valueOf(dataSnapshot.child("locationLatitude").getValue().toString());
        }
        if (dataSnapshot.child("locationLongitude").getValue() != null) {
            locationLongitude = Float.valueOf(dataSnapshot.child("locationLongitude").getValue().toString());
        }
        if (dataSnapshot.child("firstName").getValue() != null) {
            firstName = dataSnapshot.child("firstName").getValue().toString();
        }
        if (dataSnapshot.child("lastName").getValue() != null) {
            lastName = dataSnapshot.child("lastName").getValue().toString();
        }if (dataSnapshot.child("phone").getValue() !=null){
            phone = dataSnapshot.child("phone").getValue().toString();
        }if (dataSnapshot.child("userEmail").getValue() !=null){
            userEmail = dataSnapshot.child("userEmail").getValue().toString();
        }if (dataSnapshot.child("village").getValue() !=null){
            village = dataSnapshot.child("village").getValue().toString();
        }if (dataSnapshot.child("district").getValue() !=null){
            district = dataSnapshot.child("district").getValue().toString();
        }if (dataSnapshot.child("fatherFirstName").getValue() !=null){
            fatherFirstName = dataSnapshot.child("fatherFirstName").getValue().toString();
        }if (dataSnapshot.child("fatherLastName").getValue() !=null){
            fatherLastName = dataSnapshot.child("fatherLastName").getValue().toString();
        }if (dataSnapshot.child("fatherPhone").getValue() !=null){
            fatherPhone = dataSnapshot.child("fatherPhone").getValue().toString();
        }if (dataSnapshot.child("motherFirstName").getValue() !=null){
            motherFirstName = dataSnapshot.child("motherFirstName").getValue().toString();
        }if (dataSnapshot.child("motherLastName").getValue() !=null){
            motherLastName = dataSnapshot.child("motherLastName").getValue().toString();
        }if (dataSnapshot.child("motherPhone").getValue() !=null){
            motherPhone = dataSnapshot.child("motherPhone").getValue().toString();
        }if (dataSnapshot.child("companyName").getValue() !=null){
            companyName = dataSnapshot.child("companyName").getValue().toString();
        }if (dataSnapshot.child("companyPhone").getValue() !=null){
            companyPhone = dataSnapshot.child("companyPhone").getValue().toString();
        }if (dataSnapshot.child("companyLocation").getValue() !=null){
            companyLocation = dataSnapshot.child("companyLocation").getValue().toString();
        }if (dataSnapshot.child("bossName").getValue() !=null){
            bossName = dataSnapshot.child("bossName").getValue().toString();
        }if (dataSnapshot.child("bossPhone").getValue() !=null){
            bossPhone = dataSnapshot.child("bossPhone").getValue().toString();
        }if (dataSnapshot.child("bossLocation").getValue() !=null){
            bossLocation = dataSnapshot.child("bossLocation").getValue().toString();
        }if (dataSnapshot.child("program").getValue() !=null){
            program = dataSnapshot.child("program").getValue().toString();
        }if (dataSnapshot.child("programCode").getValue() !=null){
            // Parsed from the value's text. A stored Long 5 becomes 5, while "5.0" or other
            // non-integer text throws NumberFormatException and leaves profileImage and
            // programCoverImage unread.
            programCode = Integer.parseInt(dataSnapshot.child("programCode").getValue().toString());
        }if (dataSnapshot.child("profileImage").getValue() !=null){
            profileImage = dataSnapshot.child("profileImage").getValue().toString();
        }if (dataSnapshot.child("program_cover").getValue() !=null){
            // The database key read here is program_cover, not the field's own name
            // programCoverImage.
            programCoverImage = dataSnapshot.child("program_cover").getValue().toString();
        }
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setBossLocation(String bossLocation) {
        this.bossLocation = bossLocation;
    }

    public void setBossName(String bossName) {
        this.bossName = bossName;
    }

    public void setBossPhone(String bossPhone) {
        this.bossPhone = bossPhone;
    }

    public void setCompanyLocation(String companyLocation) {
        this.companyLocation = companyLocation;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setFatherFirstName(String fatherFirstName) {
        this.fatherFirstName = fatherFirstName;
    }

    public void setFatherLastName(String fatherLastName) {
        this.fatherLastName = fatherLastName;
    }

    public void setFatherPhone(String fatherPhone) {
        this.fatherPhone = fatherPhone;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setKadamaProfile(Boolean kadamaProfile) {
        this.kadamaProfile = kadamaProfile;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLocationLatitude(Float locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public void setLocationLongitude(Float locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    public void setMotherFirstName(String motherFirstName) {
        this.motherFirstName = motherFirstName;
    }

    public void setMotherLastName(String motherLastName) {
        this.motherLastName = motherLastName;
    }

    public void setMotherPhone(String motherPhone) {
        this.motherPhone = motherPhone;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    /**
     * Takes the code as a String and stores it unchanged, the same form parseData stores from
     * notificationCode.
     */
    public void setNotificationCode(String notificationCode) {
        this.notificationCode = notificationCode;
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

    public void setProgramCoverImage(String programCoverImage) {
        this.programCoverImage = programCoverImage;
    }

    public void setProgramKey(String programKey) {
        this.programKey = programKey;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setVillage(String village) {
        this.village = village;
    }
}
