// Stand-in for Firebase Storage: a path to a stored file.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String childPath) {
        return new StorageReference(storage, path.isEmpty() ? childPath : path + "/" + childPath);
    }

    /** Copies the file's bytes; only file: URIs (or plain paths) can be read. */
    public UploadTask putFile(Uri uri) {
        TaskCompletionSource<UploadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        try {
            if (uri.getScheme() != null && !"file".equals(uri.getScheme())) {
                throw new IOException("This stand-in reads only file: URIs, not " + uri);
            }
            File target = file();
            target.getParentFile().mkdirs();
            Files.copy(new File(uri.getPath()).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            source.setResult(new UploadTask.TaskSnapshot());
        } catch (IOException e) {
            source.setException(e);
        }
        return new UploadTask(source.getTask());
    }

    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
        }
        // The URL is a file: URI of the local copy, unlike Firebase Storage, which gives an https
        // download URL.
        return Tasks.forResult(Uri.fromFile(file));
    }

    private File file() {
        return new File(storage.folder(), path);
    }
}
