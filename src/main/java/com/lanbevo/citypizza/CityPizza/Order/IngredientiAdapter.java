package com.lanbevo.citypizza.CityPizza.Order;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.lanbevo.citypizza.CityPizza.Model.Ingrediente;

import java.util.List;

public class IngredientiAdapter extends ArrayAdapter<Ingrediente> {
    public IngredientiAdapter(Context context, List<Ingrediente> items, int wCol, int crtLayout, ModificaIngredientiActivity act) {
        super(context, crtLayout, items);
    }
}
