package app.crawler;

/**
 * Hessian's serializer factory, with the node's extra serializers.
 */
public class SerializerFactory extends com.caucho.hessian.io.SerializerFactory {

    public void addSerializer(ExtraSerializer serializer) {
        addFactory(serializer);
    }
}
