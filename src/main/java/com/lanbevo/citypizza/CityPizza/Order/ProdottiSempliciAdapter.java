package com.lanbevo.citypizza.CityPizza.Order;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.lanbevo.citypizza.CityPizza.Model.Pietanza;

import java.util.List;

public class ProdottiSempliciAdapter extends ArrayAdapter<Pietanza> {
    public ProdottiSempliciAdapter(Context context, List<Pietanza> items, int wCol, int crtLayout, ProdottiSempliceiActivity act) {
        super(context, crtLayout, items);
    }
}
