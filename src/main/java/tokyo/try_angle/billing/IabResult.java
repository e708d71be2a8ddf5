/*
 * Wraps one billing response code, and only 0 counts as success; a cancelled purchase's code 1,
 * for example, prints "IabResult: error 1".
 */
package tokyo.try_angle.billing;

public final class IabResult {
    final int response;

    IabResult(int response) {
        this.response = response;
    }

    public final boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public final boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public final String toString() {
        return "IabResult: " + (isSuccess() ? "OK" : "error " + response);
    }
}
