package com.lanbevo.citypizza.CityPizza.PrenotaTavolo;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.lanbevo.citypizza.CityPizza.Model.PrenotazioneItem;

import java.util.List;

public class TestoPrenoAdapter extends ArrayAdapter<PrenotazioneItem> {
    public TestoPrenoAdapter(Context context, List<PrenotazioneItem> items, int wCol, int crtLayout) {
        super(context, crtLayout, items);
    }
}
