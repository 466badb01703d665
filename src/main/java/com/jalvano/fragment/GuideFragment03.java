/*
 * Final guide screen: tapping its finish image stores a flag in shared preferences, opens
 * MainActivity and closes the hosting activity. The flag is written before navigation, so it is
 * already saved when the activity finishes.
 */
package com.jalvano.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvano.activitys.MainActivity;
import com.jalvano.globals.Constant;
import com.example.jalvano.R;

public class GuideFragment03 extends Fragment {
    private ImageView end;
    public View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_guide_fragment03, container, false);
        end =(ImageView) view.findViewById(R.id.img_guide_finish);
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved first, so the flag is stored even though the activity finishes right
                // after.
                setGuided();
                Intent mIntent=new Intent();
                mIntent.setClass(getContext(), MainActivity.class);
                getContext().startActivity(mIntent);
                // Closes the hosting activity so Back from MainActivity does not return to the
                // guide.
                getActivity().finish();

            }
        });
        return view;
    }
    protected void setGuided() {
        SharedPreferences settings = getActivity().getSharedPreferences(Constant.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // Stored as the string "false", not a boolean, so readers must use getString and compare
        // text.
        editor.putString(Constant.KEY_GUIDE_ACTIVITY, "false");

        // Commit the edits!
        editor.commit();
    }

    // support-v4 19.1.0 的 Fragment 没有 getContext()
    public Context getContext() {
        // Returns null after detach; the click handler only runs while the view is attached.
        return getActivity();
    }
}
