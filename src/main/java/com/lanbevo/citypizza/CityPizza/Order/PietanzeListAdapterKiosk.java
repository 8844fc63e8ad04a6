/*
 * Builds one row view per Pietanza for an order screen. Each row is inflated from the given layout
 * and filled with a section header, description, price, image, cart marker, badges and quantity
 * buttons, using the item and the shared state reached through Utility.mem(). The resource strings
 * kioskMode and kioskType choose between layout variants. The plus and minus buttons rewrite the
 * shared order's pietanze list and then ask the OrderActivity to rebuild its cart through
 * costruisciCart(true). Every row is built fresh, and any exception while filling it is logged and
 * the partly filled view is still returned.
 */
package com.lanbevo.citypizza.CityPizza.Order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanbevo.citypizza.CityPizza.Core.RoundedTransformation;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;
import com.lanbevo.citypizza.CityPizza.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Rows are driven by the list passed to the constructor; the same Pietanza objects are read here
 * and added to the order by the quantity buttons.
 */
public class PietanzeListAdapterKiosk extends ArrayAdapter<Pietanza> {
    /**
     * Used to get the LayoutInflater for every row.
     */
    private Context context;
    /**
     * Section headers are drawn only when this is the empty string.
     */
    String navType;
    /**
     * The same list handed to ArrayAdapter, so the row count and getView's lookups agree.
     */
    private List<Pietanza> items;
    /**
     * Layout resource inflated for every row; it must contain every view id looked up in getView.
     */
    int crtLayout;
    private int wCol;
    /**
     * Target of costruisciCart(true) after each quantity change.
     */
    private OrderActivity oa;

    public PietanzeListAdapterKiosk(Context context, List<Pietanza> items, int width, int layout, String navType, OrderActivity oa){
        // Passing layout and items to the superclass lets ArrayAdapter report the count from this
        // same list.
        super(context, layout, items);
        crtLayout=layout;
        this.items = items;
        this.context = context;
        wCol=width;
        this.navType=navType;
        this.oa=oa;
    }
    @Override
    public View getView (final int position, View convertView, ViewGroup parent){
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);      //uso inflatore
        // attachToRoot is false so parent only supplies layout params; the adapter returns the
        // view and the list attaches it.
        final View vw = inflater.inflate(crtLayout, parent, false);        //creo la view con il layout della row


