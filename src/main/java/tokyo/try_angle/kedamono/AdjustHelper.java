/*
 * Holds one eagerly created instance, reached through getInstance, with a tracking flag that
 * starts true.
 */
package tokyo.try_angle.kedamono;

final class AdjustHelper {
    private static final AdjustHelper instance = new AdjustHelper();

    boolean trackingEnabled = true;

    static AdjustHelper getInstance() {
        return instance;
    }
}
