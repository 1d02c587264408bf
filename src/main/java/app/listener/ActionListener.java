/*
 * Receives a numeric code plus a string; ForceUpdateDialog passes its action code and update URL.
 */
package app.listener;

public interface ActionListener {

    void onAction(int notifi_id, String action);

}