        try{
            //Setto la pietanza
            final Pietanza i = items.get(position);

            Custom c =new Custom();
            TextView txtSezione=(TextView)vw.findViewById(R.id.txtSezione);
            // A header opens a run of items with equal sezione, shown only when navType is empty;
            // e.g. sezioni A, A, B give headers at positions 0 and 2. The text shown is
            // serviceName, not sezione.
            if((position==0 || !items.get(position-1).sezione.equals(i.sezione)) && navType.equals("")){
                Log.i("GINGU", "POSITION:" + position);
                ViewGroup.LayoutParams params=txtSezione.getLayoutParams();
                params.height=c.getSectionHeight();
                txtSezione.setLayoutParams(params);
                txtSezione.setText(i.serviceName);
                txtSezione.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                txtSezione.getLayoutParams().height=c.getSectionHeight();
                txtSezione.setPadding(20,0,0,5);
                c.colorSection(txtSezione);
                c.setFontSection(txtSezione);
            }else{
                // For rows without a header, a kioskMode other than "0" keeps the header slot at
                // full height with blank text so rows stay aligned, while "0" collapses it to
                // height 0.
                if(Utility.mem().ma.getResources().getString(R.string.kioskMode)!=null && !Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("0")) {
                    ViewGroup.LayoutParams params = txtSezione.getLayoutParams();
                    params.height = c.getSectionHeight();
                    txtSezione.setLayoutParams(params);
                    txtSezione.setText("");
                    txtSezione.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    txtSezione.getLayoutParams().height = c.getSectionHeight();
                    txtSezione.setPadding(20, 0, 0, 5);
                    c.colorSection(txtSezione);
                    c.setFontSection(txtSezione);
                }else{
                    ViewGroup.LayoutParams params = txtSezione.getLayoutParams();
                    params.height = 0;
                    txtSezione.setLayoutParams(params);
                }

            }

            // Runs after colorSection, so in kioskMode "1" the header background ends up
            // transparent.
            if(Utility.mem().ma.getResources().getString(R.string.kioskMode)!=null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")){
                txtSezione.setBackgroundColor(Color.parseColor("#00000000"));
            }
            final  TextView txtTitleItem = (TextView) vw.findViewById(R.id.txtTitle);
            final  TextView txtDescItem = (TextView) vw.findViewById(R.id.lblDescr);
            //Scelgo se mostrare subtitle o summary in base a PrioritaDesc
            if(i.PrioritaDesc.equals("1")) {
                if (!i.subtitle.equals("")) {
                    txtDescItem.setText(i.subtitle);
                } else {
                    txtDescItem.setText(i.summary);
                }
                Log.i("alb","stampo n.subtitle: "+i.subtitle);

            } else{
                if (!i.summary.equals("")) {
                    txtDescItem.setText(i.summary);
                } else {
                    txtDescItem.setText(i.subtitle);
                }
            }
            Log.i("DESCRIZIONE FIL", txtDescItem.getText().toString());
            
            Log.i("alb","stampo n.subtitle: "+i.subtitle);
            Log.i("alb","stampo n.summary: "+i.summary);

            TextView txtPrice = (TextView) vw.findViewById(R.id.txtPriceItem);

            // A FullPrice above price shows the full price struck through, then the actual price
            // in red, via Html.fromHtml; e.g. 10 and 8 with unit "kg" give struck 10 then 8/kg, as
            // formatted by getPriceFormat.
            if(i.FullPrice>i.price) {
                // UnitMisPrezzo "N" means no "/unit" suffix; the NFORMAT label is appended only
                // when its lookup returns neither "" nor the key itself.
                if(i.UnitMisPrezzo.equals("N")){
                    if(!Utility.mem().getLbl("NFORMAT").equals("") && !Utility.mem().getLbl("NFORMAT").equals("NFORMAT")) {
                        txtPrice.setText(Html.fromHtml("<strike>"+Utility.getPriceFormat(i.FullPrice)+"</strike> <font color='red'>" + Utility.getPriceFormat(i.price) + Utility.mem().getLbl("NFORMAT") + "</font>"));
                    } else{
                        txtPrice.setText(Html.fromHtml("<strike>"+Utility.getPriceFormat(i.FullPrice)+"</strike> <font color='red'>" + Utility.getPriceFormat(i.price) + "</font>"));
                    }
                }else{
                    txtPrice.setText(Html.fromHtml("<strike>"+Utility.getPriceFormat(i.FullPrice)+"</strike> <font color='red'>" + Utility.getPriceFormat(i.price) + "/" + i.UnitMisPrezzo + "</font>"));
                }
            }else{
                // Same suffix rules as above for an undiscounted price, as plain text without
                // markup.
                if(i.UnitMisPrezzo.equals("N")){
                    if(!Utility.mem().getLbl("NFORMAT").equals("") && !Utility.mem().getLbl("NFORMAT").equals("NFORMAT")) {
                        txtPrice.setText(Utility.getPriceFormat(i.price) + Utility.mem().getLbl("NFORMAT"));
                    }else{
                        txtPrice.setText(Utility.getPriceFormat(i.price));
                    }
                }else{
                    txtPrice.setText(Utility.getPriceFormat(i.price) + "/" + i.UnitMisPrezzo);
                }
            }

            ImageView imgCoverSez = (ImageView) vw.findViewById(R.id.imgCoverSez);
            ViewGroup.LayoutParams params=imgCoverSez.getLayoutParams();
            // feb "F" crops to fill the image; other values fit the whole image inside.
            if(i.feb.equals("F")){
                imgCoverSez.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }else{
                imgCoverSez.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            Log.i("GINGU IMG", i.img);
            // Alpha is reset because a sold-out item dims it further down.
            imgCoverSez.setAlpha(1.0f);
            // With no item image, the shop logo from baseURLimage plus logoUrl is loaded,
            // bypassing Glide's memory cache.
            if (i.img.equals("")) {

                imgCoverSez.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(Utility.mem().ma).load(Utility.mem().baseURLimage + Utility.mem().logoUrl).skipMemoryCache(true).into(imgCoverSez);
            } else {
                Log.i("GINGU", "ROUNDO:" + i.img);
                imgCoverSez.setVisibility(View.VISIBLE);
                // Width is set on params here and applied by setLayoutParams after the image
                // branch.
                params.width=340;
                // Relative paths are prefixed with baseURLimage; an img containing "http" is used
                // as given.
                String urlImg=Utility.mem().baseURLimage + i.img;
                //se l'immagine contiene come url la stringa http prendo l'url effettivo
                if (i.img.contains("http")) {
                    //assegno l'url effettivo
                    urlImg = i.img;
                }


                // In kioskMode "1", a layout with imgCover loads through Glide with center crop
                // and 8 px rounded corners, showing R.drawable.logo on error. Otherwise Picasso
                // resizes to 340 by 300 into imgCoverSez, cropping or fitting according to feb.
                if(Utility.mem().ma.getResources().getString(R.string.kioskMode)!=null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")){
                    if(Utility.mem().ma.getResources().getString(R.string.kioskMode)!=null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")) {
                        Log.i("GINGU", "LASCIO TUTTO");
                    }else {
                        params=txtDescItem.getLayoutParams();
                        params.height=340;
                        txtDescItem.setLayoutParams(params);
                        params=imgCoverSez.getLayoutParams();
                        params.height=340;
                    }
                    try{
                        ImageView imgCover = (ImageView) vw.findViewById(R.id.imgCover);
                        if (imgCover!=null){
                            Log.i("GINGU", "LOADDD QUIII: "+urlImg);
                            RequestOptions options=new RequestOptions();
                            options.transform(new MultiTransformation(new CenterCrop(),new RoundedCorners(8)));
                            Log.i("GINGU","SI PASSA DA QUI:"+urlImg);
                            AppCompatActivity crt=Utility.mem().crt;
                            Log.i("GINGU","CLASSS:"+(crt==null ? Utility.mem().ma : crt).getClass());
                            // Glide is bound to the activity held in Utility.mem().crt rather than
                            // to the adapter's context.
                            Glide.with(Utility.mem().crt).load(urlImg).error(R.drawable.logo).skipMemoryCache(false).apply(options).into(imgCover);
                        }else {
                            Log.i("GINGU", "LOADDD 3: "+urlImg);
                            if(i.feb.equals("F")){
                                Picasso.get().load(urlImg).resize(340,300).centerCrop().into(imgCoverSez);
                            }else{
                                Picasso.get().load(urlImg).resize(340, 300).centerInside().into(imgCoverSez);
                            }
                        }
                    } catch (Exception e) {
                        // A failed image load is only logged so the rest of the row still gets
                        // filled.
                        Log.i("GINGU", "Load image failed");
                    }


                }else {
                    // In the other modes Picasso loads the plain image into imgCover when the
                    // layout has it, otherwise into imgCoverSez with RoundedTransformation(10, 4).
                    try {
                        ImageView imgCover = (ImageView) vw.findViewById(R.id.imgCover);
                        if (imgCover != null) {
                            Picasso.get().load(urlImg).into(imgCover);
                        } else {
                            Picasso.get().load(urlImg).transform(new RoundedTransformation(10, 4)).into(imgCoverSez);
                        }
                    } catch (Exception ex) {
                        Log.i("GINGU", "ERROR IMG:" + ex.getMessage());
                    }
                }
            }


            // Applies the width set earlier; when img is empty, params are the view's unchanged
            // originals.
            imgCoverSez.setLayoutParams(params);
            View  viewSelected= vw.findViewById(R.id.viewSelected);

            // A count above zero marks the dish as in the cart: the title gains " x count" and
            // UnitMisQta unless it is "N", e.g. Margherita, 2, "pz" gives "Margherita x 2 pz",
            // drawn in ColorCart.
            int quantPietanza=Utility.mem().ordine.quantPietanza(i.code);
            if(quantPietanza>0){
                // kioskType AXON keeps the selection marker hidden even for items in the cart.
                if(Utility.mem().ma.getResources().getString(R.string.kioskType)!=null && Utility.mem().ma.getResources().getString(R.string.kioskType).equals("AXON")){
                    viewSelected.setVisibility(View.INVISIBLE);
                }else {
                    viewSelected.setVisibility(View.VISIBLE);
                }
                if (!i.UnitMisQta.equals("N")) {
                    txtTitleItem.setText(i.value + " x " + quantPietanza + " " + i.UnitMisQta);
                } else {
                    txtTitleItem.setText(i.value + " x " + quantPietanza);
                }
                txtTitleItem.setTextColor(Color.parseColor(Utility.mem().ColorCart));
                // The marker's background is tinted with ColorCart using MULTIPLY.
                viewSelected.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorCart), PorterDuff.Mode.MULTIPLY);
            }else{
                viewSelected.setVisibility(View.INVISIBLE);
                txtTitleItem.setText(i.value);
                txtTitleItem.setTextColor(Color.parseColor(Utility.mem().ColorText));
            }
            // A non-empty pop text is shown as a badge; for AXON an empty one removes the badge
            // with GONE, and other types leave the layout default.
            if(!i.pop.equals("")){
                TextView txtPop=(TextView)vw.findViewById(R.id.txtPop);
                txtPop.setText(i.pop);
                c.setFontText(txtPop,false,20);
                txtPop.setTextColor(Utility.mem().ma.getResources().getColor(R.color.pop));
            }else if(Utility.mem().ma.getString(R.string.kioskType)!=null && Utility.mem().ma.getString(R.string.kioskType).equals("AXON")){
                TextView txtPop=(TextView)vw.findViewById(R.id.txtPop);
                txtPop.setVisibility(View.GONE);
            }

