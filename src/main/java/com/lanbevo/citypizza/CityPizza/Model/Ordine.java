/*
 * Models an order: the cart of a customer about to order, or a past order read back from the
 * server. The fields hold the items, payment type, delivery time, coupon, zone and delivery point.
 * loadData fills them from one entry of a server JSON array, and calcolaPrice derives the total
 * from the items, adding or taking away cash extras, user credit, POKET prizes, coupons and
 * delivery charges. inviaOra posts the order and passes the result to LastStepCartActivity, in
 * kiosk mode after checkNumeroOrdineKiosk fetches an order or sales number. Many steps read the
 * shared order Utility.mem().ordine rather than this instance, so results depend on both.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Carrello.LastStepCartActivity;
import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.User;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Serializable, so default serialization succeeds only if every non-transient field's
 * runtime value is serializable too.
 */
public class Ordine implements Serializable
{
    /**
     * Cart items; items whose feb is "C" or "U" are left out of quantities, the total and the sent
     * resources, yet still count toward the POKET "P" totals in calcolaPrice.
     */
    public List<Pietanza> pietanze = new ArrayList<Pietanza>();
    public List<Pietanza> bevande = new ArrayList<Pietanza>();
    /**
     * A status of "PAGAINCASSA" on the shared order adds a PAGAMENTO entry to CampiExt in
     * inviaOra.
     */
    public String data,id,status = "",pagato,pagatoStatus;
    public double total;
    public String link;
    public int coins = 0;
    public String nominativo = "",address,note = "",phone="",phoneLocale="";
    public User utente;
    public TipoPagamento payType;
    public Orario orario;
    public String location = "",idlocation="",codiceConvenzione = "",indirizzoConvenzione = "";
    public PuntoConsegna puntoConsegna;
    public String nomeStato = "",dataOraConsegna="";
    /**
     * Defaults to "1" and is overwritten by the Delivery value in loadData.
     */
    public String delivery="1";
    public String omaggi = "";
    /**
     * tipo "%" or "V" makes calcolaPrice deduct a percentage or a fixed amount, and "FREEPRODUCT"
     * deducts one item's unit price; an id of "-1" adds a PROMOPOKET entry to CampiExt.
     */
    public CouponItem coupon;
    public String dataora;
    public String giornoOrdine = "";
    public String lat="",lon="";
    public String gPlaceId="";

    public int CountReview = 0;
    public String extraData1 = "",deliveryCode="";

    /**
     * zona supplies the extra delivery charge added by calcolaPrice and the Zona id sent by
     * inviaOra; it is read through the shared order.
     */
    public Zona zona,lastZonaCercata;

    public int minutiTrascorsi = 0;

    /**
     * Sums quantita over items whose feb is not "C" or "U"; for example quantities 2 (F), 1 (C)
     * and 3 (F) give 5, and an empty cart gives 0.
     */
    public int calcolaQuantita(){
        int val = 0;
        for (int i = 0; i < pietanze.size(); i++) {
            if(pietanze.get(i).feb.equals("C") || pietanze.get(i).feb.equals("U")){
            } else {
                val += pietanze.get(i).quantita;
            }
        }
        return val;
    }

