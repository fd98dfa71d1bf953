/*
 * Gathers one emergency request into plain fields. These cover the request itself, the sender's
 * contact and address details, parent, company and boss contacts, program details and a map
 * position. parseData fills the fields from a database snapshot, and the snapshot's key becomes
 * programKey. The getters and setters then read or replace single fields. Most values are kept as
 * text whatever type the database held; programCode becomes an int and the two coordinates become
 * Double.
 */
package com.teldalor.ghettoacademy.Objects;

import com.google.firebase.database.DataSnapshot;

public class EmergencyObject {
    String notificationCode;
    String notification;
    String emergencyIssue;
    String emergencyRequestTime;
    /**
     * userKeyEmergency is read from its own child, separate from the snapshot key that becomes
     * programKey.
     */
    String userKeyEmergency;
    String firstName;
    String lastName;
    String phone;
    String userEmail;
    String village;
    String district;
    String accountType;

    /**
     * The father, mother, company and boss contacts are three strings each, read from children of
     * the same names; each one stays null when the snapshot lacks it.
     */
    String fatherFirstName;
    String fatherLastName;
    String fatherPhone;

    String motherFirstName;
    String motherLastName;
    String motherPhone;

    String companyName;
    String companyPhone;
    String companyLocation;

    String bossName;
    String bossPhone;
    String bossLocation;

    String program;
    /**
     * programCode is a primitive, so it reads 0 until parseData finds a programCode child or the
     * setter runs.
     */
    int programCode;
    /**
     * Both image fields start as the text default rather than null and keep it when the snapshot
     * has no matching child.
     */
    String profileImage = "default";
    String programCoverImage = "default";
    /**
     * The coordinates are boxed Doubles and stay null until set; unboxing one to double while it
     * is null throws NullPointerException.
     */
    Double locationLatitude;
    Double locationLongitude;

    String emergencyCCP;
    String message;

    /**
     * programKey takes the snapshot's own key, not a child value.
     */
    String programKey;

