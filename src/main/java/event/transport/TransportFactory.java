/*
 * Supplies a Transport for a name, payload type, Encoding and EventEncoder.
 */
package event.transport;

public interface TransportFactory {

    Transport getTransport(String name, Class<?> payloadTypeReference,
                           Encoding encoding, EventEncoder eventEncoder);
}
