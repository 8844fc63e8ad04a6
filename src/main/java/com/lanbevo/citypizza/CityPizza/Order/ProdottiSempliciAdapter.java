package com.lanbevo.citypizza.CityPizza.Order;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;
import com.lanbevo.citypizza.CityPizza.R;

import java.util.List;

/**
 * Lists the simple products a composite product is made of, each with its price (per unit when it
 * is sold by measure). Tapping one makes a copy of it the product being added
 * (Utility.mem().crtSemplice) and shows the screen's quantity field.
 */
public class ProdottiSempliciAdapter extends ArrayAdapter<Pietanza> {

    int crtLayout;
    private List<Pietanza> items;
    private Context context;
    private int wCol;
    private ProdottiSempliceiActivity act;
    /**
     * Position of the chosen product, -1 until one is tapped.
     */
    private int crtPos = -1;

    public ProdottiSempliciAdapter(Context context, List<Pietanza> items, int wColumn, int resource, ProdottiSempliceiActivity act) {
        super(context, resource, items);
        this.crtLayout = resource;
        this.items = items;
        this.context = context;
        this.wCol = wColumn;
        this.act = act;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(this.crtLayout, parent, false);

        final Pietanza item = this.items.get(position);
        Custom custom = new Custom();
        CheckedTextView txtNome = view.findViewById(R.id.chTxtOrario);
        TextView txtPrezzo = view.findViewById(R.id.txtPromo);
        custom.setFontText(txtNome, false, 20);

        txtNome.setText(item.value);
        // "N" means no unit. Any other value is the unit written after the price.
        if (item.UnitMisPrezzo.equals("N")) {
            txtPrezzo.setText(Utility.getPriceFormat(item.price));
        } else {
            txtPrezzo.setText(Utility.getPriceFormat(item.price) + " / " + item.UnitMisPrezzo);
        }
        // The row is the time slots' one: its promo badge here holds the plain price.
        txtPrezzo.setBackground(null);
        txtPrezzo.setTextColor(Color.parseColor(Utility.mem().ColorPrice));
        // crtPos changes only on a tap, so after notifyDataSetChanged only the tapped row is
        // checked.
        txtNome.setChecked(position == crtPos);
        txtNome.setTextColor(Color.parseColor(position == crtPos ? Utility.mem().ColorCart : Utility.mem().ColorText));

        txtNome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A copy, so a line already in the cart keeps its own quantity.
                    Utility.mem().crtSemplice = (Pietanza) item.clone();
                } catch (CloneNotSupportedException e) {
                    // If the copy fails, crtSemplice keeps its previous value and the row is not
                    // selected.
                    Log.i("GINGU", "CLONAZIONE PIETANZA FALLITA");
                    return;
                }
                crtPos = position;
                notifyDataSetChanged();
                act.showFields();
            }
        });

        return view;
    }
}