    /**
     * prenota enables the "%" and "V" coupon deduction, and scalaPokeValido enables the cash
     * extras, the credit deduction and the POKET prizes. The running total is floored at 0 after
     * each discount stage, and the delivery charge is added last.
     */
    public double calcolaPrice(Boolean prenota,Boolean scalaPokeValido){
        double val = 0;
        double opromo = 0;
        double totalPriceP = 0;
        int numProdottiPoket = 0;

        // A single pass sums billable items, counts POKET "P" items with their total, and looks
        // for the item covered by a FREEPRODUCT coupon.
        for (int i = 0; i < pietanze.size(); i++) {
            if(pietanze.get(i).feb.equals("C") || pietanze.get(i).feb.equals("U")){
            } else {
                val += pietanze.get(i).getTotalPrice();
            }

            // This test sits outside the "C"/"U" check, so excluded items still add to the POKET
            // count and to totalPriceP.
            if(pietanze.get(i).openType.equals("P")){
                numProdottiPoket++;
                totalPriceP = totalPriceP + pietanze.get(i).getTotalPrice();
            }

            if(CityGram.getModulo("POKET") && Utility.mem().ordine.coupon != null && Utility.mem().ordine.coupon.tipo.equals("FREEPRODUCT") && pietanze.get(i).hasCodePromotion(Utility.mem().ordine.coupon.testo)){
                // Only the first matching item with a nonzero quantity is used: a line of 3
                // costing 18.0 sets opromo to 6.0, which is also written into the shared coupon's
                // value.
                if(opromo == 0 && pietanze.get(i).quantita != 0) {
                    opromo = pietanze.get(i).getTotalPrice() / pietanze.get(i).quantita;
                    Utility.mem().ordine.coupon.value = opromo;
                }
            }
        }

        Log.i("GINGU","CALCOLA PRICE:6 -->"+val);

        //setto il prezzo extra di CONTANTI
        if(scalaPokeValido) {
            // For payment types with Contanti "2", the payment extra and the delivery time's
            // ExtraTC are added here, before credit and prizes are deducted, and only when
            // scalaPokeValido is true.
            if (payType != null && payType.Contanti.equals("2")) {
                if (payType != null)
                    val = val + payType.extra;
                Log.i("GINGU", "CALCOLA PRICE:4 -->" + val);

                if (orario != null && orario.ExtraTC > 0)
                    val = val + orario.ExtraTC;
            }

            //detraggo il credito del cliente se posso utilizzarlo
            if (Utility.mem().getUserLogged(Utility.mem().ma) != null && Utility.mem().getUserLogged(Utility.mem().ma).credito > 0) {
                Log.i("GINGU", "CALCOLA PRICE:7 -->" + Utility.mem().getUserLogged(Utility.mem().ma).credito + " > " + Utility.mem().maxcashbackCredito);
                // Credit is capped at maxcashbackCredito: with 8.0 credit and a cap of 5.0, a
                // total of 20.0 becomes 15.0, and with 30.0 credit it becomes 15.0 as well.
                val = val - ((Utility.mem().getUserLogged(Utility.mem().ma).credito > Utility.mem().maxcashbackCredito) ? Utility.mem().maxcashbackCredito : Utility.mem().getUserLogged(Utility.mem().ma).credito);
                if (val < 0) {
                    val = 0;
                }
            }

            //CALCOLO PREMI POKET
            if (CityGram.getModulo("POKET")) {
                String PREMI = Custom.mem().getCustomData("PREMI", null, null);
                String MAXPREMI = Custom.mem().getCustomData("MAXPOKEGRATIS", null, null);
                String quotapokegratis = Custom.mem().getCustomData("QUOTAPOKEGRATIS", null, null);
                String premiLog = "0";

                // Empty custom values count as "0"; any other non-numeric value makes parseInt or
                // parseDouble throw.
                if ("".equals(PREMI)) PREMI = "0";
                if ("".equals(MAXPREMI)) MAXPREMI = "0";
                if ("".equals(quotapokegratis)) quotapokegratis = "0";

                // The number of prizes is the smallest of PREMI, the number of "P" items and
                // MAXPREMI: PREMI 3, two "P" items and MAXPREMI 1 give 1 prize.
                int premiDaScalare = Integer.parseInt(PREMI) <= numProdottiPoket ? (Integer.parseInt(PREMI)) : numProdottiPoket;
                if(premiDaScalare > Integer.parseInt(MAXPREMI)) premiDaScalare = Integer.parseInt(MAXPREMI);

                // No prize is applied when credit has already brought the total to 0.
                if(val <= 0)
                    premiDaScalare = 0;
                else
                    premiLog = PREMI;

                Log.i("GINGU","PREMI:"+premiLog);
                Log.i("GINGU","MAX PREMI:"+MAXPREMI);
                Log.i("GINGU","quotaPokeGratisStr:"+quotapokegratis);
                Log.i("GINGU","totalPriceP:"+totalPriceP);

                // Discount is prizes times QUOTAPOKEGRATIS, capped at the "P" items' total: 1
                // prize at 5.0 with 12.0 of "P" items removes 5.0, while 3 prizes at 5.0 with 12.0
                // remove 12.0.
                Double sconto = (premiDaScalare * Double.parseDouble(quotapokegratis));
                Double scontoApp = totalPriceP >= sconto ? sconto : totalPriceP;
                val = val - scontoApp;

                Log.i("GINGU","PRICE DA SCONTARE:"+val);

                if(val < 0) val = 0;

                // Calls Custom with a key built from the applied prize count, for example
                // "1_PREMIUSABILI" for one prize.
                Custom.mem().getCustomData(premiDaScalare + "_PREMIUSABILI", null, null);
            }
        }

        // When no item matched the FREEPRODUCT coupon, the shared coupon is dropped, so later
        // calls in the same flow see no coupon.
        if((opromo == 0) && CityGram.getModulo("POKET") && Utility.mem().ordine.coupon != null && Utility.mem().ordine.coupon.tipo.equals("FREEPRODUCT")){
            Utility.mem().ordine.coupon = null;
        }

        val = val - opromo;
        Log.i("GINGU","CALCOLA PRICE:1 -->"+val);

        //setto il prezzo mettendo il coupon se è selezionato
        if(coupon != null && prenota){
            // A "%" coupon works on the running total: 20.0 with value 10 gives 20.0 - 2.0 = 18.0.
            // A "V" coupon of 25.0 on 20.0 goes below zero and is floored to 0 just after.
            if(coupon.tipo.equals("%")){
                double valsc = val * coupon.value;
                valsc = valsc / 100.0;
                val = val - valsc;
            } else if(coupon.tipo.equals("V")){
                double valsc = coupon.value;
                val = val - valsc;
            }

        }
        Log.i("GINGU","CALCOLA PRICE:2 -->"+val);

        if(val < 0) val = 0;
        Log.i("GINGU","CALCOLA PRICE:3 -->"+val);

        // Every other payment type gets its extra and ExtraTC after the coupon, whatever
        // scalaPokeValido is.
        if(payType != null && !payType.Contanti.equals("2")) {
            if (payType != null)
                val = val + payType.extra;
            Log.i("GINGU","CALCOLA PRICE:4 -->"+val);

            if (orario != null && orario.ExtraTC > 0)
                val = val + orario.ExtraTC;
        }
        Log.i("GINGU","CALCOLA PRICE:5 -->"+val);

        //se è selezionato un punto consegna aggiungo al totale il prezzo della consegna
        if(puntoConsegna != null && !puntoConsegna.id.equals("")) {
            if(CityGram.getModulo("GEOFENCE") && Utility.mem().currentOrderType.equals("DELIVERY")) {
                if (Utility.mem().ordine.zona != null) {
                    val = val + Utility.mem().ordine.zona.extra;
                    Log.i("GINGU", "CALCOLA PRICE:6 ZONA -->" + val);
                }
            } else if(Utility.mem().currentOrderType.equals("DELIVERY")){
                val = val + puntoConsegna.prezzo;
            }
        } else {
            if (Utility.mem().ordine.zona != null) {
                val = val + Utility.mem().ordine.zona.extra;
                Log.i("GINGU", "CALCOLA PRICE:7 ZONA -->" + val);
            }
        }

        if(val < 0) val = 0;

        return val;
    }

