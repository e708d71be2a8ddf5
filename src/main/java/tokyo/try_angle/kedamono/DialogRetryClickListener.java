package tokyo.try_angle.kedamono;

import android.content.DialogInterface;

final class DialogRetryClickListener implements DialogInterface.OnClickListener {
    final ErrorDialogFragment fragment;

    DialogRetryClickListener(ErrorDialogFragment errorDialogFragment) {
        this.fragment = errorDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = (MainActivity) fragment.getActivity();
        activity.loadPage("/mypage/index");
    }
}
