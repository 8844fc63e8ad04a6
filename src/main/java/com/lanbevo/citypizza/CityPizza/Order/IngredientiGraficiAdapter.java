/*
 * Builds one row per ingredient for a dish-detail screen, lets the user select or deselect each
 * ingredient, and records each choice in act.p through its variazioni list, its ingDaTogliere list
 * and its variazioneEsclusiva field. getView fills the name, price, image and description, then
 * works out the starting selected state from the ingredient and from what act.p already holds. Row
 * clicks, the add button, the minus button and the delete icon all lead to either the row click
 * handler or rimuoviMultiplo. setActiveOrNot restyles a row and calls act.calcolaPrezzo, so the
 * price follows each change.
 */
package com.lanbevo.citypizza.CityPizza.Order;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Ingrediente;
import com.lanbevo.citypizza.CityPizza.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.StringTokenizer;

/**
 * The convertView argument is ignored and every getView call inflates a new row, so selection
 * state lives in the Ingrediente objects and in act.p, not in the views.
 */
public class IngredientiGraficiAdapter extends ArrayAdapter<Ingrediente> {
    /**
     * Holds the same list given to super; the position stored in each row's tag indexes into it.
     */
    private List<Ingrediente> items;

    private PietanzaDetailGraficaActivity act;

    private Context context;

    /**
     * The layout inflated for each row must contain txtNomeSezione, txtPrice, txtNomeIngrediente,
     * imgIngrediente, deleteBtt, txtBadge, bttAdd, bttMinus and ingContainer, because getView and
     * setActiveOrNot look all of them up.
     */
    int crtLayout;

    private int wCol;

    public IngredientiGraficiAdapter(Context context, List<Ingrediente> items,
                                     int wCol, int crtLayout, PietanzaDetailGraficaActivity act) {
        super(context, crtLayout, items);
        this.crtLayout = crtLayout;
        this.items = items;
        this.context = context;
        this.wCol = wCol;
        this.act = act;
    }

    public View getView(int pos, View v, ViewGroup vg) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the list attaches the returned row itself.
        View rowView = inflater.inflate(crtLayout, vg, false);
        final Ingrediente ingrediente = items.get(pos);
        Custom cst = new Custom();

