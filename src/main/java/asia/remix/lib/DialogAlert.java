/*
 * Shows a one-button alert built from string resource ids. newInstance stores the title, message
 * and button ids in the fragment arguments, and onCreateDialog reads them back to build an
 * AlertDialog whose only button cancels it.
 */
package asia.remix.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * ダイアログ:アラート
 **/
public class DialogAlert extends DialogFragment {
	@SuppressWarnings("unused")
	private static final String TAG = "DialogAlert";

	public static DialogAlert newInstance(
		int _title, int _message, int _negative) {
		Bundle args = new Bundle();
		args.putInt("title", _title);
		args.putInt("message", _message);
		args.putInt("negative", _negative);
		
		DialogAlert f = new DialogAlert();
		f.setArguments(args);
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// With no arguments the empty Bundle yields 0 for every id.
		if (args == null) args = new Bundle();
		// ダイアログ生成
		AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
		ad.setTitle(args.getInt("title"));
		ad.setMessage(args.getInt("message"));
		ad.setNegativeButton(args.getInt("negative"), new OnClickNegative());
		return ad.create();
	}
	// ボタン押下:negative
	protected class OnClickNegative implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			// Cancelling only closes the dialog; nothing is reported back to the caller.
			dialog.cancel();
		}
	}
}
