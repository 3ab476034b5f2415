package app.crawler;

import java.io.IOException;
import java.io.Serializable;

/**
 * A task kept in the queue table.
 */
public interface QueueTask extends Serializable {

    default byte[] serialize() throws IOException {
        return TaskSerializer.serialize(this);
    }
}
