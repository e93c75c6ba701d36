/*
 * Launcher screen that shows only the app name while it fetches the category list. On success it
 * stores the list in the static categoryListResponseData for the Categories fragment, starts
 * MainActivity and finishes itself. With no network, or when the request fails or returns no body,
 * it shows a toast and stays open with no further action.
 */
package com.pelteno.radioapp.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.pelteno.radioapp.MVP.Category;
import com.pelteno.radioapp.R;
import com.pelteno.radioapp.Retrofit.Api;
import com.pelteno.radioapp.Utils.DetectConnection;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: loads the categories, then opens MainActivity.
 */
public class SplashScreen extends Activity {

    /**
     * Categories copies this list in onCreateView, so it must be filled before MainActivity shows
     * that fragment.
     */
    public static List<Category> categoryListResponseData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.app_name);
        setContentView(title);

        // Returning here skips the request entirely, so the splash neither starts MainActivity nor
        // finishes.
        if (!DetectConnection.checkInternetConnection(this)) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        Api.getClient().getCategoryList().enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                // A null body, as Retrofit gives for an error status, goes through the same
                // failure path, so both cases end in one toast.
                if (response.body() == null) {
                    onFailure(call, new Exception("No categories"));
                    return;
                }
                categoryListResponseData = response.body();
                // Finishing removes the splash, so leaving MainActivity does not return to it.
                startActivity(new Intent(SplashScreen.this, MainActivity.class));
                finish();
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                Toast.makeText(SplashScreen.this, "Unable to load the categories", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
