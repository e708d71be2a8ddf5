/*
 * On a dialog button tap, resends the activity's pendingPurchase through submitPurchase. The
 * fragment must be attached to a MainActivity that has already submitted a purchase.
 */
package tokyo.try_angle.kedamono;

import android.content.DialogInterface;

final class ReloadDialogListener implements DialogInterface.OnClickListener {
    final ErrorDialogFragment fragment;

    ReloadDialogListener(ErrorDialogFragment errorDialogFragment) {
        this.fragment = errorDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = (MainActivity) fragment.getActivity();
        activity.submitPurchase(activity.pendingPurchase);
    }
}
