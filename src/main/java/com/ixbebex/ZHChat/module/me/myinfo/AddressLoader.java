/*
 * Loads the bundled address asset on a background thread and turns it into three parallel lists
 * for a three-level state, city and region picker. readAddressJson opens the asset and readStream
 * reads it whole. GsonUtils parses the text into an Address, and buildCityList reshapes it into
 * JsonBean entries with a "not limited" placeholder at the front of each level. loadAddress then
 * splits those entries into name lists and hands all three lists to the callback on the UI thread.
 * The context must be an Activity, because it is cast to one for runOnUiThread.
 */
package com.ixbebex.ZHChat.module.me.myinfo;

import android.app.Activity;
import android.content.Context;

import com.ixbebex.ZHChat.common.AppExecutor;
import com.ixbebex.ZHChat.model.Address;
import com.ixbebex.ZHChat.model.JsonBean;
import com.ixbebex.ZHChat.utils.GsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Scanner;

public class AddressLoader {

	/**
	 * Builds one JsonBean per state, using notLimitName (or "----" when it is null) as the first
	 * option at every level. Example: state A with city X whose regions are r1 and r2 gives
	 * ["----", A], A's cities ["----", X], and X's areas ["----", r1, r2]. A null address gives an
	 * empty list.
	 */
	private static ArrayList<JsonBean> buildCityList(Address address, String notLimitName) {
		String cancelOrNo = Objects.toString(notLimitName, "----");
		ArrayList<JsonBean> options1Items = new ArrayList<>();
		if (address != null) {
			// Only the first location's country region is read.
			List<Address.LocationBean.CountryRegionBean.StateBean> stateList = address.getLocation().get(0).getCountryRegion().getState();
			for (int i = 0; i < stateList.size(); i++) {
				JsonBean optionsCityBean = new JsonBean();
				optionsCityBean.setName(stateList.get(i).getName());
				List<JsonBean.CityBean> cityItems = new ArrayList<>();
				List<Object> city = stateList.get(i).getCity();
				// A state with no cities gets no city list assigned here and no placeholder city.
				if (city != null && city.size() > 0) {
					for (int j = 0; j < city.size(); j++) {
						JsonBean.CityBean optionsAreaBean = new JsonBean.CityBean();
						List<String> areaName = new ArrayList<>();
						try {
							// City entries are untyped objects, so each one is turned back into
							// text and parsed as a CityBean. If parsing fails, the exception is
							// printed and the city is still added, with no name set and an empty
							// area list.
							Address.LocationBean.CountryRegionBean.StateBean.CityBean bean = GsonUtils.fromJson(city.get(j).toString(), Address.LocationBean.CountryRegionBean.StateBean.CityBean.class);
							if (bean != null) {
								optionsAreaBean.setName(bean.getName());
								List<Address.LocationBean.CountryRegionBean.StateBean.CityBean.Region> regionList = bean.getRegion();
								if (regionList != null && regionList.size() > 0) {
									Address.LocationBean.CountryRegionBean.StateBean.CityBean.Region region = new Address.LocationBean.CountryRegionBean.StateBean.CityBean.Region();
									region.setName(cancelOrNo);
									regionList.add(0, region);
									bean.setRegion(regionList);
									// The bean, now holding the placeholder region, is written
									// back as JSON into the parsed Address's own city list, so the
									// source model is changed too.
									city.set(j, GsonUtils.toJson(bean));
									for (int k = 0; k < regionList.size(); k++) {
										areaName.add(regionList.get(k).getName());
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						optionsAreaBean.setArea(areaName);
						cityItems.add(optionsAreaBean);
					}
					JsonBean.CityBean cityBean = new JsonBean.CityBean();
					ArrayList<String> areaName = new ArrayList<>();
					cityBean.setName(cancelOrNo);
					cityBean.setArea(areaName);
					// The placeholder city is inserted after the loop, so it always sits at index
					// 0 with no areas.
					cityItems.add(0, cityBean);
					optionsCityBean.setCityList(cityItems);
					Address.LocationBean.CountryRegionBean.StateBean.Bean bean = new Address.LocationBean.CountryRegionBean.StateBean.CityBean();
					bean.setName(cancelOrNo);
					// The raw city list also gets a placeholder at index 0, which keeps it aligned
					// with cityItems.
					city.add(0, GsonUtils.toJson(bean));
				}
				options1Items.add(optionsCityBean);
			}
			// The leading "not limited" state has one city with an empty name and no areas, so the
			// second and third picker columns still have one entry each.
			JsonBean cityBean = new JsonBean();
			cityBean.setName(cancelOrNo);
			List<JsonBean.CityBean> cityItems = new ArrayList<>();
			JsonBean.CityBean cityBean1 = new JsonBean.CityBean();
			cityBean1.setName("");
			cityBean1.setArea(new ArrayList<>());
			cityItems.add(cityBean1);
			cityBean.setCityList(cityItems);
			options1Items.add(0, cityBean);
		}
		return options1Items;
	}

	/**
	 * The "\\A" delimiter makes the Scanner return the whole stream as one token. An empty stream
	 * returns null.
	 */
	private static String readStream(InputStream is) {
		String result = null;
		try {
			Scanner scanner = new Scanner(is, "UTF-8");
			scanner.useDelimiter("\\A");
			if (scanner.hasNext())
				result = scanner.next();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Any failure opening or reading the asset is printed and gives null.
	 */
	private static String readAddressJson(Context context) {
		try {
			InputStream is = context.getAssets().open("data/address.json");
			return readStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void loadAddress(Context context, String noLimit, AddressCallback callback) {
		// A null context returns without ever calling the callback.
		AppExecutor.runOnThread(() -> {
			ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
			ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
			String addressJson = null;
			if (context == null) {
				return;
			} else {
				addressJson = readAddressJson(context);
			}
			Address address = GsonUtils.fromJson(addressJson, Address.class);
			// If the JSON cannot be parsed into an Address, the callback receives three empty
			// lists.
			ArrayList<JsonBean> options1Items = new ArrayList<>(buildCityList(address, noLimit));
			// options2Items[i] holds the city names of state i, and options3Items[i][j] holds the
			// area names of city j in that state, so all three lists share the same indices.
			for (int i = 0; i < options1Items.size(); i++) {//遍历省份
				ArrayList<String> cityName = new ArrayList<>();//该省的城市列表（第二级）
				ArrayList<ArrayList<String>> areaName = new ArrayList<>();//该城市的所有地区列表
				for (int j = 0; j < options1Items.get(i).getCityList().size(); j++) {//遍历该省份的所有城市
					cityName.add(options1Items.get(i).getCityList().get(j).getName());//添加城市
					ArrayList<String> areaNameList = new ArrayList<>(options1Items.get(i).getCityList().get(j).getArea());//该城市对应地区所有数据
					areaName.add(areaNameList);//添加该省所有地区数据
				}
				options2Items.add(cityName);
				options3Items.add(areaName);
			}
			ArrayList<JsonBean> finalOptions1Items = options1Items;
			((Activity) context).runOnUiThread(() -> {
				// The callback is optional. A null one means the lists are built and then dropped.
				if (callback != null) {
					callback.onAddressLoaded(finalOptions1Items, options2Items, options3Items);
				}
			});
		});
	}

	/**
	 * Called on the UI thread with the three index-aligned lists.
	 */
	public interface AddressCallback {
		void onAddressLoaded(
				List<JsonBean> options1Items,
				List<ArrayList<String>> options2Items,
				List<ArrayList<ArrayList<String>>> options3Items
		);
	}

}
