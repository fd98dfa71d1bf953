// Stand-in for Firebase Realtime Database: the exception it throws.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
