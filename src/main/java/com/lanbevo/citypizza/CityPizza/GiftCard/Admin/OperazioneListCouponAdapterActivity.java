/*
 * Builds one list row per OperazioneListaCoupon, showing the redemption date, the coupon text and
 * the coupon type. getView inflates the constructor's layout and reads the item at that position
 * from the list that is shared with the superclass. It reformats the date and applies fixed black
 * or green colors and fonts through Custom.
 */
package com.lanbevo.citypizza.CityPizza.GiftCard.Admin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.OperazioneListaCoupon;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.ParseException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OperazioneListCouponAdapterActivity extends ArrayAdapter<OperazioneListaCoupon> {

    int crtLayout;


    private Context context;
    private List<OperazioneListaCoupon> items;

    public OperazioneListCouponAdapterActivity(Context con, List<OperazioneListaCoupon> objects, int layout) {
        super(con, layout, objects);
        crtLayout = layout;
        items = objects;
        context = con;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        LayoutInflater lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is ignored.
        View row = lf.inflate(crtLayout, parent, false);

        // get current item to be displayed
        OperazioneListaCoupon currentItem = (OperazioneListaCoupon) items.get(position);

        Custom contextualCustomizer = new Custom();

        // get reference to TextView - DataOperazione
        TextView listItemData = (TextView) row.findViewById(R.id.dataGcard);
        // set value into TextView
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        // dataRiscatto must match day/month/year hour:minute; it is shown again with the
        // abbreviated month name in the default locale. On a parse failure the stack trace is
        // printed and the date view keeps its layout text.
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy, HH:mm");
        try {
            Date date1 = dateFormat1.parse(currentItem.dataRiscatto);
            listItemData.setText(dateFormat2.format(date1));
        } catch (ParseException | java.text.ParseException e) {
            e.printStackTrace();
        }
        // set Color
        listItemData.setTextColor(Color.parseColor("#10bf00"));

        // get reference to TextView - NominativoOperazione
        TextView listItemNominativo = (TextView) row.findViewById(R.id.nominativo);
        // set value into TextView
        listItemNominativo.setText(currentItem.testoCoupon);
        // set Color

        listItemNominativo.setTextColor(Color.parseColor("#000000"));
        listItemNominativo.setGravity( Gravity.CENTER  );

        // get reference to TextView - ValoreOperazione
        TextView listItemValore = (TextView) row.findViewById(R.id.valoreGcard);
        // set value into TextView
        listItemValore.setText(currentItem.tipoCoupon);

        // set Color
        listItemValore.setTextColor(Color.parseColor("#000000"));
        listItemValore.setGravity( Gravity.CENTER  );

        // This is an exact, case-sensitive match: "OMAG" becomes "OMAGGIO", while "omag" or any
        // other code stays as received.
        if (currentItem.tipoCoupon.equals("OMAG")) {
            listItemValore.setText("OMAGGIO");
        }

        // custom Font

        // data
        contextualCustomizer.setFontText(listItemData,true,18);
        // nominativo
        contextualCustomizer.setFontText(listItemNominativo,true,18);
        // tipo coupon
        contextualCustomizer.setFontText(listItemValore,true,18);

        return row;

    }
}
