/*
 * Dialog fragment that shows a spinner-style date picker and writes the chosen date into an
 * EditText. It opens on today's date unless setStart gave a day, a 1-based month and a year.
 * setEditData must be called before the user picks a date, because onDateSet writes straight into
 * that field.
 */
package com.lanbevo.citypizza.CityPizza.Core;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {
    public EditText edtData;
    /**
     * -1 marks "not set"; all three must differ from -1 for the start date to replace today.
     */
    private int startYear = -1,startMonth = -1,startDay = -1;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        int year, month, day;
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        if (startYear!=-1 && startMonth!=-1 && startDay!=-1) {
            year = startYear;
            // setStart takes a 1-based month while DatePickerDialog expects 0-based, so a month of
            // 3 opens with index 2, March.
            month = startMonth-1;
            day = startDay;
        }

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog tpd = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Dialog, this, year, month, day);
        // Shows the spinners and hides the calendar grid, so only the spinner wheels are shown.
        tpd.getDatePicker().setSpinnersShown(true);
        tpd.getDatePicker().setCalendarViewShown(false);
        return tpd;
    }
    public void setEditData(EditText edtData) {
        this.edtData = edtData;
    }
    /**
     * The argument order is day, month, year, the reverse of the field order.
     */
    public void setStart(int giorno,int mese,int anno) {
        this.startYear = anno;
        this.startMonth = mese;
        this.startDay = giorno;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Write the chosen date into the linked field as d/m/yyyy
        edtData.setText(day + "/" + (month + 1) + "/" + year);
    }
}
