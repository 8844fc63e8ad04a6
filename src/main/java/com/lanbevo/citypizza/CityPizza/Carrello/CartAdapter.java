/*
 * Renders one cart row per Pietanza. getView builds an HTML description string along one of three
 * branches chosen by product.feb: "C" for discount and coupon rows, "U" for user-credit rows, and
 * anything else for ordinary products. It then appends the exclusive variation, removed
 * ingredients and variations, closes the small block and sets the text through Html.fromHtml.
 * Fonts and sizes are then adjusted by random-group membership and by the kioskType string
 * resource. Order, coupon and user state are read from the shared Utility.mem() singleton.
 */
package com.lanbevo.citypizza.CityPizza.Carrello;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;
import com.lanbevo.citypizza.CityPizza.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.StringTokenizer;

public class CartAdapter extends ArrayAdapter<Pietanza> {

    private Context context;
    private List<Pietanza> items;
    int crtLayout;
    /**
     * When true, the trash icon is hidden at the end of getView whatever the branch. Being a
     * Boolean, a null value would throw when it is unboxed there.
     */
    private Boolean hideDelete;
    public Pietanza crtPiet;
    private int wCol;


    public CartAdapter(Context context, List<Pietanza> items, int colWidth, int crtLayout, Boolean hideDelete){

        super(context, crtLayout, items);

        this.crtLayout =crtLayout;
        this.items = items;
        this.context = context;
        this.wCol = colWidth;
        this.hideDelete = hideDelete;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {



        // get elements
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(crtLayout, parent, false);
        Pietanza product = items.get(position);


        // Code that holds the row view can get its Pietanza back through getTag().
        rowView.setTag(product);
        Custom c = new Custom();
        TextView  txtTitle = (TextView)rowView.findViewById(R.id.txtItemTitle);

        // The default text puts the quantity in bold before the name, e.g. "2x Margherita". It
        // also opens a small block that is closed after the variation loop.
        String descr = "<b><font font='color:#850002'>" + product.quantita + "x</font> " + product.value + "</b>" +"<small>";

        // A unit is added unless UnitMisQta is "N". For example, quantita 2 with UnitMisQta "kg"
        // gives "2kg x Margherita", with only the quantity part in bold.
        if(product.UnitMisQta==null || !product.UnitMisQta.equals("N"))
        {
            descr = "<b><font font='color:#850002'>" + product.quantita +product.UnitMisQta+ " x</font></b> " + product.value + "<small>";

        }

        TextView txtPrice = (TextView)rowView.findViewById(R.id.txtPriceTitle);
        ImageView btnTrash = (ImageView)rowView.findViewById(R.id.imgTrash);


        // CHANGE PRICEFORMAT
        txtPrice.setText(Utility.getPriceFormat(product.getTotalPrice()));

        // A zero total hides the price but keeps its space, because INVISIBLE still takes up
        // layout room.
        if(product.getTotalPrice()==0)
        {
            txtPrice.setVisibility(View.INVISIBLE);
        }else {
            txtPrice.setVisibility(View.VISIBLE);

        }


        // verifica se è uno sconto applicato //
        if(product.feb!=null && product.feb.equals("C"))
        {
            // Some row layouts lack txtMINUS, hence the null check.
            if(rowView.findViewById(R.id.txtMINUS)!=null)
            {
                rowView.findViewById(R.id.txtMINUS).setVisibility(View.INVISIBLE);

            }
            descr = "<b><font font='color:#850002'>"  + " " + "</font></b> " + product.value  + "<small>";

            // Auto-applied coupons of type "%" or "V" show the PROMOZIONEFASCIAORARIA label
            // instead of the product name.
            if(Utility.mem().ordine.coupon!=null &&(Utility.mem().ordine.coupon.tipo.equals("%")|| Utility.mem().ordine.coupon.tipo.equals("V")) && Utility.mem().ordine.coupon.isAuto)
            {
                descr = "<b><font font='color:#850002'>"  + " " + "</font></b>" + Utility.mem().getLbl("PROMOZIONEFASCIAORARIA") + "<small>";
            }

            txtPrice.setTextColor(Color.parseColor("#d90000"));

            // This test uses the base price, while the earlier hide used the total price.
            if(product.price==0)
            {

                txtPrice.setVisibility(View.INVISIBLE);

            }

            // For a FREEPRODUCT coupon, the price shows the coupon value negated (a value of 5
            // appears as "-" plus the formatted 5). The price is also made visible again,
            // overriding any earlier hide.
            if(Utility.mem().ordine.coupon!=null && (Utility.mem().ordine.coupon.tipo.equals("FREEPRODUCT")))
            {
                descr = "<b><font font='color:#850002'>"  + " " + "</font></b>" + Utility.mem().getLbl("COUPON") + " " + Utility.mem().ordine.coupon.testo  + "<small>";
                // CASO POKET COUPON SENZA CODICE //
                if(CityGram.getModulo("POKET") && Utility.mem().ordine.coupon.code.equals(""))
                {
                    descr = "<b><font font='color:#850002'>"  + " " + "</font></b>" +Utility.mem().getLbl("PROMOPOKET_"+ Utility.mem().ordine.coupon.testo)  + "<small>";

                }

                txtPrice.setText("-"+Utility.getPriceFormat(Utility.mem().ordine.coupon.value));
                txtPrice.setVisibility(View.VISIBLE);
            }else
            {
                // CASO POKET COUPON SENZA CODICE //
                if(Utility.mem().ordine.coupon!=null && CityGram.getModulo("POKET") && Utility.mem().ordine.coupon.code.equals(""))
                {
                    descr = "<b><font font='color:#850002'>"  + " " + "</font></b>" +Utility.mem().getLbl("PROMOPOKET_"+ Utility.mem().ordine.coupon.testo)  + "<small>";

                }
            }

            // Discount rows can never be deleted from the cart.
            btnTrash.setVisibility(View.INVISIBLE);

            ImageView imgFoto = (ImageView)rowView.findViewById(R.id.imageView5);
            ViewGroup.LayoutParams pParams = null;
            // The photo collapses to zero width at 70 px height and the title wraps its content.
            // The literal sizes are raw pixels, not dp.
            if(imgFoto!=null) {
                pParams = imgFoto.getLayoutParams();
                pParams.height = 70;
                pParams.width = 0;
                imgFoto.setLayoutParams(pParams);

                pParams = txtTitle.getLayoutParams();
                pParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                txtTitle.setLayoutParams(pParams);

                txtTitle.setGravity(Gravity.CENTER_VERTICAL);
                txtTitle.setPadding(0,0,0,0);
                // The presence of txtPLUS is the test, after which txtMINUS is assumed to exist
                // too. Plus is hidden and minus becomes a 100 px bottom-aligned label.
                if (rowView.findViewById(R.id.txtPLUS) != null) {
                    rowView.findViewById(R.id.txtPLUS).setVisibility(View.INVISIBLE);
                    TextView minusBtn = (TextView) rowView.findViewById(R.id.txtMINUS);
                    ViewGroup.LayoutParams params = minusBtn.getLayoutParams();
                    params.height = 100;
                    minusBtn.setGravity(Gravity.BOTTOM);
                    minusBtn.setLayoutParams( params );
                }
            }
        }else if(product.feb!=null && product.feb.equals("U"))
        {
            if(Utility.mem().getUserLogged(Utility.mem().ma)!=null) {

                // check il valore
                Double usato = Double.valueOf(Utility.mem().getUserLogged(Utility.mem().ma).credito);
                if (usato > Utility.mem().maxcashbackCredito) {
                    usato = Double.valueOf(Utility.mem().maxcashbackCredito);
                }

                Double totall = Utility.mem().ordine.calcolaPrice(false, true);
                Double totaln = Utility.mem().ordine.calcolaPrice(false, false);
                // The amount shown is the difference between the order price computed with and
                // without the second calcolaPrice flag. For example, 20.00 and 17.50 give 2.50.
                usato = totall - totaln;
                if(!CityGram.getModulo("POKET"))
                {
                    // The residual shown is credito + usato, e.g. 10.00 + 2.50 displays 12.50.
                    descr = "<b><font font='color:#850002'>" + " " + "</font></b> " + Utility.mem().getLbl("CREDITOUTENTE") + "<br/><small>" + Utility.mem().getLbl("RESIDUO")+": " + Utility.getPriceFormat(Utility.mem().getUserLogged(Utility.mem().ma).credito + usato);

                }else
                {
                    // getCustomData must not return null here. A value other than "0" is put
                    // before the POKEGRATIS label and the CUSTOMCARTPOKE kiosk layout is applied,
                    // while "0" shows the label alone with the price hidden.
                    if(!Custom.mem().getCustomData("POKEGRATISORDINE",null,null).equals("0")) {
                        descr = "<b><font font='color:#850002'>" + " " + "</font></b> " + Custom.mem().getCustomData("POKEGRATISORDINE",null,null)+ " " +Utility.mem().getLbl("POKEGRATIS") + "<br/>";
                        Custom.mem().initScreenKiosk(rowView,"CUSTOMCARTPOKE",null);
                    }else
                    {
                        descr = "<b><font font='color:#850002'>" + " " + "</font></b> " + Utility.mem().getLbl("POKEGRATIS") + "<br/>";
                        txtPrice.setVisibility(View.INVISIBLE);
                    }
                }

                txtPrice.setTextColor(Color.parseColor("#d90000"));
                txtTitle.setTextColor(Color.parseColor(Utility.mem().ColorTabBar));
                btnTrash.setVisibility(View.INVISIBLE);
                // Whatever the sub-branch, the price text becomes the computed usato, drawn in
                // red.
                txtPrice.setText(Utility.getPriceFormat(usato));
                ImageView imgFoto = (ImageView)rowView.findViewById(R.id.imageView5);
                if(imgFoto!=null) {
                    ViewGroup.LayoutParams pParams = imgFoto.getLayoutParams();
                    // Unlike the discount branch, the photo collapses to 0x0 and the title gets a
                    // fixed 70 px height.
                    pParams.height = 0;
                    pParams.width = 0;
                    imgFoto.setLayoutParams(pParams);

                    pParams = txtTitle.getLayoutParams();
                    pParams.height = 70;
                    txtTitle.setLayoutParams(pParams);

                    txtTitle.setGravity(Gravity.CENTER_VERTICAL);
                    txtTitle.setPadding(0, 0, 0, 0);

                    if (rowView.findViewById(R.id.txtPLUS) != null) {
                        rowView.findViewById(R.id.txtPLUS).setVisibility(View.INVISIBLE);
                        TextView minusBtn = (TextView) rowView.findViewById(R.id.txtMINUS);
                        ViewGroup.LayoutParams params = minusBtn.getLayoutParams();
                        params.height = 100;
                        minusBtn.setGravity(Gravity.BOTTOM);
                        minusBtn.setLayoutParams(params);

                    }
                }
            }
        }
        else {

            Log.i("GINGU",product.value+"  ---- " +product.headRandomGroup +" ---- " + product.randomGroup);
            // A non-head member of a random group (non-empty randomGroup) cannot be deleted on its
            // own. Only group heads and standalone items keep the trash icon. randomGroup must be
            // non-null.
            if(!product.headRandomGroup && !product.randomGroup.equals("")) {
                btnTrash.setVisibility(View.INVISIBLE);
            }

            txtPrice.setTextColor(Color.parseColor(Utility.mem().ColorPrice));
        }
        // se è una esclusiva //
        if(product.variazioneEsclusiva != null)
        {
            // Each detail line is indented with four non-breaking spaces, because Html.fromHtml
            // collapses plain spaces. For example, nome "Extra" with prezzo 1.5 adds "• Extra (+ "
            // + the formatted 1.5 + ")".
            descr = descr + "<br/>&nbsp;&nbsp;&nbsp;&nbsp;<font color='"+ Utility.mem().ColorPrice + "'> \u2022 "+product.variazioneEsclusiva.nome + " (+ "+ Utility.getPriceFormat(product.variazioneEsclusiva.prezzo) +")"+"</font>";

        }
        // rimuovi ingredienti //
        for(int i=0; i<product.ingDaTogliere.size(); i++)
        {

            // Removed ingredients are listed with a leading "-".
            descr = descr + "<br/>&nbsp;&nbsp;&nbsp;&nbsp;<font color='"+ Utility.mem().ColorPrice + "'> - "+product.ingDaTogliere.get(i).nome+"</font>";
        }

        for(int i=0; i<product.variazioni.size(); i++)
        {


            String nomePosizioneItem= product.variazioni.get(i).nome;

            // With VARIAZIONIMULTIPLE active, the name is cut at the first "[", so "Salame[2]"
            // shows as "Salame". The name must contain at least one character other than "[", or
            // nextToken throws.
            if (CityGram.getModulo("VARIAZIONIMULTIPLE")) {
                StringTokenizer st = new StringTokenizer(nomePosizioneItem,"[");
                nomePosizioneItem = st.nextToken();
            }

            // controllo se variazione non a 0 oppure se non è un pezzo unico //
            if(product.PrezzoFisso.equals("1") || product.variazioni.get(i).prezzo == 0) // prezzo fisso o variazione a 0
            {
                descr = descr + "<br/>&nbsp;&nbsp;&nbsp;&nbsp;<font color='"+ Utility.mem().ColorPrice + "'> + "+nomePosizioneItem+"</font>";

            }else {

                if(product.variazioni.get(i).prezzo >0)
                    descr = descr + "<br/>&nbsp;&nbsp;&nbsp;&nbsp;<font color='"+ Utility.mem().ColorPrice + "'> + "+nomePosizioneItem + " (+ "+ Utility.getPriceFormat(product.variazioni.get(i).prezzo)+")"+"</font>";
                else
                    descr = descr + "<br/>&nbsp;&nbsp;&nbsp;&nbsp;<font color='"+ Utility.mem().ColorPrice + "'> + "+nomePosizioneItem + " ( "+ Utility.getPriceFormat(product.variazioni.get(i).prezzo)+")"+"</font>";

            }


        }

        // Closes the small block opened by whichever branch built descr.
        descr = descr + "</small>";

        // if richiede pesata
        if(product.RichiedePesata!=null && product.RichiedePesata.equals("1"))
        {
            // Items that must be weighed get an asterisk after the price text.
            txtPrice.setText(txtPrice.getText() +"*");
        }

        txtTitle.setText(Html.fromHtml(descr));

        if(hideDelete)
        {
            btnTrash.setVisibility(View.INVISIBLE);
        }

        // Default sizes are 20 for the title and 18 for the price. Random-group children drop to
        // 18 and 16 with a dark title.
        c.setFontText(txtTitle, true,20);
        c.setFontText(txtPrice, false,18);

        if(product.headRandomGroup || product.randomGroup.equals("")) {
        }else
        {
            c.setFontText(txtTitle, true,18);
            c.setFontText(txtPrice, false,16);
            txtTitle.setTextColor(Color.parseColor("#111111"));
        }

        // The kioskType resource picks sizes that are applied after setFontText and so take effect
        // over it. CASHMATIC uses 22, or 20 for group children. AXON sets 32, but only for group
        // children.
        if (Utility.mem().ma.getResources().getString(com.lanbevo.citypizza.CityPizza.R.string.kioskType) != null && Utility.mem().ma.getResources().getString(com.lanbevo.citypizza.CityPizza.R.string.kioskType).equals("CASHMATIC")) {

            txtTitle.setTextSize(22);
            txtPrice.setTextSize(22);

            if(product.headRandomGroup || product.randomGroup.equals("")) {
            }else
            {

                txtTitle.setTextSize(20);
                txtPrice.setTextSize(20);
            }


        }else if (Utility.mem().ma.getResources().getString(com.lanbevo.citypizza.CityPizza.R.string.kioskType) != null && Utility.mem().ma.getResources().getString(com.lanbevo.citypizza.CityPizza.R.string.kioskType).equals("AXON")) {
            if(product.headRandomGroup || product.randomGroup.equals("")) {
            }else {

                txtTitle.setTextSize(32);
                txtPrice.setTextSize(32);
            }

        }
        TextView txtDescrSummary = (TextView) rowView.findViewById(R.id.txtDescrSummary);
        // The summary view exists only in some layouts. Its presence also gates tagging plus and
        // minus with the row position, so their handlers can locate the item, and the CARTITEM
        // kiosk customization.
        if (txtDescrSummary != null) {
            txtDescrSummary.setText(product.subtitle);
            c.setFontText(txtDescrSummary, false, 16);
            c.setFontText(txtPrice, true, 16);

            TextView txtMinusBtn = (TextView) rowView.findViewById(R.id.txtMINUS);
            if(txtMinusBtn!=null) {
                txtMinusBtn.setTag(position);
            }

            TextView txtPLUSBtn = (TextView) rowView.findViewById(R.id.txtPLUS);
            if(txtPLUSBtn!=null) {
                txtPLUSBtn.setTag(position);
            }

            c.initScreenKiosk(rowView,"CARTITEM",Utility.mem().ma);
        }
        ImageView btnImage = (ImageView)rowView.findViewById(R.id.imageView5);
        if(btnImage!=null)
        {
            // The photo is loaded only when the CARTITEMFOTO customization returns an empty
            // string. An img containing "http" is used as is; otherwise it is prefixed with
            // baseURLimage. The image is resized to 340x300 and centre-cropped.
            if(c.initScreenKiosk(rowView,"CARTITEMFOTO",Utility.mem().ma).equals("")) {
                String urlImg = Utility.mem().baseURLimage + product.img;
                if(product.img!=null && product.img.contains("http"))
                {

                    urlImg = product.img;

                }
                Log.i("GINGU","COMPLETO:" + urlImg);
                Picasso.get()
                        .load(urlImg)
                        .resize(340, 300)
                        .centerCrop()
                        .into(btnImage);

            }
        }
        Log.i("GINGU","QUASI FINITO PRODOTTO");

        // Runs after every setting above, so any change it makes to the row is applied on top of
        // them.
        c.initCustomViewCell(rowView,"DETTAGLIOITEMORDER");

        return rowView;

    }

}
