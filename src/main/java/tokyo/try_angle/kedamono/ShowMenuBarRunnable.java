/*
 * Makes the menu bar visible and enables all five of its buttons (closet, item, shop, my page and
 * menu), the reverse of what DisableMenuRunnable leaves.
 */
package tokyo.try_angle.kedamono;

import android.view.View;

final class ShowMenuBarRunnable implements Runnable {
    final MainActivity activity;

    ShowMenuBarRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        View menu = activity.findViewById(R.id.menuBar);
        menu.setVisibility(View.VISIBLE);

        activity.findViewById(R.id.menuBarClosetButton).setEnabled(true);
        activity.findViewById(R.id.menuBarItemButton).setEnabled(true);
        activity.findViewById(R.id.menuBarShopButton).setEnabled(true);
        activity.findViewById(R.id.menuBarMypageButton).setEnabled(true);
        activity.findViewById(R.id.menuBarMenuButton).setEnabled(true);
    }
}
