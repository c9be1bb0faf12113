/*
 * Empty abstract base type with no members or behaviour of its own.
 */
package http.client;

public abstract class ResultBase {

}
