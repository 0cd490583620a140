/*
 * Wraps an integer result code; isSuccess compares it with one code looked up from ErrorCodes, any
 * other value counts as failure, and toString asks BillingHelper for a description.
 */
package sg.welrelix.notificationbaropener.error;

import sg.welrelix.notificationbaropener.ErrorCodes;

public class Response {

    private int code;

    public Response(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return code == ErrorCodes.getCode("");
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return BillingHelper.describe(code);
    }

}