        final TextView txtSection = (TextView) rowView
                .findViewById(R.id.txtNomeSezione);
        // Color.parseColor throws IllegalArgumentException if the stored colour string cannot be
        // parsed.
        txtSection.setBackgroundColor(Color.parseColor(Utility.mem().ColorTabBar));
        txtSection.setTextColor(Color.parseColor(Utility.mem().ColorTextBtn));
        final TextView txtPrice = (TextView) rowView.findViewById(R.id.txtPrice);
        txtPrice.setTextColor(Color.parseColor(Utility.mem().ColorPrice));
        final CheckedTextView txtIng = (CheckedTextView) rowView
                .findViewById(R.id.txtNomeIngrediente);
        final ImageView img = (ImageView) rowView.findViewById(R.id.imgIngrediente);
        img.setClipToOutline(true);
        // An empty image name shows the faded placeholder logo. Otherwise Picasso loads
        // baseURLimage plus the name asynchronously; for example, img "a.png" is loaded from
        // baseURLimage + "a.png".
        if (ingrediente.img.equals("")) {
            img.setAlpha(0.2f);
            img.setImageResource(cst.logoInt);
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            String url = Utility.mem().baseURLimage + ingrediente.img;
            img.setAlpha(1.0f);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Picasso.get().load(url).into(img);
        }
        final ImageView deleteBtt = (ImageView) rowView.findViewById(R.id.deleteBtt);
        final TextView txtBadge = (TextView) rowView.findViewById(R.id.txtBadge);
        // The delete icon removes one selection of this ingredient, and the row's own views are
        // passed so that the badge and styling of this row update.
        deleteBtt.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
                 Log.i("GINGU", "RIMUOVILO");
                 rimuoviMultiplo(ingrediente, txtIng, deleteBtt, rowView, txtBadge);
             }
         });

        // When kioskType equals "AXON", fonts are 24, 22 and 45 instead of 14, 12 and 35. In both
        // branches, a #TOGLI# placeholder is replaced with its label.
        if (Utility.mem().ma.getResources().getString(R.string.kioskType)!= null && Utility.mem().ma.getResources().getString(R.string.kioskType).equals("AXON")) {
            cst.setFontText(txtIng, false, 24);
            cst.setFontText(txtPrice, false, 22);
            cst.setFontText(txtSection, true, 45);

            if (txtIng.getText().toString().contains("#TOGLI#"))
                txtIng.setText(txtIng.getText().toString().replace("#TOGLI#", Utility.mem().getLbl("#TOGLI#")));
        } else {
            cst.setFontText(txtIng, false, 14);
            cst.setFontText(txtPrice, false, 12);
            cst.setFontText(txtSection, true, 35);
            if (txtIng.getText().toString().contains("#TOGLI#"))
                txtIng.setText(txtIng.getText().toString().replace("#TOGLI#", Utility.mem().getLbl("#TOGLI#")));
        }

        // Keeps this row's name view on the ingredient so that a later click on an exclusive
        // ingredient can find this row through rigaDi and reset it.
        ingrediente.el = txtIng;

        Log.i("GINGU", "CHECKED:" + ingrediente.active);

        // The row click handler parses this tag back into the index into items.
        rowView.setTag(pos);
        txtIng.setText(ingrediente.nome);
        // A zero price shows no amount. When PrezzoFisso is "1", prices of non-exclusive
        // ingredients are hidden. Otherwise a positive price gets a "+" prefix and a negative one
        // is shown as formatted.
        if (ingrediente.prezzo != 0) {
            if (act.p.PrezzoFisso.equals("1") && !ingrediente.isEsclusive) {
                txtIng.setText(ingrediente.nome);
                txtPrice.setText("");
            } else {
                if (ingrediente.prezzo > 0)
                    txtPrice.setText("+" + Utility.getPriceFormat(ingrediente.prezzo));
                else
                    txtPrice.setText(Utility.getPriceFormat(ingrediente.prezzo));
            }
        } else {
            txtIng.setText(ingrediente.nome);
            txtPrice.setText("");
        }

        // When the row is rebuilt, the exclusive ingredient whose id matches
        // act.p.variazioneEsclusiva is shown as selected again.
        if (act.p.variazioneEsclusiva != null && ingrediente.id.equals(act.p.variazioneEsclusiva.id)) {
            ingrediente.active = true;
            setActiveOrNot(txtIng, true, deleteBtt, rowView, ingrediente);
        }

        if (!ingrediente.isEsclusive) {
            Boolean active = ingrediente.active;

            // A variation already recorded in act.p for this id makes the row active even when the
            // flag on the object is false.
            if (!ingrediente.active && act.p.getVariazione(ingrediente.id) != null)
                active = true;

            // A base ingredient marked for removal is shown as not selected
            if (ingrediente.diBase) {
                active = (ingrediente.diBase && act.p.getVariazioneIngDaTogliere(ingrediente.id) != null) ? false : active;
            }
            setActiveOrNot(txtIng, active, deleteBtt, rowView, ingrediente);
        }

        // A height of zero hides the section header in every row.
        ViewGroup.LayoutParams params = txtSection.getLayoutParams();
        params.height = 0;

        txtSection.setLayoutParams(params);
        Log.i("GINGU", ingrediente.descrizione);

        // A non-empty description is added as a small second line, and the whole text is parsed as
        // HTML.
        if (!ingrediente.descrizione.equals("")) {
            txtIng.setText(Html.fromHtml(txtIng.getText() + "<br/><small>" + ingrediente.descrizione + "</small>"));
        }
        rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position comes from the clicked view's tag, and the controls are looked up
                // from that view.
                int posClicked = Integer.parseInt(v.getTag().toString());
                final CheckedTextView ck = (CheckedTextView) v.findViewById(R.id.txtNomeIngrediente);

                final ImageView deleteBtt = (ImageView) v.findViewById(R.id.deleteBtt);

                final TextView txtBadge = (TextView) v.findViewById(R.id.txtBadge);

                final Ingrediente ingrediente = items.get(posClicked);

                // Rebinds the delete icon to the ingredient taken from the tag and to this click's
                // views.
                deleteBtt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.i("GINGU", "RIMUOVILO");
                        rimuoviMultiplo(ingrediente, ck, deleteBtt, rowView, txtBadge);
                    }
                });

                // Every exclusive ingredient that has a bound row is reset to inactive first, so
                // at most one exclusive row stays selected. If the clicked row is among them, it
                // is now unchecked and goes to the add branch below.
                if (ingrediente.isEsclusive) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isEsclusive && items.get(i).el != null) {
                            View riga = rigaDi(items.get(i).el);
                            setActiveOrNot(items.get(i).el, false, (ImageView) riga.findViewById(R.id.deleteBtt), riga, items.get(i));
                        }
                    }
                }

                // Unchecking happens only when module VARIAZIONIMULTIPLE is off or the ingredient
                // is a base one. With the module on, clicking a checked non-base ingredient adds
                // it again, and the badge counts the copies.
                if (ck.isChecked() && (!CityGram.getModulo("VARIAZIONIMULTIPLE") || ingrediente.diBase)) {
                    ck.setChecked(false);

                    setActiveOrNot(ck, false, deleteBtt, rowView, ingrediente);


                    // An exclusive ingredient clears variazioneEsclusiva. Otherwise one matching
                    // variation is removed, or, if there is none, a base ingredient is recorded in
                    // ingDaTogliere.
                    if (ingrediente.isEsclusive) {
                        act.p.variazioneEsclusiva = null;
                    } else {
                        Ingrediente variazione = act.p.getVariazione(ingrediente.id);
                        if (variazione != null) {
                            act.p.variazioni.remove(variazione);
                        } else if (ingrediente.diBase) {
                            act.p.ingDaTogliere.add(ingrediente);
                        }
                    }
                } else {
                    Log.i("GINGU ", ""+act.p.NumVarAmmesse);
                    Log.i("GINGU", ""+act.p.getVariazioniCount());
                    // A per-section maximum, when set, takes the place of the global limit on paid additions
                    if (((act.p.NumVarAmmesse > act.p.getVariazioniCount() || ingrediente.prezzo == 0 || ingrediente.isEsclusive) && ingrediente.numMaxScelta == -1) ||
                            (ingrediente.numMaxScelta != -1 && ingrediente.numMaxScelta > act.p.getVariazioniBySezioneCount(ingrediente.IDTipoIngrediente))){
                        // Example: with NumVarAmmesse 2, two variations already present, a price
                        // of 1.00 and numMaxScelta -1, the click is rejected; with a price of 0 it
                        // is accepted. With numMaxScelta 3 and three variations already in the
                        // section, it is rejected.
                        ck.setChecked(true);
                        String nome_ing = ingrediente.nome;
                        if(CityGram.getModulo("VARIAZIONIMULTIPLE")){
                            // The name is cut at the first "[", so the name must contain some
                            // character other than "[" or nextToken throws. The badge shows
                            // getTipiVariazioni plus one because this addition is only appended to
                            // variazioni further down.
                            StringTokenizer st = new StringTokenizer(ingrediente.nome, "[");
                            nome_ing = st.nextToken();
                            int num_var_attuale = act.p.getTipiVariazioni(ingrediente.id);
                            txtBadge.setText("" + (num_var_attuale + 1));
                            ingrediente.nome = nome_ing;
                            ck.setText(ingrediente.nome);
                        }
                        setActiveOrNot(ck, true, deleteBtt, rowView, ingrediente);

                        if (ingrediente.isEsclusive) {
                            act.p.variazioneEsclusiva = ingrediente;
                        } else {
                            // A non-base ingredient is appended as a variation. Selecting a base
                            // ingredient again cancels its pending removal instead.
                            if(!ingrediente.diBase)
                                act.p.variazioni.add(ingrediente);
                            else{
                                Ingrediente ingDaTogliere = act.p.getVariazioneIngDaTogliere(ingrediente.id);
                                if(ingDaTogliere != null){
                                    act.p.ingDaTogliere.remove(ingDaTogliere);
                                }
                            }
                        }
                    }else {
                        // The [NUMAGGIUNTE] placeholder is always filled with NumVarAmmesse.
                        Utility
                                .showMsg( act, Utility
                                                .mem().getLbl("ERRMAXVARIAZIONIRAGGIUNTO")
                                                .replace("[NUMAGGIUNTE]", "" + act.p.NumVarAmmesse));
                    }
                }
                // The price is recalculated after every click, including rejected ones.
                act.calcolaPrezzo();
            }
        });

        Button bttAdd = (Button) rowView.findViewById(R.id.bttAdd);
        // The add button repeats the row click, so the limits and bookkeeping stay in one handler.
        bttAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rowView.performClick();
            }
        });

        Button bttRemove = (Button) rowView.findViewById(R.id.bttMinus);
        // The minus button repeats the delete icon's click, which leads to rimuoviMultiplo.
        bttRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteBtt.performClick();
            }
        });
        txtIng.requestLayout();

        return rowView;
    }

    /**
     * Removes one selection, in this order: a matching variation, else a base ingredient is marked
     * for removal, else a matching exclusive choice is cleared. The row stays active while copies
     * remain; for example, three additions followed by one removal leave the badge at 2.
     */
    private void rimuoviMultiplo(Ingrediente ingrediente, CheckedTextView ck, ImageView deleteBtt, View rowView, TextView txtBadge){
        Ingrediente variazione = act.p.getVariazione(ingrediente.id);
        if (variazione != null) {
            act.p.variazioni.remove(variazione);
        } else if (ingrediente.diBase) {
            act.p.ingDaTogliere.add(ingrediente);
        } else if (ingrediente.isEsclusive && act.p.variazioneEsclusiva != null
                && ingrediente.id.equals(act.p.variazioneEsclusiva.id)) {
            act.p.variazioneEsclusiva = null;
        }
        StringTokenizer st = new StringTokenizer(ingrediente.nome, "[");
        String nome = st.nextToken();
        // The count is read after the removal above, so it reflects what is left.
        if (act.p.getTipiVariazioni(ingrediente.id) > 0) {
            txtBadge.setText("" + act.p.getTipiVariazioni(ingrediente.id));
            ck.setText(nome);
            setActiveOrNot(ck, true, deleteBtt, rowView, ingrediente);
        } else {
            ck.setText(nome);
            setActiveOrNot(ck, false, deleteBtt, rowView, ingrediente);
        }
    }

    /**
     * Returns the smallest ancestor of the given view that holds all the row's controls.
     */
    private View rigaDi(View v) {
        // Climbs through the parents until a view contains all five row controls. Starting from an
        // ingredient's name view, this reaches the row that holds it.
        while (v.findViewById(R.id.ingContainer) == null || v.findViewById(R.id.deleteBtt) == null
                || v.findViewById(R.id.txtBadge) == null || v.findViewById(R.id.bttMinus) == null
                || v.findViewById(R.id.bttAdd) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * An active row is checked, gets the light green rounded background and shows the minus
     * button, the add button and the badge. An inactive row is white, and those controls are made
     * INVISIBLE so they keep their space. The delete icon is hidden in both cases.
     */
    private void setActiveOrNot(CheckedTextView ckTxtNomeIng, Boolean active, ImageView deleteBtt, View rowView, Ingrediente ingrediente){
        ConstraintLayout ingCont = rowView.findViewById(R.id.ingContainer);
        TextView txtBadge = rowView.findViewById(R.id.txtBadge);
        Button bttMinus = rowView.findViewById(R.id.bttMinus);
        Button bttAdd = rowView.findViewById(R.id.bttAdd);
        if(active){
            ckTxtNomeIng.setChecked(true);
            ingCont.setBackground(getContext().getResources().getDrawable(R.drawable.round_corner_lightgreen));
            Drawable d = getContext().getResources().getDrawable(R.drawable.ingsel);
            d.setColorFilter(Color.parseColor(Utility.mem().ColorCart), PorterDuff.Mode.SRC_ATOP);
            bttMinus.setVisibility(View.VISIBLE);
            bttAdd.setVisibility(View.VISIBLE);
            txtBadge.setVisibility(View.VISIBLE);
            deleteBtt.setVisibility(View.GONE);
        }else{
            ingCont.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ckTxtNomeIng.setChecked(false);
            deleteBtt.setVisibility(View.GONE);
            txtBadge.setVisibility(View.INVISIBLE);
            bttMinus.setVisibility(View.INVISIBLE);
            bttAdd.setVisibility(View.INVISIBLE);
        }
        // Base ingredients are only switched on or off, never counted, so their add and minus
        // buttons stay hidden in either state.
        if(ingrediente.diBase){
            bttAdd.setVisibility(View.INVISIBLE);
            bttMinus.setVisibility(View.INVISIBLE);
        }
        // Each call recalculates the price, so the reset loop in the row click recalculates it
        // once per exclusive row.
        act.calcolaPrezzo();
    }

    /**
     * Measures the text with its width capped at the screen width and an unbounded height, then
     * returns the height it would wrap to.
     */
    public static int getHeight(TextView tv) {
        tv.measure(
                View.MeasureSpec.makeMeasureSpec(screenWidth(tv.getContext()),
                        View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return tv.getMeasuredHeight();
    }

    public static int screenWidth(Context c) {
        // Returns the width in pixels of the default display.
        Display display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        int width = display.getWidth();
        return width;
    }

    /**
     * Scales a BitmapDrawable to a square of 12dp, or 40dp when kioskType is "AXON", without
     * filtering, then tints it with ColorCart. Passing any other Drawable type throws
     * ClassCastException.
     */
    private Drawable resize(Drawable image) {
        int w = (int) Utility.convertDpToPixel(12, getContext());
        if(Utility.mem().ma.getResources().getString(R.string.kioskType) != null && Utility.mem().ma.getResources().getString(R.string.kioskType).equals("AXON"))
        w = (int)Utility.convertDpToPixel(40, getContext());
        Bitmap b = ((BitmapDrawable) image).getBitmap();
        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, w, w, false);
        image = new BitmapDrawable(getContext().getResources(), bitmapResized);
        image.setColorFilter(Color.parseColor(Utility.mem().ColorCart), PorterDuff.Mode.SRC_ATOP);
        return image;
    }

}
