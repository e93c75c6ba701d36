/*
 * Holds the views of one category card and its native ad slot, and fetches the stations of a
 * category for that card. getCategoryChannel posts an asynchronous request. When the request
 * returns a non-empty list, it puts that list in the static stationList and opens CategoryWiseList
 * through the MainActivity the holder was given. stationList and categoryName are static, so every
 * holder shares them and they keep their last values until replaced.
 */
package com.pelteno.radioapp.Adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.pelteno.radioapp.Activities.MainActivity;
import com.pelteno.radioapp.Fragments.CategoryWiseList;
import com.pelteno.radioapp.MVP.AllChannel;
import com.pelteno.radioapp.MVP.Station;
import com.pelteno.radioapp.R;
import com.pelteno.radioapp.Retrofit.Api;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoriesViewHolder extends RecyclerView.ViewHolder {
    ImageView image;
    TextView catName;
    CardView cardView;
    NativeAdLayout nativeAd;
    ImageView nativeAdIcon;
    TextView nativeAdTitle, nativeAdSocialContext, nativeAdBody;
    MediaView nativeAdMedia;
    Button nativeAdCallToAction;
    LinearLayout adChoicesContainer;
    /**
     * loaded starts false, and the adapter's ad listener sets it once an ad is drawn into this
     * holder; position starts at -1 and is rewritten on each bind.
     */
    boolean loaded;
    int position = -1;
    public static List<Station> stationList;
    public static String categoryName;
    /**
     * This must be a MainActivity, because the response handler casts it to open the fragment.
     */
    Context context;

    public CategoriesViewHolder(Context context, View itemView) {
        super(itemView);
        this.context        = context;
        image               = itemView.findViewById(R.id.categoryImage);
        catName             = itemView.findViewById(R.id.categoryName);
        cardView            = itemView.findViewById(R.id.cardView);
        nativeAd            = itemView.findViewById(R.id.nativeAd);

        nativeAdIcon            = itemView.findViewById(R.id.native_ad_icon);
        nativeAdTitle           = itemView.findViewById(R.id.native_ad_title);
        nativeAdMedia           = itemView.findViewById(R.id.native_ad_media);
        nativeAdSocialContext   = itemView.findViewById(R.id.native_ad_social_context);
        nativeAdBody            = itemView.findViewById(R.id.native_ad_body);
        nativeAdCallToAction    = itemView.findViewById(R.id.native_ad_call_to_action);
        adChoicesContainer      = itemView.findViewById(R.id.ad_choices_container);
        loaded                  = false;
    }

    /**
     * Shows a dialog the user cannot cancel until the request returns. An empty list, a null body
     * or any other exception shows the same "no active channel" toast; a failed request closes the
     * dialog with its own toast.
     */
    public void getCategoryChannel(String id){
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Log.d("cat_id", id);
        // Retrofit delivers these callbacks on Android's main thread, so dismissing the dialog,
        // showing toasts and changing the fragment all run on the UI thread.
        Api.getClient().getCategoryChannel(id).enqueue(new Callback<AllChannel>() {
            @Override
            public void onResponse(Call<AllChannel> call, Response<AllChannel> response) {
                progressDialog.dismiss();
                try {
                    Log.d("catChannelResponseTwo", response.body().getStations().size()+"");
                    if (response.body().getStations().size()>0) {
                        // The list is replaced only on a non-empty result; an empty or failed
                        // request leaves the previous list in place.
                        stationList = response.body().getStations();
                        ((MainActivity) context).loadFragment(new CategoryWiseList(), true);
                    }else{
                        Toast.makeText(context, "No active channel is in this category", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "No active channel is in this category", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AllChannel> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("response", Log.getStackTraceString(t));
                Toast.makeText(context, "Unable to load channels", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
