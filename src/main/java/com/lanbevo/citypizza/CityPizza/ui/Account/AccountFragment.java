/*
 * Rebuilds the account tab on every resume by emptying its root and then taking one of three
 * paths. On the first visit with no user, it opens the login screen. On a later resume with still
 * no user, it switches back to the home tab. With a logged-in user, it inflates the user's details
 * and the log-out and delete actions into the root. The loginAperto flag tells the first visit
 * from the return: once set, it stays true for this fragment instance.
 */
package com.lanbevo.citypizza.CityPizza.ui.Account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.lanbevo.citypizza.CityPizza.Core.User;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.Utente.AccediActivity;
import com.lanbevo.citypizza.CityPizza.databinding.ActivityUserLoggedBinding;
import com.lanbevo.citypizza.CityPizza.databinding.FragmentAccountBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The account tab of the bottom navigation: with no user logged in it opens the login screen
 * (AccediActivity); with one, it shows the user's data, log out and delete account.
 */
public class AccountFragment extends Fragment {

    private FragmentAccountBinding binding;
    /**
     * Set when the login screen has been opened from this fragment. A later resume without a user
     * then goes to home instead of opening login again.
     */
    private boolean loginAperto = false;

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAccountBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Runs again on the way back from the login screen: logged in, the user shows; back without
     * logging in, the home tab comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clearing first stops each resume from stacking another user view on top of the previous
        // one.
        binding.getRoot().removeAllViews();
        User u = Utility.mem().getUserLogged(requireContext());
        if (u == null && !loginAperto) {
            loginAperto = true;
            startActivity(new Intent(getContext(), AccediActivity.class));
        } else if (u == null) {
            Utility.mem().ma.cambiaFragment(R.id.navigation_home);
        } else {
            mostraUtente(u);
        }
    }

    private void mostraUtente(User u) {
        ActivityUserLoggedBinding ul = ActivityUserLoggedBinding.inflate(getLayoutInflater(), binding.getRoot(), true);
        Custom c = new Custom();
        ul.txtTitle.setText(c.getCustomFont(u.nome + " " + u.cognome, true));
        List<String> dati = new ArrayList<>();
        // Each pair is a label key and its value, and rows with an empty value are left out. For
        // example, a user with an empty phone gets no PHONE row. A missing delivery point counts
        // as empty.
        String[][] campi = {{"EMAIL", u.email}, {"PHONE", u.phone}, {"ADDRESS", u.address},
                {"SELEZIONACITTA", u.puntoConsegna == null ? "" : u.puntoConsegna.nome}, {"DATANASCITA", u.datanascita}};
        for (String[] campo : campi) {
            if (!campo[1].equals("")) {
                dati.add(Utility.mem().getLbl(campo[0]) + ": " + campo[1]);
            }
        }
        ul.listUserDetail.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, dati));
        // Password change and login are hidden, so only log out and account deletion remain.
        ul.bttCambiaPwd.setVisibility(View.GONE);
        ul.loginButton.setVisibility(View.GONE);
        ul.bttEsci.setText(c.getCustomFont(Utility.mem().getLbl("ESCI"), true));
        ul.bttEsci.setOnClickListener(v -> esci("0"));
        ul.bttEliminaAccount.setText(c.getCustomFont(Utility.mem().getLbl("ELIMINAACCOUNT"), true));
        // Deletion asks for confirmation first. Only the positive button calls esci with "1", and
        // cancelling leaves the account as it is.
        ul.bttEliminaAccount.setOnClickListener(v -> new MaterialStyledDialog.Builder(requireContext())
                .setTitle(c.getCustomFont(Utility.mem().getLbl("ELIMINAACCOUNT"), true))
                .setDescription(c.getCustomFont(Utility.mem().getLbl("DESCRELIMINAACCOUNT"), false))
                .setStyle(Style.HEADER_WITH_ICON)
                .setIcon(R.drawable.warningb)
                .setHeaderColor(R.color.warning)
                .setPositiveText(c.getCustomFont(Utility.mem().getLbl("SI"), true))
                .setNegativeText(c.getCustomFont(Utility.mem().getLbl("ANNULLA"), true))
                .onPositive((dialog, which) -> esci("1"))
                .show());
    }

    /** "0" logs out, "1" also disables the account on the server; then the home tab. */
    private void esci(String eliminaAccount) {
        Utility.mem().logoutUser(eliminaAccount);
        Utility.mem().ma.cambiaFragment(R.id.navigation_home);
    }
}
