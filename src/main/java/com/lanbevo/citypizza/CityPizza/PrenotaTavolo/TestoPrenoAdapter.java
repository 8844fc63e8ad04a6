package com.lanbevo.citypizza.CityPizza.PrenotaTavolo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.PrenotazioneItem;
import com.lanbevo.citypizza.CityPizza.R;

import java.util.List;

/**
 * One row per choice of the booking step (a day, a time or a party size): the text shown is the
 * item's id. A time with no free table (abilitato false) is greyed out; PrenotaTavolo ignores a
 * tap on it.
 */
public class TestoPrenoAdapter extends ArrayAdapter<PrenotazioneItem> {

    int crtLayout;
    private List<PrenotazioneItem> items;
    private Context context;
    private int wCol;

    public TestoPrenoAdapter(Context context, List<PrenotazioneItem> items, int wCol, int crtLayout) {
        super(context, crtLayout, items);
        this.crtLayout = crtLayout;
        this.items = items;
        this.context = context;
        this.wCol = wCol;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(crtLayout, parent, false);

        PrenotazioneItem item = items.get(position);
        TextView txtItem = (TextView) row.findViewById(R.id.txtItem);
        new Custom().setFontText(txtItem, false, 20);
        txtItem.setText(item.id);
        // Only the colour differs; the row itself still takes taps.
        txtItem.setTextColor(Color.parseColor(item.abilitato ? Utility.mem().ColorText : Utility.mem().ColorDisabledBtn));
        return row;
    }
}
