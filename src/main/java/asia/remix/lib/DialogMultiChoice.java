/*
 * Shows a checkbox list whose labels come from an array resource and whose start states come from
 * a boolean array. newInstance packs these into the arguments, onCreateDialog keeps the state
 * array in multiSelectItems, each checkbox tap writes into it, and the positive button hands the
 * whole array to the Listener.
 */
package asia.remix.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;

/**
 * ダイアログ:複数項目選択(チェックボックス)
 **/

public class DialogMultiChoice extends DialogFragment {
	private static final String TAG = "DialogMultiChoice";

	public interface Listener {
		void onClickPositive(boolean[] check);
	}
	public void setListener(Listener l) { listener = l; }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args == null) args = new Bundle();
		//
		multiSelectItems = args.getBooleanArray("checkes");
		// ダイアログ生成
		AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
		ad.setTitle(args.getInt("title"));
		ad.setPositiveButton(args.getInt("positive"), new OnClickPositive());
		ad.setNegativeButton(args.getInt("negative"), new OnClickNegative());
		ad.setMultiChoiceItems(
			args.getInt("items"),
			args.getBooleanArray("checkes"),
			new MultiChoiceClickListener());
		return ad.create();
	}
	// ボタン押下:positive
	protected class OnClickPositive implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			// setListener must have been called before this button is pressed; the listener
			// receives one flag per item.
			listener.onClickPositive(multiSelectItems);
			dialog.cancel();
		}
	}
	// ボタン押下:negative
	protected class OnClickNegative implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	}
	// ボタン選択状態取得
	protected class MultiChoiceClickListener implements DialogInterface.OnMultiChoiceClickListener {
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			Log.d(TAG, "●OnMultiChoiceClickListener()" + which);
			// For example, ticking the third item sets index 2 to true.
			multiSelectItems[which] = isChecked;
		}
	}

	public static DialogMultiChoice newInstance(
		int _title, int _negative, int _positive,
		int _items, boolean[] _checkes) {
		Bundle args = new Bundle();
		args.putInt("title", _title);
		args.putInt("negative", _negative);
		args.putInt("positive", _positive);
		args.putInt("items", _items);
		args.putBooleanArray("checkes", _checkes);

		DialogMultiChoice f = new DialogMultiChoice();
		f.setArguments(args);
		return f;
	}

	private boolean[] multiSelectItems = null;
	private Listener listener;
}