    /**
     * Reads each known child and converts it with toString, so numbers and booleans arrive as
     * text. Nothing is cleared first. Parsing a second snapshot into the same object keeps any
     * field that snapshot lacks, except programKey, which is always replaced. accountType is
     * never read here.
     */
    public void parseData(DataSnapshot dataSnapShot) {

        programKey = dataSnapShot.getKey();

        // Every block has the same shape. child(name).getValue() is null both for an absent child
        // and for one stored as null, and only a non-null value reaches toString.
        if (dataSnapShot.child("notificationCode").getValue() != null) {
            notificationCode = dataSnapShot.child("notificationCode").getValue().toString();
        }
        if (dataSnapShot.child("emergencyIssue").getValue() != null) {
            emergencyIssue = dataSnapShot.child("emergencyIssue").getValue().toString();
        }
        if (dataSnapShot.child("emergencyCCP").getValue() != null) {
            emergencyCCP = dataSnapShot.child("emergencyCCP").getValue().toString();
        }
        if (dataSnapShot.child("emergencyRequestTime").getValue() != null) {
            emergencyRequestTime = dataSnapShot.child("emergencyRequestTime").getValue().toString();
        }
        if (dataSnapShot.child("userKeyEmergency").getValue() != null) {
            userKeyEmergency = dataSnapShot.child("userKeyEmergency").getValue().toString();
        }
        if (dataSnapShot.child("message").getValue() != null) {
            message = dataSnapShot.child("message").getValue().toString();
        }
        if (dataSnapShot.child("notification").getValue() != null) {
            notification = dataSnapShot.child("notification").getValue().toString();
        }

        // The sender's name, phone, email, village and district come from top-level children of
        // the same snapshot as the request fields, not from a nested node.
        if (dataSnapShot.child("firstName").getValue() != null) {
            firstName = dataSnapShot.child("firstName").getValue().toString();
        }
        if (dataSnapShot.child("lastName").getValue() != null) {
            lastName = dataSnapShot.child("lastName").getValue().toString();
        }
        if (dataSnapShot.child("phone").getValue() != null) {
            phone = dataSnapShot.child("phone").getValue().toString();
        }
        if (dataSnapShot.child("userEmail").getValue() != null) {
            userEmail = dataSnapShot.child("userEmail").getValue().toString();

        }
        if (dataSnapShot.child("village").getValue() != null) {
            village = dataSnapShot.child("village").getValue().toString();
        }
        if (dataSnapShot.child("district").getValue() != null) {
            district = dataSnapShot.child("district").getValue().toString();
        }
        if (dataSnapShot.child("fatherFirstName").getValue() != null) {
            fatherFirstName = dataSnapShot.child("fatherFirstName").getValue().toString();
        }
        if (dataSnapShot.child("fatherLastName").getValue() != null) {
            fatherLastName = dataSnapShot.child("fatherLastName").getValue().toString();
        }
        if (dataSnapShot.child("fatherPhone").getValue() != null) {
            fatherPhone = dataSnapShot.child("fatherPhone").getValue().toString();
        }
        if (dataSnapShot.child("motherFirstName").getValue() != null) {
            motherFirstName = dataSnapShot.child("motherFirstName").getValue().toString();
        }

        if (dataSnapShot.child("motherLastName").getValue() != null) {
            motherLastName = dataSnapShot.child("motherLastName").getValue().toString();
        }

        if (dataSnapShot.child("motherPhone").getValue() != null) {
            motherPhone = dataSnapShot.child("motherPhone").getValue().toString();
        }
        if (dataSnapShot.child("companyName").getValue() != null) {
            companyName = dataSnapShot.child("companyName").getValue().toString();
        }
        if (dataSnapShot.child("companyPhone").getValue() != null) {
            companyPhone = dataSnapShot.child("companyPhone").getValue().toString();
        }
        if (dataSnapShot.child("companyLocation").getValue() != null) {
            companyLocation = dataSnapShot.child("companyLocation").getValue().toString();
        }
        if (dataSnapShot.child("bossName").getValue() != null) {
            bossName = dataSnapShot.child("bossName").getValue().toString();
        }
        if (dataSnapShot.child("bossPhone").getValue() != null) {
            bossPhone = dataSnapShot.child("bossPhone").getValue().toString();
        }
        if (dataSnapShot.child("bossLocation").getValue() != null) {
            bossLocation = dataSnapShot.child("bossLocation").getValue().toString();
        }
        if (dataSnapShot.child("program").getValue() != null) {
            program = dataSnapShot.child("program").getValue().toString();
        }
        if (dataSnapShot.child("programCode").getValue() != null) {
            // programCode goes through its text to Integer.parseInt. A stored whole number such as
            // 12 becomes 12, while 12.5, a number beyond int range or non-numeric text throws
            // NumberFormatException.
            programCode = Integer.parseInt(dataSnapShot.child("programCode").getValue().toString());
        }
        if (dataSnapShot.child("profileImage").getValue() != null) {
            profileImage = dataSnapShot.child("profileImage").getValue().toString();
        }
        // The cover image is read from the child program_cover into programCoverImage; it is the
        // only child here whose key differs from the field it fills.
        if (dataSnapShot.child("program_cover").getValue() != null) {
            programCoverImage = dataSnapShot.child("program_cover").getValue().toString();
        }
        if (dataSnapShot.child("locationLatitude").getValue() != null) {
            // Taken as any Number, since the database hands a whole number back as a Long.
            // LocationObject parses the text instead.
            locationLatitude = ((Number) dataSnapShot.child("locationLatitude").getValue()).doubleValue();
        }
        // A coordinate stored as text instead of a number makes this cast throw ClassCastException
        // rather than being parsed.
        if (dataSnapShot.child("locationLongitude").getValue() != null) {
            locationLongitude = ((Number) dataSnapShot.child("locationLongitude").getValue()).doubleValue();
        }
    }

