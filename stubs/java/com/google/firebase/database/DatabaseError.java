/*
 * Replacement for the realtime database client (see FirebaseDatabase): why a query failed, here
 * a database file that could not be read or parsed.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
