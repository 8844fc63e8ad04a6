/*
 * Holds one orderable product. loadData reads its base fields from a JSON array element, gathers
 * cover images, promotion codes, linked products and allergens from its Content list, and applies
 * any discount to price. loadData does not fill the variation lists or variazioneEsclusiva;
 * getTotalPrice combines them with price, PriceFirstAdd, quantity and the unit multiplier, and two
 * CityGram modules switch how removed ingredients and the multiplier are handled. A failure at any
 * required key is logged and ends loadData, leaving the later fields unset.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;

import com.lanbevo.citypizza.CityPizza.Core.CityGram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;

public class Pietanza implements Serializable, Cloneable {
    public String code;
    public String value;
    public double price;
    public String sezione;
    public String img;
    public String img2;
    public String summary;
    public String IDResource;
    public String serviceName;
    public String subtitle;
    public double PriceFirstAdd;
    public double FullPrice;
    public String feb;
    public String pop;
    /**
     * When PrezzoFisso is "1", variation and removed-ingredient prices no longer change
     * getTotalPrice, while PriceFirstAdd and variazioneEsclusiva still count.
     */
    public String PrezzoFisso = "0";
    public int NumVarAmmesse;
    public String PrioritaDesc;
    public int NumVarObbligatorie;
    public int MinOrdinabile;
    public int MaxOrdinabile;
    public String UnitMisQta;
    public String UnitMisPrezzo;
    /**
     * Starts at 1 so the multiply or divide in getTotalPrice has no effect when loadData has not
     * set it.
     */
    public float UnitMisMoltiplica = 1;
    public int UnitMisStep;
    /**
     * A value of zero makes getTotalPrice use MinOrdinabile as the quantity.
     */
    public int quantita;
    public double Scontistica;
    public String ScontisticaOraFine;
    public String RichiedePesata = "0";
    public String idscontistica;
    public List<Ingrediente> variazioni = new ArrayList<Ingrediente>();
    public List<Allergeni> allergeni = new ArrayList<Allergeni>();
    public List<Codepromotion> codeprom = new ArrayList<Codepromotion>();
    public List<Codepromotion> collegati = new ArrayList<Codepromotion>();
    /**
     * Added to the total whenever it is set, regardless of PrezzoFisso.
     */
    public Ingrediente variazioneEsclusiva;
    public boolean skipCrosselling = false;
    public String TipoProdotto = "S";
    public String esaurito = "0";
    public String idlocation = "";
    public String openType = "";
    public String BgColor = "#FFFFFF";
    public String TxtColor = "#000000";
    public List<Ingrediente> ingDaTogliere = new ArrayList<Ingrediente>();
    public String randomGroup = "";
    public boolean headRandomGroup = false;
    public int step = 0;
    public String aliquotaIva = "";
    public String CodiceInterno = "";
    public String TipiIngredienti = "";
    public int numMaxScelta = 1;

    public Pietanza() {

    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getCode() {
        return code;

    }

    public void loadData(JSONArray jGroup, int i) {
        try {

            code = jGroup.getJSONObject(i).getString("IDResource");
            value = jGroup.getJSONObject(i).getString("Title");
            Log.i("GINGU", "QUI3 PRIMA PIETANZA:" + value);
            // Price and the other numeric fields must parse. A bad value throws and skips every
            // later field, including Content and the discount.
            price = Double.parseDouble(jGroup.getJSONObject(i).getString("Price"));
            sezione = jGroup.getJSONObject(i).getString("IDService");
            summary = jGroup.getJSONObject(i).getString("Ingredienti");
            subtitle = jGroup.getJSONObject(i).getString("Summary");
            serviceName = jGroup.getJSONObject(i).getString("ServiceName");
            PriceFirstAdd = Double.parseDouble(jGroup.getJSONObject(i).getString("PriceFirstAdd"));
            FullPrice = Double.parseDouble(jGroup.getJSONObject(i).getString("FullPrice"));
            feb = jGroup.getJSONObject(i).getString("ServiceType");
            PrezzoFisso = jGroup.getJSONObject(i).getString("PrezzoFisso");
            pop = jGroup.getJSONObject(i).getString("Popolare");
            NumVarAmmesse = Integer.parseInt(jGroup.getJSONObject(i).getString("NumVarAmmesse"));
            PrioritaDesc = jGroup.getJSONObject(i).getString("PrioritaDesc");
            NumVarObbligatorie = Integer.parseInt(jGroup.getJSONObject(i).getString("NumVarObbligo"));

            Log.i("GINGU", "QUI3 VAR:" + NumVarObbligatorie);

            MinOrdinabile = Integer.parseInt(jGroup.getJSONObject(i).getString("MinOrdinabile"));
            MaxOrdinabile = Integer.parseInt(jGroup.getJSONObject(i).getString("MaxOrdinabile"));
            UnitMisQta = jGroup.getJSONObject(i).getString("UnitMisQta");
            UnitMisPrezzo = jGroup.getJSONObject(i).getString("UnitMisPrezzo");
            UnitMisMoltiplica = Float.parseFloat(jGroup.getJSONObject(i).getString("UnitMisMoltiplica"));
            UnitMisStep = Integer.parseInt(jGroup.getJSONObject(i).getString("UnitMisStep"));
            TipoProdotto = jGroup.getJSONObject(i).getString("TipoProdotto");
            JSONArray jContenuti = jGroup.getJSONObject(i).getJSONArray("Content");
            Log.i("GINGU", "QUI PIETANZA 1");
            // img and img2 are reset so that the empty check below gives the first cover to img on
            // every call.
            img = "";
            img2 = "";

            // Only the token before the first "|" of a cover Value is kept. The first IMGCOVER
            // fills img and each later one overwrites img2, so with three covers img2 holds the
            // third.
            for (int j = 0; j < jContenuti.length(); j++) {
                if (jContenuti.getJSONObject(j).getString("Type").equals("IMGCOVER")) {
                    StringTokenizer strToken = new StringTokenizer(jContenuti.getJSONObject(j).getString("Value"), "|");

                    if (img.equals(""))
                        img = strToken.nextToken();
                    else
                        img2 = strToken.nextToken();
                }


                // CODEPROMOTION keeps the whole Value, which hasCodePromotion later matches
                // exactly.
                if (jContenuti.getJSONObject(j).getString("Type").equals("CODEPROMOTION")) {
                    Codepromotion a = new Codepromotion();
                    a.valLogo = jContenuti.getJSONObject(j).getString("Value");
                    codeprom.add(a);
                }

                // IDRESJOIN and IDRESJOIN2 both add to collegati, and each keeps only its first
                // "|" token.
                if (jContenuti.getJSONObject(j).getString("Type").equals("IDRESJOIN")) {
                    Codepromotion a = new Codepromotion();
                    StringTokenizer strToken = new StringTokenizer(jContenuti.getJSONObject(j).getString("Value"), "|");
                    a.valLogo = strToken.nextToken();
                    collegati.add(a);
                }

                if (jContenuti.getJSONObject(j).getString("Type").equals("IDRESJOIN2")) {
                    Codepromotion a = new Codepromotion();
                    StringTokenizer strToken = new StringTokenizer(jContenuti.getJSONObject(j).getString("Value"), "|");
                    a.valLogo = strToken.nextToken();
                    collegati.add(a);
                }

                // Each allergen keeps its Ordine value in codiceImg.
                if (jContenuti.getJSONObject(j).getString("Type").equals("ALLERGENI")) {
                    Allergeni a = new Allergeni();
                    a.allergene = jContenuti.getJSONObject(j).getString("Value");
                    a.codiceImg = jContenuti.getJSONObject(j).getString("Ordine");
                    allergeni.add(a);

                }
            }

            Log.i("GINGU", "QUI PIETANZA 2");
            Log.i("GINGU", "PRODOTTO:" + value);
            Log.i("GINGU", "CODEPROD:" + codeprom.size());
            Log.i("GINGU", "#############");

            // RichiedePesata falls back to "0" when absent, which also clears a value from an
            // earlier load.
            if (jGroup.getJSONObject(i).has("RichiedePesata")) {
                RichiedePesata = jGroup.getJSONObject(i).getString("RichiedePesata");

            } else
                RichiedePesata = "0";

            if (jGroup.getJSONObject(i).has("AliquotaIva"))
                aliquotaIva = jGroup.getJSONObject(i).getString("AliquotaIva");

            // The discount is skipped when Scontistica reads as the text "null". Otherwise
            // FullPrice is overwritten with the undiscounted price and price is cut by Scontistica
            // out of 100, so price 10 with Scontistica 20 gives 10 * 80 / 100 = 8. "00:00" is
            // replaced by "00", so "23:00:00" becomes "23:00".
            if (jGroup.getJSONObject(i).getString("Scontistica") != null && !jGroup.getJSONObject(i).getString("Scontistica").equals("null")) {
                Log.i("GINGU", "QUI1 1");
                Log.i("GINGU", "QUI 1.1##" + jGroup.getJSONObject(i).getString("Scontistica") + "##");
                Scontistica = Double.parseDouble(jGroup.getJSONObject(i).getString("Scontistica"));
                Log.i("GINGU", "QUI1 2");
                idscontistica = jGroup.getJSONObject(i).getString("IDScontistica");
                Log.i("GINGU", "QUI1 3");
                ScontisticaOraFine = jGroup.getJSONObject(i).getString("ScontisticaOraFine");
                ScontisticaOraFine = ScontisticaOraFine.replace("00:00", "00");
                FullPrice = price;

                double prezzoScontato = price * (100 - Scontistica);
                prezzoScontato = prezzoScontato / 100;
                price = prezzoScontato;
                Log.i("GINGU", "QUI1 4:" + value + " ### " + price);

            } else {
                // Without a discount the three discount fields are cleared so a reloaded object
                // keeps no old values, and FullPrice keeps its parsed value.
                Scontistica = 0;
                idscontistica = "";
                ScontisticaOraFine = "";
            }

            // quantita is reset to 0 so getTotalPrice falls back to MinOrdinabile until quantita
            // is set.
            quantita = 0;

            Log.i("GINGU", "PROVOOPENTYPE:" + openType);
            if (jGroup.getJSONObject(i).has("openType")) {
                openType = jGroup.getJSONObject(i).getString("openType");
                Log.i("GINGU", "OPENTYPE:" + openType);
            }

            // Esaurito and TipiIngredienti are required reads. A missing one throws and leaves
            // BgColor, TxtColor and CodiceInterno at their defaults or earlier values.
            esaurito = jGroup.getJSONObject(i).getString("Esaurito");

            if (jGroup.getJSONObject(i).getString("TipiIngredienti") != null) {
                TipiIngredienti = jGroup.getJSONObject(i).getString("TipiIngredienti");
                Log.i("GINGU", "TipiIngredienti:" + TipiIngredienti);

            }


            if (jGroup.getJSONObject(i).has("BgColor"))
                BgColor = jGroup.getJSONObject(i).getString("BgColor");

            if (jGroup.getJSONObject(i).has("TxtColor"))
                TxtColor = jGroup.getJSONObject(i).getString("TxtColor");

            if (jGroup.getJSONObject(i).has("CodiceInterno"))
                CodiceInterno = jGroup.getJSONObject(i).getString("CodiceInterno");

        } catch (Exception e) {
            Log.i("CITYPIZZA", "Error parse data PIETANZA" + e.getMessage() + "  " + e.getStackTrace());

        }
    }

    /**
     * Returns true at the first codeprom entry whose valLogo equals codice exactly, and an empty
     * list gives false.
     */
    public boolean hasCodePromotion(String codice) {
        for (int i = 0; i < codeprom.size(); i++) {
            if (codeprom.get(i).valLogo.equals(codice))
                return true;

        }
        return false;
    }

    /**
     * Counts variations whose id equals idTipo, while getVariazioniBySezioneCount matches on
     * IDTipoIngrediente instead.
     */
    public int getTipiVariazioni(String idTipo) {
        int out = 0;
        for (int j = 0; j < variazioni.size(); j++) {
            if (variazioni.get(j).id.equals(idTipo))
                out++;
        }
        return out;
    }

    /**
     * Returns the first variation with this id, or null if none matches.
     */
    public Ingrediente getVariazione(String codice) {
        for (int i = 0; i < variazioni.size(); i++) {
            if (variazioni.get(i).id.equals(codice))
                return variazioni.get(i);
        }
        return null;
    }

    /**
     * The loop adds one per entry, so the result always equals variazioni.size().
     */
    public int getVariazioniCount() {
        int out = 0;
        Log.i("GINGU", "" + variazioni.size());
        for (int j = 0; j < variazioni.size(); j++) {
            out++;
        }
        return out;
    }

    public int getVariazioniBySezioneCount(String tipoVar) {
        int out = 0;
        Log.i("GINGU", "" + variazioni.size());
        for (int j = 0; j < variazioni.size(); j++) {
            if (variazioni.get(j).IDTipoIngrediente.equals(tipoVar))
                out++;
        }
        return out;
    }

    /**
     * Same lookup as getVariazione but over ingDaTogliere, and it returns null when nothing
     * matches.
     */
    public Ingrediente getVariazioneIngDaTogliere(String codice) {
        for (int i = 0; i < ingDaTogliere.size(); i++) {
            if (ingDaTogliere.get(i).id.equals(codice))
                return ingDaTogliere.get(i);
        }
        return null;
    }

    /**
     * Builds the line total. Price 8, PriceFirstAdd 1, two variations of 0.5 each and PrezzoFisso
     * "0" give 10. With quantita 0 and MinOrdinabile 2 that becomes 20, which is then divided by
     * UnitMisMoltiplica, or multiplied by it when MOLTIPLICATOREINVERSO is on.
     */
    public double getTotalPrice() {

        double out = price;
        // PriceFirstAdd is charged once when there is at least one variation, even when
        // PrezzoFisso is "1".
        if (variazioni.size() > 0)
            out += PriceFirstAdd;

        if (variazioneEsclusiva != null)
            out += variazioneEsclusiva.prezzo;

        for (int k = 0; k < variazioni.size(); k++)
            if (!PrezzoFisso.equals("1"))
                out += variazioni.get(k).prezzo;

        // Removed ingredients lower the total only while the RIMUOVICOSTOSETOGLI module is on and
        // PrezzoFisso is not "1".
        if (CityGram.getModulo("RIMUOVICOSTOSETOGLI")) {
            for (int m = 0; m < ingDaTogliere.size(); m++) {
                if (!PrezzoFisso.equals("1")) {
                    Log.i("GINGU", "TOLGO:" + ingDaTogliere.get(m).prezzo);
                    out -= ingDaTogliere.get(m).prezzo;
                }
            }
        }

        int qta = (quantita == 0) ? MinOrdinabile : quantita;

        // With out 12, qta 2 and UnitMisMoltiplica 4, the inverse mode gives 12 * 2 * 4 = 96 and
        // the default gives 12 * 2 / 4 = 6.
        if (CityGram.getModulo("MOLTIPLICATOREINVERSO"))
            out = out * qta * UnitMisMoltiplica;
        else
            out = (out * qta) / UnitMisMoltiplica;

        return out;
    }

}
