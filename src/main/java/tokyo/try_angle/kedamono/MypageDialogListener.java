/*
 * Positive-button handler for type-1 error dialogs: it casts the fragment's host activity to
 * MainActivity and loads /mypage/index there.
 */
package tokyo.try_angle.kedamono;

import android.content.DialogInterface;

final class MypageDialogListener implements DialogInterface.OnClickListener {
    final ErrorDialogFragment fragment;

    MypageDialogListener(ErrorDialogFragment errorDialogFragment) {
        this.fragment = errorDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = (MainActivity) fragment.getActivity();
        activity.loadPage("/mypage/index");
    }
}
