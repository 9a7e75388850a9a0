/*
 * Recycler adapter for the user's saved addresses. Each row shows the address from its
 * ModelGetAddressData entry plus the user's name and mobile number read from fastSave, so those
 * two values are the same on every row. Ticking or unticking a row's checkbox asks the server to
 * make that address the default, and the delete link asks for confirmation first. Both calls post
 * user_id and address_id. On a success status they set result 1 on the host and finish it, so
 * mContext has to be an Activity.
 */
package com.selveno.callamechanic_u.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.custom.CustomBoldTextView;
import com.selveno.callamechanic_u.custom.CustomTextView;
import com.selveno.callamechanic_u.custom.FastSave;
import com.selveno.callamechanic_u.model.ModelDeleteAddress;
import com.selveno.callamechanic_u.model.ModelGetAddressData;
import com.selveno.callamechanic_u.model.ModelSetDefaultAddress;
import com.selveno.callamechanic_u.net.RetrofitClient;
import com.selveno.callamechanic_u.utills.MessageUtil;
import com.selveno.callamechanic_u.utills.Utility;
import com.selveno.callamechanic_u.utills.VLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AdressBookAdapter extends RecyclerView.Adapter<AdressBookAdapter.ViewHolder> {
    /**
     * The caller's list itself is kept, not a copy; clearData empties it in place, so the caller
     * sees the removal too.
     */
    private final List<ModelGetAddressData> modelGetAddressData;
    private MessageUtil messageUtil;
    /**
     * Replaced in onCreateViewHolder by FastSave.getInstance(), so rows and the network calls read
     * from that instance rather than the one passed in.
     */
    public FastSave fastSave;
    private final Context mContext;

    public AdressBookAdapter(Context mContext, List<ModelGetAddressData> modelGetAddressData, FastSave fastSave, MessageUtil messageUtil) {
        this.mContext = mContext;
        this.modelGetAddressData = modelGetAddressData;
        this.messageUtil = messageUtil;
        this.fastSave = fastSave;
    }

    @Override
    public AdressBookAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.raw_layout_address_book, parent, false);
        fastSave = FastSave.getInstance();
        return new ViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // position is fixed when the row is bound; the listeners below read the list at that index
        // when they fire.
        holder.txtAddress.setText(modelGetAddressData.get(position).getUser_address());
        String F_Name=fastSave.getString("com.stringflixuser_f_name");
        String L_Name=fastSave.getString("com.stringflixuser_l_name");
        holder.txtUsername.setText(F_Name+" "+L_Name);
        holder.txtMobNo.setText(fastSave.getString("com.stringflixuser_mobile"));
        // drop the listener of a recycled holder so setChecked below does not trigger it
        holder.chDefault.setOnCheckedChangeListener(null);
        // Only an is_default of 1 ticks the box; 0, empty or any other value leaves it unticked.
        if (modelGetAddressData.get(position).getIs_default().equalsIgnoreCase("1")){
            holder.chDefault.setChecked(true);
        }else {
            holder.chDefault.setChecked(false);
        }
        // Fires for both ticking and unticking, and either way requests that this row's address
        // become the default; the checked flag is not passed on.
        holder.chDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setDefaultAddress(modelGetAddressData.get(position).getAddress_id());
            }
        });

        holder.txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With canceledOnTouchOutside(false), a touch outside does not close the dialog.
                final MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                        .customView(R.layout.dialog_confirm, true)
                        .canceledOnTouchOutside(false)
                        .show();
                CustomTextView txtMessage = (CustomTextView) dialog.getCustomView().findViewById(R.id.txtMessage);
                CustomBoldTextView txtno = (CustomBoldTextView) dialog.getCustomView().findViewById(R.id.txtCancel);
                CustomBoldTextView txtyes = (CustomBoldTextView) dialog.getCustomView().findViewById(R.id.txtOk1);

                txtMessage.setText("Are you sure you want to delete this address?");

                txtno.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                txtyes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is closed before the request starts, so only the progress
                        // dialog shows while it runs.
                        dialog.dismiss();
                        deleteAddress(modelGetAddressData.get(position).getAddress_id());
                    }
                });
            }
        });
    }


    @Override
    public int getItemCount() {
        return modelGetAddressData.size();
    }

    public void clearData() {
        // The size is read once because the list shrinks during the loop. With 3 entries, index 0
        // is removed three times, then one notifyItemRangeRemoved(0, 3) reports all of them. An
        // empty list triggers no notification.
        int size = modelGetAddressData.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                modelGetAddressData.remove(0);
            }
            this.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Looks up a row's views once, when the row is inflated, so binding only sets their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox chDefault = null;
        private CustomBoldTextView txtUsername = null;
        private CustomBoldTextView txtMobNo = null;
        private CustomTextView txtDelete = null;
        private CustomTextView txtAddress = null;

        private ViewHolder(View itemView) {
            super(itemView);
            chDefault = (CheckBox) itemView.findViewById(R.id.chDefault);
            txtDelete = (CustomTextView) itemView.findViewById(R.id.txtDelete);
            txtAddress = (CustomTextView) itemView.findViewById(R.id.txtAddress);
            txtUsername = (CustomBoldTextView) itemView.findViewById(R.id.txtUsername);
            txtMobNo = (CustomBoldTextView) itemView.findViewById(R.id.txtMobNo);
        }
    }
    /**
     * Shows the progress dialog, posts the pair and hides the dialog in either callback. HTTP 201
     * logs the user out. Otherwise a fail body shows its message, and a success body shows its
     * message, sets result 1 and closes the host activity. Any other status only hides the
     * progress dialog.
     */
    public void setDefaultAddress(final String address_id) {
        VLogger.infoLog("-->GET ADDRESS BOOK<--");
        if (Utility.checkInternetConnection(mContext)) {
            messageUtil.showProgressDialog(mContext);
            Map<String, String> map = new HashMap<>();
            map.put("user_id", fastSave.getString("com.stringflixuser_id"));
            map.put("address_id", address_id);
            RetrofitClient.getInstance().getmRestClient().setDefaultAddress(map, new Callback<ModelSetDefaultAddress>() {
                @Override
                public void success(ModelSetDefaultAddress modelSetDefaultAddress, Response response) {
                    messageUtil.hideProgressDialog();
                    if (response.getStatus() == 201) {
                        Utility.doLogout(mContext);
                    } else {
                        if (modelSetDefaultAddress.getStatus().equalsIgnoreCase("fail")) {
                            messageUtil.showErrorToast(modelSetDefaultAddress.getMessage());
                        } else if (modelSetDefaultAddress.getStatus().equalsIgnoreCase("success")) {
                            // The list is not changed here; closing the host with result 1 is how
                            // the outcome is reported.
                            messageUtil.showSuccessToast(modelSetDefaultAddress.getMessage());
                            ((Activity) mContext).setResult(1);
                            ((Activity) mContext).finish();
                        }
                    }
                }
                @Override
                public void failure(RetrofitError error) {
                    // A network or conversion failure shows the generic error and leaves the host
                    // open.
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast(mContext.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            // Without a connection nothing is sent; only a short toast is shown.
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same flow as setDefaultAddress but against the delete endpoint, including logout on 201 and
     * finishing the host with result 1 on success.
     */
    public void deleteAddress(final String address_id) {
        VLogger.infoLog("-->GET ADDRESS BOOK<--");
        if (Utility.checkInternetConnection(mContext)) {
            messageUtil.showProgressDialog(mContext);
            Map<String, String> map = new HashMap<>();
            map.put("user_id", fastSave.getString("com.stringflixuser_id"));
            map.put("address_id", address_id);
            RetrofitClient.getInstance().getmRestClient().deleteUserAddress(map, new Callback<ModelDeleteAddress>() {
                @Override
                public void success(ModelDeleteAddress modelDeleteAddress, Response response) {
                    messageUtil.hideProgressDialog();
                    // As in setDefaultAddress, a 201 logs out before the body is read, so the
                    // address may or may not have been removed.
                    if (response.getStatus() == 201) {
                        Utility.doLogout(mContext);
                    } else {
                        if (modelDeleteAddress.getStatus().equalsIgnoreCase("fail")) {
                            messageUtil.showErrorToast(modelDeleteAddress.getMessage());
                        } else if (modelDeleteAddress.getStatus().equalsIgnoreCase("success")) {
                            messageUtil.showSuccessToast(modelDeleteAddress.getMessage());
                            ((Activity) mContext).setResult(1);
                            ((Activity) mContext).finish();
                        }
                    }
                }
                @Override
                public void failure(RetrofitError error) {
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast(mContext.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

}
