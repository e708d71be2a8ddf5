package tokyo.try_angle.billing;

/**
 * 課金サービスの応答コードとそのメッセージ.
 */
public final class IabResult {
    final int response;
    final String message;

    IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public final boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public final boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public final String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
