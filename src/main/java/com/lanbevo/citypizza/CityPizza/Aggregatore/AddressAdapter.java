package com.lanbevo.citypizza.CityPizza.Aggregatore;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class AddressAdapter extends ArrayAdapter<String> {
    public AddressAdapter(Context context, List<String> items, int wCol, int crtLayout) {
        super(context, crtLayout, items);
    }

    public void setParent(SearchAddressActivity parent) {
    }
}
