/*
 * Builds one list row per reservation, using the same row view ids as the order list. Each row
 * shows the day and time, the status as a translated label, and either the name alone or a party
 * size with the name, depending on the BARBER module flag. The payment icon and price are hidden,
 * and the status is red for "ANNULLATA" and uses the price color otherwise.
 */
package com.lanbevo.citypizza.CityPizza.ui.Ordini;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Prenotazione;
import com.lanbevo.citypizza.CityPizza.R;

import java.util.List;

public class PrenotazioniAdapter extends ArrayAdapter<Prenotazione> {

    private Context context;
    private List<Prenotazione> items;
    int crtLayout;
    private int wCol;

    public PrenotazioniAdapter(Context context, List<Prenotazione> items, int wc, int crtLayout) {
        super(context, crtLayout, items);
        this.crtLayout = crtLayout;
        this.items = items;
        this.context = context;
        this.wCol = wc;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View row = mInflater.inflate(crtLayout, parent, false);

        final Prenotazione ordine = this.items.get(position);

        TextView txtDataOra = (TextView) row.findViewById(R.id.txtDataOra);
        // The "<br>" puts the day and the time on two lines, for example giorno above orario.
        txtDataOra.setText(Html.fromHtml(ordine.giorno + "<br>" + ordine.orario));

        final TextView txtStatus = (TextView) row.findViewById(R.id.txtStatus);
        final TextView txtAddress = (TextView) row.findViewById(R.id.txtAddress);

        // The raw status string itself serves as the label key, so the "ANNULLATA" test below
        // works on the untranslated value.
        txtStatus.setText(Utility.mem().getLbl(ordine.status));
        if(CityGram.getModulo("BARBER")){
            txtAddress.setText(ordine.nome);
        }else{
            // Outside the BARBER module the text reads, for example, "4 PERSONE - Bianchi", with
            // PERSONE taken from the label table.
            txtAddress.setText(ordine.persone + " " + Utility.mem().getLbl("PERSONE") + " - " + ordine.nome);
        }

        ImageView imgPay = row.findViewById(R.id.imgPaypal);
        // The icon and price are made INVISIBLE rather than removed, so the shared layout keeps
        // its spacing. The hidden price gets no font styling below.
        imgPay.setVisibility(View.INVISIBLE);

        final TextView txtPrice = (TextView) row.findViewById(R.id.txtPrice);
        txtPrice.setVisibility(View.INVISIBLE);

        if (!ordine.status.equals("ANNULLATA")) {
            txtStatus.setBackgroundColor(getContext().getResources().getColor(R.color.pricecolor));
        } else {
            txtStatus.setBackgroundColor(Color.parseColor("#FF0000"));
        }

        Custom util = new Custom();

        util.setFontText(txtDataOra, true, 18);

        util.setFontText(txtAddress, false, 18);

        util.setFontTextLeaveColor(txtStatus, false, 18);

        return row;

    }

}
