package com.obnetra.ganeshaarti.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obnetra.ganeshaarti.R;

/**
 * Settings: the bit rate that song requests send, one of those the service offers.
 */
public class Fragment_Setting extends Fragment {

    /** Read by the screens when they are created. */
    public static String flag = "64";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        RadioGroup group = (RadioGroup) rootView.findViewById(R.id.rg_bit_rate);
        final String[] rates = getResources().getStringArray(R.array.bit_rates);
        for (int i = 0; i < rates.length; i++) {
            RadioButton button = new RadioButton(getActivity());
            button.setId(i + 1);
            button.setText(rates[i] + " kbps");
            group.addView(button);
            if (rates[i].equals(flag)) {
                group.check(button.getId());
            }
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                flag = rates[checkedId - 1];
            }
        });
        return rootView;
    }
}