            TextView txtScontistica=(TextView)vw.findViewById(R.id.txtScontistica);
            String color = "#FF0000";
            txtScontistica.setBackgroundColor(Color.parseColor(color));
            txtScontistica.setTextSize(16f);
            // The later setText wins; %.0f rounds the percentage, so 15.5 shows as "-16%".
            // INVISIBLE keeps the badge's space in the row.
            if (i.Scontistica>0.0) {
                txtScontistica.setText("-"+i.Scontistica+"%");
                txtScontistica.setText("-"+String.format("%.0f",i.Scontistica)+"%");
                txtScontistica.setVisibility(View.VISIBLE);
            } else {
                txtScontistica.setVisibility(View.INVISIBLE);
            }

            // Both prices at or below zero hide the price while keeping its space.
            if (i.FullPrice <= 0 && i.price <= 0) {
                txtPrice.setVisibility(View.INVISIBLE);
            }

            txtPrice.setTextColor(Color.parseColor(Utility.mem().ColorPrice));


        // For AXON, a non-empty summary overrides the PrioritaDesc choice made above.
        if(Utility.mem().ma.getResources().getString(R.string.kioskType)!=null &&  Utility.mem().ma.getResources().getString(R.string.kioskType).equals("AXON") && !i.summary.equals("")){
                txtDescItem.setText(i.summary);
        }

