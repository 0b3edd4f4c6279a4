/*
 * Shows a seek bar from 0 to 100 inside an AlertDialog fragment. Each time the user lifts a finger
 * from the bar, its value goes to a Listener. newInstance stores the title, start value and button
 * label in the arguments, and onCreateDialog reads them back. setListener must be called before
 * the first touch ends.
 */
package asia.remix.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

/**
 * ダイアログ:シークバー
 **/
public class DialogSeekBar extends DialogFragment {
	private static final String TAG = "DialogSeekBar";

	public interface Listener {
		void onStopTrackingTouch(int progress);
	}
	public void setListener(Listener l) { listener = l; }

	/**
	 * _title and _negative are string resource ids; keeping them in the arguments Bundle lets a
	 * recreated fragment rebuild the same dialog.
	 */
	public static DialogSeekBar newInstance(
		int _title, int _value, int _negative) {
		Bundle args = new Bundle();
		args.putInt("title", _title);
		args.putInt("value", _value);
		args.putInt("negative", _negative);
		
		DialogSeekBar f = new DialogSeekBar();
		f.setArguments(args);
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args == null) args = new Bundle();
		// レイアウトインフレータと親アクティビティ取得
		final Activity activity = getActivity();
		final LayoutInflater layoutInflater =
			(LayoutInflater)activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		// インフレータからView作成
		View view = layoutInflater.inflate(R.layout.dialog_seekbar, null);
		SeekBar seekBar = view.findViewById(R.id.seekBar);
		seekBar.setMax(100);
		// Falls back to 50 when the value key is absent, and values are held within the 0 to 100
		// range set above.
		seekBar.setProgress(args.getInt("value", 50));
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());

		// ダイアログ生成
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setTitle(args.getInt("title"));
		ad.setView(view);
		ad.setNegativeButton(args.getInt("negative"), new OnClickNegative());

		return ad.create();
	}

	// ボタン押下:negative
	protected class OnClickNegative implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			// Only closes the dialog; no value is reported from this button.
			dialog.cancel();
		}
	}

	protected class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
		public void onStartTrackingTouch(SeekBar seekBar) {}
		public void onStopTrackingTouch(SeekBar seekBar) {
			listener.onStopTrackingTouch(seekBar.getProgress());
		}
	}

	/**
	 * Held only in this instance and not in the arguments Bundle.
	 */
	private Listener listener;
}
