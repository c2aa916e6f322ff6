/*
 * Relays the Shizuku library's binder-death callback to the app's own Shizuku.onBinderDead.
 */
package fun.harshit.keelstore;

public final class BinderDeadHandler implements rikka.shizuku.Shizuku.OnBinderDeadListener {
    @Override
    public final void onBinderDead() {
        Shizuku.onBinderDead();
    }
}
