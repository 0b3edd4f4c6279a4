/*
 * Shows a directory browser in an AlertDialog and reports the tapped file, or a cancel, to a
 * Callback. The browser is rooted at external storage or at one of its public folders. Each public
 * entry method sets the static root, calls file() to list a directory, and stores in entryPoint a
 * way to call itself again. Tapping a directory goes back through entryPoint, which resets the
 * same root and opens a new dialog. The root and entryPoint are static, so the latest entry method
 * called decides both.
 */
package asia.remix.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * ファイルダイアログ
 **/
public class DialogFile {
	static final String TAG = "DialogFile";

	public interface Callback {
		void onResultSelect(File file);
		void onResultCancel();
	}
	//
	public static File fileDirectoryTop() { return fileDirectoryTop; }
	/**
	 * The root of browsing, where no parent row is offered; it is null until an entry method has
	 * run.
	 */
	private static File fileDirectoryTop;
	//
	private static EntryPoint entryPoint;
	/**
	 * Remembers which entry method opened the browser, so a directory tap re-enters with the same
	 * root.
	 */
	interface EntryPoint {
		void file(Activity activity, Callback callback, File fileDirectory);
	}
	//
	/** 
	 * ファイルダイアログ表示
	 */
	public static void fileExternalStorageDirectory(
		Activity activity, Callback callback, File fileDirectory) {
		fileDirectoryTop =
			Environment.getExternalStorageDirectory();
		file(activity, callback, fileDirectory);
		// This is assigned after file() returns but before any tap, because the click handler runs
		// only once the shown dialog is used.
		entryPoint = new EntryPoint() {
			public void file(Activity activity, Callback callback, File fileDirectory) {
				fileExternalStorageDirectory(activity, callback, fileDirectory);
			}
		};
	}
	//
	/** 
	 * ファイルダイアログ表示:Digital Camera
	 */
	public static void fileExternalStorageDirectoryDCIM(
		Activity activity, Callback callback, File fileDirectory) {
		fileDirectoryTop = Environment.
			getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		file(activity, callback, fileDirectory);
		entryPoint = new EntryPoint() {
			public void file(Activity activity, Callback callback, File fileDirectory) {
				fileExternalStorageDirectoryDCIM(activity, callback, fileDirectory);
			}
		};
	}
	//
	/** 
	 * ファイルダイアログ表示:Music
	 */
	public static void fileExternalStorageDirectoryMusic(
		Activity activity, Callback callback, File fileDirectory) {
		fileDirectoryTop = Environment.
			getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
		file(activity, callback, fileDirectory);
		entryPoint = new EntryPoint() {
			public void file(Activity activity, Callback callback, File fileDirectory) {
				fileExternalStorageDirectoryMusic(activity, callback, fileDirectory);
			}
		};
	}
	//
	/** 
	 * ファイルダイアログ表示:Movies
	 */
	public static void fileExternalStorageDirectoryMovies(
		Activity activity, Callback callback, File fileDirectory) {
		fileDirectoryTop = Environment.
			getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
		file(activity, callback, fileDirectory);
		entryPoint = new EntryPoint() {
			public void file(Activity activity, Callback callback, File fileDirectory) {
				fileExternalStorageDirectoryMovies(activity, callback, fileDirectory);
			}
		};
	}
	//
	/** 
	 * ファイルダイアログ表示:Download
	 */
	public static void fileExternalStorageDirectoryDownload(
		Activity activity, Callback callback, File fileDirectory) {
		fileDirectoryTop = Environment.
			getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		file(activity, callback, fileDirectory);
		entryPoint = new EntryPoint() {
			public void file(Activity activity, Callback callback, File fileDirectory) {
				fileExternalStorageDirectoryDownload(activity, callback, fileDirectory);
			}
		};
	}
	//
	/** 
	 * ファイルダイアログ表示
	 */
	static void file(
		final Activity activity, final Callback callback, File fileDirectory) {
		// ディレクトリ指定がなければ、ルートディレクトリに
		File fileDir = (fileDirectory != null)
			? fileDirectory
			: fileDirectoryTop;
		// When fileDirectory is null, the root must already be set, since fileDir is dereferenced
		// here.
		Log.d(TAG, String.format("fileDirectory[%s]",
				fileDir.toString()));
		// 指定ディレクトリがファイルの場合、その親ディレクトリに
		if (fileDir.isFile()) {
			fileDir = fileDir.getParentFile();
			Log.d(TAG, String.format("fileDirectory[%s]",
				fileDir.toString()));
		}
		// ファイルリスト取得
		File[] files = fileDir.listFiles(filter);
		// listFiles returns null when the path cannot be listed; then only the toast appears and
		// neither callback method runs.
		if (files == null) {
			Toast.makeText(activity,
				activity.getString(R.string.msgNoAccessStrage),
				Toast.LENGTH_LONG).show();
			return;
		}
		// An empty directory still opens the dialog, which may hold only the parent row.
		if (files.length == 0) {
			Toast.makeText(activity,
				activity.getString(R.string.msgNothingFile),
				Toast.LENGTH_LONG).show();
		}
		// ディレクトリを優先し、ファイル名でソート
		final List<File> listFile = new ArrayList<File>();
		for (File file : files) listFile.add(file);
		// Directories come before files, and each group is ordered by String.compareTo on the
		// name, so capitals sort first: directory x with files b.txt and B.txt gives x, B.txt,
		// b.txt.
		Collections.sort(listFile, new Comparator<File>() {
			public int compare(File file1, File file2) {
				if (file1.isDirectory() && file2.isFile()) return -1;
				if (file1.isFile() && file2.isDirectory()) return +1;
				return file1.getName().compareTo(file2.getName());
			}
		});
		// リストの先頭に親ディレクトリを追加
		if (!fileDir.equals(fileDirectoryTop)) {
			// File.equals compares path strings, so the parent row is added unless the shown path
			// is spelled exactly like the root.
			listFile.add(0, fileDir.getParentFile());
		}
		// 表示用文字列リスト生成
		String[] strFile = new String[listFile.size()];
		for (int i = 0; i < listFile.size(); i++)
			strFile[i] = listFile.get(i).getName();
		if (!fileDir.equals(fileDirectoryTop)) {
			// Row 0 shows a resource label instead of the parent's name, so strFile stays aligned
			// with listFile by index.
			strFile[0] = activity.getString(R.string.parent);
		}
		// ダイアログ生成
		new AlertDialog.Builder(activity)
			.setIcon(activity.getResources().
				getIdentifier("ic_menu_archive", "drawable", "android"))
			.setTitle(fileDir.getAbsolutePath())
			.setItems(strFile, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					File file = listFile.get(which);
					Log.d(TAG, "onClick()" + which + "→" + file.toString());
					if (file.isDirectory()) {
						dialog.dismiss();
						// Re-entering builds a new dialog for the tapped directory; tapping its
						// parent row navigates up the same way.
						entryPoint.file(activity, callback, file);
					} else {
						dialog.dismiss();
						// A null callback is allowed, and the tap then only closes the dialog.
						if (callback != null) callback.onResultSelect(file);
					}
				}
			})
			.setNegativeButton(R.string.cancel,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Closing by other means, such as the back key, calls neither callback method.
					if (callback != null) callback.onResultCancel();
				}
			})
			.show();
	}
	//
	/** 
	 * ファイルフィルター(static)
	 */
	public static FileFilter filter = new FileFilter() {
		// Rejects hidden entries and any name starting with a dot, and accepts every other file or
		// directory.
		public boolean accept(File file) {
			if (file.isHidden()) return false;
			if ((file.getName()).startsWith(".")) return false;
			if (file.isDirectory()) return true;
			return true;
		}
	};
}
