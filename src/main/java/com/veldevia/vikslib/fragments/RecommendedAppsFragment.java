/*
 * Shows promoted apps in a RecyclerView inside a fragment, choosing a horizontal row or a grid
 * from a column count passed through the fragment arguments. The host context must implement the
 * nested listener interface or onAttach throws. That listener is handed to the adapter when the
 * view is built and cleared from this fragment on detach. refreshRecommendedApps either asks
 * AppData to retrieve house ads when the shared promoted list is empty or reports completion at
 * once. notifyDatasetChanged makes the adapter re-read that shared list.
 */
package com.veldevia.vikslib.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldevia.vikslib.AppData;
import com.veldevia.vikslib.R;
import com.veldevia.vikslib.model.HouseAd;

/**
 * Fragment to show scroll view of recommended apps
 */
public class RecommendedAppsFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the column count and onCreate reads it back.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnRecommendedAppsFragmentInteractionListener mListener;

    RecyclerView mRecyclerView;
    RecommendedAppsFragmentAdapter mRecyclerViewAdapter;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public RecommendedAppsFragment() {
    }

    @SuppressWarnings("unused")
    public static RecommendedAppsFragment newInstance(int columnCount) {
        RecommendedAppsFragment fragment = new RecommendedAppsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null when the fragment was made through the empty constructor instead of
        // newInstance, which leaves the count at 1. A bundle without the key yields 0, which still
        // takes the single-row path below.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommended_apps, container, false);

        mRecyclerView = view.findViewById(R.id.recommended_apps_list);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // A count of 1 or 0 gives one horizontally scrolling row, while a count of 3 gives a
            // three-column grid.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }

            recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL));
            // mListener is already set here because onAttach runs before onCreateView. The adapter
            // keeps its own reference, so clearing mListener in onDetach does not reach it.
            mRecyclerViewAdapter = new RecommendedAppsFragmentAdapter(getContext(), mListener);
            recyclerView.setAdapter(mRecyclerViewAdapter);
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here makes the listener interface a requirement for any host.
        if (context instanceof OnRecommendedAppsFragmentInteractionListener) {
            mListener = (OnRecommendedAppsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnRecommendedAppsFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnRecommendedAppsFragmentInteractionListener {
        void onRecommendedAppsFragmentInteraction(View view, HouseAd item);
        void onRecommendedAppsServerRequestCompleted();
    }

    public void notifyDatasetChanged(){
        if(mRecyclerViewAdapter != null)
            mRecyclerViewAdapter.refreshDataSource();
    }

    public void refreshRecommendedApps() {
        // An empty shared list triggers AppData.retrieveHouseAds with the listener. When apps are
        // already loaded, no request is made and completion is reported straight away if a
        // listener is attached.
        if( AppData.gPromotedApps.isEmpty())
            AppData.retrieveHouseAds(getContext(), mListener);
        else if( mListener != null) {
            mListener.onRecommendedAppsServerRequestCompleted();
        }
    }
}
