/*
 * Draws a circular scale: evenly spaced radial ticks that point inward from a circle sized to 95%
 * of the smaller half of the view. The constructor reads colours, tick width and tick length from
 * Preferences into cached fields. The setters write new values back and redraw. makeScale builds
 * the tick geometry once into a Path; it needs the centre and radius that onSizeChanged sets, and
 * it is rebuilt when the angle or length changes, so onDraw only strokes the stored path.
 */
package asia.remix.scalemakerfree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import asia.remix.lib.Preferences;

public class CustomView extends View {
    // 設定ファイルの各名
    static final String PREF_LINE  = "color_line";  // 目盛りの色設定
    static final String PREF_BACK  = "color_back";  // 背景色設定
    static final String PREF_LONG  = "line_long";   // 目盛りの長さ
    static final String PREF_WIDTH = "line_width";  // 目盛りの線幅

    Context context;

    int iColorBack;
    /**
     * Reloads the stored background colour into the cached field that onDraw uses, with white as
     * the default.
     */
    int getColorBack() {
        iColorBack = Preferences.get(context, PREF_BACK, Color.WHITE);
        return iColorBack;
    }
    void setColorBack(int iColor) {
        iColorBack = iColor;
        Preferences.set(context, PREF_BACK, iColorBack);
        invalidate();
    }

    int iColorLine;
    int getColorLine() {
        iColorLine = Preferences.get(context, PREF_LINE, Color.BLACK);
        return iColorLine;
    }
    void setColorLine(int iColor) {
        iColorLine = iColor;
        Preferences.set(context, PREF_LINE, iColorLine);
        invalidate();
    }

    int iWidthLine;
    /**
     * The stroke width is cached as the stored value divided by five in integer arithmetic, so 12
     * becomes 2. The method returns the stored value itself, for the menu title and the seek bar.
     */
    int getWidthLine() {
        int iWidth = Preferences.get(context, PREF_WIDTH, 5);
        iWidthLine = Math.round(iWidth/5);
        return iWidth;
    }
    void setWidthLine(int iWidth) {
        iWidthLine = Math.round(iWidth/5);
        Preferences.set(context, PREF_WIDTH, iWidth);
        Log.d("●",String.format("%d→%d",iWidth,iWidthLine));
        invalidate();
    }

    float fLongLine;
    /**
     * Maps the stored length (default 50) to where each tick ends on the inside, as a fraction of
     * the radius: 50 gives 0.5, 100 gives 0 (the tick reaches the centre), and 0 gives 1 (a
     * zero-length tick).
     */
    int getLongLine() {
        int iLen = Preferences.get(context, PREF_LONG, 50);
        fLongLine = -iLen/100f+1;
        return iLen;
    }
    void setLongLine(int iLen) {
        fLongLine = -iLen/100f+1;
        Preferences.set(context, PREF_LONG, iLen);
        Log.d("●",String.format("%d→%f",iLen,fLongLine));
        makeScale();
        invalidate();
    }

    // メイン　アクティビティで設定するメンバ
    int iRadius = 0;
    /**
     * With bReflect false only the step is stored, which lets the activity set it before layout,
     * while center is still null and makeScale cannot run.
     */
    void setAngle(int iAng,boolean bReflect) {
        iAngle = iAng;
        if (bReflect) {
            makeScale();
            invalidate();
        }
    }

    Point center;    // 描画エリアのセンター位置
    protected int iAngle;   // ラインの角度差
    Path path = null;

    public CustomView(Context c, AttributeSet a) {
        super(c, a);
        Log.d("●",String.format("CustomView()"));
        context = c;
        getColorBack();
        getColorLine();
        getWidthLine();
        getLongLine();
    }

    void makeScale() {
        if (path==null) {
            path = new Path();
        } else {
            path.reset();
        }
        // Angles are offset by -90 degrees so the first tick sits at the top. Because screen y
        // points down, increasing i runs clockwise. A step of 30 gives 12 ticks.
        for (int i=0;360>i;i+=iAngle) {
            path.moveTo(Math.round(center.x + iRadius * Math.cos(Math.toRadians(i-90))),
                    Math.round(center.y + iRadius * Math.sin(Math.toRadians(i-90))));
            path.lineTo(Math.round(center.x + iRadius * fLongLine * Math.cos(Math.toRadians(i-90))),
                    Math.round(center.y + iRadius * fLongLine * Math.sin(Math.toRadians(i-90))));
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // 描画エリアが設定された時に呼ばれる
        super.onSizeChanged(w, h, oldw, oldh);
        int iSize = (w < h)?w:h;
        center = new Point(Math.round(w/2),Math.round(h/2));
        // For a 1080 by 1920 view, the centre is (540, 960) and the radius is 513.
        iRadius = (int) (iSize * 0.95 / 2);
        float fScale = this.getResources().getDisplayMetrics().density;
        Log.d("●",String.format("onSizeChanged()%d/%d/%d/%f",w,h,iRadius,fScale));
        makeScale();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d("●","onDraw()");
        super.onDraw(canvas);
        canvas.drawColor(iColorBack);
        // ドロー
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(iWidthLine);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setColor(iColorLine);
        canvas.drawPath(path, paint);
    }
}
