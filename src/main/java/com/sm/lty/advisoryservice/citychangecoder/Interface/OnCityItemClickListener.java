package com.sm.lty.advisoryservice.citychangecoder.Interface;

import com.sm.lty.advisoryservice.citychangecoder.bean.CityBean;
import com.sm.lty.advisoryservice.citychangecoder.bean.DistrictBean;
import com.sm.lty.advisoryservice.citychangecoder.bean.ProvinceBean;

/**
 * CityPickerView 的回调: OK gives the picked province, city and district, Cancel gives onCancel.
 */
public interface OnCityItemClickListener {

    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();
}
