/*
 * Renders each Crediti as a gift card row in a list. getView inflates the row, fills a state label
 * and a price label from the item, and colors both. The state code picks the label text and color,
 * and every code except "A" adds the redeem date on a second line. Label wording comes from
 * Utility.mem().getLbl, so the text shown depends on that lookup.
 */
package com.lanbevo.citypizza.CityPizza.GiftCard;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Crediti;
import com.lanbevo.citypizza.CityPizza.R;

import java.util.List;

public class CreditiAdapter  extends ArrayAdapter<Crediti> {

    int crtLayout;
    private List<Crediti> items;
    private Context context;


    public CreditiAdapter(Context context, List<Crediti> objects, int crtLayout) {
        super(context, crtLayout, objects);
        this.crtLayout = crtLayout;
        this.items = objects;
        this.context = context;
    }

    /**
     * Each call inflates a new row from crtLayout and does not use convertView, so the returned
     * view is never a recycled one. positon indexes items and must lie within its size.
     */
    public View getView(int positon, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutView = inflater.inflate(crtLayout, parent, false);


        Crediti elem = items.get(positon);
        Custom cc = new Custom();
        LinearLayout linear = layoutView.findViewById(R.id.linearGC);

        linear.setBackground(layoutView.getResources().getDrawable(R.drawable.border_rounded));
        linear.setPadding(16,20,16,8);
        linear.setBackgroundColor(Color.parseColor("#2c5140"));



        TextView lblStato = layoutView.findViewById(R.id.statoGC);
        lblStato.setText(elem.stato);
        lblStato.setTextColor(Color.DKGRAY);

        Log.i("ALB3","RESULT crediti.stato:" + elem.stato);


        // stato must not be null, because equals is called on it. "A" gets the to-redeem label in
        // blue with no date. "R", "D" and any other value go through Html.fromHtml, so the <br/>
        // and <small> tags put dataRiscattoIT in smaller text below the label; for example, "R"
        // shows the redeemed label over the date in green.
        if (elem.stato.equals("A")) {
            lblStato.setText(Utility.mem().getLbl("GIFTCARDDARISCATTARE"));
            lblStato.setTextColor(Color.parseColor("#007cad"));
        } else if (elem.stato.equals("R")){
            lblStato.setText(Html.fromHtml(Utility.mem().getLbl("GIFTCARDRISCATTATO") + "<br/>"
                    + "<small>" + elem.dataRiscattoIT + "</small>"));
            lblStato.setTextColor(Color.parseColor("#10bf00"));
        } else if (elem.stato.equals("D")) { // "[disattivato]"
            lblStato.setText(Html.fromHtml(Utility.mem().getLbl("GIFTCARDDISATTIVATO")  + "<br/>"
                    + "<small>" + elem.dataRiscattoIT + "</small>"));
            lblStato.setTextColor(Color.parseColor("#c20000"));
        } else {
            lblStato.setText(Html.fromHtml(Utility.mem().getLbl("GIFTCARDINDEFINITO")  + "<br/>"
                    + "<small>" + elem.dataRiscattoIT + "</small>"));
            lblStato.setTextColor(Color.parseColor("#333333"));
        }

        TextView lblValore = layoutView.findViewById(R.id.valoreGC);
        // valore is a string parsed with Double.parseDouble: "12.5" becomes 12.5 before
        // formatting, while "12,5" or null throws and the row is not built.
        lblValore.setText(Utility.getPriceFormat(Double.parseDouble(elem.valore)));
        lblValore.setTextColor(Color.parseColor(Utility.mem().ColorBgBtn));

        cc.setFontText(lblValore,true,28);
        cc.setFontText(lblStato,false,16);

        return layoutView;

    }

}
