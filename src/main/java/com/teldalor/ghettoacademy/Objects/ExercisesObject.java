/*
 * Holds one exercise as nine strings filled from a database snapshot. A caller creates the object,
 * calls parseData with the exercise's snapshot, and then reads values through the getters. All
 * state lives in package-private fields, which code in the same package can also read or set
 * directly.
 */
package com.teldalor.ghettoacademy.Objects;

import com.google.firebase.database.DataSnapshot;

/**
 * One multiple-choice exercise stored under Exercises/<program>/<exerciseKey>. The child keys
 * match the field names.
 */
public class ExercisesObject {

    /**
     * These fields are package-private, so other classes in com.teldalor.ghettoacademy.Objects can
     * use them without the getters.
     */
    String question;
    String answer1;
    String answer2;
    String answer3;
    String answer4;
    String answer5;
    String correctAnswer;
    String program;
    String exerciseKey;

    /**
     * Each value goes through toString. A missing child leaves its field untouched.
     */
    public void parseData(DataSnapshot dataSnapShot) {
        // Each check reads the child twice. A child stored as a number, for example 1962, becomes
        // the string "1962", and a boolean true becomes "true".
        if (dataSnapShot.child("question").getValue() != null) {
            question = dataSnapShot.child("question").getValue().toString();
        }
        if (dataSnapShot.child("answer1").getValue() != null) {
            answer1 = dataSnapShot.child("answer1").getValue().toString();
        }
        if (dataSnapShot.child("answer2").getValue() != null) {
            answer2 = dataSnapShot.child("answer2").getValue().toString();
        }
        if (dataSnapShot.child("answer3").getValue() != null) {
            answer3 = dataSnapShot.child("answer3").getValue().toString();
        }
        if (dataSnapShot.child("answer4").getValue() != null) {
            answer4 = dataSnapShot.child("answer4").getValue().toString();
        }
        if (dataSnapShot.child("answer5").getValue() != null) {
            answer5 = dataSnapShot.child("answer5").getValue().toString();
        }
        if (dataSnapShot.child("correctAnswer").getValue() != null) {
            correctAnswer = dataSnapShot.child("correctAnswer").getValue().toString();
        }
        if (dataSnapShot.child("program").getValue() != null) {
            program = dataSnapShot.child("program").getValue().toString();
        }
        // exerciseKey is read from a child inside the record. When a record lacks that child, the
        // field stays null; it does not fall back to the snapshot's own key.
        if (dataSnapShot.child("exerciseKey").getValue() != null) {
            exerciseKey = dataSnapShot.child("exerciseKey").getValue().toString();
        }
    }

    /**
     * The getters return null for any child that was absent when parseData ran, and for every
     * field if parseData was never called.
     */
    public String getQuestion() {
        return question;
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public String getAnswer3() {
        return answer3;
    }

    public String getAnswer4() {
        return answer4;
    }

    public String getAnswer5() {
        return answer5;
    }

    public String getExerciseKey() {
        return exerciseKey;
    }

    public String getProgram() {
        return program;
    }
}
