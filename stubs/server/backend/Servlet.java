/*
 * Stand-in for the school backend: one servlet (the last path segment of a request's URL).
 */
package backend;

public interface Servlet {
    /**
     * Answers one request: a JsonElement, a String (sent as is) or any object (sent as JSON);
     * null when this servlet has no such request type (the server then answers 404).
     */
    Object handle(Request request, Store store) throws Exception;
}
