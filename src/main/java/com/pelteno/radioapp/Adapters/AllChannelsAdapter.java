/*
 * Binds a list of radio stations to cards and labels the card whose station id matches the static
 * channelId as "Now playing". A tap on a card starts or switches playback through
 * MainActivity.radioManager and stores the station's stream URL, name and image in static fields.
 * The same tap also sends the station id to getCategoryChannel, which opens CategoryWiseList when
 * the server returns stations. The heart icon adds or removes the id in MainActivity.imageIds and
 * saves that list at once. Every fb_native_count-th row also carries a native ad slot, and
 * filter() narrows the shown list by name against a copy taken at construction.
 */
package com.pelteno.radioapp.Adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.squareup.picasso.Picasso;
import com.pelteno.radioapp.Activities.MainActivity;
import com.pelteno.radioapp.Fragments.CategoryWiseList;
import com.pelteno.radioapp.Fragments.FavoriteChannels;
import com.pelteno.radioapp.MVP.AllChannel;
import com.pelteno.radioapp.MVP.Station;
import com.pelteno.radioapp.R;
import com.pelteno.radioapp.Retrofit.Api;
import com.pelteno.radioapp.Utils.DetectConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllChannelsAdapter extends RecyclerView.Adapter<AllChannelsAdapter.AllChannelsViewHolder> {

    Context context;
    /**
     * channelsResponse is the list passed in, held by reference, so filter() clears and refills
     * the caller's list too; channelsResponseCopy is a separate snapshot of the starting items,
     * and it is what filter() searches.
     */
    List<Station> channelsResponse, channelsResponseCopy;

    /**
     * These static fields are shared by every instance of this adapter and outlive it: pos is the
     * row last tapped or started (-1 before any), channelId is the playing station id that
     * onBindViewHolder compares against, and streamURL, name and channelImage describe the current
     * station.
     */
    public static int pos = -1;
    public static String channelId = "";
    public static String streamURL, name, channelImage;
    public static boolean fromFav;
    public static List<Station> stationList;
    /**
     * When true, the next bind of the row matching channelId schedules playback and resets this
     * flag to false, so the stream is started once and not on every rebind.
     */
    public static boolean play;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;


    /**
     * Only logs the position; the base adapter returns RecyclerView.NO_ID, since no stable ids are
     * defined here.
     */
    @Override
    public long getItemId(int position) {
        Log.d("getItemId", "" + position);
        return super.getItemId(position);
    }

    public AllChannelsAdapter(Context context, List<Station> channelsResponse) {
        this.context = context;
        this.channelsResponse = channelsResponse;
        channelsResponseCopy = new ArrayList<>();
        channelsResponseCopy.addAll(channelsResponse);

        // The "exist" flag in the "cacheExist" preferences is set to true whenever an adapter is
        // built while online; nothing here sets it back to false, and commit() writes
        // synchronously.
        sharedPreferences = context.getSharedPreferences("cacheExist", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        if (DetectConnection.checkInternetConnection(context)){
            editor.putBoolean("exist", true);
            editor.commit();
        }

    }

    @Override
    public AllChannelsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.channel_list_items, null);
        return new AllChannelsViewHolder(context, view, channelsResponse);
    }

    @Override
    public void onBindViewHolder(final AllChannelsViewHolder holder, final int position) {

        // The holder records the position it is bound to, so the ad listener can check later, when
        // an ad arrives, whether the holder still shows an ad row.
        holder.position = position;

        // The heart is set on every bind because holders are reused for other rows; a filled heart
        // means the station's id is in MainActivity.imageIds.
        if (MainActivity.imageIds.contains(channelsResponse.get(position).getId())) {
            holder.favIcon.setImageResource(R.drawable.favorited_icon);
        } else {
            holder.favIcon.setImageResource(R.drawable.unfavorite_icon);
        }

        Log.d("channelId " + position, channelsResponse.get(position).getStation_id() + " " + channelId);

        // Station ids are compared case-insensitively, and any other row is reset to grey "Tap to
        // play", which clears the label from a reused holder. If the matching row binds while
        // offline, only a toast shows and the label keeps whatever it held.
        if (!channelId.equalsIgnoreCase(channelsResponse.get(position).getStation_id())) {
            holder.status.setText("Tap to play");
            holder.status.setTextColor(Color.parseColor("#808080"));
        } else {
            if (!DetectConnection.checkInternetConnection(context)) {
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();

            } else {
                holder.status.setText("Now playing");
                holder.status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                if (play) {
                    streamURL = channelsResponse.get(position).getStreamingUrl();
                    name = channelsResponse.get(position).getName();
                    channelImage = channelsResponse.get(position).getImage();

                    Log.d("radioManager", MainActivity.radioManager.toString());
                    Log.d("radiomanager", channelsResponse.get(position).getStreamingUrl());
                    if (MainActivity.internalPlayer.getVisibility() == View.GONE) {
                        MainActivity.internalPlayer.setVisibility(View.VISIBLE);
                    }

                    // Start playback after a short delay, on the main thread, unless another
                    // station was tapped meanwhile
                    final String url = streamURL;
                    // The URL is captured before posting, and after 2000 ms the runnable compares
                    // it with the static streamURL. For example, if this row set streamURL to A
                    // and a tap on another card changes it to B within the 2 s, A is not played
                    // and pos is left unchanged.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override public void run() {
                            if (TextUtils.equals(url, streamURL)) {
                                pos = position;
                                MainActivity.radioManager.playOrPause(url);
                            }
                        }
                    }, 2000);

                    // The flag is cleared at once, not inside the runnable, so a rebind during the
                    // delay does not post a second start.
                    play = false;
                }
            }
        }

        holder.channelName.setText(channelsResponse.get(position).getName());

        // Removing Picasso's cached copy first makes every bind fetch the logo again; spaces are
        // encoded as %20 in both calls so that the invalidated key matches the loaded URL.
        Picasso.with(context).invalidate(channelsResponse.get(position).getImage().replaceAll(" ", "%20"));
        Picasso.with(context)
                .load(channelsResponse.get(position).getImage().replaceAll(" ", "%20"))
                .placeholder(R.drawable.defaultimage)
                .error(R.drawable.defaulterrorimage)
                .into(holder.image);

        holder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.i("TAG", "onClick: " + position);
                if (DetectConnection.checkInternetConnection(context)) {
                    // An interstitial is shown first only when the shared preference helper
                    // reports that enough time has passed; the tap goes on to play in either case.
                    if (com.pelteno.radioapp.Utils.SharedPreferences.getInstance(context).checkTimeForInterstitialsAds()){
                        ((MainActivity) context).showInterstitialAds();
                    }
                    try {
                        // pos still holds the previously active row here. Its rebind runs after
                        // this handler returns, by which time channelId names the new station, so
                        // the old row turns grey. Any exception from this call is ignored.
                        notifyItemChanged(pos);
                    } catch (Exception e) {
                    }
                    streamURL = channelsResponse.get(position).getStreamingUrl();
                    name = channelsResponse.get(position).getName();
                    channelImage = channelsResponse.get(position).getImage();

                    // Playback starts here right away, without the delayed path in
                    // onBindViewHolder; this handler never sets play.
                    MainActivity.radioManager.playOrPause(streamURL);
                    channelId = channelsResponse.get(position).getStation_id();
                    // The tapped station's id goes to getCategoryChannel, which shows a blocking
                    // dialog and, if the server lists any stations for that id, opens
                    // CategoryWiseList.
                    getCategoryChannel(channelsResponse.get(position).getStation_id());
                    pos = position;
                    notifyItemChanged(pos);
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });

        holder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle uses the trimmed id. Afterwards the whole list is saved in its
                // toString() form, for example "[12, 40]", under "data" through MainActivity's
                // shared editor.
                if (MainActivity.imageIds.size() > 0 && MainActivity.imageIds.contains(channelsResponse.get(position).getId().trim())) {
                    Log.d("remove", "YES");
                    holder.favIcon.setImageResource(R.drawable.unfavorite_icon);
                    MainActivity.imageIds.remove(channelsResponse.get(position).getId().trim());
                    Toast.makeText(context, "Removed From Your FavoriteChannels", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("remove", "NO");
                    MainActivity.imageIds.add(channelsResponse.get(position).getId().trim());
                    holder.favIcon.setImageResource(R.drawable.favorited_icon);
                    Toast.makeText(context, "Added To Your FavoriteChannels", Toast.LENGTH_SHORT).show();
                }
                Log.d("updatedList", MainActivity.imageIds.toString());

                MainActivity.editor.putString("data", MainActivity.imageIds.toString().trim());
                MainActivity.editor.commit();

                // On the favorites screen the fragment is reloaded, so a removed station leaves
                // the list; on other screens only this row is redrawn.
                if (fromFav) {
                    ((MainActivity) context).loadFragment(new FavoriteChannels(), false);
                } else {
                    notifyItemChanged(position);
                }

            }
        });

        // Rows whose position is a positive multiple of fb_native_count get the ad slot: with a
        // count of 5, rows 5, 10 and 15 show it and row 0 never does. parseInt throws if that
        // string resource is not a whole number, and a count of 0 makes the modulo throw.
        if (position > 0 && position % Integer.parseInt(context.getString(R.string.fb_native_count)) == 0){
            holder.nativeAd.setVisibility(View.VISIBLE);
            // A holder loads at most one ad; "loaded" is set only when an ad is drawn, so after an
            // error or a hidden ad a later bind tries again.
            if (!holder.loaded) {
                NativeAd nativeAd = new NativeAd(context, context.getString(R.string.fb_native));
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        holder.nativeAd.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Callbacks for any ad other than the one this listener was created for
                        // are ignored.
                        if (ad != nativeAd)
                            return;
                        // The holder may have been rebound to another row while the ad loaded, so
                        // the slot test is repeated on holder.position; if the row no longer
                        // qualifies, the slot is hidden and loaded stays false.
                        if (holder.position > 0 && holder.position % Integer.parseInt(context.getString(R.string.fb_native_count)) == 0) {
                            holder.nativeAd.setVisibility(View.VISIBLE);
                            holder.nativeAdTitle.setText(nativeAd.getAdvertiserName());
                            holder.nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                            holder.nativeAdBody.setText(nativeAd.getAdBodyText());
                            holder.nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                            if (nativeAd.hasCallToAction()){
                                holder.nativeAdCallToAction.setVisibility(View.VISIBLE);
                            }else {
                                holder.nativeAdCallToAction.setVisibility(View.GONE);
                            }
                            // Add the AdOptionsView
                            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, holder.nativeAd);
                            holder.adChoicesContainer.removeAllViews();
                            holder.adChoicesContainer.addView(adOptionsView);

                            List<View> clickableViews = new ArrayList<>();
                            clickableViews.add(holder.nativeAdTitle);
                            clickableViews.add(holder.nativeAdCallToAction);

                            // Register the Title and CTA button to listen for clicks.
                            nativeAd.registerViewForInteraction(
                                    holder.nativeAd,
                                    holder.nativeAdMedia,
                                    holder.nativeAdIcon,
                                    clickableViews);
                            holder.loaded = true;
                        }else {
                            holder.nativeAd.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }
                });

                nativeAd.loadAd();
            }
        }else {
            // Rows without an ad hide the slot that a reused holder may still show from an earlier
            // ad row; the holder's loaded flag is left as it was.
            holder.nativeAd.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return channelsResponse.size();
    }

    /**
     * Looks up the card and ad views once per holder. loaded and position are per-holder state
     * that the ad listener reads; the list passed to the constructor is not kept.
     */
    public class AllChannelsViewHolder extends RecyclerView.ViewHolder {
        ImageView image, favIcon;
        TextView channelName, status;
        CardView cardView;
        NativeAdLayout nativeAd;
        ImageView nativeAdIcon;
        TextView nativeAdTitle, nativeAdSocialContext, nativeAdBody;
        MediaView nativeAdMedia;
        Button nativeAdCallToAction;
        LinearLayout adChoicesContainer;
        boolean loaded;
        int position = -1;

        public AllChannelsViewHolder(Context context, View itemView, List<Station> list) {
            super(itemView);
            image            = itemView.findViewById(R.id.channelImage);
            favIcon          = itemView.findViewById(R.id.favIcon);
            channelName      = itemView.findViewById(R.id.channelName);
            status           = itemView.findViewById(R.id.status);
            cardView         = itemView.findViewById(R.id.cardView);
            nativeAd         = itemView.findViewById(R.id.nativeAd);

            nativeAdIcon            = itemView.findViewById(R.id.native_ad_icon);
            nativeAdTitle           = itemView.findViewById(R.id.native_ad_title);
            nativeAdMedia           = itemView.findViewById(R.id.native_ad_media);
            nativeAdSocialContext   = itemView.findViewById(R.id.native_ad_social_context);
            nativeAdBody            = itemView.findViewById(R.id.native_ad_body);
            nativeAdCallToAction    = itemView.findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer      = itemView.findViewById(R.id.ad_choices_container);
            loaded                  = false;

        }
    }

    /**
     * Lowercases the query with the default locale and keeps, in snapshot order, the stations
     * whose lowercased name contains it anywhere; for example, "rock" keeps "Classic Rock" and
     * "ROCK FM". An empty query restores every station, and a null query throws before the list is
     * touched.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        channelsResponse.clear();
        if (charText.length() == 0) {
            channelsResponse.addAll(channelsResponseCopy);
        } else {
            for (Station station : channelsResponseCopy) {
                if (station.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    channelsResponse.add(station);
                }
            }
        }
        // A full refresh is used because rows can be both removed and added.
        notifyDataSetChanged();
    }

    /**
     * Shows a dialog the user cannot cancel until the request returns. A failed request closes the
     * dialog with a toast, and an empty list or a null body silently does nothing.
     */
    public void getCategoryChannel(String id){
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Log.d("cat_id", id);
        // Retrofit's enqueue runs the request off the main thread and on Android delivers the
        // callbacks on the main thread, so the dialog and fragment calls below run on the UI
        // thread.
        Api.getClient().getCategoryChannel(id).enqueue(new Callback<AllChannel>() {
            @Override
            public void onResponse(Call<AllChannel> call, Response<AllChannel> response) {
                progressDialog.dismiss();
                try {
                    Log.d("catChannelResponse", response.body().getStations().size()+"");
                    if (response.body().getStations().size()>0) {
                        // The result goes into CategoriesViewHolder's static stationList, the same
                        // field that holder's own getCategoryChannel fills, before the fragment
                        // opens; the cast requires the adapter's context to be a MainActivity.
                        CategoriesViewHolder.stationList = response.body().getStations();
                        ((MainActivity) context).loadFragment(new CategoryWiseList(), true);
                    }
                } catch (Exception e) {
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
