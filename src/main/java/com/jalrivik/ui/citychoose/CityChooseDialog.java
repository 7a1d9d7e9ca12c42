/*
 * A dialog that hosts the address picker from its layout, stretched to full width. init passes the
 * optional saved address to the picker, so it can reopen on that province, city and district. A
 * completed pick is forwarded to the listener before the dialog closes, and the close icon
 * dismisses without any callback.
 */
package com.jalrivik.ui.citychoose;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.jalrivik.activity.R;
import com.jalrivik.model.AddressModel;

public class CityChooseDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private CityChooseDialog.OnCityChooseClickListener mListener;
    private ImageView img_finish;
    /**
     * Address to preselect; null leaves the picker at the province level.
     */
    private AddressModel addressModel;

    public CityChooseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CityChooseDialog(Context context, CityChooseDialog.OnCityChooseClickListener ca, int theme, AddressModel addressModel) {
        super(context, theme);
        this.context = context;
        this.mListener = ca;
        this.addressModel = addressModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_city_choose);
        Window dialogWindow = CityChooseDialog.this.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        init();
    }

    public void init() {
        img_finish = findViewById(R.id.img_finish);
        img_finish.setOnClickListener(this);

        // initData runs here, after setContentView in onCreate, because the picker view exists
        // only once the layout is inflated.
        AddressPickerView addressPickerView = findViewById(R.id.address);
        addressPickerView.initData(addressModel, context);
        addressPickerView.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(AddressModel result) {
                // Called only once all three levels are chosen, because the picker checks this
                // before calling back.
                mListener.getText(result);
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_finish:
                this.dismiss();
                break;

            default:
                break;
        }
    }

    public interface OnCityChooseClickListener {
        void getText(AddressModel addressModel);
    }

}
