/*
 * Gets startSetup's outcome: at once when binding fails, otherwise when the service connects.
 */
package tokyo.try_angle.billing;

public interface SetupFinishedListener {
    void onSetupFinished(IabResult result);
}
