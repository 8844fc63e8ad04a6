/*
 * Binds a list of Allergeni to list rows. Each row is inflated from the layout given to the
 * constructor. It shows a Picasso image taken from the server's allergeni folder under the item's
 * image code, and a text label resolved through Utility.mem().getLbl.
 */
package com.lanbevo.citypizza.CityPizza.Allergeni;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Allergeni;
import com.lanbevo.citypizza.CityPizza.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AllergeniAdapter extends ArrayAdapter<Allergeni> {

    private Context context;
    int crtLayout;
    private List<Allergeni> items;

    public AllergeniAdapter(Context context, List<Allergeni> items, int crtLayout){

        super(context, crtLayout, items);

        this.context = context;
        this.crtLayout =crtLayout;
        this.items = items;
        Log.i("ALBE","RESULT di nomeAllergeni:");


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // get elements
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so each row shown on
        // screen is built and bound from scratch.
        View rowView = inflater.inflate(crtLayout, parent, false);
        Allergeni allergeni = items.get(position);


        ImageView foto = (ImageView)rowView.findViewById(R.id.imgAllergeni);
        // The URL is baseURL + "allergeni/" + codiceImg + ".png", so a codiceImg of "7" loads
        // baseURL + "allergeni/7.png".
        Picasso.get()
                .load(Utility.mem().baseURL+"allergeni/"+allergeni.codiceImg+".png")
                .into(foto);

        Custom c = new Custom();
        TextView txtProfilo = (TextView)rowView.findViewById(R.id.nomeAllergeni);
        // The text shown is whatever getLbl returns for the allergene value, not the raw field.
        txtProfilo.setText(Utility.mem().getLbl(allergeni.allergene));

        return rowView;

    }


}
