/*
 * Hosts the scale view and edits its settings from the toolbar menu: tick angle, length and width
 * through dialogs, and background and line colours through a 216-colour grid. Each choice goes to
 * the view's setters, which persist it. Seek-bar changes call invalidateOptionsMenu so that
 * onPrepareOptionsMenu refreshes the titles showing the current values. Ads run alongside: a
 * banner, an interstitial requested on each share, and a rewarded video whose reward buys a number
 * of shares without interstitials. That number lives in iCount and Preferences, and the banner
 * stays hidden while it is positive.
 */
package asia.remix.scalemakerfree;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import asia.remix.lib.DialogSeekBar;
import asia.remix.lib.DialogSingleChoice;
import asia.remix.lib.MyUtil;
import asia.remix.lib.Preferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MainActivity extends AppCompatActivity {
    static final String PREF_ANGLE = "angle_index"; // 線間角度の保存
    static final String PREF_COUNTER = "counter";

    // アドバタイズの日本語版サイト
    // https://www.google.co.jp/admob/
    AdView adView;
    // 各広告ユニットのＩＤ
    static final String ID_REWARD_VIDEO = "YOUR_REWARDED_AD_UNIT_ID";
    static final String ID_INTERSTITIAL = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    AdRequest adRequest;                    // この後のリクエストが全部テスト端末になる
    InterstitialAd interstitialAd;          // 割り込み型広告
    /**
     * Builds the one request that is reused for the banner, the interstitial and the rewarded
     * video, marking one device as a test device.
     */
    static AdRequest getAdRequest() {
        return new AdRequest.Builder()
            .addTestDevice("YOUR_TEST_DEVICE_ID")
            .build();
    }
    RewardedVideoAd rewardedVideoAd;        // for Video

    // 広告を読み込む処理
    private void loadInterstitial() {
        Log.d("●","loadInterstitial()");
        // While the counter is positive, a share costs one unit instead of an ad. With iCount 3,
        // the next three shares only decrement and persist it; the fourth shows the banner again
        // and requests an interstitial.
        if (0<iCount) {
            // カウンター消化中は広告を出さずにカウンターを減らす
            Preferences.set(context, PREF_COUNTER, --iCount);
            return;
        }
        adView.setVisibility(View.VISIBLE);
        // A request already in flight, or a loaded ad not yet shown, is left alone. MyAdListener
        // shows the interstitial as soon as loading finishes, so the ad appears asynchronously
        // after sharing has started.
        if (interstitialAd.isLoading()||interstitialAd.isLoaded()) {
            Log.d("●●","loadInterstitial() Ad did not load");
        } else {
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d("●","onWindowFocusChanged()");
    }

    /**
     * Listener for the interstitial: it displays the ad right after a successful load and only
     * logs failures and closing.
     */
    class MyAdListener  extends AdListener {
        @Override
        public void onAdLoaded() {
            // インタースティシャル広告がロードされました
            Log.d("●","AdListener.onAdLoaded()");
            // 割り込み型に対しては広告が読み込めれば出力する
            interstitialAd.show();
        }
        @Override
        public void onAdFailedToLoad(int iErrorCode) {
            // インタースティシャル広告をロードできませんでした
            Log.d("●","AdListener.onAdFailedToLoad()"+iErrorCode);
        }
        @Override
        public void onAdClosed() {
            // 広告はもう要りません
            Log.d("●","AdListener.onAdClosed()");
        }
    }

    Context context;
    Resources resources;    // リソースアクセス
    CustomView customView;
    int iCount;             // 広告の表示回数測定用

    int[] iAngles;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d("●","MobileAds():onInitializationComplete()"+initializationStatus);
            }
        });
        // テスト端末を指定する
        adRequest = getAdRequest();

        // The banner is requested at start-up even when the positive counter below will hide it.
        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(ID_INTERSTITIAL);
        interstitialAd.setAdListener(new MyAdListener());
        // The rewarded video is loaded ahead of time so dialogRewarded can show it at once.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(reListener);
        loadRewardedVideoAd();

        context = getApplicationContext();
        resources = getResources();
        // 線間角
        iAngles = resources.getIntArray(R.array.angle_v);
        customView = findViewById(R.id.view);
        // The stored preference is an index into the angle_v array, default 0, not an angle
        // itself.
        customView.setAngle(iAngles[Preferences.get(context,PREF_ANGLE,0)], false);
        // 広告表示回数カウンタの設定
        iCount = Preferences.get(context,PREF_COUNTER,0);
        // The banner stays hidden while unused ad-free shares remain.
        if (iCount>0) {
            adView.setVisibility(View.GONE);
        } else {
            adView.setVisibility(View.VISIBLE);
        }
        Log.d("●●●", ""+resources.getIntArray(R.array.angle_v).length);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    // Called whenever we call invalidateOptionsMenu()
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.d("●","onPrepareOptionsMenu()");
        // Each size item's title shows its name and the view's current stored value. As a side
        // effect, getLongLine and getWidthLine also refresh the view's cached fields.
        String strFormat = resources.getString(R.string.formatMenu);
        menu.findItem(R.id.line_long).setTitle(String.format(strFormat,
            resources.getString(R.string.nameLineLong),customView.getLongLine()));
        menu.findItem(R.id.line_width).setTitle(String.format(strFormat,
            resources.getString(R.string.nameLineWidth),customView.getWidthLine()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("●","onOptionsItemSelected()");
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            case R.id.share:
                // The interstitial is requested before the view's image is shared, and it loads in
                // the background.
                loadInterstitial();
                MyUtil.shareImage(this,context,customView);
                return true;
            case R.id.lines:
                dialogLines();
                return true;
            case R.id.line_long:
                dialogLineLong();
                return true;
            case R.id.line_width:
                dialogLineWidth();
                return true;
            case R.id.background:
                // Both colour items open the activity's managed dialogs, keyed by the item id,
                // which onCreateDialog builds.
                showDialog(item.getItemId());
                return true;
            case R.id.color:
                showDialog(item.getItemId());
                return true;
            case R.id.ad:
                dialogRewarded();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Rewarded-video callbacks: only closing and rewarding change state, and the rest only log.
     */
    RewardedVideoAdListener reListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            Log.d("◆","onRewardedVideoAdLoaded()広告読込成功");       // ロード完了時
        }

        @Override
        public void onRewardedVideoAdOpened() {
            Log.d("◆","onRewardedVideoAdOpened()広告が画面を覆った"); // 広告が表示された
        }

        @Override
        public void onRewardedVideoStarted() {
            Log.d("◆","onRewardedVideoStarted()再生開始");           // ビデオ再生開始
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Log.d("◆","onRewardedVideoAdClosed()広告終了→アプリUI"); // ビデオ再生終了
            // Requests the next video so the offer is ready again.
            loadRewardedVideoAd();  // 広告を再度読み込む
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {       // 報酬が支給された
            Log.d("◆", String.format("onRewarded()currency: %s amount: %d",rewardItem.getType(),rewardItem.getAmount()));
            // Hides the banner and adds twice the reward amount to the share counter, so an amount
            // of 5 allows ten shares without interstitials. The new total is persisted
            // immediately.
            adView.setVisibility(View.GONE);
            // rewardItem.getType()がcurrency、rewardItem.getAmount()がAmount
            iCount += (rewardItem.getAmount()*2);
            Preferences.set(context, PREF_COUNTER, iCount);
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            Log.d("◆","onRewardedVideoAdLeftApplication()Playストアなどへ行く時"); // 他のアプリに移った
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            Log.d("◆◆","onRewardedVideoAdFailedToLoad()エラー時");        // 広告ロード失敗
        }

        @Override
        public void onRewardedVideoCompleted() {
            Log.d("◆","onRewardedVideoCompleted()");               // ビデオ再生完了
        }
    };

    void loadRewardedVideoAd() {
        // Does nothing while a video is already loaded, so no second request is made for it.
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(ID_REWARD_VIDEO, adRequest);
        }
    }

    @Override
    public void onPause() {
        // The banner and rewarded video are paused before the activity pauses, and resumed after
        // it resumes.
        if (adView != null) {
            adView.pause();
        }
        if (adView != null) {
            rewardedVideoAd.pause(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
    }

    @Override
    public void onDestroy() {
        // Releases both ad objects before the activity itself is destroyed.
        if (adView != null) {
            adView.destroy();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }

    // ダイアログ系
    class ClickListenerColor implements AdapterView.OnItemClickListener {
        /**
         * Id of the managed dialog this listener belongs to; it decides which view colour is set
         * and which dialog is dismissed.
         */
        int dialogId;
        AdapterColor adapter;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d("●","onItemClick()"+position+"/"+dialogId+"/"+adapter.getItem(position)
            +"/"+String.format("#%06x",adapter.getItem(position)&0x00FFFFFF).toUpperCase());
            // Marks the picked cell in the adapter so the cached dialog shows it as current the
            // next time it opens.
            adapter.setPosCurrent(position);

            int iColor = adapter.getItem(position);
            switch (dialogId) {
                case R.id.background:
                    customView.setColorBack(iColor);
                    break;
                case R.id.color:
                    customView.setColorLine(iColor);
                    break;
            }
            dismissDialog(dialogId);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only the two colour item ids build a dialog here; any other id goes to the superclass.
        if ((R.id.background!=id)&&(R.id.color!=id)) {
            return super.onCreateDialog(id);
        }
        // 色設定ダイアログ
        View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_color, null);
        GridView grid = v.findViewById(R.id.gridViewColor);
        // ダイアログ
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(v);
        //　現在色
        int iCurr = Color.BLACK;
        switch (id) {
            case R.id.background:
                iCurr = customView.getColorBack();
                builder.setTitle(resources.getString(R.string.nameColorBack));
                break;
            case R.id.color:
                iCurr = customView.getColorLine();
                builder.setTitle(resources.getString(R.string.nameColorLine));
                break;
        }
        builder.setNegativeButton(resources.getString(R.string.cancel), null);
        // 216色のパレットを作る
        AdapterColor adapter = new AdapterColor(getApplicationContext(), R.layout.item);
        // Each loop variable takes six levels in steps of 0x33 (0 up to 0xFF), giving 6*6*6 = 216
        // colours added in nesting order. The index of a colour is therefore r*36+g*6+b; for r=1,
        // g=2, b=3 that is 51. Only a current colour exactly equal to one entry gets marked.
        for (int r=0;6>r;++r) {
            for (int g=0;6>g;++g) {
                for (int b=0;6>b;++b) {
                    int iColor = Color.argb(0xFF, r*0x33, b*0x33, g*0x33);
                    adapter.add(iColor);
                    if (iCurr==iColor) {
                        adapter.setPosCurrent(r*36+g*6+b);
                    }
                }
            }
        }
        grid.setAdapter(adapter);
        // The listener receives the dialog id and the adapter, so one class serves both colour
        // dialogs.
        ClickListenerColor listenerColor = new ClickListenerColor();
        listenerColor.dialogId = id;
        listenerColor.adapter = adapter;
        grid.setOnItemClickListener(listenerColor);

        return builder.create();
    }

    /**
     * Offers a rewarded video in exchange for ad-free shares; the message includes the current
     * remaining count.
     */
    protected void dialogRewarded() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
        .setIcon(resources.getIdentifier("ic_menu_info_details", "drawable", "android"))
        .setTitle(resources.getString(R.string.nameAdOff))
        .setMessage(String.format(resources.getString(R.string.msgRewardad),(iCount)))
        .setNegativeButton(resources.getString(R.string.cancel), null)
        .setPositiveButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rewarded Ad の表示
                if (rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                }
            }
        })
        ;
        builder.show();
    }

    void dialogLines() {
        // The stored index preselects the current choice among the angle labels. The picked index
        // is mapped through iAngles for the view, but the index itself is what gets saved.
        int iIndex = Preferences.get(context, PREF_ANGLE, 0);
        DialogSingleChoice dialog = DialogSingleChoice.newInstance(R.array.angle, iIndex, R.string.nameLines, R.string.back,
                resources.getIdentifier("ic_menu_edit", "drawable", "android"));
        dialog.setListener(new DialogSingleChoice.Listener() {
            @Override
            public void onClick(int which) {
                Log.d("●",String.format("DialogSingleChoice.onClick()%d→%d", which, iAngles[which]));
                customView.setAngle(iAngles[which], true);
                Preferences.set(context, PREF_ANGLE, which);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialogLines");
    }

    void dialogLineWidth() {
        // The seek bar starts at the stored width value, not the divided stroke width.
        DialogSeekBar dialog = DialogSeekBar.newInstance(R.string.nameLineWidth, customView.getWidthLine(),R.string.back);
        dialog.setListener(new DialogSeekBar.Listener() {
            @Override
            public void onStopTrackingTouch(int position) {
                Log.d("●","listenerDialogLineWidth():onStopTrackingTouch()"+position+"/100");
                // The change is applied only when the user releases the thumb, and then the menu
                // titles are refreshed.
                customView.setWidthLine(position);
                invalidateOptionsMenu();
            }
        });
        dialog.show(getSupportFragmentManager(), "dialogLineWidth");
    }

    void dialogLineLong() {
        // Length follows the same seek-bar flow; setLongLine also rebuilds the path, because the
        // tick geometry depends on the length.
        DialogSeekBar dialog = DialogSeekBar.newInstance(R.string.nameLineLong, customView.getLongLine(),R.string.back);
        dialog.setListener(new DialogSeekBar.Listener() {
            @Override
            public void onStopTrackingTouch(int position) {
                Log.d("●","listenerDialogLineLong():onStopTrackingTouch()"+position+"/100");
                customView.setLongLine(position);
                invalidateOptionsMenu();
            }
        });
        dialog.show(getSupportFragmentManager(), "dialogLineLong");
    }
}
