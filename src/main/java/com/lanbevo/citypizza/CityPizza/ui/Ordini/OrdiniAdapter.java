/*
 * Builds one list row per order: each getView call inflates the constructor's layout, fills
 * customer, place and time as HTML, then the address or payment name, the formatted total and a
 * payment icon. It then sets a status label and background from the numeric status string. For
 * online payment names, or for payment id "2", it adds a payment suffix and recolors the label.
 * All visible words go through Utility.mem().getLbl, and fonts and cell styling come from Custom
 * once the texts are final.
 */
package com.lanbevo.citypizza.CityPizza.ui.Ordini;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Ordine;
import com.lanbevo.citypizza.CityPizza.R;

import java.util.List;

public class OrdiniAdapter extends ArrayAdapter<Ordine> {

    private Context context;
    /**
     * The same list is handed to the ArrayAdapter superclass, and getView reads each row's order
     * from it by position.
     */
    private List<Ordine> items;
    int crtLayout;
    private CheckedTextView lastChecked;
    private int wCol;

    /**
     * crtLayout serves twice, as the resource given to ArrayAdapter and as the layout getView
     * inflates for every row.
     */
    public OrdiniAdapter(Context context, List<Ordine> items, int wc, int crtLayout) {
        super(context, crtLayout, items);
        this.crtLayout = crtLayout;
        this.items = items;
        this.context = context;
        this.wCol = wc;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View row = mInflater.inflate(crtLayout, parent, false);

        final Ordine ordine = this.items.get(position);

        TextView txtDataOra = (TextView) row.findViewById(R.id.txtDataOra);
        // Four lines are built in order: the name in bold in the ColorTabBar color, the location
        // in bold, dataora, then orario.value. For example, name "Rossi" and location "Centro"
        // give a colored bold "Rossi" above a bold "Centro".
        txtDataOra.setText(Html.fromHtml("<b><font color='" + Utility.mem().ColorTabBar + "'>" + ordine.nominativo + "</font></b><br/><b>" + ordine.location + "</b><br/>" + ordine.dataora + "<br/>" + ordine.orario.value));

        final TextView txtStatus = (TextView) row.findViewById(R.id.txtStatus);
        final TextView txtAddress = (TextView) row.findViewById(R.id.txtAddress);

        // For payment id "3" the row shows the payment name in place of the address and presets a
        // dark gray label. Any status code from "1" to "8" matched below overwrites that
        // background, so the preset only shows for other codes.
        if(ordine.payType.id.equals("3")) {
            txtAddress.setText(ordine.payType.nome);
            txtStatus.setBackgroundColor(getContext().getResources().getColor(R.color.darkGray));
        }else{
            txtAddress.setText(ordine.address);
        }

        final TextView txtPrice = (TextView) row.findViewById(R.id.txtPrice);
        txtPrice.setText(Utility.getPriceFormat(ordine.total));

        ImageView imgPay = row.findViewById(R.id.imgPaypal);
        // The check is case-insensitive because of toUpperCase. INVISIBLE keeps the icon's space,
        // so rows with and without the icon stay aligned.
        if (ordine.payType.nome.toUpperCase().contains("PAYPAL")) {
            imgPay.setVisibility(View.VISIBLE);
        } else {
            imgPay.setVisibility(View.INVISIBLE);
        }

        // Status codes map to labels from "1" to "8", with "6" tested before "5". An unmatched
        // code leaves the layout's default text and whatever background was set earlier.
        if (ordine.status.equals("1")) {
            txtStatus.setText(Utility.mem().getLbl("Ordine ricevuto"));
            txtStatus.setBackgroundColor(getContext().getResources().getColor(R.color.pricecolor));
        } else if (ordine.status.equals("2")) {
            txtStatus.setText(Utility.mem().getLbl("In lavorazione"));
            txtStatus.setBackgroundColor(Color.parseColor("#038cfc"));
        } else if (ordine.status.equals("3")) {
            txtStatus.setText(Utility.mem().getLbl("In arrivo"));
            txtStatus.setBackgroundColor(Color.parseColor("#fcad03"));
        } else if (ordine.status.equals("4")) {
            txtStatus.setText(Utility.mem().getLbl("Consegnato"));
            txtStatus.setBackgroundColor(getContext().getResources().getColor(R.color.darkGray));
        } else if (ordine.status.equals("6")) {
            txtStatus.setText(Utility.mem().getLbl("In Ritardo"));
            txtStatus.setBackgroundColor(getContext().getResources().getColor(R.color.darkGray));
        }  else if (ordine.status.equals("5")) {
            txtStatus.setText(Utility.mem().getLbl("Annullato"));
            txtStatus.setBackgroundColor(getContext().getResources().getColor(R.color.darkGray));
        } else if (ordine.status.equals("7")) {
            txtStatus.setText(Utility.mem().getLbl("Confermato"));
            txtStatus.setBackgroundColor(getContext().getResources().getColor(R.color.darkGray));
        } else if (ordine.status.equals("8")) {
            txtStatus.setText(Utility.mem().getLbl("Pronto"));
            txtStatus.setBackgroundColor(getContext().getResources().getColor(R.color.darkGray));
        }

        // The first matching name wins, and payment id "2" is tested only when no name matches. A
        // paid order that is not cancelled keeps its status and gains a suffix: status "4" with
        // pagato "1" shows "Consegnato - PAGATO" on green. An order that is unpaid or cancelled
        // shows "In Verifica" as a suffix, or else its whole status text is replaced by "NON
        // PAGATO".
        if (ordine.payType.nome.toUpperCase().contains("PAYPAL")) {
            if (ordine.pagato.equals("1") && !ordine.status.equals("5")) {
                txtStatus.setText(txtStatus.getText().toString() + " - " + Utility.mem().getLbl("PAGATO"));
                txtStatus.setBackgroundColor(Color.parseColor("#25B000"));
            } else {
                if (ordine.pagatoStatus.equals("IN VERIFICA")) {
                    txtStatus.setText(txtStatus.getText().toString() + " - " + Utility.mem().getLbl("In Verifica"));
                    txtStatus.setBackgroundColor(Color.parseColor("#d47f00"));
                } else {
                    txtStatus.setText(Utility.mem().getLbl("NON PAGATO"));
                    txtStatus.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                }
            }
        } else if (ordine.payType.nome.toUpperCase().contains("STRIPE")) {
            if (ordine.pagato.equals("1") && !ordine.status.equals("5")) {
                txtStatus.setText(txtStatus.getText().toString() + " - " + Utility.mem().getLbl("PAGATO"));
                txtStatus.setBackgroundColor(Color.parseColor("#25B000"));
            } else {
                if (ordine.pagatoStatus.equals("IN VERIFICA")) {
                    txtStatus.setText(txtStatus.getText().toString() + " - " + Utility.mem().getLbl("In Verifica"));
                    txtStatus.setBackgroundColor(Color.parseColor("#d47f00"));
                } else {
                    txtStatus.setText(Utility.mem().getLbl("NON PAGATO"));
                    txtStatus.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                }
            }
        } else if (ordine.payType.nome.toUpperCase().contains("NEXI")) {
            if (ordine.pagato.equals("1") && !ordine.status.equals("5")) {
                txtStatus.setText(txtStatus.getText().toString() + " - " + Utility.mem().getLbl("PAGATO"));
                txtStatus.setBackgroundColor(Color.parseColor("#25B000"));
            } else {
                if (ordine.pagatoStatus.equals("IN VERIFICA")) {
                    txtStatus.setText(txtStatus.getText().toString() + " - " + Utility.mem().getLbl("In Verifica"));
                    txtStatus.setBackgroundColor(Color.parseColor("#d47f00"));
                } else {
                    txtStatus.setText(Utility.mem().getLbl("NON PAGATO"));
                    txtStatus.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                }
            }
        } else if (ordine.payType.id.equals("2")) {
            // This branch never looks at pagato: whatever the status, it appends the
            // pay-on-delivery label and recolors the background.
            txtStatus.setText(txtStatus.getText().toString() + " - " + Utility.mem().getLbl("Paga alla consegna"));
            txtStatus.setBackgroundColor(Color.parseColor("#038cfc"));
        }

        Custom util = new Custom();

        // Fonts are applied only after every text and color is final. txtStatus and txtPrice use
        // the LeaveColor variant and the other two fields use setFontText.
        util.setFontText(txtDataOra, true, 18);

        util.setFontText(txtAddress, false, 18);

        util.setFontTextLeaveColor(txtStatus, false, 18);

        util.setFontTextLeaveColor(txtPrice, false, 20);

        // The "ORDERITEM" key selects the styling that initCustomViewCell applies to the whole row
        // as the last step.
        util.initCustomViewCell(row, "ORDERITEM");

        return row;

    }

}
