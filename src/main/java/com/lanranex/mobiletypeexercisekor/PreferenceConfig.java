/*
 * Shows a settings screen where a radio group chooses the feedback type, sound or vibration. On
 * creation the button matching the shared StartMain.noti_type is checked before the listener is
 * attached, so that first check writes nothing. Each later choice is saved under the "noti" key in
 * the private "mobiletype" preferences and copied into StartMain.noti_type, which the exercise
 * screens read when giving feedback.
 */
package com.lanranex.mobiletypeexercisekor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

public class PreferenceConfig extends Fragment {

    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    RadioGroup noti_radio;

    public PreferenceConfig(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View preferenece_view = inflater.inflate(R.layout.preferenceconfig, container, false);

        // Calling equals here needs noti_type to be non-null; any value other than the two names
        // leaves both buttons unchecked.
        if(StartMain.noti_type.equals("sound"))
        {
            RadioButton s = preferenece_view.findViewById(R.id.sound);
            s.setChecked(true);
        }
        else if(StartMain.noti_type.equals("vibration"))
        {
            RadioButton s = preferenece_view.findViewById(R.id.vibration);
            s.setChecked(true);
        }

        // The preferences are opened through the context given to the constructor, not through the
        // fragment's own context.
        pref = context.getSharedPreferences("mobiletype", Context.MODE_PRIVATE);
        edit = pref.edit();

        noti_radio = preferenece_view.findViewById(R.id.noti_radio);
        noti_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // A checked id other than the two buttons matches no case, so neither the stored
                // value nor noti_type changes.
                switch (i)
                {
                    case R.id.sound:
                        edit.putString("noti", "sound");
                        edit.commit();
                        StartMain.noti_type = "sound";
                        break;
                    case R.id.vibration:
                        edit.putString("noti", "vibration");
                        edit.commit();
                        StartMain.noti_type = "vibration";
                        break;
                }
            }
        });

        return preferenece_view;
    }
}
