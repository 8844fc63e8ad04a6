/*
 * Turns each credit operation into a row showing a minus or plus sign and an HTML line with the
 * order label, the signed amount and the date. Rows are inflated from the layout id given to the
 * constructor. getView reads the list passed in, which is the same list handed to the
 * ArrayAdapter.
 */
package com.lanbevo.citypizza.CityPizza.Credito;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Operazione;
import com.lanbevo.citypizza.CityPizza.R;

import java.util.List;

//Wallet

public class OperazioniAdapter extends ArrayAdapter<Operazione> {
    private List<Operazione> items;
    private Context context;
    int crtLayout;
    private int wCol;

    public OperazioniAdapter(Context context, List<Operazione> operazioni, int width, int layoutRisorsa) {
        super(context, layoutRisorsa, operazioni);
        this.crtLayout = layoutRisorsa;
        this.items = operazioni;
        this.context = context;
        this.wCol = width;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(this.crtLayout, parent, false);
        Custom c = new Custom();

        Operazione i = items.get(position);
        TextView txtValue = (TextView) row.findViewById(R.id.txtIcon);
        TextView txtInfo = (TextView) row.findViewById(R.id.txtInfoOperazione);

        // The sign is detected by a '-' anywhere in the valore string, so -3.50 takes this branch;
        // the value is then parsed with Double.parseDouble, which throws on text that is not a
        // number.
        if (i.valore.contains("-")) {
            //sottrazione
            txtValue.setText("➖");
            // An empty idOrdine means no linked order, so the order label is left out and only the
            // amount and date are shown.
            if (!i.idOrdine.equals("")){
                txtInfo.setText(Html.fromHtml(Utility.mem().getLbl("ORDINENUMCASH").replace("[NUMORDINE]", i.idOrdine)+"<br/>" + "<font color='red'>"+Utility.getPriceFormat(Double.parseDouble(i.valore))+ "</font><br/>" + i.data));
            }else{
                txtInfo.setText(Html.fromHtml("<font color='red'>"+Utility.getPriceFormat(Double.parseDouble(i.valore))+ "</font><br/>" + i.data));
            }


        } else {
            txtValue.setText("➕");
            if (!i.idOrdine.equals("")){
                // Credits linked to an order use the configured price colour and the
                // CASHBACKOTTENUTO label, with [NUMORDINE] replaced by the order id.
                txtInfo.setText(Html.fromHtml(Utility.mem().getLbl("CASHBACKOTTENUTO").replace("[NUMORDINE]", i.idOrdine)+"<br/>" + "<font color='"+ Utility.mem().ColorPrice +"'>+"+Utility.getPriceFormat(Double.parseDouble(i.valore))+ "</font><br/>" + i.data));
            }else{
                txtInfo.setText(Html.fromHtml("<font color='green'>+"+Utility.getPriceFormat(Double.parseDouble(i.valore))+ "</font><br/>" + i.data));
            }

        }

        Custom custom = new Custom();

        // Sizes 26 and 16 make the sign icon larger than the text beside it.
        custom.setFontTextLeaveColor(txtValue, false, 26);
        custom.setFontTextLeaveColor(txtInfo, true, 16);

        return row;
    }
}
