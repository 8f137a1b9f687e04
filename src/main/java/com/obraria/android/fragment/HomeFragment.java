package com.obraria.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obraria.android.R;
import com.obraria.android.activity.TestActivity;

/**
 * A page with one test button, which opens TestActivity.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btn_test) {
            startActivity(new Intent(getActivity(), TestActivity.class));
        }
    }
}
