/*
 * Gets a query's outcome; the inventory is null exactly when the result is an error.
 */
package tokyo.try_angle.billing;

public interface QueryInventoryListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
