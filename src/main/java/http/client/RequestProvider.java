/*
 * Gives access to a Fuel Request for code that needs to read it.
 */
package http.client;

import com.github.kittinunf.fuel.core.Request;

public interface RequestProvider {

    Request getRequest();
}
