/*
 * Stand-in for the old hidden android.view.WindowManagerPolicy, which android-all 15 no longer
 * has. Its PointerEventListener extends the one that WindowManagerService takes now.
 */
package android.view;

public interface WindowManagerPolicy {
    interface PointerEventListener extends WindowManagerPolicyConstants.PointerEventListener {
    }
}
