/*
 * Replacement for the realtime database client (see FirebaseDatabase): the answer to a query.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
