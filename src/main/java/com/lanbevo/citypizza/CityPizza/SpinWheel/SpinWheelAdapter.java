/*
 * Builds each row of a prize list for the spin wheel. For every position it inflates the given
 * layout, picks an icon for the Premio by its symbol string and sets the title text. The icon is
 * set in two steps: first a bundled drawable, then a PNG of the same symbol requested through
 * Picasso from a remote folder built from the shared Utility settings. Symbols that match none of
 * the known values leave the image view as the layout defines it.
 */
package com.lanbevo.citypizza.CityPizza.SpinWheel;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Premio;
import com.lanbevo.citypizza.CityPizza.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SpinWheelAdapter extends ArrayAdapter<Premio>
{
    /**
     * Layout resource inflated for every row; it must contain the imgIcon ImageView and the
     * txTitlePremio TextView, or findViewById returns null and the setters below fail.
     */
    int crtLayout;
    private Context context;
    private List<Premio> items;
    private int wCol;
    private CheckedTextView lastChecked;

    public SpinWheelAdapter(Context context, List<Premio> items,int wCol,int crtLayout)
    {
        super(context, crtLayout, items);
        this.crtLayout = crtLayout;
        this.items = items;
        this.context = context;
        this.wCol = wCol;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on each call; parent is passed only for layout params, and
            // false keeps the inflater from attaching the row, since the AdapterView adds it
            // itself.
            v = inflater.inflate(crtLayout, parent, false);
            Custom f = new Custom();
            Premio premio = items.get(position);


            ImageView icon = v.findViewById( R.id.imgIcon);
            // Remote image base: baseURL plus the folder string plus a slash. The symbol name and
            // .png are appended below, so a STELLA prize requests prefissoFoto + STELLA.png.
            String prefissoFoto = Utility.mem().baseURL + Utility.mem().ma.getResources().getString( R.string.folder) + "/";
            // The bundled drawable goes in first so the row has an icon at once, then Picasso
            // loads the remote image into the same view. premio.symbol must not be null, since
            // equals is called on it.
            if (premio.symbol.equals("STELLA")){icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.stella));Picasso.get().load(prefissoFoto + "STELLA.png").into(icon);
            }
            else
            {
                if (premio.symbol.equals("ARCOBALENO")){icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.arcobaleno));Picasso.get().load(prefissoFoto + "ARCOBALENO.png").into(icon);
                }
                else{
                    if (premio.symbol.equals("CUPCAKE")){icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.cupcake));Picasso.get().load(prefissoFoto + "CUPCAKE.png").into(icon);
                    }
                    else{
                        if (premio.symbol.equals("PALLONCINI")){icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.palloncini));Picasso.get().load(prefissoFoto + "PALLONCINI.png").into(icon);
                        }
                        else{
                            if (premio.symbol.equals("SMILE")){icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.smile));Picasso.get().load(prefissoFoto + "SMILE.png").into(icon);
                            }
                            else{
                                if (premio.symbol.equals("FIORELLINO")){icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.fiorellino));Picasso.get().load(prefissoFoto + "FIORELLINO.png").into(icon);
                                }
                                else{
                                    if (premio.symbol.equals("FARFALLA")){icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.farfallina));Picasso.get().load(prefissoFoto + "FARFALLA.png").into(icon);
                                    }
                                    else{
                                        // Unlike the exact matches above, this branch uses
                                        // contains, so any symbol holding QUADRI, such as
                                        // QUADRIFOGLIO, shows the clover and requests QUADRI.png.
                                        if (premio.symbol.contains("QUADRI")){icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.quadrifoglio));
                                            Log.i("GINGU",prefissoFoto + "QUADRI.png");
                                            Picasso.get().load(prefissoFoto + "QUADRI.png").into(icon);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }


            TextView title = v.findViewById( R.id.txTitlePremio);
            title.setText( premio.title);
            f.setFontText(title,false,20);


        return v;
    }




}
