/*
 * Chooses the home layout, then sets up the app's current location and kiosk or aggregator state
 * through shared objects. onCreateView inflates the kiosk layout when kioskMode is "1", and
 * otherwise the layout from Custom.getCustomFragment("HOME"), with a fallback to fragment_home on
 * -1. onViewCreated then resolves Utility.mem().location, clears labels for kioskType "AXON", and
 * runs loadLocation and sistemaTopicFB in that order. It may then open the aggregator list on the
 * host activity and hide bottom navigation items in kiosk mode.
 */
package com.lanbevo.citypizza.CityPizza.ui.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.R;

public class HomeFragment extends Fragment {

    private HomeViewModel homeViewModel;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        homeViewModel =
                ViewModelProviders.of(this).get(HomeViewModel.class);

        View root=null;
        if(Utility.mem().ma.getResources().getString(R.string.kioskMode)!=null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")) {
            root = inflater.inflate(R.layout.fragment_home_kiosk, container, false);
        }else{
            Custom cv = new Custom();
            int cvf = cv.getCustomFragment("HOME");

            if(cvf==-1){
                root = inflater.inflate(R.layout.fragment_home, container, false);
            }else{
                root = inflater.inflate(cvf, container, false);
            }

        }
        return root;
    }

    /**
     * Reads the location saved in the private "idLocationKiosk" preferences, and returns "" when
     * nothing has been stored.
     */
    private String readIdLocation(){
        SharedPreferences sharedPref = Utility.mem().ma.getSharedPreferences("idLocationKiosk", Context.MODE_PRIVATE);
        String idLocation = sharedPref.getString("idLocation","");
        return idLocation;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // In effect, any idLocation resource other than "-1" wins. Only when the resource is "-1"
        // does the stored kiosk value apply: stored "12" gives location "12", and nothing stored
        // gives "". The location must be set before loadLocation runs below.
        if(!getResources().getString(R.string.idLocation).equals("-1") && readIdLocation().equals("")){
            Utility.mem().location = getResources().getString(R.string.idLocation);
        }else if(!getResources().getString(R.string.idLocation).equals("-1")){
            Utility.mem().location = getResources().getString(R.string.idLocation);
        }else{
            Utility.mem().location = readIdLocation();
        }

        final CityGram cg = new CityGram();

        if(getResources().getString(R.string.kioskType)!=null && getResources().getString(R.string.kioskType).equals("AXON")){
            // Labels are cleared before loadLocation and sistemaTopicFB run.
            Utility.mem().labels.clear();
        }

        cg.loadLocation();

        cg.sistemaTopicFB();

        // The aggregator view opens only when the flag is "1" and a non-empty address is saved. It
        // then shows the list, hides other app elements, loads the list and shows the action bar
        // on the host activity.
        if (getResources().getString(R.string.isAggregatore) != null && getResources().getString(R.string.isAggregatore).equals("1") && !Utility.mem().myAddress.equals("")) {
            Log.i("GINGU", "CARICO VISTA AGGREGATORE");
            ListView listAgg = Utility.mem().ma.findViewById(R.id.listAggregatore);
            listAgg.setVisibility(View.VISIBLE);
            Utility.mem().ma.nascondiElementiApp();
            Utility.mem().ma.loadListaAggregatore();
            Utility.mem().ma.getSupportActionBar().show();
        }

        // In kiosk mode the menu items at indexes 1, 2 and 3 are hidden and item 0 stays visible;
        // INVISIBLE keeps their slots. If the navigation view has fewer items or is missing, the
        // exception is caught and logged, so the rest of the screen still loads.
        if(Utility.mem().ma.getResources().getString(R.string.kioskMode)!=null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")) {
            try {
                BottomNavigationView bNV = (BottomNavigationView) Utility.mem().ma.findViewById(R.id.nav_view);
                BottomNavigationMenuView menuView = (BottomNavigationMenuView) bNV.getChildAt(0);
                View v = menuView.getChildAt(1);
                v.setVisibility(View.INVISIBLE);
                v = menuView.getChildAt(2);
                v.setVisibility(View.INVISIBLE);
                v = menuView.getChildAt(3);
                v.setVisibility(View.INVISIBLE);
            }catch (Exception e){
                Log.i("GINGU","ERRORE GINGU HOME FRAGMENT");
            }
        }

    }

}
