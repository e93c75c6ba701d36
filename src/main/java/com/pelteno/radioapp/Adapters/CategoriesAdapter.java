/*
 * Binds categories to cards that show an image and a name. A tap on a card while online records
 * the category name in CategoriesViewHolder.categoryName and asks that holder to fetch the
 * category's stations, which opens CategoryWiseList. Every fb_native_count-th row also loads a
 * native ad into its slot, and filter() narrows the shown categories by name against a copy taken
 * at construction.
 */
package com.pelteno.radioapp.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.squareup.picasso.Picasso;
import com.pelteno.radioapp.MVP.Category;
import com.pelteno.radioapp.R;
import com.pelteno.radioapp.Utils.DetectConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesViewHolder> {

    Context context;
    /**
     * categoryListResponses is the caller's list, held by reference and rewritten by filter();
     * categoryListResponsesCopy is a snapshot of the starting items, and it is what filter()
     * searches.
     */
    List<Category> categoryListResponses, categoryListResponsesCopy;

    public CategoriesAdapter(Context context, List<Category> categoryListResponses) {
        this.context = context;
        this.categoryListResponses = categoryListResponses;
        categoryListResponsesCopy = new ArrayList<>();
        categoryListResponsesCopy.addAll(categoryListResponses);
    }

    @Override
    public CategoriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.category_list_items, null);
        // The holder receives the adapter's context, which its request uses for the progress
        // dialog and for the cast to MainActivity.
        return new CategoriesViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(final CategoriesViewHolder holder, final int position) {

        // The position is stored on the holder so the ad listener can recheck, when an ad arrives
        // later, which row the holder shows at that time.
        holder.position = position;

        holder.catName.setText(categoryListResponses.get(position).getName());
        // Spaces in the image URL are encoded as %20 before loading, and Picasso's cached copy is
        // reused if one exists.
        String url = categoryListResponses.get(position).getImage().replaceAll(" ", "%20");

        Picasso.with(context)
                .load(url)
                .placeholder(R.drawable.defaultimage)
                .error(R.drawable.defaulterrorcategoryimage)
                .into(holder.image);

        holder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A tap while offline only shows a toast.
                if (DetectConnection.checkInternetConnection(context)) {

                    try {
                        // Reads the shown list by adapter position, so after filter() the tapped
                        // card is the category loaded.
                        Log.d("data", categoryListResponses.get(position).getCatId()+"");
                        // categoryName is static, so it holds the last tapped category for every
                        // reader until another tap replaces it.
                        CategoriesViewHolder.categoryName = categoryListResponses.get(position).getName();
                        holder.getCategoryChannel(categoryListResponses.get(position).getCatId());
                    } catch (Exception e) {
                        Toast.makeText(context, "No active channel is in this category", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The ad rule matches the station list: with a fb_native_count of 4, rows 4, 8 and 12 show
        // a slot and row 0 never does. A holder keeps loaded true after it draws an ad, so when it
        // is reused for another ad row it shows its earlier ad without a new request.
        if (position > 0 && position % Integer.parseInt(context.getString(R.string.fb_native_count)) == 0){
            holder.nativeAd.setVisibility(View.VISIBLE);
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
                        // The holder may have been rebound while the ad loaded, so the slot test
                        // is repeated against holder.position, and the slot is hidden if the row
                        // no longer qualifies.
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
                            // Marks the holder as done only once the ad is drawn.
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
            // Rows without an ad hide the slot that a reused holder may have left visible from an
            // earlier ad row.
            holder.nativeAd.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return categoryListResponses.size();
    }

    /**
     * Lowercases the query with the default locale and keeps the categories whose lowercased name
     * contains it; for example, "jazz" keeps "Smooth Jazz". An empty query restores every
     * category, and notifyDataSetChanged redraws all rows.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        categoryListResponses.clear();
        if (charText.length() == 0) {
            categoryListResponses.addAll(categoryListResponsesCopy);
        } else {
            for (Category categoryListResponse : categoryListResponsesCopy) {
                if (categoryListResponse.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    categoryListResponses.add(categoryListResponse);
                }
            }
        }
        notifyDataSetChanged();
    }
}
