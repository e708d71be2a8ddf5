/*
 * Called by consumeAsync with the given purchase and the outcome, on the thread that called it.
 */
package tokyo.try_angle.billing;

public interface ConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, IabResult result);
}
