/*
 * Displays a second static guide layout and handles no input.
 */
package com.jalvano.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.jalvano.R;

public class GuideFragment02 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached here; the fragment manager inserts the returned view into the container.
        return inflater.inflate(R.layout.fragment_guide_fragment02, container, false);
    }
}
