/*
 * Turns each reward into a list row with its image, title and description, and compares its coin
 * cost with the logged-in user's coins. An affordable row gets an unlocked label and a tap that
 * opens a confirm dialog. Its positive button calls premiati on the MissionActivity, or on the
 * MyQrCodeActivity when no MissionActivity was given. Other rows are dimmed and show the coins
 * still missing, and a tap only shows that count in a toast.
 */
package com.lanbevo.citypizza.CityPizza.Gaming;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.lanbevo.citypizza.CityPizza.Convenzioni.MyQrCodeActivity;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Premio;
import com.lanbevo.citypizza.CityPizza.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MissionAdapter extends ArrayAdapter<Premio> {

    private Context context;
    int crtLayout;
    private List<Premio> items;
    private int wCol;
    /**
     * The owning screens. getView uses mact when it is not null, otherwise mqrcode, both as the
     * dialog or toast context and as the receiver of premiati.
     */
    private MissionActivity mact;
    private MyQrCodeActivity mqrcode;

    /**
     * The same items list goes to ArrayAdapter and to the items field, and rows read it by
     * position.
     */
    public MissionAdapter(Context context, List<Premio> items, int wCol, int crtLayout, MissionActivity mact, MyQrCodeActivity mqrcode) {
        super(context, crtLayout, items);
        this.crtLayout = crtLayout;
        this.items = items;
        this.context = context;
        this.wCol = wCol;
        this.mact = mact;
        this.mqrcode = mqrcode;
    }

    @Override
    public View getView(int positon, View convertView, ViewGroup parent) {

        // convertView is ignored, so every call inflates and binds a brand new row.
        final View row = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(crtLayout, parent, false);
        Custom mc = new Custom();
        final Premio n = items.get(positon);

        ImageView img = (ImageView) row.findViewById(R.id.imgMission);
        Picasso.get().load(Utility.mem().baseURLimage + n.img).into(img);

        TextView lblNome = (TextView) row.findViewById(R.id.lblNome);
        lblNome.setText(n.title);
        TextView lblDescr = (TextView) row.findViewById(R.id.lblDescr);
        lblDescr.setText(n.descr);

        TextView lblCoinsRimanenti = (TextView) row.findViewById(R.id.lblCoinsRimanenti);
        // A reward is unlocked when its cost is at most the user's current coins. For example, a
        // cost of 50 with exactly 50 coins counts as unlocked.
        if (n.coins <= Utility.mem().getUserLogged(getContext()).coins) {
            lblCoinsRimanenti.setText(Utility.mem().getLbl("LIVELLOSBLOCCATO"));
            lblCoinsRimanenti.setTextColor(Color.parseColor("#00ab00"));
            // The tag marks the row state: -1 for unlocked, -2 for locked.
            lblCoinsRimanenti.setTag(-1);
            img.setAlpha(1.0f);
            lblCoinsRimanenti.setAlpha(1.0f);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Custom custom = new Custom();

                    int coloG = Color.parseColor(Utility.mem().ColorBgBtn);
                    // Uses mact as the dialog context when it is set, otherwise mqrcode.
                    new MaterialStyledDialog.Builder((mact == null) ? mqrcode : mact)
                            .setDescription(custom.getCustomFont(Utility.mem().getLbl("DESCRRISCATTAMISSION"), false))
                            .setTitle(custom.getCustomFont(Utility.mem().getLbl("TITLERISCATTAMISSION"), true))
                            .setStyle(Style.HEADER_WITH_TITLE)
                            .setHeaderColorInt(coloG)
                            .withDarkerOverlay(true)
                            .setPositiveText(custom.getCustomFont(Utility.mem().getLbl("SIRISCATTA"), true))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // When both owners are null, confirming does nothing.
                                    if(mact != null) {
                                        mact.premiati(n);
                                    }else{
                                        if(mqrcode != null){
                                            mqrcode.premiati(n);
                                        }
                                    }
                                }
                            })
                            .setNegativeText(custom.getCustomFont(Utility.mem().getLbl("ANNULLA"), true))
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            })
                            .show();

                }
            });
        } else {
            // The label rounds the coins still missing. For example, a cost of 80 with 52.5 coins
            // gives 27.5, shown as 28, while the toast below shows the unrounded 27.5.
            lblCoinsRimanenti.setText(Utility.mem().getLbl("COINSRIMANENTIPERMISSION").replace("[COINS]", "" + Math.round(n.coins - Utility.mem().getUserLogged(getContext()).coins)));
            lblCoinsRimanenti.setTextColor(Color.parseColor(Utility.mem().ColorTabBar));
            img.setAlpha(0.6f);
            lblCoinsRimanenti.setTag(-2);
            lblCoinsRimanenti.setAlpha(0.6f);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Toast t = Toast.makeText((mact == null) ? mqrcode : mact, Utility.mem().getLbl("COINSRIMANENTIPERMISSION").replace("[COINS]", "" + (n.coins - Utility.mem().getUserLogged(getContext()).coins)), Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();

                }
            });
        }

        // Applies the shared MISSIONITEM cell styling once all content is bound.
        mc.initCustomViewCell(row, "MISSIONITEM");
        return row;
    }
}
