/*
 * Sends orders to a fiscal printer reached over HTTP at the address from readIPFiscal. Either a
 * fiscal-closure packet is sent, or a line-based receipt body is built from the current order in
 * Utility.mem() and posted. For a receipt, stampaFiscale first asks urlService for department data
 * about the order's dish codes. It then builds "3/..." item lines, a "5/..." payment line and a
 * "0/" terminator, plus "7/..." text lines when the order is paid at the till. chiamaRigaMultipla
 * posts that body and, on success, stampaDocumento sends the print command. Every network step is
 * asynchronous and chained only through success callbacks.
 */
package com.lanbevo.citypizza.CityPizza.Kiosk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Carrello.LastStepCartActivity;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * doInBackground does nothing beyond logging, so the printing methods are called directly on an
 * instance.
 */
public class SOAPRequestExampleHydra extends AsyncTask<Void, Void, String> {

    /**
     * "CHIUSURAFISCALE" makes stampaFiscale send the closure packet; any other value, including
     * this default, builds a receipt.
     */
    public String commandToExec = "PRINT";
    /**
     * Shown in the non-fiscal header; stampaFiscale overwrites it with its last three characters,
     * so later calls see the shortened value.
     */
    public String currentIDOrdine = "";
    /**
     * Used as the context for error dialogs and as the source of the edtNote field read in
     * getEnvelopeHeader.
     */
    public LastStepCartActivity lsac;


    private void mostraAlert(String ttl, String txt) {
        // Debug alerts appear only when the DEBUGPOS label is exactly "YES"; otherwise the method
        // returns without touching the UI.
        if (!Utility.mem().getLbl("DEBUGPOS").equals("YES")) return;
        // Builds the dialog on Utility.mem().ma, not on lsac.
        AlertDialog.Builder builder = new AlertDialog.Builder(Utility.mem().ma);
        builder.setTitle(ttl);
        builder.setMessage(txt);

        // Set up the button (OK)
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Show the dialog
        builder.create().show();
    }


    /**
     * Sends a fixed one-item receipt through the same post-then-print chain as a real order,
     * without querying departments.
     */
    public String stampaFiscaleTest() {
        Log.i("GINGU", "HYDRA INIT");
        String pagatoStatusPar = Utility.mem().ordine.status;
        try {

            // Every call re-reads the fiscal IP, so a changed setting takes effect on the next
            // print.
            String url = "http://" + Utility.mem().ma.readIPFiscal() + "/_io";


            Log.i("GINGU", "URL FISCAL:" + "http://" + Utility.mem().ma.readIPFiscal() + "/_io");
            mostraAlert("URL", "http://" + Utility.mem().ma.readIPFiscal() + "/_io");
            String bodyFiscale = "";

            // RIGA FISCALE TEST

            bodyFiscale = "3/S/TEST//1/1/1/" + "\r\n";

            bodyFiscale += "5/1/0////" + "\r\n";

            bodyFiscale += "0/" + "\r\n";


            bodyFiscale += "\r\n";

            mostraAlert("STRINGA TEST", bodyFiscale);

            chiamaRigaMultipla(url, bodyFiscale);


            // "OK" only means the post was queued; its result arrives later in
            // chiamaRigaMultipla's callback.
            return "OK";
        } catch (final Exception e) {
            Log.i("GINGU", "HYDRA: Errore nella richiesta HYDRA", e);


        }
        return null;
    }


