package http.client;

/**
 * Supplies the Request to send each time it is asked.
 */
public interface RequestProvider {

    Request getRequest();
}