    /**
     * Removes every item whose code equals codicePien. remove(i) shifts the next item into slot i,
     * which the loop then passes over, so the outer loop repeats until a full pass removes
     * nothing; two adjacent matches need two passes.
     */
    public void rimuoviQuestiProdotti(String codicePien)
    {
        boolean trovato = true;
        while(trovato) {
            trovato = false;
            for (int i = 0; i < this.pietanze.size(); i++) {
                if (this.pietanze.get(i) != null && this.pietanze.get(i).code != null && this.pietanze.get(i).code.equals(codicePien)) {
                    this.pietanze.remove(i);
                    trovato = true;
                }
            }
        }
    }

    /**
     * Totals quantita for a code across all items, including "C" and "U" ones; items with a null
     * code are skipped.
     */
    public int quantPietanzaByPietanza(String codPien)
    {
        int tot = 0;
        for(int i=0; i < this.pietanze.size(); i++)
        {
            if (this.pietanze.get(i).code != null&& this.pietanze.get(i).code.equals(codPien))
            {
                tot = tot + this.pietanze.get(i).quantita;
            }
        }
        return tot;
    }

    /**
     * Like quantPietanzaByPietanza but skips "C" and "U" items; every other item must have a
     * non-null code, since equals is called on it.
     */
    public int quantPietanza(String codPienDaControllare)
    {
        int tot = 0;
        for(int i=0; i < this.pietanze.size(); i++)
        {
            if(this.pietanze.get(i).feb.equals("C") || this.pietanze.get(i).feb.equals("U")){}
            else
            {
                if (this.pietanze.get(i).code.equals(codPienDaControllare)) {
                    tot = tot + this.pietanze.get(i).quantita;
                }
            }
        }
        return tot;
    }

    /**
     * Counts only items whose feb is "F"; loadData marks every item it reads as "F", so a loaded
     * order's count is its total quantity.
     */
    public int getNumFoodPietanze()
    {
        int tot = 0;
        for(int i=0; i < this.pietanze.size(); i++)
        {
            if (this.pietanze.get(i).feb.equals("F"))
            {
                tot = tot + this.pietanze.get(i).quantita;
            }
        }
        return tot;
    }

