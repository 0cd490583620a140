/*
 * Checked exception that carries a Response; the int constructor wraps a resource id in a new
 * Response, and getInfo returns it.
 */
package sg.welrelix.notificationbaropener.error;

/**
 * Application exception.
 */
public class AppException extends Exception {

    private Response info;

    public AppException(int resourceId) {
        this(new Response(resourceId));
    }

    public AppException(Response responseInfo) {
        info = responseInfo;
    }

    public Response getInfo() {
        return info;
    }
}
