/*
 * Contract for sending a single Event.
 */
package event.transport;

public interface Transport {

    void send(Event event);
}
