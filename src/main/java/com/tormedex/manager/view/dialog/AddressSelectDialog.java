/*
 * Bottom dialog that edits either the ID-card region or the current city of a Nur record,
 * depending on whether type equals "身份证地区". initView inflates the layout, shows the dialog, fills
 * the fields from nur and wires the buttons. Tapping the region row hides this dialog and opens an
 * AddressPicker preselected with nur's stored ids. Its onAddressSelected callback shows this
 * dialog again and stores the new cityId. Confirm checks both fields and asks
 * EscorterInfoPresenter to save; the presenter's onCityUpdated or onIdCityUpdated callback posts
 * an EventBus tag and dismisses.
 */
package com.tormedex.manager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.ActionCallback;
import com.tormedex.manager.model.Adress.City;
import com.tormedex.manager.model.Adress.District;
import com.tormedex.manager.model.Adress.Province;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.presenter.EscorterInfoPresenter;
import com.tormedex.manager.view.Adress.AddressPicker;

import java.util.List;
import java.util.Objects;

import org.simple.eventbus.EventBus;

public class AddressSelectDialog extends Dialog implements AddressPicker.AddressPickerListener, ActionCallback {

    private final Context context;
    private TextView titleView;
    private TextView subtitleView;
    private TextView locationText;
    private EditText addressEdit;
    private Button confirmButton;
    private ImageView closeButton;
    private ConstraintLayout regionLayout;
    private EscorterInfoPresenter presenter;
    private String type;
    private AddressPicker cityPicker;
    private List<Province> provinces;
    /**
     * Id sent to the presenter on confirm: the district id when there is one, otherwise the city
     * id. fillFields seeds it and onAddressSelected replaces it.
     */
    private String cityId = "";
    private String cityName = "";
    private Nur nur;

    public AddressSelectDialog(@NonNull Context context, String type, List<Province> provinces, Nur nur) {
        super(context, R.style.customDialog);
        this.context = context;
        this.type = type;
        this.provinces = provinces;
        this.nur = nur;
        // Anchors the window to the bottom of the screen; requireNonNull makes a missing window
        // fail here instead of later.
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        cityPicker = new AddressPicker(context);
        cityPicker.setListener(this);
        presenter = new EscorterInfoPresenter(context);

        // Makes this dialog the presenter's view so the update callbacks arrive here. dismiss
        // detaches it, and onAddressSelected attaches it again when the dialog comes back.
        presenter.setView(this);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(v -> {
            dismiss();
        });
        regionLayout.setOnClickListener(v -> {
            // Dismissing before the picker opens also detaches the presenter, but the instance and
            // its fields stay alive so onAddressSelected can show it again.
            this.dismiss();
            cityPicker.setProvinces(provinces);
            // Chooses which of nur's three stored id levels preselect the picker, the ID-card set
            // or the current-city set.
            if (type.equals("身份证地区")) {
                cityPicker.setSelectedIds(nur.getIdCity1Id(), nur.getIdCity2Id(), nur.getIdCity3Id());
            } else {
                cityPicker.setSelectedIds(nur.getCity1Id(), nur.getCity2Id(), nur.getCity3Id());
            }
            cityPicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        });

        confirmButton.setOnClickListener(v -> {
            // Checks the visible location text, not cityId, so a location prefilled by fillFields
            // counts as already chosen.
            if (TextUtils.isEmpty(locationText.getText().toString())) {
                ((BaseActivity) context).showMessage("请选择" + type);
            } else {
                String address = addressEdit.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    ((BaseActivity) context).showMessage("请输入详细地址");
                } else {
                    // The same type test as in fillFields decides which presenter call saves the
                    // id and the trimmed address.
                    if (type.equals("身份证地区")) {
                        presenter.updateIdCityInfo(cityId, address);
                    } else {
                        presenter.updateCity(cityId, address);
                    }
                }
            }
        });
    }

    private void fillFields() {
        if (type.equals("身份证地区")) {
            titleView.setText("身份证地区");
            subtitleView.setText("身份证地区");
            locationText.setText(nur.getIdCardLocation());
            String idCity3Id = nur.getIdCity3Id();
            String idCity2Id = nur.getIdCity2Id();

            // Falls back to the level-2 id when level 3 is empty; for example, ids ("", "12") give
            // cityId "12".
            if (!TextUtils.isEmpty(idCity3Id)) {
                cityId = idCity3Id;
            } else {
                cityId = idCity2Id;
            }
            addressEdit.setText(nur.getIdCardAddress());
        } else {
            titleView.setText("当前所在城市");
            subtitleView.setText("当前所在城市");
            locationText.setText(nur.getLocation());
            String city3Id = nur.getCity3Id();
            String city2Id = nur.getCity2Id();

            if (!TextUtils.isEmpty(city3Id)) {
                cityId = city3Id;
            } else {
                cityId = city2Id;
            }
            addressEdit.setText(nur.getAddress());
        }
    }

    @Override
    public void onCityUpdated() {
        // Other screens subscribed to this tag refresh; dismiss then detaches the presenter.
        EventBus.getDefault().post(new Object(), "CHANGE_CURRENT_CITY");
        dismiss();
    }

    @Override
    public void dismiss() {
        // Every close path, including the close button, confirm callbacks and the picker hand-off,
        // runs through here and detaches the presenter.
        super.dismiss();
        if (presenter != null) {
            presenter.detachView(this);
        }
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_address, null);
        titleView = view.findViewById(R.id.txt_title);
        subtitleView = view.findViewById(R.id.txt_subtitle);
        locationText = view.findViewById(R.id.txt_location);
        regionLayout = view.findViewById(R.id.layout_select_region);
        confirmButton = view.findViewById(R.id.btn_location_submit);
        addressEdit = view.findViewById(R.id.edit_address);
        closeButton = view.findViewById(R.id.iv_edit_address_close);
        setContentView(view);
        WindowManager.LayoutParams lp = Objects.requireNonNull(getWindow()).getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        // show comes before fillFields and bindListeners, but all views are already found above.
        // initView must run once before any listener or callback touches those view fields.
        show();
        fillFields();
        bindListeners();
    }

    @Override
    public void onIdCityUpdated() {
        EventBus.getDefault().post(new Object(), "CHANGE_ID_REGION");
        dismiss();
    }

    @Override
    public void onAddressSelected(Province province, City city, District district) {
        show();
        presenter.setView(this);
        // With a district, for example province A, city B and district C, cityId is C's id and
        // cityName is "ABC" with no separator. Without a district it is B's id and "AB".
        if (district != null) {
            cityId = district.getId();
            cityName = province.getName() + city.getName() + district.getName();
        } else {
            cityId = city.getId();
            cityName = province.getName() + city.getName();
        }
        locationText.setText(cityName);
    }
}
