package tokyo.try_angle.kedamono;

/**
 * Adjustのイベント送信の設定.
 */
final class AdjustHelper {
    private static final AdjustHelper instance = new AdjustHelper();

    boolean trackingEnabled = true;

    static AdjustHelper getInstance() {
        return instance;
    }
}
