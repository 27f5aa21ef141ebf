/*
 * Binds each promoted app to a row showing its name and a Picasso-loaded icon. A tap opens the app
 * through ViksLibUtils and then informs the listener. The row count comes from mDataList, a
 * reference to AppData.gPromotedApps taken at construction and again on refresh, while binding
 * reads AppData.gPromotedApps directly. Count and binding therefore agree only while both refer to
 * the same list.
 */
package com.veldevia.vikslib.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.veldevia.vikslib.AppData;
import com.veldevia.vikslib.R;
import com.veldevia.vikslib.ViksLibUtils;
import com.veldevia.vikslib.model.HouseAd;

import java.util.List;

class RecommendedAppsFragmentAdapter extends RecyclerView.Adapter<RecommendedAppsFragmentAdapter.ViewHolder> {

    private List<HouseAd> mDataList;
    private final RecommendedAppsFragment.OnRecommendedAppsFragmentInteractionListener mListener;
    private Context mContext;

    RecommendedAppsFragmentAdapter(Context c, RecommendedAppsFragment.OnRecommendedAppsFragmentInteractionListener listener) {
        mContext = c;
        mListener = listener;
        setDataSource();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recommended_app_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Reads the shared list itself, not mDataList, at the holder's adapter position.
        holder.mItem = AppData.gPromotedApps.get(holder.getAdapterPosition());
        holder.mTitle.setText(holder.mItem.appName);
        // An empty thumbnail URL starts no load; a recycled row drops the previous app's icon.
        if (!holder.mItem.thumbnailUrl.isEmpty()) {
            Picasso.with(mContext).load(holder.mItem.thumbnailUrl)
                    .error(R.drawable.external_link)
                    .placeholder(R.drawable.ic_loading_blur)
                    .into(holder.mIcon);
        } else {
            Picasso.with(mContext).cancelRequest(holder.mIcon);
            holder.mIcon.setImageResource(R.drawable.external_link);
        }
        // A fresh click handler is set on every bind and reads holder.mItem when clicked, so it
        // acts on the app currently bound to the row.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the click is ignored entirely, including opening the app.
                if (null != mListener) {
                    // Notify the active caller.
                    ViksLibUtils.onClickRecommendedApp(mContext, holder.mItem.appIdentifier);
                    mListener.onRecommendedAppsFragmentInteraction(holder.mView, holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Call after AppData.gPromotedApps is replaced or changed. It takes the current list reference
     * and rebinds every row.
     */
    void refreshDataSource() {
        setDataSource();
        notifyDataSetChanged();
    }

    private void setDataSource() {
        // Assigns a reference, so later changes made in place to the shared list also change the
        // count.
        mDataList = AppData.gPromotedApps;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView mTitle;
        final ImageView mIcon;
        HouseAd mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = view.findViewById(R.id.recommended_app_title);
            mIcon = view.findViewById(R.id.recommended_app_icon);
        }
    }
}
