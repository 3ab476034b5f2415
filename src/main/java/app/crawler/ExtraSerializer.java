package app.crawler;

import com.caucho.hessian.io.AbstractSerializerFactory;
import com.caucho.hessian.io.Deserializer;
import com.caucho.hessian.io.Serializer;

/**
 * Serializers for types that Hessian's own do not handle; the remote services use none, so Hessian's serve all.
 */
public class ExtraSerializer extends AbstractSerializerFactory {

    @Override
    @SuppressWarnings("rawtypes")
    public Serializer getSerializer(Class cl) {
        return null;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public Deserializer getDeserializer(Class cl) {
        return null;
    }
}
