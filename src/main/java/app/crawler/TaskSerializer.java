/*
 * Turns a task into bytes with Java object serialization and back again: serialize writes one
 * object into a byte buffer, and deserialize reads one object from such bytes.
 */
package app.crawler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialization of queued tasks.
 */
public final class TaskSerializer {

    public static byte[] serialize(Object task) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is closed before toByteArray, so its buffered data is flushed into the byte
        // array.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(task);
        }
        return bytes.toByteArray();
    }

    public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            // The caller casts the result; a class missing from the classpath throws
            // ClassNotFoundException.
            return in.readObject();
        }
    }
}
