// Stand-in for Firebase Storage: files kept in a folder under java.io.tmpdir, one per process.
package com.google.firebase.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private File folder;

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** Tests only: later uploads and look-ups use a new, empty folder. */
    public static synchronized void resetForTests() {
        INSTANCE.folder = null;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    File folder() {
        synchronized (FirebaseStorage.class) {
            if (folder == null) {
                try {
                    folder = Files.createTempDirectory("firebase-storage-standin").toFile();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return folder;
        }
    }
}
