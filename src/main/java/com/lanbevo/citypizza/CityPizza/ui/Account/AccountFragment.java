package com.lanbevo.citypizza.CityPizza.ui.Account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.lanbevo.citypizza.CityPizza.databinding.FragmentAccountBinding;

/**
 * The account tab of the bottom navigation.
 */
public class AccountFragment extends Fragment {

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return FragmentAccountBinding.inflate(inflater, container, false).getRoot();
    }
}
