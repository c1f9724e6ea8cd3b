/*
 * Keeps the picked province, city and district as three indices into the province list and its
 * getChild lists. Clicks update these indices, and refresh then rebuilds all three columns from
 * them. confirm reads the same indices to report the pick. setProvinces resets every index to 0,
 * so setSelectedIds only has effect when called after it, on the loaded data.
 */
package com.tormedex.manager.view.Adress;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Adress.City;
import com.tormedex.manager.model.Adress.District;
import com.tormedex.manager.model.Adress.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup that picks an address in three columns, province, city and district. Picking a row
 * refills the columns to its right from their first row. 确定 reports the three picked; the
 * district is null when the city has none.
 */
public class AddressPicker extends PopupWindow {

    public interface AddressPickerListener {
        void onAddressSelected(Province province, City city, District district);
    }

    private final Context context;
    private final ListView provinceList, cityList, districtList;
    private List<Province> provinces = new ArrayList<>();
    /**
     * Each index must stay inside its current list. Whenever a column to its left changes, the
     * indices to its right are reset to 0.
     */
    private int provinceIndex, cityIndex, districtIndex;
    private AddressPickerListener listener;

    public AddressPicker(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_address_picker, null);
        provinceList = view.findViewById(R.id.lv_address_province);
        cityList = view.findViewById(R.id.lv_address_city);
        districtList = view.findViewById(R.id.lv_address_district);
        // Single choice mode lets setItemChecked mark exactly one row per column, which the
        // activated row layout then highlights.
        for (ListView list : new ListView[]{provinceList, cityList, districtList}) {
            list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        }
        // A new province has different city and district lists. Resetting them to 0 keeps an old
        // cityIndex, say 7, from running past a province with only 3 cities when refresh or
        // confirm reads it.
        provinceList.setOnItemClickListener((parent, row, position, id) -> {
            provinceIndex = position;
            cityIndex = 0;
            districtIndex = 0;
            refresh();
        });
        cityList.setOnItemClickListener((parent, row, position, id) -> {
            cityIndex = position;
            districtIndex = 0;
            refresh();
        });
        // No column lies to the right of districts, so storing the index is enough; the list's
        // choice mode shows the highlight.
        districtList.setOnItemClickListener((parent, row, position, id) -> districtIndex = position);
        view.findViewById(R.id.tv_address_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_address_confirm).setOnClickListener(v -> confirm());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setListener(AddressPickerListener listener) {
        this.listener = listener;
    }

    public void setProvinces(List<Province> provinces) {
        // Keeps the caller's list itself rather than a copy, and starts from the first row of each
        // column.
        this.provinces = provinces;
        provinceIndex = 0;
        cityIndex = 0;
        districtIndex = 0;
        refresh();
    }

    /**
     * Picks the rows with these ids (province, city, district); an id not found picks the first row
     * of its column.
     */
    public void setSelectedIds(String provinceId, String cityId, String districtId) {
        // indexOfProvince gives -1 for an unknown or null id, which Math.max turns into row 0.
        provinceIndex = Math.max(0, indexOfProvince(provinceId));
        List<City> cities = provinces.isEmpty() ? new ArrayList<>() : provinces.get(provinceIndex).getChild();
        cityIndex = 0;
        for (int i = 0; i < cities.size(); i++) {
            // Ids are compared as strings, so a numeric id 110 matches "110". Because the loop has
            // no break, the last of any duplicate ids wins.
            if (String.valueOf(cities.get(i).getId()).equals(cityId)) {
                cityIndex = i;
            }
        }
        List<District> districts = cities.isEmpty() ? new ArrayList<>() : cities.get(cityIndex).getChild();
        districtIndex = 0;
        for (int i = 0; i < districts.size(); i++) {
            if (String.valueOf(districts.get(i).getId()).equals(districtId)) {
                districtIndex = i;
            }
        }
        refresh();
    }

    private int indexOfProvince(String provinceId) {
        for (int i = 0; i < provinces.size(); i++) {
            if (String.valueOf(provinces.get(i).getId()).equals(provinceId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds new adapters for all three columns on every call, so each column always shows the
     * children of the currently picked parent.
     */
    private void refresh() {
        List<String> provinceNames = new ArrayList<>();
        for (Province province : provinces) {
            provinceNames.add(province.getName());
        }
        List<City> cities = provinces.isEmpty() ? new ArrayList<>() : provinces.get(provinceIndex).getChild();
        List<String> cityNames = new ArrayList<>();
        for (City city : cities) {
            cityNames.add(city.getName());
        }
        List<District> districts = cities.isEmpty() ? new ArrayList<>() : cities.get(cityIndex).getChild();
        List<String> districtNames = new ArrayList<>();
        for (District district : districts) {
            districtNames.add(district.getName());
        }
        show(provinceList, provinceNames, provinceIndex);
        show(cityList, cityNames, cityIndex);
        show(districtList, districtNames, districtIndex);
    }

    /**
     * setItemChecked and setSelection are skipped for an empty column, where index 0 would name no
     * row. setSelection scrolls the checked row into view.
     */
    private void show(ListView list, List<String> names, int checked) {
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, names));
        if (!names.isEmpty()) {
            list.setItemChecked(checked, true);
            list.setSelection(checked);
        }
    }

    private void confirm() {
        // With no provinces or no cities there is nothing to report, so the popup closes without
        // calling the listener.
        if (provinces.isEmpty()) {
            dismiss();
            return;
        }
        Province province = provinces.get(provinceIndex);
        List<City> cities = province.getChild();
        if (cities.isEmpty()) {
            dismiss();
            return;
        }
        City city = cities.get(cityIndex);
        List<District> districts = city.getChild();
        // A city without districts reports null rather than reading districtIndex from an empty
        // list.
        District district = districts.isEmpty() ? null : districts.get(districtIndex);
        dismiss();
        if (listener != null) {
            listener.onAddressSelected(province, city, district);
        }
    }
}
