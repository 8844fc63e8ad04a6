/*
 * Lists selectable time slots for the current order. Each getView inflates a fresh row and shows
 * the slot value with any extra charge, growing the row for long labels. It marks the row checked
 * when it matches Utility.mem().ordine.orario and shows a promo badge when a discount type is set.
 * Tapping a row writes the chosen Orario, or null, into that shared order, so the order holds the
 * selection and rows redraw from it. setActiveOrNot styles checked and unchecked rows, and resize
 * shrinks the check-mark icon to 12dp.
 */
package com.lanbevo.citypizza.CityPizza.Orario;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Orario;
import com.lanbevo.citypizza.CityPizza.R;

import java.util.List;

public class OrariAdapter extends ArrayAdapter<Orario> {

    int crtLayout;
    private List<Orario> items;
    private Context context;
    private int wCol;


    public OrariAdapter(Context context, List<Orario> items, int wColumn, int resource) {
        super(context, resource, items);
        this.crtLayout     = resource;
        this.items         = items;
        this.context       = context;
        this.wCol          = wColumn;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        //Instanziamo la vista
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(this.crtLayout, parent,false);

        //RECUPERIAMO CELLA
        Orario item             = this.items.get(position);
        //Recuperiamo informazioni componenti
        Custom custom = new Custom();
        CheckedTextView txtOrario = view.findViewById(R.id.chTxtOrario);
        TextView txtPromo = view.findViewById(R.id.txtPromo);

        custom.setFontText(txtOrario, false, 20);

        String nomeDesc = item.value;
        // Only a positive ExtraTC adds a charge, e.g. value "19:30" with ExtraTC 2 becomes "19:30
        // (+" plus the formatted 2 plus ")".
        if( item.ExtraTC > 0){
            nomeDesc += " (+" + Utility.getPriceFormat(item.ExtraTC) +")";
        }

        txtOrario.setText( nomeDesc );
        Log.i("GINGU", "NOME:" + item.value);
        Log.i("GINGU", "SIZE:" + item.value.length());

        // The row grows with the full label length: over 60 characters triples the height, 31 to
        // 60 doubles it, e.g. 45 characters gives twice the layout height. This assumes the row
        // layout sets a fixed pixel height, since the negative WRAP_CONTENT or MATCH_PARENT
        // constants would multiply into invalid sizes.
        if (nomeDesc.length() > 60){
            ViewGroup.LayoutParams params = txtOrario.getLayoutParams();
            params.height = params.height * 3;
            txtOrario.setLayoutParams(params);
        }else if(nomeDesc.length() > 30){
            ViewGroup.LayoutParams params = txtOrario.getLayoutParams();
            params.height = params.height * 2;
            txtOrario.setLayoutParams(params);
        }
        // The tag carries the Orario so the click handler can read it back from the view.
        txtOrario.setTag(item);
        // The checked state is recomputed from the order on every bind by comparing ids, so
        // redrawn rows match the stored selection.
        if(Utility.mem().ordine.orario != null && Utility.mem().ordine.orario.id.equals(item.id)){
            this.setActiveOrNot(txtOrario, true);
        }else{
            this.setActiveOrNot(txtOrario, false);
        }
        // PERC shows "-10%" for sconto 10, EURO shows the amount in currencyFormat plus the
        // currency string, and OMAG shows the OMAGGIO label. An empty type hides the badge with
        // INVISIBLE, which keeps its space so rows stay aligned.
        if( !item.typeSconto.equals("")){
            txtPromo.setTextColor(Color.parseColor("#FFFFFF"));
            // MULTIPLY tints the badge's existing background red, so the promo view needs a
            // background in its layout or getBackground returns null.
            txtPromo.getBackground().setColorFilter(Color.parseColor("#FF0000"), PorterDuff.Mode.MULTIPLY);
            if(item.typeSconto.equals("PERC")){
                txtPromo.setText("-" + item.sconto + "%");
            }else  if(item.typeSconto.equals("EURO")){
                txtPromo.setText(String.format(Utility.mem().ma.getResources().getString(R.string.currencyFormat),item.sconto ) + " " + Utility.mem().ma.getResources().getString(R.string.currency) );
            }else  if(item.typeSconto.equals("OMAG")){
                txtPromo.setText(Utility.mem().getLbl("OMAGGIO"));
            }
            txtPromo.setVisibility(View.VISIBLE);
        }else{
            txtPromo.setVisibility(View.INVISIBLE);
        }

        txtOrario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every row shown so only one row is checked. The tapped row's state is read
                // first, so tapping the selected row again clears it.
                CheckedTextView crt = (CheckedTextView) v;
                boolean cSel = crt.isChecked();
                // Only rows currently attached to parent are cleared; rows off screen take their
                // state from ordine.orario when rebound.
                for (int k = 0; k < parent.getChildCount(); k++) {
                    setActiveOrNot((CheckedTextView) parent.getChildAt(k).findViewById(R.id.chTxtOrario), false);
                }
                if(cSel){
                    setActiveOrNot(crt,false);
                    //Settiamo nullo orario
                    Utility.mem().ordine.orario = null;
                }else{
                    //Settiamo l'orario selezionato
                    Utility.mem().ordine.orario = (Orario) crt.getTag();
                    setActiveOrNot(crt,true);
                }
            }
        });



        custom.initCustomViewCell(txtOrario,"ITEMORARIO");

        return view;
    }

    /**
     * Sets checked state, text colour, check-mark icon and Custom style together, so going through
     * here keeps all four in step.
     */
    private void setActiveOrNot(CheckedTextView chkView, Boolean active){
        Custom custom = new Custom();
        if(active == true){
            chkView.setChecked(true);
            chkView.setTextColor(Color.parseColor(Utility.mem().ColorCart));
            // The tint is set on this drawable and again on the resized copy, because resize
            // builds a new BitmapDrawable.
            Drawable img = getContext().getResources().getDrawable( R.drawable.ingsel);
            img.setColorFilter(Color.parseColor(Utility.mem().ColorCart), PorterDuff.Mode.SRC_ATOP);

            chkView.setCheckMarkDrawable( resize(img));
            custom.initCustomViewCell(chkView,"ORARIOITEMACTIVE");
        }else{
            chkView.setChecked(false);

            chkView.setCheckMarkDrawable(null);
            chkView.setTextColor(getContext().getResources().getColor( R.color.black) );
            custom.initCustomViewCell(chkView,"ORARIOITEMDISACTIVE");
        }
    }



    /**
     * Scales to a 12dp square through Utility.convertDpToPixel, without filtering. The argument
     * must be a BitmapDrawable or the cast throws ClassCastException.
     */
    private Drawable resize(Drawable image) {
        int widthHeight = (int) Utility.convertDpToPixel(12,getContext());
        Bitmap b = ((BitmapDrawable) image).getBitmap();
        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, widthHeight, widthHeight, false);
        Drawable d = new BitmapDrawable(getContext().getResources(), bitmapResized);
        d.setColorFilter(Color.parseColor(Utility.mem().ColorCart), PorterDuff.Mode.SRC_ATOP);

        return d;
    }
}
