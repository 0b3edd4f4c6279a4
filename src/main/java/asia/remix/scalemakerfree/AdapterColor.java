/*
 * Supplies the cells of a color grid: each item is an ARGB int drawn as a swatch labelled with its
 * six-digit hex RGB, with the text color picked from the green byte for contrast. The caller marks
 * one position with setPosCurrent, and getView draws that cell in bold-italic serif with an
 * underline; iPos starts at -1, so until it is set no cell is marked.
 */
package asia.remix.scalemakerfree;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class AdapterColor extends ArrayAdapter<Integer> {
    static final String TAG = "AdapterColor";
    private LayoutInflater inflater;
    private int layoutId;
    private int iPos = -1;

    public AdapterColor(Context context, int resource) {
        super(context, resource);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutId = resource;
    }

    public void setPosCurrent(int pos) {
        iPos = pos;
    }

    class ViewHolder {
        TextView text1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Rows are recycled: the holder is made once per inflated view and kept in its tag, so
        // later calls skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(layoutId, parent, false);
            holder.text1 =  view.findViewById(R.id.text1);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        int iColor = getItem(position);
        holder.text1.setBackgroundColor(iColor);
        // 緑成分が暗ければ白文字、明るければ黒文字
        if (0x008000 > (iColor&0x00FF00)) {
            holder.text1.setTextColor(Color.WHITE);
        } else {
            holder.text1.setTextColor(Color.BLACK);
        }
        if (iPos==position) {
            holder.text1.setTypeface(Typeface.create(Typeface.SERIF,Typeface.BOLD_ITALIC));
            holder.text1.setPaintFlags(holder.text1.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        } else {
            holder.text1.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.NORMAL));
            // Writing 0 clears every paint flag of the recycled view, not only the underline set
            // above.
            holder.text1.setPaintFlags(0);
        }

        // Alpha is masked off, so 0xFF3366CC shows as "3366CC".
        holder.text1.setText(String.format("%06x",iColor&0x00FFFFFF).toUpperCase());
        return view;
    }
}
