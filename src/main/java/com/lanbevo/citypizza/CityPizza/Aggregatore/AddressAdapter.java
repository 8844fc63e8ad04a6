/*
 * An ArrayAdapter over the address list whose rows are built fresh from crtLayout. The check state
 * is read from the parent activity on each getView call, so after setParent the row that matches
 * its currentAddress shows as checked when it is drawn.
 */
package com.lanbevo.citypizza.CityPizza.Aggregatore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.R;

import java.util.List;

/**
 * The addresses found by SearchAddressActivity; tapping one makes it the screen's currentAddress
 * and shows its confirm button.
 */
public class AddressAdapter extends ArrayAdapter<String> {

    int crtLayout;
    private List<String> items;
    private Context context;
    /**
     * Set through setParent. The click listener uses it without a null check, so it must be set
     * before any row can be tapped.
     */
    private SearchAddressActivity parent;

    public AddressAdapter(Context context, List<String> items, int wCol, int crtLayout) {
        super(context, crtLayout, items);
        this.crtLayout = crtLayout;
        this.items = items;
        this.context = context;
    }

    public void setParent(SearchAddressActivity parent) {
        this.parent = parent;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(crtLayout, viewGroup, false);
        final String address = items.get(position);
        CheckedTextView txtAddress = (CheckedTextView) rowView.findViewById(R.id.chTxtAddress);
        txtAddress.setText(new Custom().getCustomFont(address, false));
        // Without a parent, no row shows as checked.
        txtAddress.setChecked(parent != null && address.equals(parent.currentAddress));
        txtAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.currentAddress = address;
                ((CheckedTextView) v).setChecked(true);
                parent.findViewById(R.id.bttCompletato).setVisibility(View.VISIBLE);
            }
        });
        return rowView;
    }
}
