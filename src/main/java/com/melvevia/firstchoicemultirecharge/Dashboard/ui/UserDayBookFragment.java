/*
 * Displays the day book layout unchanged: onCreateView only inflates it, and onActivityCreated
 * locks portrait and titles the action bar before calling super.
 */
package com.melvevia.firstchoicemultirecharge.Dashboard.ui;

import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvevia.firstchoicemultirecharge.R;

public class UserDayBookFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_user_day_book, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The cast to AppCompatActivity and the getSupportActionBar call require a host of that
        // type with a support action bar set.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("User Day Book");
        super.onActivityCreated(savedInstanceState);
    }
}
