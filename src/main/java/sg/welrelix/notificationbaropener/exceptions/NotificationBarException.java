/*
 * Checked exception with constructors for no message or a given message.
 */
package sg.welrelix.notificationbaropener.exceptions;

public class NotificationBarException extends Exception{
	
	public NotificationBarException() {
		super();
	}
	
	public NotificationBarException(String message) {
		super(message);
	}

}
