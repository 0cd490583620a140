/*
 * Declares the final class Utils with no fields or methods.
 */
package sg.welrelix.notificationbaropener;

public final class Utils {

}
