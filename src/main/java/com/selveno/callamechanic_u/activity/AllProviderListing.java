/*
 * Shows the service providers near the user for the category id stored in FastSave under the
 * selected-category key. The request sends the user id and the current coordinates that
 * BaseActivity.onCreate saved. init runs once the views are bound: it sets up the toolbar, starts
 * the request, and configures the RecyclerView. The Retrofit callback answers later, so the layout
 * manager is already in place when the adapter is attached. On success each response item is
 * copied into the list field, and a new AllProviderAdapter over that list is set on the
 * RecyclerView. A 201 HTTP status logs the user out instead.
 */
package com.selveno.callamechanic_u.activity;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.adapter.AllProviderAdapter;
import com.selveno.callamechanic_u.custom.CustomBoldTextView;
import com.selveno.callamechanic_u.model.ModelNearestVendor;
import com.selveno.callamechanic_u.model.ModelNearestVendorData;
import com.selveno.callamechanic_u.net.RetrofitClient;
import com.selveno.callamechanic_u.utills.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_allprovider)
public class AllProviderListing extends BaseActivity {

    @ViewById(R.id.rvProvider)
    RecyclerView rvProvider;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;

    @ViewById(R.id.imgBack)
    ImageView imgBack;

    private AllProviderAdapter allProviderAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Shared with the adapter: AllProviderAdapter receives this same list reference, and getVendor
     * appends every vendor to it.
     */
    private List<ModelNearestVendorData> modelNearestVendorDataList=new ArrayList<>();
    /**
     * Reused holder for the item being copied; after the loop it refers to the last vendor only.
     */
    private ModelNearestVendorData modelNearestVendorData;


    /**
     * Called from AllProviderListing_.onViewChanged, which runs after setContentView and after
     * BaseActivity.onCreate, so fastSave and messageUtil already exist here.
     */
    @AfterViews
    public void init() {
        setupToolbar(getResources().getString(R.string.all_provider_title));

        getVendor(fastSave.getString("com.stringflixselected_cate"));

        // Tells the RecyclerView that adapter changes may change its size.
        rvProvider.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(this);
        rvProvider.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvProvider.setLayoutManager(layoutManager);
    }

    /**
     * Hides the action bar's own title and home button, so the custom txtTitle and imgBack serve
     * as the title and back control.
     */
    private void setupToolbar(String title) {
        setSupportActionBar(toolbar);
        txtTitle.setText(title);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }

    /**
     * Without a connection only a toast is shown and no request is made. With one, the progress
     * dialog stays up until either the success or the failure callback hides it.
     */
    public void getVendor(String categoryId) {
        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);
            Map<String, String> map = new HashMap<>();
            map.put("user_id", fastSave.getString("com.stringflixuser_id"));
            // These keys hold "0.0" when BaseActivity found GPS tracking disabled.
            map.put("latitude",fastSave.getString("com.stringflixcurr_lat"));
            map.put("longitude", fastSave.getString("com.stringflixcurr_lng"));
            map.put("category_id",categoryId);

            RetrofitClient.getInstance().getmRestClient().GetNearestVendor(map, new Callback<ModelNearestVendor>() {
                @Override
                public void success(ModelNearestVendor modelNearestVendor, Response response) {
                    messageUtil.hideProgressDialog();
                    // The 201 status is checked before the body, so the body's status is ignored
                    // in that case.
                    if (response.getStatus() == 201) {
                        Utility.doLogout(AllProviderListing.this);
                    } else {
                        // A "fail" status shows the no-services toast. A status that is neither
                        // "fail" nor "success" leaves the screen unchanged and sets no adapter.
                        if (modelNearestVendor.getStatus().equalsIgnoreCase("fail")) {
                            messageUtil.showErrorToast(getResources().getString(R.string.no_services_found));
                            return;
                        }
                        if (modelNearestVendor.getStatus().equalsIgnoreCase("success")) {
                            // Each item is copied field by field into a new ModelNearestVendorData
                            // and appended. For example, three items in the response grow the list
                            // by three.
                            for (int i = 0; i < modelNearestVendor.getData().size(); i++) {
                                modelNearestVendorData = new ModelNearestVendorData(
                                        modelNearestVendor.getData().get(i).getRating(),
                                        modelNearestVendor.getData().get(i).getSummary(),
                                        modelNearestVendor.getData().get(i).getFirstname(),
                                        modelNearestVendor.getData().get(i).getDistance(),
                                        modelNearestVendor.getData().get(i).getPrice_per_hour(),
                                        modelNearestVendor.getData().get(i).getLatitude(),
                                        modelNearestVendor.getData().get(i).getLastname(),
                                        modelNearestVendor.getData().get(i).getCategory_id(),
                                        modelNearestVendor.getData().get(i).getVendor_id(),
                                        modelNearestVendor.getData().get(i).getAddress_line_1(),
                                        modelNearestVendor.getData().get(i).getPhone_number(),
                                        modelNearestVendor.getData().get(i).getId(),
                                        modelNearestVendor.getData().get(i).getVendor_photo(),
                                        modelNearestVendor.getData().get(i).getCategory(),
                                        modelNearestVendor.getData().get(i).getWork_experience(),
                                        modelNearestVendor.getData().get(i).getEmail(),
                                        modelNearestVendor.getData().get(i).getLongitude(),
                                        modelNearestVendor.getData().get(i).getOther_services()
                                );
                                modelNearestVendorDataList.add(modelNearestVendorData);
                            }
                            // A new adapter is built on every successful reply and replaces any
                            // previous one.
                            allProviderAdapter = new AllProviderAdapter(AllProviderListing.this, modelNearestVendorDataList);
                            rvProvider.setAdapter(allProviderAdapter);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    messageUtil.hideProgressDialog();
                    // Covers network errors and responses Retrofit could not convert. The user
                    // only sees a generic message.
                    messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                }
            });

        } else {
            // No progress dialog was shown on this path, so there is nothing to hide.
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }
    // The profile and about screens are opened from this screen's menu.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled. Unmatched items fall through to the
        // superclass.
        if (item.getItemId() == R.id.action_profile) {
            startActivity(new Intent(this, UserProfileActivity_.class));
            return true;
        } else if (item.getItemId() == R.id.action_about) {
            startActivity(new Intent(this, AboutUsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is null until the first successful reply. After that, rows are redrawn each
        // time the screen comes back to the foreground.
        if(allProviderAdapter!=null){
            allProviderAdapter.notifyDataSetChanged();
        }
    }
}