            // Composite products show the PRODOTTOCOMPOSTO label in place of the price text; the
            // visibility set above is left as is.
            if(i.TipoProdotto.equals("C")) {
                txtPrice.setText(Utility.mem().getLbl("PRODOTTOCOMPOSTO"));
            }

            c.setFontText(txtTitleItem,  true,25);
            c.setFontText(txtDescItem,  false,18);
            c.setFontText(txtPrice,  true,20);
            c.setStyle(txtDescItem,  "DESCRIZIONEPRODOTTO");
            c.setFontTextLeaveColor(txtPrice,  true,18);
            c.setFontText(txtScontistica,  true,16);

            // Set after the font calls so the badge text ends white whatever they applied.
            txtScontistica.setTextColor(Color.parseColor("#FFFFFF"));
            //Se il prodotto è esaurito modifico il layout
            if(i.esaurito.equals("1")){
                txtScontistica.setVisibility(View.VISIBLE);
                txtScontistica.setBackgroundColor(Color.parseColor("#999999"));
                txtScontistica.setText(Utility.mem().getLbl("Sold out"));
                txtScontistica.setTextSize(14f);
                imgCoverSez .setAlpha(0.3f);
                txtPrice.setVisibility(View.INVISIBLE);
            }

            // In kioskMode "1", titles longer than 70 characters are cut to 70 plus "...",
            // replacing any quantity suffix set above; a 75-character name becomes 73 characters.
            if(Utility.mem().ma.getResources().getString(R.string.kioskMode)!=null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1") && i.value.length()>70){
                txtTitleItem.setText(i.value.substring(0,70)+"...");
            }

            //GESTIONE QUANTITA
            final  TextView txtMeno=(TextView)vw.findViewById(R.id.txtMENO);
            final  TextView txtPiu=(TextView)vw.findViewById(R.id.txtPIU);
            final  TextView txtQuantBox=(TextView)vw.findViewById(R.id.txtQuantBox);
            c.setFontText(txtQuantBox,  true,35);

