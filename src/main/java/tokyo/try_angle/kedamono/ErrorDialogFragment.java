/*
 * Builds an error AlertDialog from the title, message and type kept in the fragment arguments,
 * which Android restores when it recreates the fragment. The type picks the positive button: 1
 * returns to my page through MypageDialogListener. Types 2 and 3 both show a retry label but use
 * RetryDialogListener and ReloadDialogListener respectively.
 */
package tokyo.try_angle.kedamono;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * エラー表示用のAlertDialogを作成するFragmentクラス
 */
public final class ErrorDialogFragment extends DialogFragment {

    /**
     * Stores the inputs as arguments rather than fields so that onCreateDialog can read them back;
     * callers display the result with show(manager, tag).
     */
    public static ErrorDialogFragment newInstance(int type, String title, String message) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = null;

        String title = getArguments().getString("title");
        String message = getArguments().getString("message");

        AlertDialog.Builder builder = null;
        // type: 1=マイページへ戻る, 2/3=再試行
        switch (getArguments().getInt("type")) {
            case 1:
                builder = new AlertDialog.Builder(getActivity())
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("マイページへ戻る", new MypageDialogListener(this));
                dialog = builder.create();
                break;
            case 2:
                builder = new AlertDialog.Builder(getActivity())
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("再試行", new RetryDialogListener(this));
                dialog = builder.create();
                break;
            case 3:
                 builder = new AlertDialog.Builder(getActivity())
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("再試行", new ReloadDialogListener(this));
                dialog = builder.create();
                break;
        }

        // For a type outside 1 to 3, no case matches and null is returned.
        return dialog;
    }
}