    /**
     * Returns "OK" once the first request is queued, or null if building it throws; the rest
     * happens in the callbacks.
     */
    public String stampaFiscale() {
        Log.i("GINGU", "HYDRA INIT");
        String pagatoStatusPar = Utility.mem().ordine.status;
        try {

            String url = "http://" + Utility.mem().ma.readIPFiscal() + "/_io";


            Log.i("GINGU", "URL FISCAL:" + "http://" + Utility.mem().ma.readIPFiscal() + "/_io");

            // The closure path sends one GET to /_io and skips the department lookup and the
            // receipt body.
            if (commandToExec.equals("CHIUSURAFISCALE")) {
                chiusuraFiscaleNow(url);
            } else {

                // Each dish code appears once, in order of first appearance; codes A, B, A give
                // "A,B".
                String listaIDS = Utility.mem().ordine.pietanze.stream().map(Pietanza::getCode).distinct().collect(Collectors.joining(","));

                AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                RequestParams params = new RequestParams();
                params.add("action", "getDepartmentResources");
                params.add("IDSResource", "" + listaIDS);

                params.add("IDLocation", Utility.mem().location);
                Log.i("GINGU", "LISTA IDS:" + listaIDS);

                // The response is parsed as a JSON array; if parsing or building fails, the catch
                // below only logs and nothing is printed.
                client.get(Utility.mem().urlService, params, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String res) {
                        Log.i("GINGU", "RES DEP:" + res);

                        try {
                            JSONArray jListaDepartments = new JSONArray(res);

                            String bodyFiscale = "";
                            List<String> righe = getEnvelopeOrdine(jListaDepartments);
                            String operazMode = "4";
                            // Status "PAGAINCASSA" switches the payment line to mode 1 and adds
                            // the non-fiscal text block; any other status keeps mode 4.
                            if (pagatoStatusPar.equals("PAGAINCASSA")) operazMode = "1";

                            // Item lines come first, then the payment line, then the "0/"
                            // terminator, each ended with CRLF.
                            for (int r = 0; r < righe.size(); r++) bodyFiscale += righe.get(r) + "\r\n";
                            bodyFiscale += "5/" + operazMode + "/0////" + "\r\n";
                            bodyFiscale += "0/" + "\r\n";

                            //Stampa se non fiscale

                            if (operazMode.equals("1")) {

                                String currentIDOrdine = SOAPRequestExampleHydra.this.currentIDOrdine;
                                // An ID of "12345" becomes "345"; IDs shorter than three
                                // characters stay whole.
                                if (SOAPRequestExampleHydra.this.currentIDOrdine.length() >= 3) {
                                    SOAPRequestExampleHydra.this.currentIDOrdine = SOAPRequestExampleHydra.this.currentIDOrdine.substring(SOAPRequestExampleHydra.this.currentIDOrdine.length() - 3);
                                }

                                bodyFiscale += 	"7/1/4/" + Utility.mem().getLbl("ORDINEETICHETTA") +" "+SOAPRequestExampleHydra.this.currentIDOrdine + "/\r\n";

                                bodyFiscale += 	"7/1/2/" + Utility.mem().getLbl(Utility.mem().typeOrdineKiosk) + "/\r\n";
                                // "hh" is the 12-hour clock and the pattern has no AM/PM marker.
                                String dataCsv = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.ITALIAN).format(new Date());


                                bodyFiscale += 	"7/1/1/" + dataCsv + "/\r\n";
                                bodyFiscale += 	"7/1/1/================/\r\n";

                                righe = getEnvelopeOrdineNonFiscale(jListaDepartments);
                                for (int r = 0; r < righe.size(); r++) bodyFiscale += righe.get(r) + "\r\n";
                                bodyFiscale += 	"7/1/1/================/\r\n";

                                // The order total, computed by calcolaPrice(true, true), is
                                // formatted and its currency signs are spelled out as EUR or GBP.
                                bodyFiscale += "7/1/4/" + Utility.mem().getLbl("TOTAL")+" " + Utility.getPriceFormat(Utility.mem().ordine.calcolaPrice(true, true)).replace("€", "EUR").replace("£", "GBP") + "/"+ "\r\n";


                                bodyFiscale += 	"7/1/2/" + Utility.mem().getLbl("KIOSKPRINTISTRUZIONIFINALIPAGAINCASSA") + "/\r\n";

                                // Appended only in the paid-at-till case, after the final
                                // instructions.
                                bodyFiscale+="m/"+"\r\n";
                                Log.i("GINGU", "STAMPE:" + bodyFiscale);
                            }
                            // The body goes to the printer in both payment modes; only its content
                            // differs.
                            chiamaRigaMultipla(url, bodyFiscale);

                        } catch (Exception ex) {
                            Log.i("ERRORE loadLabels", ex.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                        Log.i("GINGU", "ERROR");
                    }
                });
            }


            // Reached right after the department request is queued, before any response.
            return "OK";
        } catch (final Exception e) {
            Log.i("GINGU", "HYDRA: Errore nella richiesta HYDRA", e);


        }
        return null;
    }

    /**
     * Sends command 4 with the fixed packet as GET parameters; the response is only logged.
     */
    private void chiusuraFiscaleNow(String url) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();


        params.add("cmd", "4");
        params.add("js", "1");
        params.add("pkt", "x/7////");


        client.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Log.i("RES", res);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.i("GINGU", "ERROR");
            }
        });
    }

    /**
     * Runs only the log call and returns an empty string, which onPostExecute then logs.
     */
    @Override
    protected String doInBackground(Void... voids) {

        Log.i("GINGU", "HYDRA INIT");


        return "";
    }

    /**
     * The last step of the chain: command 5 on /_io, sent only after the multi-line body was
     * accepted.
     */
    private void stampaDocumento(String url) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();

        params.add("cmd", "5");
        params.add("js", "0");

        client.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Log.i("RES", res);
                mostraAlert("RISPOSTA DOCUMENTO", res);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.i("GINGU", "ERROR");
            }
        });
    }

    /**
     * Posts the whole body in one request to /_fileio with cmd=3, then triggers printing on
     * success.
     */
    private void chiamaRigaMultipla(String url, String bodyFiscale) {

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        // Every comma becomes a dot, including the decimal commas added by getEnvelopeOrdine:
        // "4,5" is sent as "4.5". Commas in dish names also become dots.
        bodyFiscale=bodyFiscale.replace(",",".");
        StringEntity body = new StringEntity(bodyFiscale, "UTF-8");

        Log.i("GINGU", "URLLL:" + "http://" + Utility.mem().ma.readIPFiscal() + "/_fileio?cmd=3");
        mostraAlert("CHIAMATA MULTIPLA", "http://" + Utility.mem().ma.readIPFiscal() + "/_fileio?cmd=3");

        // The null context means the request is not tied to any Android context, and the body is
        // sent as UTF-8 text/plain.
        client.post(null, "http://" + Utility.mem().ma.readIPFiscal() + "/_fileio?cmd=3", body, "text/plain", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Log.i("RES OK QUI", res);
                mostraAlert("RISPOSTA", res + " --- " + statusCode);
                Log.i("RES STATUS", statusCode + "");

                // Printing starts only after a successful post; a failed post is only logged, so
                // nothing prints.
                stampaDocumento(url);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.i("GINGU", "ERROR");
            }
        });
    }

    /**
     * Builds four printRecMessage XML elements from a template and fills in the placeholders. If
     * any step throws, the string built so far is returned.
     */
    private String getEnvelopeHeader() {
        String risposta = "";
        try {
            risposta = "<printRecMessage " +
                    "Ope=\"1\" " +
                    "Text=\"[NOTE] - ORDINE [CODICE] [TIPOORDINEKIOSK]\" " +
                    "Type=\"1\" " +
                    "Index=\"1\" " +
                    "Font=\"4\" " +
                    "Just=\"Just\" " +
                    "/>";

            risposta += "<printRecMessage " +
                    "Ope=\"1\" " +
                    "Text=\"[DESCRIZIONIFINALI]\" " +
                    "Type=\"4\" " +
                    "Index=\"1\" " +
                    "Font=\"4\" " +
                    "Just=\"Just\" " +
                    "/>";
            risposta += "<printRecMessage " +
                    "Ope=\"1\" " +
                    "Text=\"   \" " +
                    "Type=\"4\" " +
                    "Index=\"1\" " +
                    "Font=\"4\" " +
                    "Just=\"Just\" " +
                    "/>";
            risposta += "<printRecMessage " +
                    "Ope=\"1\" " +
                    "Text=\"   \" " +
                    "Type=\"4\" " +
                    "Index=\"1\" " +
                    "Font=\"4\" " +
                    "Just=\"Just\" " +
                    "/>";

            // currentIDOrdine and typeOrdineKiosk are inserted as they are, without escaping for
            // the XML attributes.
            risposta = risposta.replace("[CODICE]", currentIDOrdine);
            risposta = risposta.replace("[TIPOORDINEKIOSK]", Utility.mem().typeOrdineKiosk);


            // lsac must be the activity whose layout contains edtNote, or the lookup fails and the
            // catch shows "ERROR 4".
            String note = ((EditText) lsac.findViewById(R.id.edtNote)).getText().toString().toUpperCase();
            // Letters, marks, digits, punctuation, separators, format and surrogate characters and
            // whitespace are kept; other categories, such as symbols and controls, are removed.
            note = note.replaceAll("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]", "");
            risposta = risposta.replace("[NOTE]", " " + note + " ");
            risposta = risposta.replace("[DESCRIZIONIFINALI]", Utility.mem().getLbl("KIOSKPRINTISTRUZIONIFINALI"));


        } catch (Exception ex) {
            // Any exception here is shown to the user in a dialog on lsac instead of being passed
            // on.
            AlertDialog alertDialog = new AlertDialog.Builder(lsac).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage("ERROR 4 :" + ex.getMessage());
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        }

        return risposta;
    }

    /**
     * Produces one "7/1/1/" text line per dish, showing quantity, name and formatted unit price,
     * for the paid-at-till block.
     */
    private List<String> getEnvelopeOrdineNonFiscale(JSONArray jListaDepartments) {

        List<String> listaPiet = new ArrayList<>();
        try {
            for (int p = 0; p < Utility.mem().ordine.pietanze.size(); p++) {
                // Collects the department entries whose IDResource equals this dish's code;
                // entries without IDResource are skipped.
                JSONArray jListaDepartmentsFilter = new JSONArray();
                for (int jl = 0; jl < jListaDepartments.length(); jl++) {
                    JSONObject itemJ = jListaDepartments.getJSONObject(jl);
                    if (!itemJ.has("IDResource")) continue;
                    if (itemJ.getString("IDResource").equals(Utility.mem().ordine.pietanze.get(p).code))
                        jListaDepartmentsFilter.put(itemJ);
                }
                String item = "7/1/1/[QUANT]x [NOMEPIETANZA] [UNITCOST]/";
                item = item.replace("[QUANT]", "" + Utility.mem().ordine.pietanze.get(p).quantita);
                item = item.replace("[NOMEPIETANZA]", Utility.mem().ordine.pietanze.get(p).value);
                // The unit price is the line total divided by the quantity, formatted, with €
                // replaced by EUR; a total of 9.00 over 2 gives the formatted value of 4.5.
                item = item.replace("[UNITCOST]", ("" + Utility.getPriceFormat(Utility.mem().ordine.pietanze.get(p).getTotalPrice() / Utility.mem().ordine.pietanze.get(p).quantita)).replace("€", "EUR"));
                Log.i("GINGU", "RIGA-->" + item);
                listaPiet.add(item);


            }
        } catch (Exception ex) {
            // An error shows a dialog and returns the lines built before the failure, so the
            // receipt may list fewer dishes.
            AlertDialog alertDialog = new AlertDialog.Builder(lsac).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage("ERROR 4 :" + ex.getMessage());
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        }

        return listaPiet;
    }


    /**
     * Produces the fiscal item lines, one per dish in order, as name, quantity, unit price and
     * department.
     */
    private List<String> getEnvelopeOrdine(JSONArray jListaDepartments) {
        List<String> listaPiet = new ArrayList<>();
        try {
            for (int p = 0; p < Utility.mem().ordine.pietanze.size(); p++) {
                JSONArray jListaDepartmentsFilter = new JSONArray();
                for (int jl = 0; jl < jListaDepartments.length(); jl++) {
                    JSONObject itemJ = jListaDepartments.getJSONObject(jl);
                    if (!itemJ.has("IDResource")) continue;
                    if (itemJ.getString("IDResource").equals(Utility.mem().ordine.pietanze.get(p).code))
                        jListaDepartmentsFilter.put(itemJ);
                }
                // The empty field between the name and the quantity stays empty in every line.
                String item = "3/S/[NOMEPIETANZA]//[QUANT]/[UNITCOST]/[DEP]/";
                String dipartimento="1";
                // Department stays "1" unless the FISCALEPSONDEP label is non-empty and differs
                // from its own key.
                if(!Utility.mem().getLbl("FISCALEPSONDEP").equals("")){
                    if(!Utility.mem().getLbl("FISCALEPSONDEP").equals("FISCALEPSONDEP")){
                        dipartimento=""+Utility.mem().getLbl("FISCALEPSONDEP");
                    }
                }
                item = item.replace("[QUANT]", "" + Utility.mem().ordine.pietanze.get(p).quantita);
                item = item.replace("[NOMEPIETANZA]", Utility.mem().ordine.pietanze.get(p).value);
                // The raw quotient is turned to text and its dot becomes a comma: 9.0 over 2 gives
                // "4.5", then "4,5". chiamaRigaMultipla turns it back into a dot.
                item = item.replace("[UNITCOST]", ("" + Utility.mem().ordine.pietanze.get(p).getTotalPrice() / Utility.mem().ordine.pietanze.get(p).quantita).replace(".", ","));
                item = item.replace("[DEP]", "" + dipartimento);

                Log.i("GINGU", "RIGA-->" + item);
                listaPiet.add(item);


            }

        } catch (Exception ex) {
            AlertDialog alertDialog = new AlertDialog.Builder(lsac).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage("ERROR 4 :" + ex.getMessage());
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        }

        return listaPiet;
    }

    /**
     * Logs only non-null results.
     */
    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            Log.d("SOAPRequestTask", "Risposta: " + result);
        }
    }
}