            Log.i("GINGU","CONTROLLO NOME:"+txtTitleItem.getText()+" TIPI:"+i.TipiIngredienti+" ---  n.NumVarObbligatorie:"+i.NumVarObbligatorie);
            // Direct quantity editing is offered only for items with no TipiIngredienti, not sold
            // out, and with no mandatory variations.
            if(i.TipiIngredienti.equals("") && !i.esaurito.equals("1") && i.NumVarObbligatorie<=0){
                txtMeno.setVisibility(View.VISIBLE);
                txtPiu.setVisibility(View.VISIBLE);
                txtQuantBox.setVisibility(View.VISIBLE);
                txtMeno.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The current count is read back from the box text; a parse failure is
                            // caught and logged, leaving the order untouched.
                            int value = Integer.parseInt(txtQuantBox.getText().toString());
                            // The count never goes below 0; e.g. "1" becomes 0, the entries are
                            // removed and nothing is re-added, so the dish leaves the order.
                            if (value <= 0) {
                                value = 0;
                            } else {
                                value = value - 1;
                            }
                            txtQuantBox.setText("" + value);
                            // All entries with this code are removed first, so the dish is in the
                            // order at most once, carrying the new quantita.
                            Utility.mem().ordine.rimuoviQuestiProdotti(i.code);
                            if (value > 0) {
                                i.quantita = value;
                                Utility.mem().ordine.pietanze.add(i);
                            }
                            oa.costruisciCart(true);
                        } catch (Exception e) {
                            Log.i("GINGU", "ERRORE SET QUANTITA:" + e.getMessage());
                        }
                    }
                });
                txtPiu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int value = Integer.parseInt(txtQuantBox.getText().toString());
                            // The count is capped at MaxOrdinabile; at the cap the entry is still
                            // removed and re-added unchanged.
                            if (value >= i.MaxOrdinabile) {
                                value = i.MaxOrdinabile;
                            } else {
                                value = value + 1;
                            }
                            txtQuantBox.setText("" + value);
                            Log.i("GINGU", "CODE " + i.code);
                            Utility.mem().ordine.rimuoviQuestiProdotti(i.code);
                            // quantita is written on the Pietanza from this adapter's list, and
                            // that same object is added to the order.
                            i.quantita = value;
                            Utility.mem().ordine.pietanze.add(i);
                            oa.costruisciCart(true);
                        } catch (Exception e) {
                            Log.i("GINGU", "ERRORE SET QUANTITA");
                        }

                    }
                });
                c.setFontText(txtQuantBox,  false,26);
                Log.i("GINGU", "CODICE:" + i.code + " -- " + i .value +" -- "+   Utility.mem().ordine.quantPietanzaByPietanza(i.code));
                Log.i("GINGU", "CODICE:" + Utility.mem().ordine.quantPietanzaByPietanza(i.code));
                // The box is set from the order rather than from any earlier text, so a rebuilt
                // row shows the order's current quantity.
                refreshQty(i, vw);
                txtQuantBox.invalidate();
                // The empty listener makes the box clickable while doing nothing.
                txtQuantBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            }else {
                // INVISIBLE rather than GONE keeps the controls' space, so rows line up.
                txtMeno.setVisibility(View.INVISIBLE);
                txtPiu.setVisibility(View.INVISIBLE);
                txtQuantBox.setVisibility(View.INVISIBLE);
            }


            vw.refreshDrawableState();
            // Applied last, after all per-item styling, with the "ITEMMENU" screen key.
            c.initScreenKiosk(vw,"ITEMMENU",Utility.mem().ma);

        }catch (Exception e){
            // Any failure stops filling the row, but the inflated view is still returned so the
            // list always gets a view.
            e.printStackTrace();
            Log.i("GINGU","ERROR QUI:"+e.getMessage());
        }

        return vw;
    }


    /**
     * Sets the quantity box of row view v from quantPietanzaByPietanza for the dish code. This is
     * a different order call from quantPietanza, which getView uses for the title; v must contain
     * txtQuantBox.
     */
    public void refreshQty(Pietanza i, View v){
        final  TextView txtQuantBox=(TextView)v.findViewById(R.id.txtQuantBox);
        txtQuantBox.setText(""+Utility.mem().ordine.quantPietanzaByPietanza(i.code));
    }
}