	/**
	 * Reads the order at index cont. Numbers arrive as strings and are parsed, so a missing
	 * required key or a bad number throws and is caught at the end. Fields and items read before
	 * the failure keep their values.
	 */
	public void loadData(JSONArray array, int cont)
	{
        try {
            this.id = array.getJSONObject(cont).getString("IDOrdine");
            this.dataora = array.getJSONObject(cont).getString("DataOraOrdineIT");
            this.total = Double.parseDouble(array.getJSONObject(cont).getString("PrezzoTotale"));
            this.pagato = array.getJSONObject(cont).getString("Pagato");
            this.status = array.getJSONObject(cont).getString("IDStato");
            this.nomeStato = array.getJSONObject(cont).getString("Stato");
            this.pagatoStatus = array.getJSONObject(cont).getString("PagatoStatus");
            this.coins = Integer.parseInt(array.getJSONObject(cont).getString("Coins"));

            // A fresh payment type and delivery time replace any previous ones; Contanti decides
            // where calcolaPrice adds the payment extra.
            this.payType = new TipoPagamento();
            this.payType.id = array.getJSONObject(cont).getString("IDTipoPagamento");
            this.payType.nome = array.getJSONObject(cont).getString("TipoPagamento");
            this.payType.extra = Double.parseDouble(array.getJSONObject(cont).getString("PrezzoExtra"));
            this.payType.Contanti = array.getJSONObject(cont).getString("Contanti");
            this.payType.Delivery = array.getJSONObject(cont).getString("Delivery");

            if(array.getJSONObject(cont).getString("Link") != null)
                this.link = array.getJSONObject(cont).getString("Link");

            this.orario = new Orario();
            this.orario.id = array.getJSONObject(cont).getString("IDTempoConsegna");
            this.orario.value = array.getJSONObject(cont).getString("TempoConsegna");

            this.location = array.getJSONObject(cont).getString("NameLocation");
            this.idlocation = array.getJSONObject(cont).getString("IDLocation");

            this.nominativo = array.getJSONObject(cont).getString("Nominativo");
            this.address = array.getJSONObject(cont).getString("Indirizzo");
            this.note = array.getJSONObject(cont).getString("Note");
            this.phone = array.getJSONObject(cont).getString("Phone");

            if(array.getJSONObject(cont).getString("DELIVEROO_SHORTID") != null)
                this.deliveryCode = array.getJSONObject(cont).getString("DELIVEROO_SHORTID");

            JSONArray resources = array.getJSONObject(cont).getJSONArray("Resources");

            for(int j=0; j < resources.length(); j++)
            {
                Pietanza p = new Pietanza();
                p.code = resources.getJSONObject(j).getString("IDResource");
                p.quantita = Integer.parseInt( resources.getJSONObject(j).getString("Quantita"));
                p.price = Double.parseDouble(resources.getJSONObject(j).getString("PrezzoUnit"));
                p.value = resources.getJSONObject(j).getString("Title");
                p.feb = "F";

                // ImageUrl may list several images separated by "|"; only the first is kept, and
                // an empty value leaves img unchanged.
                StringTokenizer imgstk = new StringTokenizer(resources.getJSONObject(j).getString("ImageUrl"),"|");
                if(imgstk.hasMoreTokens()) p.img = imgstk.nextToken();

                p.UnitMisQta = resources.getJSONObject(j).getString("UnitMisQta");
                p.UnitMisPrezzo = resources.getJSONObject(j).getString("UnitMisPrezzo");
                p.UnitMisMoltiplica = Integer.parseInt(resources.getJSONObject(j).getString("UnitMisMoltiplica"));

                p.RichiedePesata = resources.getJSONObject(j).getString("RichiedePesata");

                String ingredienti = resources.getJSONObject(j).getString("Ingredienti");
                // Ingredients are used as the summary unless blank, in which case Summary is used.
                if(ingredienti.trim().equals(""))
                    p.summary = resources.getJSONObject(j).getString("Summary");
                else
                    p.summary = ingredienti;

                JSONArray addons = resources.getJSONObject(j).getJSONArray("Addons");
                Log.i("ADDON", "" + addons.length());
                int ibe = 0;
                for(ibe=0; ibe < addons.length(); ibe++)
                {
                    Ingrediente ing = new Ingrediente();
                    ing.nome = addons.getJSONObject(ibe).getString("NomeIngrediente");
                    ing.id = addons.getJSONObject(ibe).getString("IDIngrediente");
                    ing.prezzo = Double.parseDouble(addons.getJSONObject(ibe).getString("Prezzo"));
                    // Piumeno "0" marks a base ingredient that was removed, stored inactive in
                    // ingDaTogliere. Any other value is an added variation, stored active in
                    // variazioni, the same split inviaOra uses when sending.
                    if(addons.getJSONObject(ibe).getString("Piumeno").equals("0") )
                    {
                        Log.i("GINGU", "DA TOGLIERE");
                        ing.diBase = true;
                        ing.active = false;
                        p.ingDaTogliere.add(ing);
                    }
                    else
                    {
                        Log.i("GINGU", "" + ing.prezzo);
                        ing.diBase = false;
                        ing.active = true;
                        p.variazioni.add(ing);
                    }
                }

                // Items are appended, so calling loadData twice on one object adds the resources
                // again.
                this.pietanze.add(p);
            }

            this.dataOraConsegna = array.getJSONObject(cont).getString("OraConsegnaIT");

            this.delivery = array.getJSONObject(cont).getString("Delivery");

            // A non-empty nomeCodiceMenu replaces the location name read earlier.
            if(array.getJSONObject(cont).has("nomeCodiceMenu") && !array.getJSONObject(cont).getString("nomeCodiceMenu").equals("")){
                this.location = array.getJSONObject(cont).getString("nomeCodiceMenu");
            }

            // The remaining keys are optional: each is read only when present, otherwise the field
            // keeps its default.
            if(array.getJSONObject(cont).has("omaggi")){
                this.omaggi = array.getJSONObject(cont).getString("omaggi");
            }

            if(array.getJSONObject(cont).has("PhoneLocale")){
                this.phoneLocale = array.getJSONObject(cont).getString("PhoneLocale");
            }

            if(array.getJSONObject(cont).has("giornoOrdine")){
                this.giornoOrdine = array.getJSONObject(cont).getString("giornoOrdine");
            }

            if(array.getJSONObject(cont).has("Lat")){
                this.lat = array.getJSONObject(cont).getString("Lat");
            }

            if(array.getJSONObject(cont).has("Lon")){
                this.lon = array.getJSONObject(cont).getString("Lon");
            }

            if(array.getJSONObject(cont).has("minutiTrascorsi")){
                this.minutiTrascorsi = Integer.parseInt(array.getJSONObject(cont).getString("minutiTrascorsi"));
            }

            if(array.getJSONObject(cont).has("ExtraData1")){
                this.extraData1 = array.getJSONObject(cont).getString("ExtraData1");
            }

            if(array.getJSONObject(cont).has("CountReview")){
                this.CountReview = array.getJSONObject(cont).getInt("CountReview");
            }

            if(array.getJSONObject(cont).has("google_place_id")){
                this.gPlaceId = array.getJSONObject(cont).getString("google_place_id");
            }

        }

        catch(Exception e) {
            Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " +                            e.getStackTrace());
        }
	}

    /**
     * Returns "1" as soon as any item's RichiedePesata is "1", else "0"; null flags are skipped
     * and an empty cart gives "0".
     */
    public String getRichiedePesata(){
        for (int i = 0; i < this.pietanze.size(); i++)
        {
            if(this.pietanze.get(i).RichiedePesata != null)
                if( this.pietanze.get(i).RichiedePesata.equals("1")){
                    return "1";
                }
        }

        return "0";
    }

    /**
     * Builds a comma-separated list of distinct section values in first-seen order. For example,
     * sections 4, 7, 4 give "4,7". An empty cart gives "". The contains test compares whole
     * entries, so 12 is still added when 123 is already present.
     */
    public String getIdsSezioni(){
        String ids = "";
        for (int i = 0; i < this.pietanze.size(); i++)
        {
            if(!(ids + ",").contains(","+this.pietanze.get(i).sezione+",")){
                ids += ","+this.pietanze.get(i).sezione;
            }
        }

        return (ids.length()>0) ? ids.substring(1):ids;
    }

