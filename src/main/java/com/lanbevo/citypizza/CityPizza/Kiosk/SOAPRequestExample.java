/*
 * Builds an XML SOAP request for a networked fiscal printer and POSTs it from a background thread
 * to the fpmate.cgi endpoint at the IP address held by Utility.mem().ma. The caller sets
 * commandToExec, currentIDOrdine, numeroComanda and lsac before calling execute. "CHIUSURAFISCALE"
 * requests an XZ report. Any other command prints the current order from Utility.mem().ordine: as
 * a non-fiscal slip when its status is "PAGAINCASSA", otherwise as a fiscal receipt assembled from
 * getEnvelopeHeader and getEnvelopeOrdine. The templates carry bracketed placeholders that
 * String.replace fills in turn, and the printer's reply, or null after any exception, reaches
 * onPostExecute, which only logs it.
 */
package com.lanbevo.citypizza.CityPizza.Kiosk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.EditText;

import com.lanbevo.citypizza.CityPizza.Carrello.LastStepCartActivity;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class SOAPRequestExample extends AsyncTask<Void, Void, String> {
    /**
     * Compared only against "CHIUSURAFISCALE"; the default "PRINT", like any other value, selects
     * printing the current order.
     */
    public String commandToExec="PRINT";
/**
 * Fills [CODICE] in the title line of both the slip and the fiscal receipt header.
 */
public String currentIDOrdine="";
/**
 * When empty, the [NUMEROCOMANDA] line prints blank text; otherwise it reads "Numero comanda "
 * followed by this value.
 */
public String numeroComanda="";
    /**
     * Needed for both order branches: edtNote on this screen supplies the note, and it hosts the
     * error dialogs. If it is null, printing an order ends in the outer catch and nothing is sent.
     */
    public LastStepCartActivity lsac;
    public String scontrino="";

    @Override
    protected String doInBackground(Void... voids) {
        Log.i("GINGU","SOAP INIT");
        try {

            // The address is read again on each run, so a changed printer IP applies from the next
            // execute.
            URL url = new URL("http://"+Utility.mem().ma.readIPFiscal()+"/cgi-bin/fpmate.cgi");
            Log.i("GINGU","URL FISCAL:"+"http://"+Utility.mem().ma.readIPFiscal()+"/cgi-bin/fpmate.cgi");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Required so that getOutputStream below can write a request body.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml");

            String DataToSend="";
            // The XZ report branch uses neither the order nor lsac, so it also works with no order
            // loaded.
            if(commandToExec.equals("CHIUSURAFISCALE")){
                DataToSend=  "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                        "    <soap:Body>\n" +
                        "<printerFiscalReport><printXZReport operator=\"1\" timeout=\"500\"/></printerFiscalReport>" +
                        "    </soap:Body>\n" +
                        "</soap:Envelope>";
            }else{
               if(Utility.mem().ordine.status.equals("PAGAINCASSA")){
                   DataToSend = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                           "<soap:Body>\n" +
                           "<printerNonFiscal>\n";
                   DataToSend +=  "<beginNonFiscal Ope=\"1\" />\n";
                   // The title and comanda lines are sent with placeholders in them and are filled
                   // by the replace calls further down.
                   DataToSend+="<printNormal Ope=\"1\" Font=\"3\" Text=\"[NOTE] - ORDINE [CODICE] [TIPOORDINEKIOSK]\" />";
                   DataToSend+="<printNormal Ope=\"1\" Font=\"3\" Text=\"[NUMEROCOMANDA]\" />";
                   DataToSend+= "<printNormal Ope=\"1\" Font=\"1\" Text=\"[DESCRIZIONIFINALI]\" />";
                    String testoCredito="";

                   // Each item with a negative total whose name contains lowercase "credito" adds
                   // its own [CREDITO] line. testoCredito keeps only the last match, and replace
                   // fills every occurrence, so all such lines show that last amount. The sign is
                   // flipped for printing, for example a total of -3.5 is formatted as a positive
                   // 3.5.
                   for(int m=0;m<Utility.mem().ordine.pietanze.size();m++) {
                       if(Utility.mem().ordine.pietanze.get(m).getTotalPrice()<0d&&Utility.mem().ordine.pietanze.get(m).value.contains("credito")){
                           DataToSend+="<printNormal Ope=\"1\" Font=\"3\" Text=\"[CREDITO]\" />";
                            testoCredito =Utility.mem().getLbl("Credito utilizzato: "+ Utility.getPriceFormat(Utility.mem().ordine.pietanze.get(m).getTotalPrice()*-1));
                       }
                   }

                   DataToSend += "<printNormal Ope=\"1\" Font=\"1\" Text=\"" + Utility.mem().getLbl("DESCRIZIONIFINALIPAGAINCASSA")+"\" />";

                   // A Text holding only a newline prints an empty spacer line, both before the
                   // rows and before the total.
                   DataToSend+="<printNormal Ope=\"1\" Font=\"3\" Text=\"\n\" />";
                   DataToSend+="[RIGHEORDINE]\n";
                   DataToSend+="[DISCOUNTITEM]\n";
                   DataToSend+="<printNormal Ope=\"1\" Font=\"3\" Text=\"\n\" />";
                   DataToSend+="[TOTALE]\n";
                   DataToSend+="<endNonFiscal Ope=\"1\" />";
                   DataToSend+="</printerNonFiscal>\n";
                   DataToSend+="    </soap:Body>\n";
                   DataToSend+="</soap:Envelope>";

                   DataToSend= DataToSend.replace("[CREDITO]",testoCredito);

                   // Fills the number only when one was given; otherwise the placeholder is
                   // cleared so its bracketed text does not reach the printer.
                   if(!"".equals(numeroComanda))
                       DataToSend=DataToSend.replace("[NUMEROCOMANDA]","Numero comanda "+numeroComanda);
                   else
                       DataToSend=DataToSend.replace("[NUMEROCOMANDA]","");


                   DataToSend=DataToSend.replace("[CODICE]",currentIDOrdine);
                   DataToSend=DataToSend.replace("[TIPOORDINEKIOSK]",Utility.mem().typeOrdineKiosk);
                   // Reads the note typed on the checkout screen at the moment the request is
                   // built.
                   EditText edt=(EditText) lsac.findViewById(R.id.edtNote);
                   StringBuilder sb = new StringBuilder(" ");
                   // Uppercasing comes first, then characters outside letters, marks, numbers,
                   // punctuation, separators, format, surrogate and whitespace classes are
                   // stripped. Escaping comes last so quotes and angle brackets cannot break the
                   // Text attribute. Brackets become &#91;/&#93;, so a note typed as "[TOTALE]"
                   // cannot be taken for a placeholder by the later replace calls.
                   sb.append(escapeXml(edt.getText().toString().toUpperCase().replaceAll("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]", "")));
                   sb.append(" ");

                   DataToSend=DataToSend.replace("[NOTE]",sb.toString());
                   DataToSend=DataToSend.replace("[DESCRIZIONIFINALI]",Utility.mem().getLbl("KIOSKPRINTISTRUZIONIFINALI"));
                   // Each printable item is inserted just before the [RIGHEORDINE] marker, so rows
                   // keep the order of pietanze.
                   for(int i=0;i<Utility.mem().ordine.pietanze.size();i++) {
                       String line="<printNormal Ope=\"1\" Font=\"1\"  Text=\"[NOMEPIETANZA]\"/>[VARIAZIONI]\n";
                       // Only items with a positive unit price are printed. Credit lines, such as
                       // a total of -3.5, and zero-price items are left off the slip.
                       if(Utility.mem().ordine.pietanze.get(i).getTotalPrice()/Utility.mem().ordine.pietanze.get(i).quantita>0d) {
                           // This row template has no [QUANT] or [UNITCOST], so these two calls
                           // leave it unchanged, and the slip shows names and variations without
                           // prices.
                           line= line.replace("[QUANT]", Utility.mem().ordine.pietanze.get(i).quantita+"");
                           line= line.replace("[NOMEPIETANZA]",escapeXml(Utility.mem().ordine.pietanze.get(i).value));
                           line= line.replace("[UNITCOST]",(Utility.mem().ordine.pietanze.get(i).getTotalPrice()/Utility.mem().ordine.pietanze.get(i).quantita+"").replace(".",","));
                           String lineVariazioni="";
                           // An exclusive variation, when set, is printed first, directly under
                           // the item name.
                           if(Utility.mem().ordine.pietanze.get(i).variazioneEsclusiva!=null){
                               lineVariazioni= "<printNormal Ope=\"1\" Font=\"1\" Text=\""+escapeXml(Utility.mem().ordine.pietanze.get(i).variazioneEsclusiva.nome)+"\"  />\n";
                           }
                           // Every variation prints as an indented "  + name" line whichever
                           // branch matches. The branches differ only in the spacing between
                           // attributes.
                           for (int k = 0; k < Utility.mem().ordine.pietanze.get(i).variazioni.size(); k++) {
                               if(Utility.mem().ordine.pietanze.get(i).variazioni.get(k).diBase&&!Utility.mem().ordine.pietanze.get(i).variazioni.get(k).active){//senza
                                   lineVariazioni+="<printNormal Ope=\"1\"  Font=\"1\" Text=\"  + "+escapeXml(Utility.mem().ordine.pietanze.get(i).variazioni.get(k).nome)+"\"/>\n";
                               }else if(Utility.mem().ordine.pietanze.get(i).variazioni.get(k).prezzo > 0d ){//se diverso dal prezzo di base
                                   lineVariazioni+="<printNormal Ope=\"1\" Font=\"1\" Text=\"  + "+escapeXml(Utility.mem().ordine.pietanze.get(i).variazioni.get(k).nome)+"\"  />\n";
                               }else{
                                   lineVariazioni+="<printNormal Ope=\"1\" Font=\"1\" Text=\"  + "+escapeXml(Utility.mem().ordine.pietanze.get(i).variazioni.get(k).nome)+"\"  />\n";
                               }
                           }
                           // With no variations, a plain newline takes the placeholder's place so
                           // the row still ends cleanly.
                           if(lineVariazioni.equals("")){
                               line= line.replace("[VARIAZIONI]", "\n");
                           }else{
                               line= line.replace("[VARIAZIONI]", lineVariazioni);
                           }
                           // keep the placeholder so the next row is appended after this one
                            DataToSend=DataToSend.replace("[RIGHEORDINE]",line+"[RIGHEORDINE]");
                       }
                   }
                   // Clears the marker left after the last row; if no item had a positive price,
                   // the rows section ends up empty.
                   DataToSend=DataToSend.replace("[RIGHEORDINE]","");

                   // The slip shows the coupon's raw value with its dot turned into a comma, for
                   // example 5.0 prints as "5,0", not the amount it takes off.
                   if(Utility.mem().ordine.coupon!=null) {
                       String lineCoupon = "<printNormal Ope=\"1\" Font=\"1\" Text=\"[DISCOUNT]\" Type=\"1\" />";
                       lineCoupon = lineCoupon.replace("[DISCOUNT]", (Utility.mem().ordine.coupon.value + "").replace(".", ","));
                       DataToSend = DataToSend.replace("[DISCOUNTITEM]", lineCoupon);
                   }else{
                       // Without a coupon the placeholder still has to go, so a newline replaces
                       // it.
                       DataToSend = DataToSend.replace("[DISCOUNTITEM]", "\n");
                   }
                   // The slip's total comes from calcolaPrice(true,true), while the fiscal receipt
                   // below uses calcolaPrice(true,false).
                   String lineTotale="<printNormal Ope=\"1\" Font=\"4\" Text=\"TOTALE "+Utility.getPriceFormat(Utility.mem().ordine.calcolaPrice(true,true))+"\" Type=\"1\" />\n";
                   DataToSend=DataToSend.replace("[TOTALE]",lineTotale);


                }else{
                   // getEnvelopeOrdine runs before getEnvelopeHeader, which is called inside the
                   // concatenation, so either one's error dialog can appear while the request is
                   // still being built.
                   String bodyReceipt=getEnvelopeOrdine();
                   // The receipt sequence is printer selection, header messages,
                   // beginFiscalReceipt, item rows with any coupon adjustment, printRecTotal and
                   // endFiscalReceipt. The total's Amount is concatenated as returned, with no
                   // dot-to-comma change, unlike UnitCost.
                   DataToSend= "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                           "    <soap:Body>\n" +
                           "        <printerFiscalReceipt>\n" +
                            "<Printer Num=\"1\" />\n"+
                            getEnvelopeHeader()+
                            "<beginFiscalReceipt Ope=\"1\" />\n" +
                            bodyReceipt+
                            "<printRecTotal Ope=\"1\" Text=\"Totale Ordine\" Amount=\""+Utility.mem().ordine.calcolaPrice(true,false)+"\" Type=\"2\" Index=\"1\" Just=\"1\" />\n"+
                            "<endFiscalReceipt Ope=\"1\" />\n" +
                           "</printerFiscalReceipt>\n" +
                           "    </soap:Body>\n" +
                           "</soap:Envelope>";
                   Log.i("GINGU FISCAL",DataToSend);
               }
            }

            // Obtaining the output stream opens the connection and sends the headers set above.
            OutputStream outputStream = connection.getOutputStream();
            // getBytes() uses the platform default charset, which on Android is UTF-8.
            outputStream.write(DataToSend.getBytes());
            outputStream.flush();

            // The status code is read only to complete the request. For a status of 400 or above,
            // getInputStream throws, and the method returns null.
            connection.getResponseCode();
            BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            StringBuilder response = new StringBuilder();

            // readLine drops line breaks, so the returned reply is the printer's XML joined into
            // one line.
            while ((line = br.readLine()) != null) {
                response.append(line);
            }
            br.close();

            outputStream.close();
            connection.disconnect();

            return response.toString();
        } catch (Exception e) {
            // Any failure, including an unreachable printer or an error while building the slip,
            // returns null, and onPostExecute then logs nothing.
            Log.i("GINGU","SOAP: Errore nella richiesta SOAP", e);
            return null;
        }
    }

    /**
     * Builds the printRecMessage lines printed before beginFiscalReceipt. First comes a Type 1,
     * Font 4 title with the note, order code and kiosk order type. Type 4 lines follow for the
     * comanda number, closing instructions, any credit used and two spacers. The same placeholders
     * and rules as the slip branch apply.
     */
    private String getEnvelopeHeader(){
        String header="";
        try{

            header = "<printRecMessage Ope=\"1\" " +
                    "Text=\"[NOTE] - ORDINE [CODICE] [TIPOORDINEKIOSK]\" " +
                    "Type=\"1\" " +
                    "Index=\"1\" " +
                    "Font=\"4\" " +
                    "Just=\"Just\" " +
                    "/>";


            header+="<printRecMessage Ope=\"1\" " +
                    "Text=\"[NUMEROCOMANDA]\" " +
                    "Type=\"4\" " +
                    "Index=\"1\" " +
                    "Font=\"2\" " +
                    "Just=\"Just\" " +
                    "/>";
            header+="<printRecMessage Ope=\"1\" " +
                    "Text=\"[DESCRIZIONIFINALI]\" " +
                    "Type=\"4\" " +
                    "Index=\"1\" " +
                    "Font=\"4\" " +
                    "Just=\"Just\" " +
                    "/>";

            String testoCredito="";

            // Same credit rule as the slip: each negative item named with "credito" adds a line,
            // and all of them receive the last match's text.
            for(int m=0;m<Utility.mem().ordine.pietanze.size();m++) {
                if(Utility.mem().ordine.pietanze.get(m).getTotalPrice()<0d&&Utility.mem().ordine.pietanze.get(m).value.contains("credito")){
                    header+="<printRecMessage Ope=\"1\" " +
                            "Text=\"[CREDITO]\" " +
                            "Type=\"4\" " +
                            "Index=\"1\" " +
                            "Font=\"4\" " +
                            "Just=\"Just\" " +
                            "/>";
                    testoCredito =Utility.mem().getLbl("Credito utilizzato: "+ Utility.getPriceFormat(Utility.mem().ordine.pietanze.get(m).getTotalPrice()*-1));
                }
            }

            // Two messages of three spaces each leave blank space between the header and the first
            // item.
            header+="<printRecMessage Ope=\"1\" " +
                    "Text=\"   \" " +
                    "Type=\"4\" " +
                    "Index=\"1\" " +
                    "Font=\"4\" " +
                    "Just=\"Just\" " +
                    "/>";

            header+="<printRecMessage Ope=\"1\" " +
                    "Text=\"   \" " +
                    "Type=\"4\" " +
                    "Index=\"1\" " +
                    "Font=\"4\" " +
                    "Just=\"Just\" " +
                    "/>";

            // The credit text is inserted before [NOTE] is filled, and escapeXml has already
            // turned any bracket in the note into an entity, so the note cannot supply a
            // placeholder here.
            header= header.replace("[CREDITO]",testoCredito);
            if(!"".equals(numeroComanda))
                header=header.replace("[NUMEROCOMANDA]","Numero comanda "+numeroComanda);
            else
                header=header.replace("[NUMEROCOMANDA]","");

            header=header.replace("[CODICE]",currentIDOrdine);
            header=header.replace("[TIPOORDINEKIOSK]",Utility.mem().typeOrdineKiosk);
            EditText edt=(EditText) lsac.findViewById(R.id.edtNote);
            StringBuilder sb = new StringBuilder(" ");
            sb.append(escapeXml(edt.getText().toString().toUpperCase().replaceAll("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]", "")));
            sb.append(" ");

            header=header.replace("[NOTE]",sb.toString());
            header=header.replace("[DESCRIZIONIFINALI]",Utility.mem().getLbl("KIOSKPRINTISTRUZIONIFINALI"));

        }catch (Exception e){
            // On failure the dialog shows "ERROR 4" on the screen's thread, as this runs in the
            // background, and the partially built header, possibly still holding placeholders, is
            // returned.
            lsac.runOnUiThread(() -> {
                AlertDialog alertDialogp = new AlertDialog.Builder(lsac).create();
                alertDialogp.setTitle("Alert");
                alertDialogp.setMessage("ERROR 4 :"+e.getMessage());
                alertDialogp.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                alertDialogp.show();
            });
        }
        return header;
    }

    /**
     * Replaces the five XML special characters with entities and square brackets with numeric
     * references, so text placed in a Text attribute neither closes the attribute nor forms a
     * placeholder. For example, A&B [x] becomes A&amp;B &#91;x&#93;. A null argument throws at
     * s.length().
     */
    private static String escapeXml(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                case '[': out.append("&#91;"); break;
                case ']': out.append("&#93;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Returns the printRecItem rows for the fiscal receipt, followed by a subtotal adjustment when
     * a coupon is set. After an exception it shows "ERROR 4" on the screen's thread and returns
     * the rows built so far.
     */
    private String getEnvelopeOrdine(){
        String rows="";
        String depFiscal="1";
        try{
            // The department defaults to "1". The FISCALEPSONDEP label replaces it only when it is
            // neither empty nor equal to the key itself, which is treated as a missing label.
            if(!Utility.mem().getLbl("FISCALEPSONDEP").equals("")&&!Utility.mem().getLbl("FISCALEPSONDEP").equals("FISCALEPSONDEP")){
                depFiscal=Utility.mem().getLbl("FISCALEPSONDEP");
            }

            rows="";
            for(int i=0;i<Utility.mem().ordine.pietanze.size();i++) {
                // An item with a non-empty aliquotaIva uses that value as its department instead
                // of the shared one.
                String depFiscalItem =depFiscal;
                if(!Utility.mem().ordine.pietanze.get(i).aliquotaIva.equals(""))
                    depFiscalItem =Utility.mem().ordine.pietanze.get(i).aliquotaIva;
                // As on the slip, only items with a positive unit price become receipt rows, so
                // credit items reduce the total only through calcolaPrice.
                if(Utility.mem().ordine.pietanze.get(i).getTotalPrice()/Utility.mem().ordine.pietanze.get(i).quantita>0d) {
                    String line = "<printRecItem Ope=\"1\" Text=\"[NOMEPIETANZA]\" Qty=\"[QUANT]\" UnitCost=\"[UNITCOST]\" Dep=\"[FISCALEPSONDEP]\" Just=\"1\" />[VARIAZIONI]\n";


                    line = line.replace("[QUANT]", Utility.mem().ordine.pietanze.get(i).quantita + "");
                    line = line.replace("[NOMEPIETANZA]", escapeXml(Utility.mem().ordine.pietanze.get(i).value));
                    // UnitCost is the total divided by the quantity, with a comma for the decimal
                    // point; a total of 13.0 over 2 pieces gives "6,5".
                    line = line.replace("[UNITCOST]", (Utility.mem().ordine.pietanze.get(i).getTotalPrice() / Utility.mem().ordine.pietanze.get(i).quantita + "").replace(".", ","));

                    String lineVariazioni = "";
                    if (Utility.mem().ordine.pietanze.get(i).variazioneEsclusiva != null) {
                        // The exclusive variation becomes a zero-cost row of quantity 1 with
                        // Just="2", so it adds text to the receipt but nothing to the amount.
                        lineVariazioni = "<printRecItem Ope=\"1\" Text=\"" + escapeXml(Utility.mem().ordine.pietanze.get(i).variazioneEsclusiva.nome) + "\" Qty=\"1\" UnitCost=\"0\" Dep=\"[FISCALEPSONDEP]\" Just=\"2\" />" + "\n";
                    }
                    // Each variation, whichever branch matches, becomes the same zero-cost,
                    // quantity 1 row; the price is already part of the item's UnitCost.
                    for (int k = 0; k < Utility.mem().ordine.pietanze.get(i).variazioni.size(); k++) {
                        if (Utility.mem().ordine.pietanze.get(i).variazioni.get(k).diBase && !Utility.mem().ordine.pietanze.get(i).variazioni.get(k).active) {//senza
                            lineVariazioni += "<printRecItem Ope=\"1\" Text=\"  + " + escapeXml(Utility.mem().ordine.pietanze.get(i).variazioni.get(k).nome) + "" + "\" Qty=\"1\" UnitCost=\"0\" Dep=\"[FISCALEPSONDEP]\" Just=\"1\" />\n";
                        } else if (Utility.mem().ordine.pietanze.get(i).variazioni.get(k).prezzo > 0d) {//se diverso dal prezzo di base
                            lineVariazioni += "<printRecItem Ope=\"1\" Text=\"  + " + escapeXml(Utility.mem().ordine.pietanze.get(i).variazioni.get(k).nome) + "" + "\" Qty=\"1\" UnitCost=\"0\" Dep=\"[FISCALEPSONDEP]\" Just=\"1\" />\n";
                        } else {
                            lineVariazioni += "<printRecItem Ope=\"1\" Text=\"  + " + escapeXml(Utility.mem().ordine.pietanze.get(i).variazioni.get(k).nome) + "" + "\" Qty=\"1\" UnitCost=\"0\" Dep=\"[FISCALEPSONDEP]\" Just=\"1\" />\n";
                        }
                    }
                    if (lineVariazioni.equals("")) {
                        line = line.replace("[VARIAZIONI]", "\n");
                    } else {
                        line = line.replace("[VARIAZIONI]", lineVariazioni);
                    }
                    // This runs after the variations are inserted, so their [FISCALEPSONDEP]
                    // markers also receive the item's department.
                    line = line.replace("[FISCALEPSONDEP]", depFiscalItem);
                    rows+=line;
                }
            }

            if(Utility.mem().ordine.coupon!=null){
                //qui nel caso fosse stato applicato un coupon
                String couponLine="<printRecSubtotalAdjustment Ope=\"1\" Text=\"[DISCOUNT]\" Type=\"1\" Amount=\"[AMOUNTDISCOUNT]\" Dep=\"[FISCALEPSONDEP]\" Just=\"1\" />";
                // The coupon adjustment always uses the shared department, never an item's
                // aliquotaIva.
                couponLine=couponLine.replace("[FISCALEPSONDEP]",depFiscal);
                couponLine=couponLine.replace("[DISCOUNT]",(Utility.mem().ordine.coupon.value+"").replace(".",","));
                // The amount the coupon takes off the total, e.g. 5,00 for 5 € or 2,60 for 20% of 13.00.
                couponLine=couponLine.replace("[AMOUNTDISCOUNT]",String.format(Locale.ITALY,"%.2f",Utility.mem().ordine.calcolaPrice(false,false)-Utility.mem().ordine.calcolaPrice(true,false)));
                rows+=couponLine;
            }
        }catch (Exception e){
            // As in getEnvelopeHeader, the error dialog is posted to the screen's thread, and the
            // partial rows are still returned and printed.
            lsac.runOnUiThread(() -> {
                AlertDialog alertDialogp = new AlertDialog.Builder(lsac).create();
                alertDialogp.setTitle("Alert");
                alertDialogp.setMessage("ERROR 4 :"+e.getMessage());
                alertDialogp.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialogp.show();
            });
        }
        return rows;
    }

    /**
     * Runs on the UI thread after doInBackground. It only logs a non-null reply; a null result,
     * meaning failure, is dropped without notice.
     */
    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            Log.d("SOAPRequestTask", "Risposta: " + result);
        }
    }
}
