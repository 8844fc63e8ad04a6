/*
 * Turns each OperazioneLista into a list row showing its amount, date and name. getView inflates
 * the layout id given to the constructor and reads the item at that position from the list that is
 * also passed to the superclass. It then formats the three fields and sets their colors and fonts,
 * using Custom for the fonts.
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

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.OperazioneLista;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.ParseException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OperazioneListAdapterActivity extends ArrayAdapter<OperazioneLista> {

    /**
     * Layout resource inflated for every row; the same id is also passed to the superclass.
     */
    int crtLayout;


    private Context context;
    private List<OperazioneLista> items;

    public OperazioneListAdapterActivity(Context con, List<OperazioneLista> objects, int layout) {
        super(con, layout, objects);
        crtLayout = layout;
        items = objects;
        context = con;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        LayoutInflater lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is not used, so each call inflates a new row.
        View row = lf.inflate(crtLayout, parent, false);

        // get current item to be displayed
        OperazioneLista currentItem = (OperazioneLista) items.get(position);

        Custom contextualCustomizer = new Custom();

        // get reference to TextView - ValoreOperazione
        TextView listItemValore = (TextView) row.findViewById(R.id.valoreGcard);
        // set value into TextView
        listItemValore.setText(Utility.getPriceFormat(Double.parseDouble(currentItem.valore)));

        // set Color
        listItemValore.setTextColor(Color.parseColor(Utility.mem().ColorBgBtn));

        // get reference to TextView - DataOperazione
        TextView listItemData = (TextView) row.findViewById(R.id.dataGcard);
        // set value into TextView
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        // Input dates must follow day/month/year hour:minute; they are shown again with the
        // abbreviated month name in the default locale. If parsing fails, the stack trace is
        // printed and the view keeps whatever text the layout sets, while the color below is still
        // applied.
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy, HH:mm");
        try {
            Date date1 = dateFormat1.parse(currentItem.data);
            listItemData.setText(dateFormat2.format(date1));
        } catch (ParseException | java.text.ParseException e) {
            e.printStackTrace();
        }
        // set Color
        listItemData.setTextColor(Color.parseColor("#10bf00"));

        // get reference to TextView - NominativoOperazione
        TextView listItemNominativo = (TextView) row.findViewById(R.id.nominativo);
        // set value into TextView
        listItemNominativo.setText("   " + currentItem.nominativo);
        // set Color

        listItemNominativo.setTextColor(Color.parseColor("#000000"));
        listItemNominativo.setGravity( Gravity.CENTER  );

        // custom Font

        // valore
        contextualCustomizer.setFontText(listItemValore,true,28);
        // data
        contextualCustomizer.setFontText(listItemData,true,18);
        // nominativo
        contextualCustomizer.setFontText(listItemNominativo,true,18);

        return row;
    }
}