    /**
     * Needs a non-null utente and payType, and at least one item, because pietanze.get(0) is read
     * below. The reply is handled asynchronously, and context must be a LastStepCartActivity,
     * since the callbacks cast it.
     */
    public void inviaOra(final Context context, String noteDaConcatenare)
    {
        Boolean scalaPokeValido = true;
        // Without connectivity a message is shown, but the request is still built and posted
        // below.
        if(!Utility.hasConnectivity(Utility.mem().ma,true))
        {
            Utility.mem().showMSG(Utility.mem().getLbl("Connessione assente"), Utility.mem().getLbl("DESCRNOCONN"));
        }

		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(150000);
		RequestParams params = new RequestParams();

        if(this.utente != null) {
            // A user with an empty token sends the configured kiosk token when there is one;
            // otherwise the user's own token, possibly empty, is sent, and no user at all sends
            // "".
            if (this.utente.token.equals("") && !Utility.mem().tokenUtenteKiosk.equals("")) {
                //Utente senza token: uso il token kiosk della configurazione
                params.add("token", Utility.mem().tokenUtenteKiosk);
            } else {
                params.add("token", this.utente.token);
            }
        } else {
            params.add("token", "");
        }

        params.add("IDTipoPagamento", this.payType.id);
        if(this.orario == null) {
            params.add("IDTempoConsegna", "");
        } else {
            params.add("IDTempoConsegna", this.orario.id);
        }

        params.add("Indirizzo", this.utente.address);

        if(Utility.mem().currentOtherTypeMenu.equals("DRIVETAKEAWAY")){
            noteDaConcatenare = noteDaConcatenare + " - " + Utility.mem().getLbl("DRIVETAKEAWAYPAYMENT");
        }

        if(this.coupon != null) {
            params.add("CodiceCoupon", this.coupon.code);
        }

        if(this.zona != null) {
            params.add("Zona", this.zona.id);
        } else {
            params.add("Zona", "");
        }

        // Each billable item becomes {IDResource, Qta, Prezzo, Addons}. Addons lists the exclusive
        // variation and the added variations with Piumeno "1" and the removed base ingredients
        // with "0"; "C" and "U" items are not sent.
        JSONArray resources = new JSONArray();
        try
        {
            for (int i = 0; i < this.pietanze.size(); i++)
            {
                if(this.pietanze.get(i).feb.equals("C") || this.pietanze.get(i).feb.equals("U")){}
                else
                {
                    JSONObject pp = new JSONObject();
                    pp.put("IDResource", this.pietanze.get(i).code);
                    pp.put("Qta", this.pietanze.get(i).quantita);
                    pp.put("Prezzo",this.pietanze.get(i).price);

                    JSONArray addons = new JSONArray();
                    if(this.pietanze.get(i).variazioneEsclusiva != null)
                    {
                        JSONObject app = new JSONObject();
                        app.put("IDIngrediente", this.pietanze.get(i).variazioneEsclusiva.id);
                        app.put("Piumeno", "1");
                        addons.put(app);
                    }

                    int io = 0;
                    for(io=0; io < this.pietanze.get(i).variazioni.size(); io++)
                    {
                        JSONObject app = new JSONObject();
                        app.put("IDIngrediente", this.pietanze.get(i).variazioni.get(io).id);
                        app.put("Piumeno","1");
                        addons.put(app);
                    }
                    for(io=0; io < this.pietanze.get(i).ingDaTogliere.size();io++)
                    {
                        JSONObject app = new JSONObject();
                        app.put("IDIngrediente", this.pietanze.get(i).ingDaTogliere.get(io).id);
                        app.put("Piumeno","0");
                        addons.put(app);
                    }

                    pp.put("Addons", addons);
                    resources.put(pp);
                }
            }
        }
        catch(Exception e) {
            Log.i("ORDINE",e.getMessage());
        }

        // As text: RequestParams leaves out values that are not strings, lists, maps or arrays
        params.put("Resources", resources.toString());
        params.put("Platform", "A");
        if(Utility.mem().ordine.puntoConsegna !=null )
        {
            params.put("IDPuntoConsegna", Utility.mem().ordine.puntoConsegna.id);
        }

        //kioskMode
        if(CityGram.getModulo("LIDO") && Utility.mem().currentTipoMenu.equals("CONTACTLESS") || (Utility.mem().ma.getResources().getString(R.string.kioskMode) != null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1"))) {
            params.put("typeOrdine", "QRCODE");
        } else if (Utility.mem().currentTipoMenu.equals("BUSINESS")){
            params.put("typeOrdine", "BUSINESS");
        }

        // A non-empty brand overwrites the shared extraData1 before it is sent, and the change
        // persists after this call.
        if(!Utility.mem().currentTipoMenuBrand.equals("")){
            Utility.mem().extraData1 = Utility.mem().currentTipoMenuBrand;
        }

        if(CityGram.getModulo("POKET")){
            Custom custom = new Custom();
            Utility.mem().extraData2 = custom.initScreenKiosk(null,"POKEACQUISTATE",null);
        }

        params.put("ExtraData1", Utility.mem().extraData1);
        params.put("ExtraData2", Utility.mem().extraData2);
        params.put("ExtraData3", Utility.mem().extraData3);

        //dico al server se deve scalare il credito
        String usaCredito = "0";
        // Credit is flagged for use when a user is logged in and the shared order pays with
        // Contanti "2", or when the cashback rule below holds.
        if(Utility.mem().getUserLogged(Utility.mem().ma) != null && Utility.mem().ordine.payType.Contanti.equals("2"))
            usaCredito = "1";

        // scalaPokeValido is always true here, so this is calcolaPrice(prenota true,
        // scalaPokeValido false): the coupon applies, but cash extras, credit and POKET prizes do
        // not.
        double priceDaMandare = calcolaPrice(scalaPokeValido,false);
        //se è selezionato il cashback e l'utente ha credito
        if(CityGram.getModulo("CASHBACK") && Utility.mem().u != null && Utility.mem().u.credito >= Utility.mem().mincashbackCredito && Utility.mem().ordine.calcolaPrice(false,false) >= Utility.mem().carrelloMinCashback){
            priceDaMandare = calcolaPrice(scalaPokeValido,false);
            usaCredito = "1";
        }

        params.put("usaCredito", usaCredito);
        // Under POKET the lower total, the one with credit and prizes applied, is sent; for
        // example 20.0 against 15.0 sends 15.0.
        if(CityGram.getModulo("POKET") && calcolaPrice(scalaPokeValido,false) > calcolaPrice(scalaPokeValido,scalaPokeValido)){
            priceDaMandare = calcolaPrice(scalaPokeValido,scalaPokeValido);
        }

        //Invio i dati per la fattura
        String latitude = "";
        String longitude = "";
        // Invoice data comes from the "UserLogged" preferences and is sent only when
        // richiediFattura is "1"; svuotaDatiPerKiosk clears the same keys.
        if(Utility.mem().richiediFattura.equals("1")){
            SharedPreferences sp = Utility.mem().ma.getSharedPreferences("UserLogged", 0);
            params.put("ragioneSociale", sp.getString("ragioneSociale",""));
            params.put("indirizzoFattura", sp.getString("indirizzoFattura",""));
            params.put("partitaIva", sp.getString("piva",""));
            params.put("pec", sp.getString("pec",""));
            params.put("codFisc", sp.getString("codfisc",""));
            params.put("codiceUnivoco", sp.getString("coduni",""));
            params.put("richiediFattura", Utility.mem().richiediFattura);
        }

        String idScontistica = "";
        // Only the first item's Scontistica decides the discount id and the note text, whose
        // [SCONTO] placeholder takes that value.
        if(Utility.mem().ordine.pietanze.get(0).Scontistica > 0){
            idScontistica = Utility.mem().ordine.pietanze.get(0).idscontistica;
            noteDaConcatenare = noteDaConcatenare + " " + Utility.mem().getLbl("ASCQUISTOSCONTO").replace("[SCONTO]","" + Utility.mem().ordine.pietanze.get(0).Scontistica);
        }

        if(CityGram.getModulo("NOTECARRELLO")){
            noteDaConcatenare = noteDaConcatenare + "###" + Utility.mem().noteCarrello;
        }

        // In kiosk ordering the type is prefixed and the cart note appended again: note "x", type
        // "T" and cart note "n" give "T x###n", or "T x###n###n" when NOTECARRELLO is also on.
        if(!Utility.mem().typeOrdineKiosk.equals("")){
            noteDaConcatenare = Utility.mem().typeOrdineKiosk + " " + noteDaConcatenare + "###" + Utility.mem().noteCarrello;
        }

        // CampiExt is built as JSON text by hand, with entries joined by " ," and wrapped in
        // braces only when at least one exists; POKEGRATISORDINE "2" and intercom "5" give
        // {"POKEGRATIS":"2" ,"CITOFONO":"5"}. Otherwise "" is sent.
        String campiExt = "";
        if(CityGram.getModulo("POKET") && !Custom.mem().getCustomData("POKEGRATISORDINE",null,null).equals("") && !Custom.mem().getCustomData("POKEGRATISORDINE",null,null).equals("0")){
            campiExt = "\"POKEGRATIS\":\""+Custom.mem().getCustomData("POKEGRATISORDINE",null,null)+"\"";
        }

        //Campi ext per la promo POKET
        if(CityGram.getModulo("POKET") && Utility.mem().ordine.coupon != null && Utility.mem().ordine.coupon.id.equals("-1")){
            if(!campiExt.equals("")) campiExt += " ,";
            campiExt += "\"PROMOPOKET\":\""+Utility.mem().ordine.coupon.testo+"\"";
        }

        //Campi ext per pagamento in cassa
        if(Utility.mem().ordine.status != null && Utility.mem().ordine.status.equals("PAGAINCASSA")){
            if(!campiExt.equals("")) campiExt += " ,";
            campiExt += "\"PAGAMENTO\":\"PAGA IN CASSA\"";
        }

        if(Utility.mem().userDelivery != null ) {
            if(Utility.mem().userDelivery.citofono != null && !Utility.mem().userDelivery.citofono.equals("")){
                if(!campiExt.equals("")) campiExt += " ,";
                campiExt += "\"CITOFONO\":\""+Utility.mem().userDelivery.citofono+"\"";
            }
            if(Utility.mem().userDelivery.altroVia != null && !Utility.mem().userDelivery.altroVia.equals("")){
                if(!campiExt.equals("")) campiExt += " ,";
                campiExt += "\"ALTROVIA\":\""+Utility.mem().userDelivery.altroVia+"\"";
            }
        }

        if(!campiExt.equals("")) {
            campiExt = "{" + campiExt + "}";
        }
        Log.i("GINGU","CAMPI EXT:"+campiExt);

        params.add("noteOrdine", pulisciEmoticon(noteDaConcatenare));
        params.add("idscontistica",idScontistica);
        params.add("TotaleOrdine", ""+priceDaMandare);
        params.add("codiceConvenzione", Utility.mem().ordine.codiceConvenzione);
        params.put("Citta", Utility.mem().myCity);
        params.put("Cap", Utility.mem().myCAP);
        params.put("Civico", Utility.mem().myCivico);
        Log.i("ORDINE",params.toString());

        params.add("giornoOrdine", Utility.mem().crtGiorno);
        params.add("CampiExt", campiExt);

        // Coordinates stay empty strings when no location is known.
        if(Utility.mem().myLocation != null){
            latitude = "" + Utility.mem().myLocation.latitude;
            longitude = "" + Utility.mem().myLocation.longitude;
            Log.i("GINGU","LATTTTT" + latitude);
            Log.i("GINGU","LONNNNN" + longitude);
        }

        params.add("Lat", latitude);
        params.add("Lon", longitude);

        params.add("idsSezioni", getIdsSezioni());
		params.add("action", "newOrdine");

        // The location and language go in the query string; the reply is a JSON array of objects,
        // each with res and data.
        client.post(Utility.mem().urlService + "?IDLocation=" + Utility.mem().location + "&IDLang=" + Utility.mem().lang, params, new TextHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response)
            {
                Log.i("ORDINE", "RESULT:" + response + Utility.mem().urlService);
                try
                {
                    JSONArray byLocationArray = new JSONArray(response);
                    for(int i=0;i < byLocationArray.length(); i++)
                    {
                        try {
                            String res = byLocationArray.getJSONObject(i).getString("res");
                            String data = byLocationArray.getJSONObject(i).getString("data");

                            // res "null" with empty data means the chosen time slot was refused:
                            // the error is shown on the UI thread and onSuccess returns at once,
                            // so the kiosk cleanup below is skipped.
                            if(res.equals("null") && data.equals(""))
                            {
                                Log.i("GINGU","MOSTRO ERRORE");
                                ((LastStepCartActivity)context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utility.mem().showSystemError(Utility.mem().getLbl("ERRFASCEORARIE"),context);
                                        ((LastStepCartActivity)context).dialog.hide();
                                    }
                                });
                                return;
                            }
                            else {
                                // res has the form "KO|message" or starts with "OK". A "KO"
                                // without a message makes nextToken throw, which the catch below
                                // reports; any other first token is shown as the error text.
                                StringTokenizer stk = new StringTokenizer(res, "|");
                                String resTk = stk.nextToken();
                                if (resTk.equals("KO")) {
                                    ((LastStepCartActivity) context).dialog.hide();
                                    String msg = stk.nextToken();
                                    Utility.mem().showError(msg, context);
                                } else {
                                    if (resTk.equals("OK")) {
                                        Log.i("GINGU", "ORDINE OK");
                                        // On success the event records a total computed with
                                        // coupon, credit and prizes, while data carries the new
                                        // order id.
                                        Custom.mem().registraEvento("ORDERDONE", Utility.mem().currentOrderType, Utility.mem().ordine.calcolaPrice(true,true),context);

                                        checkNumeroOrdineKiosk(data,(LastStepCartActivity) context,"1");

                                        // With TILBYNUMEROCOMANDE, ordineFatto is instead called
                                        // by checkNumeroOrdineKiosk once the sales number has
                                        // arrived.
                                        if(!CityGram.getModulo("TILBYNUMEROCOMANDE")) {
                                            ((LastStepCartActivity) context).ordineFatto(data);
                                        }
                                    } else {
                                        ((LastStepCartActivity) context).dialog.hide();
                                        Utility.mem().showError(resTk, context);
                                    }
                                }
                            }
                        }
                        catch(Exception e)
                        {
                            ((LastStepCartActivity)context).dialog.hide();
                            Utility.mem().showError(e.getMessage().toString(),context);
                            Log.i("CITYPIZZA", "Error parse data ordine " + e.getMessage() + "  " + e.getStackTrace());
                        }

                    }
                    // Runs after the whole array has been handled, including after "KO" replies.
                    svuotaDatiPerKiosk((LastStepCartActivity) context);
                }
                catch(Exception e)
                {
                    Utility.mem().showError(e.getMessage(),context);
                }
            }

