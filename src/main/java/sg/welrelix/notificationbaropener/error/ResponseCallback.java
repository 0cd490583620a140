/*
 * Callback receiving only a Response, for operations with no further result.
 */
package sg.welrelix.notificationbaropener.error;

public interface ResponseCallback {
    void onResult(Response response);
}
