/*
 * Makes the menu bar visible but disables all five of its buttons (closet, item, shop, my page and
 * menu); ShowMenuBarRunnable shows the same bar with the buttons enabled.
 */
package tokyo.try_angle.kedamono;

import android.view.View;

final class DisableMenuRunnable implements Runnable {
    final MainActivity activity;

    DisableMenuRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        View menu = activity.findViewById(R.id.menuBar);
        menu.setVisibility(View.VISIBLE);

        activity.findViewById(R.id.menuBarClosetButton).setEnabled(false);
        activity.findViewById(R.id.menuBarItemButton).setEnabled(false);
        activity.findViewById(R.id.menuBarShopButton).setEnabled(false);
        activity.findViewById(R.id.menuBarMypageButton).setEnabled(false);
        activity.findViewById(R.id.menuBarMenuButton).setEnabled(false);
    }
}
