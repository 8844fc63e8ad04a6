package com.lanbevo.citypizza.CityPizza.Order;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Ingrediente;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;
import com.lanbevo.citypizza.CityPizza.R;

import java.util.List;

/**
 * Ingredient list of the change-ingredients screen, grouped by type with a header on the first row
 * of each type. A tap changes the screen's dish: a base ingredient is taken off or put back, an
 * addition is chosen or dropped within the dish's limits (an exclusive one replaces the other
 * choices of its type), and the screen's price follows.
 */
public class IngredientiAdapter extends ArrayAdapter<Ingrediente> {
    private List<Ingrediente> items;

    private ModificaIngredientiActivity act;

    private Context context;

    int crtLayout;

    private int wCol;

    public IngredientiAdapter(Context context, List<Ingrediente> items, int wCol, int crtLayout, ModificaIngredientiActivity act) {
        super(context, crtLayout, items);
        this.crtLayout = crtLayout;
        this.items = items;
        this.context = context;
        this.wCol = wCol;
        this.act = act;
        // Shows the price as soon as the list is built, before any tap. The activity's layout must
        // already hold txtPrice.
        mostraPrezzo();
    }

    public View getView(int pos, View v, ViewGroup vg) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(crtLayout, vg, false);
        final Ingrediente ingrediente = items.get(pos);
        Custom cst = new Custom();

        TextView txtSection = (TextView) rowView.findViewById(R.id.txtNomeSezione);
        // A header shows only where the type differs from the row above. Items must be grouped by
        // IDTipoIngrediente, or a type gets one header per run of rows.
        if (pos == 0 || !items.get(pos - 1).IDTipoIngrediente.equals(ingrediente.IDTipoIngrediente)) {
            String header = "<b>" + ingrediente.TipoIngrediente + "</b>";
            // A limit of 0 or less adds no line. scegli treats -1 as no limit.
            if (ingrediente.numMinScelta > 0) {
                header += "<br/><small>" + ingrediente.numMinScelta + " " + Utility.mem().getLbl("NUMSCELTEOBBLIGATORIE") + "</small>";
            }
            if (ingrediente.numMaxScelta > 0) {
                header += "<br/><small>" + ingrediente.numMaxScelta + " " + Utility.mem().getLbl("NUMSCELTEMASSIME") + "</small>";
            }
            txtSection.setText(Html.fromHtml(header));
            txtSection.setBackgroundColor(Color.parseColor(Utility.mem().ColorTabBar));
            txtSection.setTextColor(Color.parseColor(Utility.mem().ColorTextBtn));
            cst.setFontText(txtSection, true, 18);
        } else {
            txtSection.setVisibility(View.GONE);
        }
        rowView.findViewById(R.id.deleteBtt).setVisibility(View.GONE);

        CheckedTextView txtIng = (CheckedTextView) rowView.findViewById(R.id.txtNomeIngrediente);
        cst.setFontText(txtIng, false, 18);
        String nome = ingrediente.nome.replace("#TOGLI#", Utility.mem().getLbl("#TOGLI#"));
        // With a fixed-price dish only exclusive choices show a surcharge.
        if (ingrediente.prezzo > 0 && (!act.p.PrezzoFisso.equals("1") || ingrediente.isEsclusive)) {
            nome += "  +" + Utility.getPriceFormat(ingrediente.prezzo);
        }
        if (!ingrediente.descrizione.equals("")) {
            txtIng.setText(Html.fromHtml(nome + "<br/><small>" + ingrediente.descrizione + "</small>"));
        } else {
            txtIng.setText(nome);
        }
        // Checked means the ingredient is on the dish. A base ingredient is on unless it is in
        // ingDaTogliere; an addition is on only once it is among the variations.
        boolean scelto = ingrediente.diBase ? act.p.getVariazioneIngDaTogliere(ingrediente.id) == null : act.p.getVariazione(ingrediente.id) != null;
        txtIng.setChecked(scelto);
        txtIng.setTextColor(Color.parseColor(scelto ? Utility.mem().ColorCart : Utility.mem().ColorText));

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scegli(ingrediente);
            }
        });
        return rowView;
    }

    /**
     * Base ingredients toggle between kept and removed; additions toggle in and out of the
     * variations. A new addition is refused with a message once the dish's limit of paid additions,
     * or the type's maximum when it has one, is reached.
     */
    private void scegli(Ingrediente ing) {
        Pietanza p = act.p;
        if (ing.diBase) {
            Ingrediente tolto = p.getVariazioneIngDaTogliere(ing.id);
            if (tolto != null) {
                p.ingDaTogliere.remove(tolto);
            } else {
                p.ingDaTogliere.add(ing);
            }
        } else if (p.getVariazione(ing.id) != null) {
            p.variazioni.remove(p.getVariazione(ing.id));
        } else {
            if (ing.isEsclusive) {
                // Walks backwards so removing an entry doesn't shift the next one past the loop.
                for (int i = p.variazioni.size() - 1; i >= 0; i--) {
                    if (p.variazioni.get(i).IDTipoIngrediente.equals(ing.IDTipoIngrediente)) {
                        p.variazioni.remove(i);
                    }
                }
            }
            // Without a type maximum (-1), the addition fits while the dish's variation count is
            // under NumVarAmmesse, and a free or exclusive one always fits. With a type maximum,
            // only the choices already made in that type count. For example, numMaxScelta 2 with 2
            // chosen refuses a third.
            if (((p.NumVarAmmesse > p.getVariazioniCount() || ing.prezzo == 0 || ing.isEsclusive) && ing.numMaxScelta == -1)
                    || (ing.numMaxScelta != -1 && ing.numMaxScelta > p.getVariazioniBySezioneCount(ing.IDTipoIngrediente))) {
                p.variazioni.add(ing);
            } else {
                Utility.showMsg(act, Utility.mem().getLbl("ERRMAXVARIAZIONIRAGGIUNTO").replace("[NUMAGGIUNTE]", "" + p.NumVarAmmesse));
            }
        }
        // Redraws every row, because an exclusive choice can uncheck others of its type.
        notifyDataSetChanged();
        mostraPrezzo();
    }

    private void mostraPrezzo() {
        ((TextView) act.findViewById(R.id.txtPrice)).setText(Utility.getPriceFormat(act.p.getTotalPrice()));
    }
}
