/*
 * Shows a radio-button list from an array resource with one item pre-checked, and reports the
 * tapped index to a Listener before closing. The shorter newInstance overloads fill omitted title,
 * button and icon ids with 0, which onCreateDialog treats as absent.
 */
package asia.remix.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;

/**
 * ダイアログ:複数項目選択(ボタン)
 **/
public class DialogSingleChoice extends DialogFragment {
	private static final String TAG = "DialogSingleChoice";

	public interface Listener {
		void onClick(int idx);
	}
	public static DialogSingleChoice newInstance(int _items, int _idx) {
		return newInstance(_items, _idx, 0, 0, 0);
	}
	public static DialogSingleChoice newInstance(int _items, int _idx, int _title) {
		return newInstance(_items, _idx, _title, 0, 0);
	}
	public static DialogSingleChoice newInstance(
		int _items, int _idx, int _title, int _negative) {
		return newInstance(_items, _idx, _title, _negative, 0);
	}
	public static DialogSingleChoice newInstance(
		int _items, int _idx, int _title, int _negative, int _icon) {
		Bundle args = new Bundle();
		args.putInt("icon", _icon);
		args.putInt("title", _title);
		args.putInt("negative", _negative);
		args.putInt("items", _items);
		args.putInt("idx", _idx);
		
		DialogSingleChoice f = new DialogSingleChoice();
		f.setArguments(args);
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args == null) args = new Bundle();

		int icon = args.getInt("icon");
		int title = args.getInt("title");
		int negative = args.getInt("negative");
		int items = args.getInt("items");
		int idx = args.getInt("idx");

		AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
		// Each optional part is added only for a positive id, so a 0 filled in by the overloads
		// leaves the dialog without that icon, title or button.
		if (icon > 0) ab.setIcon(icon);
		if (title > 0) ab.setTitle(title);
		if (negative > 0) ab.setNegativeButton(negative, new OnClickNegative());
		// idx marks the initially checked row; for example, idx 2 pre-checks the third item.
		ab.setSingleChoiceItems(items, idx, new SingleChoiceClickListener());

		return ab.create();
	}

	// ボタン押下:negative
	protected class OnClickNegative implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	}
	// ボタン選択
	protected class SingleChoiceClickListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			Log.d(TAG, "SingleChoiceClickListener()" + which);
			// One tap both reports the choice and cancels, so no confirm step is needed; the
			// listener must be set beforehand.
			listener.onClick(which);
			dialog.cancel();
		}
	}
	public void setListener(Listener l) { listener = l; }
	private Listener listener;
}