    /**
     * Returns null unless setAccountType was called first.
     */
    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getBossLocation() {
        return bossLocation;
    }

    public void setBossLocation(String bossLocation) {
        this.bossLocation = bossLocation;
    }

    public String getBossName() {
        return bossName;
    }

    public void setBossName(String bossName) {
        this.bossName = bossName;
    }

    public String getBossPhone() {
        return bossPhone;
    }

    public void setBossPhone(String bossPhone) {
        this.bossPhone = bossPhone;
    }

    public String getCompanyLocation() {
        return companyLocation;
    }

    public void setCompanyLocation(String companyLocation) {
        this.companyLocation = companyLocation;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * emergencyCCP is stored as given; nothing in this class interprets its text.
     */
    public String getEmergencyCCP() {
        return emergencyCCP;
    }

    public void setEmergencyCCP(String emergencyCCP) {
        this.emergencyCCP = emergencyCCP;
    }

    public String getEmergencyIssue() {
        return emergencyIssue;
    }

    public void setEmergencyIssue(String emergencyIssue) {
        this.emergencyIssue = emergencyIssue;
    }

    /**
     * The request time is whatever text the emergencyRequestTime child held; a stored number comes
     * back as its digits, with no date parsing.
     */
    public String getEmergencyRequestTime() {
        return emergencyRequestTime;
    }

    public void setEmergencyRequestTime(String emergencyRequestTime) {
        this.emergencyRequestTime = emergencyRequestTime;
    }

    public String getFatherFirstName() {
        return fatherFirstName;
    }

    public void setFatherFirstName(String fatherFirstName) {
        this.fatherFirstName = fatherFirstName;
    }

    public String getFatherLastName() {
        return fatherLastName;
    }

    public void setFatherLastName(String fatherLastName) {
        this.fatherLastName = fatherLastName;
    }

    public String getFatherPhone() {
        return fatherPhone;
    }

    public void setFatherPhone(String fatherPhone) {
        this.fatherPhone = fatherPhone;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Returns null when no latitude was set; otherwise it returns the value from the numeric
     * child, so a stored 52 gives 52.0.
     */
    public Double getLocationLatitude() {
        return locationLatitude;
    }

    public void setLocationLatitude(Double locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    /**
     * Follows the same null rule as the latitude getter.
     */
    public Double getLocationLongitude() {
        return locationLongitude;
    }

    public void setLocationLongitude(Double locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMotherFirstName() {
        return motherFirstName;
    }

    public void setMotherFirstName(String motherFirstName) {
        this.motherFirstName = motherFirstName;
    }

    public String getMotherLastName() {
        return motherLastName;
    }

    public void setMotherLastName(String motherLastName) {
        this.motherLastName = motherLastName;
    }

    public String getMotherPhone() {
        return motherPhone;
    }

    public void setMotherPhone(String motherPhone) {
        this.motherPhone = motherPhone;
    }

    /**
     * notification and notificationCode come from separate children and are stored independently
     * of each other.
     */
    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getNotificationCode() {
        return notificationCode;
    }

    public void setNotificationCode(String notificationCode) {
        this.notificationCode = notificationCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns default, not null, when neither parseData nor the setter supplied an image;
     * setProfileImage(null) does make it null.
     */
    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    /**
     * Holds the program_cover child's text after parseData, or default if there was none.
     */
    public String getProgramCoverImage() {
        return programCoverImage;
    }

    public void setProgramCoverImage(String programCoverImage) {
        this.programCoverImage = programCoverImage;
    }

    /**
     * A later parseData overwrites whatever this setter stored with the snapshot key.
     */
    public void setProgramKey(String programKey) {
        this.programKey = programKey;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    /**
     * Returns the userKeyEmergency child's text, or null if it was never set.
     */
    public String getUserKeyEmergency() {
        return userKeyEmergency;
    }

    public void setUserKeyEmergency(String userKeyEmergency) {
        this.userKeyEmergency = userKeyEmergency;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }
}
