/*
 * Relays the Shizuku library's binder-received callback to the app's own Shizuku.onBinderReceived
 * handler.
 */
package fun.harshit.keelstore;

public final class BinderReceivedHandler implements rikka.shizuku.Shizuku.OnBinderReceivedListener {
    @Override
    public final void onBinderReceived() {
        Shizuku.onBinderReceived();
    }
}
