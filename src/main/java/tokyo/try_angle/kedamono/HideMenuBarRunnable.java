/*
 * GONE removes the menu bar from the layout, so its space is freed too, unlike INVISIBLE.
 */
package tokyo.try_angle.kedamono;

import android.view.View;

final class HideMenuBarRunnable implements Runnable {
    final MainActivity activity;

    HideMenuBarRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        View menu = activity.findViewById(R.id.menuBar);
        menu.setVisibility(View.GONE);
    }
}
