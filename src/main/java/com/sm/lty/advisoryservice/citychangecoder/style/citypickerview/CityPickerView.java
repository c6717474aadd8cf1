/*
 * Builds three side-by-side spinners in an AlertDialog and fills each level from the CityArea
 * table by its parent's id. Call init with a context and set a listener before showCityPicker,
 * because both are used without null checks. sync keeps the levels consistent. It runs once when
 * the dialog is shown, on every province or city selection, and again on OK. It reloads a lower
 * list only when the selected parent's id differs from the id that list was loaded for.
 */
package com.sm.lty.advisoryservice.citychangecoder.style.citypickerview;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.sm.lty.advisoryservice.beans.CityArea;
import com.sm.lty.advisoryservice.beans.CityArea_Table;
import com.sm.lty.advisoryservice.citychangecoder.Interface.OnCityItemClickListener;
import com.sm.lty.advisoryservice.citychangecoder.bean.CityBean;
import com.sm.lty.advisoryservice.citychangecoder.bean.DistrictBean;
import com.sm.lty.advisoryservice.citychangecoder.bean.ProvinceBean;
import com.sm.lty.advisoryservice.citychangecoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 省市区选择: a dialog of three lists read from the CityArea table (provinces have parentId "1",
 * each city's parentId is its province's id, each district's its city's id). It opens on the
 * config's default names; OK calls onSelected, Cancel or back calls onCancel.
 */
public class CityPickerView {

    private Context context;
    /**
     * Without setConfig the dialog has no title and each list opens on its first entry.
     */
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    private Spinner provinceSpinner, citySpinner, districtSpinner;
    /**
     * Each list parallels its spinner's items: position p of a spinner is element p of its list,
     * which selected relies on.
     */
    private List<CityArea> provinces, cities, districts;
    /**
     * Ids of the province and city whose children the city and district lists hold.
     */
    private String cityParentId, districtParentId;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        provinceSpinner = addSpinner(layout);
        citySpinner = addSpinner(layout);
        districtSpinner = addSpinner(layout);

        provinces = children("1");
        fill(provinceSpinner, provinces, config.getDefaultProvinceName());
        // Clears the remembered parent ids so that this showing's sync loads both lower lists into
        // the new spinners, even if the same province was shown before.
        cityParentId = null;
        districtParentId = null;
        cities = new ArrayList<>();
        districts = new ArrayList<>();
        // Loads the city and district lists before any listener is attached, so the first fill
        // does not wait on a selection callback.
        sync();
        AdapterView.OnItemSelectedListener onSelected = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sync();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        // districtSpinner gets no listener, since a district change affects no other list.
        provinceSpinner.setOnItemSelectedListener(onSelected);
        citySpinner.setOnItemSelectedListener(onSelected);

        new AlertDialog.Builder(context)
                .setTitle(config.getTitle())
                .setView(layout)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Syncs again before reading, so the three lists match the selections shown
                    // when OK is pressed.
                    sync();
                    CityArea province = selected(provinceSpinner, provinces);
                    CityArea city = selected(citySpinner, cities);
                    CityArea district = selected(districtSpinner, districts);
                    // A level with an empty list is passed as null; for example, a province with
                    // no child rows gives a null city and a null district.
                    listener.onSelected(province == null ? null : new ProvinceBean(province.name),
                            city == null ? null : new CityBean(city.name),
                            district == null ? null : new DistrictBean(district.name));
                })
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
    }

    private Spinner addSpinner(LinearLayout layout) {
        Spinner spinner = new Spinner(context);
        // Width 0 with weight 1 gives each of the three spinners an equal third of the row.
        layout.addView(spinner, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return spinner;
    }

    /**
     * Reloads the city list when the province changed and the district list when the city
     * changed, so the three always belong together.
     */
    private void sync() {
        CityArea province = selected(provinceSpinner, provinces);
        String provinceId = province == null ? null : province.id;
        // Objects.equals treats two nulls as equal, so an empty province list does not requery the
        // cities on every call.
        if (!Objects.equals(provinceId, cityParentId)) {
            cityParentId = provinceId;
            // When no province is selected the city list becomes empty instead of querying for a
            // null parent.
            cities = provinceId == null ? new ArrayList<>() : children(provinceId);
            // Refilling sets a new city selection, which the district step below picks up in the
            // same call.
            fill(citySpinner, cities, config.getDefaultCityName());
        }
        CityArea city = selected(citySpinner, cities);
        String cityId = city == null ? null : city.id;
        if (!Objects.equals(cityId, districtParentId)) {
            districtParentId = cityId;
            districts = cityId == null ? new ArrayList<>() : children(cityId);
            fill(districtSpinner, districts, config.getDefaultDistrict());
        }
    }

    /**
     * Every row whose parentId equals the given id, in the order the query returns them.
     */
    private static List<CityArea> children(String parentId) {
        return SQLite.select().from(CityArea.class).where(CityArea_Table.parentId.eq(parentId)).queryList();
    }

    /**
     * Shows the names of areas and selects the one named name, or the first.
     */
    private void fill(Spinner spinner, List<CityArea> areas, String name) {
        List<String> names = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < areas.size(); i++) {
            names.add(areas.get(i).name);
            // Null names are listed but never matched; when several entries share the name, the
            // last one wins because position keeps being overwritten.
            if (areas.get(i).name != null && areas.get(i).name.equals(name)) {
                position = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // An empty list gets no setSelection, so the spinner reports no selection and selected
        // returns null.
        if (!names.isEmpty()) {
            spinner.setSelection(position);
        }
    }

    private static CityArea selected(Spinner spinner, List<CityArea> areas) {
        int position = spinner.getSelectedItemPosition();
        // Any position outside the list, including -1 for no selection, gives null.
        return position >= 0 && position < areas.size() ? areas.get(position) : null;
    }
}