            @Override
            public void onFailure(int status,Header[] headers,String error,Throwable e)
            {

                Log.i("ORDINE","ERROR");
                // Transport failures show the error text but leave the dialog and the kiosk data
                // as they are.
                Utility.mem().showError("ERROR:"+error,context);
            }

        });

    }

    /**
     * Only in kiosk mode "1": the invoice request and the six invoice preference keys read by
     * inviaOra are cleared, so the next customer starts without them. commit writes synchronously.
     */
    private void svuotaDatiPerKiosk(LastStepCartActivity context) {
        if(context.getResources().getString(R.string.kioskMode) != null && context.getResources().getString(R.string.kioskMode).equals("1")){
            Utility.mem().richiediFattura = "";

            SharedPreferences sp = Utility.mem().ma.getSharedPreferences("UserLogged", 0);
            SharedPreferences.Editor editor = sp.edit();

            editor.putString("ragioneSociale","");
            editor.putString("indirizzoFattura","");
            editor.putString("piva","");
            editor.putString("coduni","");
            editor.putString("codfisc","");
            editor.putString("pec","");

            editor.commit();
        }
    }

    /**
     * Deletes each run of characters matched by the class of surrogate and emoji ranges; input
     * must be non-null, since matcher throws on null.
     */
    private String pulisciEmoticon(String input){
        String result = Pattern.compile("[\\uD83C-\\uDBFF\\uDC00-\\uDFFF\\uD83D\\uDE00-\\uD83D\\uDE4F\\uD83D\\uDE80-\\uD83D\\uDEF6\\uD83E\\uDD10-\\uD83E\\uDDFF\\uD83E\\uDE00-\\uD83E\\uDE4F]+").matcher(input).replaceAll("");
        return result;
    }

    public void checkNumeroOrdineKiosk(String idOrdine,LastStepCartActivity lsca,String proseguiColFatto){
        // Stores the activity in shared state so the Tilby callbacks and HttpPutRequest can call
        // ordineFatto on it later.
        Utility.mem().lsca = lsca;

        Log.i("GINGU","REGISTRO PAGAMENTO 2");
        // Both branches need kioskMode "1" and their own module; with both modules on, both
        // requests are made.
        if (Utility.mem().ma.getResources().getString(R.string.kioskType) != null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1") && CityGram.getModulo("KIOSKNONOTE")) {
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            RequestParams params = new RequestParams();
            client.setTimeout(150000);

            client.post(Utility.mem().urlService + "?action=getProgressivoOrdine&IDOrdine=" + idOrdine, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    Log.i("GINGU", "RESULT PROGRESSIVO:" + response + Utility.mem().urlService);

                    ((EditText) lsca.findViewById(R.id.edtNote)).setText(response);
                }

                @Override
                public void onFailure(int status, Header[] headers, String error, Throwable e) {
                    Log.i("GINGU", "ERROR");
                }

            });
        }

        if (Utility.mem().ma.getResources().getString(R.string.kioskType) != null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1") && CityGram.getModulo("TILBYNUMEROCOMANDE")) {

            Log.i("GINGU","REGISTRO PAGAMENTO 3");

            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            String tokenTilby = Utility.mem().getLbl("TOKENTILBY");

            Log.i("GINGU","REGISTRO PAGAMENTO TOKEN");

            RequestParams params = new RequestParams();
            client.setTimeout(150000);
            client.setBearerAuth(tokenTilby);

            // The sales service's address is a setting (JVM property citypizza.salesUrl), its real address by default
            client.get(System.getProperty("citypizza.salesUrl", "https://api.tilby.com/v2/sales") + "?external_id=" + idOrdine, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    try {
                        // The body is wrapped in brackets so it parses as a one-element array
                        // whose first object holds "results".
                        String jsonString = "["+response+"]";
                        // Converti la stringa in un JSONArray
                        JSONArray jsonArray = new JSONArray(jsonString);
                        Log.i("GINGU", "TILBY:" + jsonString);
                        JSONArray resultsArray = jsonArray.getJSONObject(0).getJSONArray("results");

                        // Estrai il campo "sale_number" dal primo oggetto in "results"
                        String saleNumber = "0";
                        // Only the first result's sale_number is used; an empty results array
                        // throws, which is logged, and ordineFatto is then not called.
                        if(resultsArray.getJSONObject(0).getString("sale_number") != null) saleNumber = resultsArray.getJSONObject(0).getString("sale_number");

                        Utility.mem().numeroComanda = saleNumber;

                        Utility.mem().lsca.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // proseguiColFatto "1" finishes the order once the number is
                                // stored; inviaOra always passes "1".
                                if(proseguiColFatto.equals("1"))
                                    Utility.mem().lsca.ordineFatto(idOrdine);
                            }
                        });

                    } catch (Exception e) {
                        Log.i("ERRORE tilby", e.getMessage() + " --- ");
                        Log.i("ERRORE tilby", "CONTENTUTO", e);
                    }
                }

                @Override
                public void onFailure(int status, Header[] headers, String error, Throwable e) {
                    Log.i("GINGU", "ERROR");
                }

            });
        }

    }

    // Task per chiamare l'endpoint Tilby tramite PUT
    private class HttpPutRequest extends AsyncTask<String, Void, String> {

        /**
         * Filled from params in doInBackground and read in onPostExecute.
         */
        String idOrdine = "";
        String proseguiColFatto = "0";

        @Override
        protected String doInBackground(String... params) {
            // params must hold, in order: URL, bearer token, JSON body, order id and the "1"/"0"
            // flag for calling ordineFatto; fewer than five throws ArrayIndexOutOfBoundsException
            // outside the try.
            String urlString = params[0];
            String token = params[1];
            String data = params[2];
            idOrdine = params[3];
            proseguiColFatto = params[4];
            Log.i("GINGU TILBY","URL:"+urlString);
            Log.i("GINGU TILBY","token presente:"+(token != null && !token.equals("")));
            Log.i("GINGU TILBY","data:"+data);
            String result = "";
            Log.i("GINGU TILBY","result:"+result);
            Log.i("GINGU TILBY","idOrdine:"+idOrdine);
            Log.i("GINGU TILBY","proseguiColFatto:"+proseguiColFatto);

            try {
                URL url = new URL(urlString);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("PUT");
                conn.setRequestProperty("accept", "application/json");
                conn.setRequestProperty("authorization", "Bearer " + token);
                conn.setRequestProperty("content-type", "application/json");

                conn.setDoOutput(true);

                // Scrivi il corpo della richiesta, se necessario
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(data);
                wr.flush();
                wr.close();

                // Leggi la risposta
                int responseCode = conn.getResponseCode();
                // On HTTP 200 the body lines are joined without separators; any other code or
                // exception produces an "Error: ..." string instead.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    Scanner s = new Scanner(in);
                    while(s.hasNextLine()){
                        result += s.nextLine();
                    }
                } else {
                    result = "Error: " + responseCode;
                }
            } catch (Exception e) {
                Log.e("GINGU TILBY", "Exception: " + e.getMessage());
                result = "Error: " + e.getMessage();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("GINGU TILBY", "Response: " + result);

            // ordineFatto runs whenever the flag is "1", whether the PUT succeeded or not, using
            // the activity stored by checkNumeroOrdineKiosk.
            Utility.mem().lsca.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(proseguiColFatto.equals("1"))
                        Utility.mem().lsca.ordineFatto(idOrdine);
                }
            });
        }
    }
}
