/*
 * Builds one card row per Sezione, showing its title, an optional discount badge, and either a
 * cover image loaded with Picasso or a plain card tinted with the shared tab-bar color.
 */
package com.lanbevo.citypizza.CityPizza.Order;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Sezione;
import com.lanbevo.citypizza.CityPizza.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SezioniListAdapter extends ArrayAdapter<Sezione>
{

    private List<com.lanbevo.citypizza.CityPizza.Model.Sezione> items;

    private CheckedTextView lastChecked;
    private Context context;
    int crtLayout;
    private int wCol;

    public SezioniListAdapter(Context context, List<com.lanbevo.citypizza.CityPizza.Model.Sezione> items, int wCol, int layout) {
        super(context, layout, items);
        this.crtLayout = layout;
        this.items = items;
        this.context = context;
        this.wCol = wCol;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is ignored, so each row starts
        // from the layout's defaults.
        View rowView = inflater.inflate(crtLayout, parent, false);

        final TextView txtSz = (TextView) rowView.findViewById(R.id.txtSezName);
        txtSz.setText(items.get(position).title);

        Custom custom = new Custom();
        final TextView lblDettaglioPrezzo = (TextView) rowView.findViewById(R.id.txtScontistica);
        // An empty scontistica hides the badge but keeps its space; a value of "15" is shown as
        // "-15%".
        if (items.get(position).scontistica.equals("")) {
            lblDettaglioPrezzo.setVisibility(View.INVISIBLE);
        } else {
            lblDettaglioPrezzo.setText("-" + items.get(position).scontistica + "%");
            lblDettaglioPrezzo.setVisibility(View.VISIBLE);
        }


        // The title is always white, with the color read from the resources of the shared ma
        // context.
        txtSz.setTextColor(Utility.mem().ma.getResources().getColor(R.color.white));
        final ImageView imgCoverSez = (ImageView) rowView.findViewById(R.id.imgCoverSez);


        // Without an image the cover is hidden and the card takes ColorTabBar as its background.
        // Otherwise the URL is baseURLimage followed by img, and the image is loaded
        // asynchronously and center-cropped.
        if (items.get(position).img.equals("")) {
            imgCoverSez.setVisibility(View.INVISIBLE);
           CardView cardView = (CardView) rowView.findViewById(R.id.cardView);

            int intColorStart = Color.parseColor(Utility.mem().ColorTabBar);
            cardView.setCardBackgroundColor(intColorStart);

        } else {

            Picasso.get().load(Utility.mem().baseURLimage+items.get(position).img).into(imgCoverSez);
            Log.i("GINGU",Utility.mem().baseURLimage+items.get(position).img);

            imgCoverSez.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgCoverSez.setVisibility(View.VISIBLE);

        }

        CardView cardView = (CardView) rowView.findViewById(R.id.cardView);
        custom.setFontText(txtSz,true,22);

        custom.setFontTextSezione(imgCoverSez,txtSz,true,22);



        return rowView;
    }

}
