/*
 * Static helpers for a filter panel. They keep the check state of FilterPopupView item lists
 * consistent, turn that state into and out of integer bit masks, build a year/day unit popup and
 * themed year-month-day pickers, and save or load a FilterResult as JSON in preferences. Most list
 * helpers read getDatas(), change CheckBoxModel flags in place and hand the same list back through
 * setDatas. The toggle and mask-restoring helpers treat index 0 as an item that excludes all the
 * others. Masks from combineCheckedIds or resolveCheckedId are read back by selectByBitMask, where
 * 0 means only index 0 is checked.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.model.Area;
import com.ixbebex.ZHChat.model.LssuerModel;
import com.ixbebex.ZHChat.model.base.ERSResponseList3;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.FilterResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.FilterPopupView;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.cache.CacheMissListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

public class FilterHelper {

    /**
     * Sets every non-null item from index 1 onward to the given state and leaves index 0
     * untouched, then hands the same list back through setDatas. A null or empty list is left
     * alone.
     */
    public static void checkAllExceptFirst(boolean checked, FilterPopupView filterPopupView) {
        List<CheckBoxModel> checkBoxModelList = filterPopupView.getDatas();
        if (checkBoxModelList == null || checkBoxModelList.isEmpty()) {
            return;
        }
        for (int i = 1; i < checkBoxModelList.size(); i++) {
            CheckBoxModel checkBoxModel = checkBoxModelList.get(i);
            if (checkBoxModel == null) {
                continue;
            }
            checkBoxModel.setChecked(checked);
        }
        filterPopupView.setDatas(checkBoxModelList);
    }

    /**
     * Shows a small popup below view for picking the unit shown in timeUnitView. Picking a row
     * writes "Y" or "D" into timeUnitView, recolors both rows and dismisses the popup. The caller
     * therefore reads the choice from that TextView, not from a return value.
     */
    public static void showYearDayPopup(Context context, View view, TextView timeUnitView, Options options) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.layout_filter_dark_select_box_popu_window, null);
        TextView tvYear = (TextView) popupView.findViewById(R.id.tv_year);
        TextView tvDay = (TextView) popupView.findViewById(R.id.tv_day);
        // Highlights the row that matches the current unit; any text other than "Y" counts as day.
        // A paler highlight is used when options is non-null and in its default state.
        if (TextUtils.equals("Y", timeUnitView.getText().toString().trim())) {
            if (options != null && options.isDefaultState()) {
                tvYear.setBackgroundColor(0xffeaf2F7);
                tvDay.setBackgroundColor(0x00000000);
            } else {
                tvYear.setBackgroundColor(0x735CC0F6);
                tvDay.setBackgroundColor(0x00000000);
            }
        } else {
            if (options != null && options.isDefaultState()) {
                tvDay.setBackgroundColor(0xffeaf2F7);
                tvYear.setBackgroundColor(0x00000000);
            } else {
                tvDay.setBackgroundColor(0x735CC0F6);
                tvYear.setBackgroundColor(0x00000000);
            }
        }
        // The window is focusable, and with the transparent background drawable and outside touch
        // enabled, a tap outside the popup closes it.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // With RIGHT gravity the popup's right edge lines up with the anchor's; this shifts it 60
        // dp further left, converted to pixels for the device density.
        int offsetX = -ScreenAdapter.dpToPxWithContext(context, 60.0F); // 水平偏移量
        int offsetY = 0; // 垂直偏移量
        int gravity = Gravity.RIGHT; // 对齐方式
        popupWindow.showAsDropDown(view, offsetX, offsetY, gravity);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        tvYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeUnitView.setText("Y");
                tvYear.setBackgroundColor(0xffD4E4FF);
                tvDay.setBackgroundColor(0xffffffff);
                popupWindow.dismiss();
            }
        });
        tvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeUnitView.setText("D");
                tvDay.setBackgroundColor(0xffD4E4FF);
                tvYear.setBackgroundColor(0xffffffff);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Copies the checked flag of each entry in ds onto the equal entry in lssuerModels, matched
     * with indexOf and therefore through LssuerModel.equals, and returns lssuerModels itself,
     * changed in place. Null entries and entries with no match are skipped. If lssuerModels holds
     * duplicates, only the first equal one is updated. A null or empty lssuerModels gives null; a
     * null or empty ds returns the list unchanged.
     */
    public static List<LssuerModel> mergeLssuerChecked(List<LssuerModel> lssuerModels, List<LssuerModel> ds) {
        if (lssuerModels == null || lssuerModels.isEmpty()) {
            return null;
        }
        if (ds != null && !ds.isEmpty()) {
            for (LssuerModel l : ds) {
                if (l == null) {
                    continue;
                }
                int index = lssuerModels.indexOf(l);
                if (index == -1 || index < 0 || index >= lssuerModels.size()) {
                    continue;
                }
                LssuerModel l2 = lssuerModels.get(index);
                if (l2 == null) {
                    continue;
                }
                l2.setChecked(l.isChecked());
            }
        }
        return lssuerModels;
    }

    /**
     * Reads the whole stream as one UTF-8 string: the \\A delimiter matches only at the start of
     * input, so the first token is everything. An empty stream gives null. The method closes the
     * stream itself, so the caller must not reuse it. An IOException from close is only printed,
     * and text already read is still returned.
     */
    public static String readStreamToString(InputStream inputStream) {
        String text = null;
        try {
            java.util.Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
            if (scanner.hasNext()) {
                text = scanner.next();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Builds the area options from the bundled data/area.json. If the asset cannot be read, is
     * empty or parses to null, the empty list created here is returned instead of the parsed
     * Area.getArea value.
     */
    public static List<CheckBoxModel> loadAreaList(Context context) {
        List<CheckBoxModel> checkBoxModels = new ArrayList<>();
        String json = readAreaJsonAsset(context);
        if (!TextUtils.isEmpty(json)) {
            Area area = GsonUtils.fromJson(json, Area.class);
            if (area != null) {
                checkBoxModels = area.getArea();
            }
        }
        return checkBoxModels;
    }

    /**
     * Opens data/area.json from the app assets and returns its text. Any exception is printed
     * rather than thrown, and then the result is null.
     */
    public static String readAreaJsonAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("data/area.json");
            json = readStreamToString(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * True only when the list is non-empty and its first item is non-null and checked.
     */
    public static boolean isFirstChecked(FilterPopupView filterPopupView) {
        List<CheckBoxModel> checkBoxModelList = filterPopupView.getDatas();
        boolean b = false;
        if (checkBoxModelList != null && !checkBoxModelList.isEmpty()) {
            CheckBoxModel first = checkBoxModelList.get(0);
            if (first != null) {
                b = first.isChecked();
            }
        }
        return b;
    }

    /**
     * Counts checked non-null items from index 1 onward, giving 0 for a null or empty list.
     * toggleCheckItem uses this count to detect that the last ordinary item was cleared.
     */
    public static int countCheckedExceptFirst(FilterPopupView filterPopupView) {
        int count = 0;
        List<CheckBoxModel> checkBoxModelList = filterPopupView.getDatas();
        if (checkBoxModelList != null && !checkBoxModelList.isEmpty()) {
            for (int i = 1; i < checkBoxModelList.size(); i++) {
                CheckBoxModel check = checkBoxModelList.get(i);
                if (check == null) {
                    continue;
                }
                if (check.isChecked()) {
                    count += 1;
                }
            }
        }
        return count;
    }

    /**
     * ORs the ids of every checked item, index 0 included, into one mask that starts at 0, so ids
     * act as separate bits. Example: ids 1, 2 and 4 with the first and third checked give 1 | 4 =
     * 5. Null or empty input, or no checked item, gives 0.
     */
    public static int combineCheckedIds(List<CheckBoxModel> models) {
        int checkedId = 0x000000;
        if (models != null && !models.isEmpty()) {
            checkedId = 0x000000;
            for (int i = 0; i < models.size(); i++) {
                CheckBoxModel model = models.get(i);
                if (model == null) {
                    continue;
                }
                if (model.isChecked()) {
                    if (checkedId == -1) {
                        checkedId = model.getId();
                    } else {
                        checkedId |= model.getId();
                    }
                }
            }

        }
        return checkedId;
    }

    /**
     * Returns the first item's id when that item is checked. Otherwise it ORs the ids of checked
     * items from index 1 onward. Unlike combineCheckedIds, nothing checked gives -1, as do a null
     * or empty list and a null first item. Example: ids 0, 1, 2, 4 with the third and fourth
     * checked: 2 becomes the start value, and 2 | 4 gives 6.
     */
    public static int resolveCheckedId(List<CheckBoxModel> checkBoxModels) {
        int checkedId = -1;
        if (checkBoxModels != null && !checkBoxModels.isEmpty()) {
            CheckBoxModel firstModel = checkBoxModels.get(0);
            if (firstModel != null) {
                if (firstModel.isChecked()) {
                    checkedId = firstModel.getId();
                } else {
                    checkedId = -1;
                    for (int i = 1; i < checkBoxModels.size(); i++) {
                        CheckBoxModel model = checkBoxModels.get(i);
                        if (model == null) {
                            continue;
                        }
                        if (model.isChecked()) {
                            // The first hit replaces the -1 marker instead of being ORed into it,
                            // because -1 has every bit set and would swallow any id.
                            if (checkedId == -1) {
                                checkedId = model.getId();
                            } else {
                                checkedId |= model.getId();
                            }
                        }
                    }
                }

            }
        }
        return checkedId;
    }

    /**
     * Works only on a list of exactly three items and returns -1 for any other size. On the first
     * checked item the -1 marker is reset to 0 before OR-ing, so all three items, index 0
     * included, contribute. Example: ids 0, 1, 2 with the last two checked give 0 | 1 | 2 = 3.
     * With nothing checked the result stays -1.
     */
    public static int combineThreeCheckedIds(List<CheckBoxModel> checkBoxModels) {
        int checkedId = -1;
        if (checkBoxModels != null && !checkBoxModels.isEmpty() && checkBoxModels.size() == 3) {
            checkedId = -1;
            for (int i = 0; i < checkBoxModels.size(); i++) {
                CheckBoxModel model = checkBoxModels.get(i);
                if (model == null) {
                    continue;
                }
                if (model.isChecked()) {
                    if (checkedId == -1) {
                        checkedId = 0;
                    }
                    checkedId |= model.getId();
                }
            }
        }
        return checkedId;
    }


    /**
     * Applies a tap at clickPos, treating index 0 as exclusive. Tapping index 0 while it is
     * unchecked checks it and clears all others; tapping it while checked changes nothing. Tapping
     * another item flips it. Checking an ordinary item clears index 0, and clearing the last
     * checked one re-checks index 0, so one item always stays checked. clickPos must be a valid
     * index. Example: with index 0 checked, tapping 2 leaves only 2 checked; tapping 2 again
     * leaves only index 0 checked.
     */
    public static void toggleCheckItem(int clickPos, FilterPopupView filterPopupView) {
        List<CheckBoxModel> checkBoxModelList = filterPopupView.getDatas();
        if (checkBoxModelList == null || checkBoxModelList.isEmpty()) {
            return;
        }
        CheckBoxModel firstCheckBoxModel = checkBoxModelList.get(0);
        if (firstCheckBoxModel == null) {
            return;
        }
        if (clickPos == 0) {
            if (!firstCheckBoxModel.isChecked()) {
                firstCheckBoxModel.setChecked(true);
                checkAllExceptFirst(false, filterPopupView);
            }
        } else {
            CheckBoxModel c = checkBoxModelList.get(clickPos);
            if (c == null) {
                return;
            }
            c.setChecked(!c.isChecked());
            if (c.isChecked()) {
                if (firstCheckBoxModel.isChecked()) {
                    firstCheckBoxModel.setChecked(false);
                }
            } else { //如果都没选：设置第一个为true
                // Counted after the flip above, so the item just cleared is already excluded.
                if (countCheckedExceptFirst(filterPopupView) == 0) {
                    firstCheckBoxModel.setChecked(true);
                }
            }
        }
        filterPopupView.setDatas(checkBoxModelList);
    }


    /**
     * Applies the same exclusive rule as toggleCheckItem, but only to a list of exactly three
     * items; other sizes are ignored. Instead of counting, it looks at the other ordinary item:
     * index 2 when 1 is tapped, index 1 otherwise.
     */
    public static void toggleThreeCheckItem(int clickPos, FilterPopupView filterPopupView) {
        List<CheckBoxModel> checkBoxModelList = filterPopupView.getDatas();
        if (checkBoxModelList == null || checkBoxModelList.isEmpty()) {
            return;
        }
        if (checkBoxModelList.size() != 3) {
            return;
        }
        CheckBoxModel firstCheckBoxModel = checkBoxModelList.get(0);
        if (firstCheckBoxModel == null) {
            return;
        }
        if (clickPos == 0) {
            if (!firstCheckBoxModel.isChecked()) {
                firstCheckBoxModel.setChecked(true);

                CheckBoxModel model = checkBoxModelList.get(1);
                CheckBoxModel model1 = checkBoxModelList.get(2);
                if (model == null || model1 == null) {
                    return;
                }
                model.setChecked(false);
                model1.setChecked(false);
            }
        } else {
            CheckBoxModel checkBoxModel = checkBoxModelList.get(clickPos);
            CheckBoxModel model1;
            if (clickPos == 1) {
                model1 = checkBoxModelList.get(2);
            } else {
                model1 = checkBoxModelList.get(1);
            }
            if (checkBoxModel == null || model1 == null) {
                return;
            }
            checkBoxModel.setChecked(!checkBoxModel.isChecked());
            // Index 0 is cleared only when the other ordinary item was off. Index 0 is restored
            // only when both ordinary items are now off and index 0 is not already checked.
            if (checkBoxModel.isChecked()) {
                if (!model1.isChecked()) {
                    firstCheckBoxModel.setChecked(false);
                }
            } else { //如果都没选：设置第一个为true
                if (!model1.isChecked() && !firstCheckBoxModel.isChecked()) {
                    firstCheckBoxModel.setChecked(true);
                }
            }
        }
        filterPopupView.setDatas(checkBoxModelList);
    }

    /**
     * Makes the item at index the only checked one, radio-style: it clears every entry, then
     * checks the chosen one. index must be valid for the list.
     */
    public static void selectSingleItem(int index, FilterPopupView filterPopupView) {
        List<CheckBoxModel> checkBoxModelList = filterPopupView.getDatas();
        if (checkBoxModelList == null || checkBoxModelList.isEmpty()) {
            return;
        }
        CheckBoxModel checkBoxModel = checkBoxModelList.get(index);
        if (checkBoxModel == null) {
            return;
        }
        for (CheckBoxModel check : checkBoxModelList) {
            check.setChecked(false);
        }
        checkBoxModel.setChecked(true);
        filterPopupView.setDatas(checkBoxModelList);
    }

    /**
     * Restores check state from a mask such as combineCheckedIds produces. Mask 0 just checks
     * index 0 and leaves the others as they are. Otherwise index 0 is cleared, and each item from
     * index 1 whose id bits all lie inside the mask is checked. Nothing is unchecked here.
     * Example: mask 5 over ids 1, 2, 4 checks 1 and 4 (1 & 5 = 1, 4 & 5 = 4) but not 2 (2 & 5 =
     * 0). An item with id 0 always matches.
     */
    public static void selectByBitMask(int bilateral, FilterPopupView filterPopupView) {
        if (bilateral == 0x000000) {
            setFirstChecked(true, filterPopupView);
        } else {
            if (FilterHelper.isFirstChecked(filterPopupView)) {
                setFirstChecked(false, filterPopupView);
            }
            List<CheckBoxModel> lssuerModels = filterPopupView.getDatas();
            if (lssuerModels == null || lssuerModels.isEmpty()) {
                return;
            }
            for (int i = 1; i < lssuerModels.size(); i++) {
                CheckBoxModel lssuerModel = lssuerModels.get(i);
                if (lssuerModel == null) {
                    continue;
                }
                if ((lssuerModel.getId() & bilateral) == lssuerModel.getId()) {
                    lssuerModel.setChecked(true);
                }
            }
            filterPopupView.setDatas(lssuerModels);
        }
    }

    /**
     * Matches items the same way as selectByBitMask, but the per-item pass runs only when the list
     * has exactly three items. Index 0 is still set or cleared beforehand for any size.
     */
    public static void selectByBitMaskThree(int any, FilterPopupView filterPopupView) {
        if (any == 0x000000) {
            setFirstChecked(true, filterPopupView);
        } else {
            if (FilterHelper.isFirstChecked(filterPopupView)) {
                setFirstChecked(false, filterPopupView);
            }

            List<CheckBoxModel> dbTypes = filterPopupView.getDatas();
            if (dbTypes == null || dbTypes.isEmpty()) {
                return;
            }
            if (dbTypes.size() != 3) {
                return;
            }
            for (int i = 1; i < dbTypes.size(); i++) {
                CheckBoxModel dbType = dbTypes.get(i);
                if (dbType == null) {
                    continue;
                }
                if ((dbType.getId() & any) == dbType.getId()) {
                    dbType.setChecked(true);
                }
            }
            filterPopupView.setDatas(dbTypes);
        }
    }

    /**
     * Serializes filterResult with Gson and stores it under the fixed key filterConfig, which
     * loadFilterResult reads. A null context or result writes nothing. PreferenceUtils.init is
     * called with this context before the write.
     */
    public static void saveFilterResult(Context context, FilterResult filterResult) {
        if (filterResult != null && context != null) {
            String json = GsonUtils.toJson(filterResult);
            PreferenceUtils.init(context);
            PreferenceUtils.putString2("filterConfig", json);
            AppLogger.debug("FilterHelper:", "存：" + json);
        }
    }

    /**
     * Overwrites the stored filterConfig entry with the defaults from createDefaultFilterResult.
     */
    public static void resetFilterResult(Context context) {
        saveFilterResult(context, createDefaultFilterResult());
    }

    /**
     * Works like saveFilterResult but stores under a caller-chosen key; loadFilterResultByKey
     * reads it back with the same key.
     */
    public static void saveFilterResultByKey(Context context, FilterResult filterResult, String keyStr) {
        if (filterResult != null && context != null) {
            String json = GsonUtils.toJson(filterResult);
            PreferenceUtils.init(context);
            PreferenceUtils.putString2(keyStr, json);
            AppLogger.debug("FilterHelper:", "存：" + json);
        }
    }

    /**
     * Returns the stored result only when its account equals MyApplication's current identifier,
     * so a result saved under another login is ignored. A missing or empty entry, a null parse or
     * an account mismatch all give null.
     */
    public static FilterResult loadFilterResult(Context context) {
        String json = PreferenceUtils.getString3(context, "filterConfig", "");
        AppLogger.debug("FilterHelper:", "取：" + json);
        if (!TextUtils.isEmpty(json)) {
            FilterResult filterResult1 = GsonUtils.fromJson(json, FilterResult.class);
            if (filterResult1 != null && TextUtils.equals(filterResult1.getAccount(), MyApplication.getInstance().getIdentifier2())) {
                return filterResult1;
            }
        }
        return null;
    }

    /**
     * Unlike loadFilterResult, this does no account check. A missing or empty entry yields a fresh
     * default result instead of null.
     */
    public static FilterResult loadFilterResultByKey(Context context, int position, String keyStr) {
        FilterResult filterResult = null;
        String json = PreferenceUtils.getString3(context, keyStr, "");
        AppLogger.debug("FilterHelper:", "取：" + json);
        if (TextUtils.isEmpty(json)) {
            filterResult = FilterHelper.createDefaultFilterResult();
        } else {
            filterResult = GsonUtils.fromJson(json, FilterResult.class);
        }
        return filterResult;
    }


    /**
     * Requests the issuer list with the current login name, token and an empty key, and reports
     * back only through cacheMissListener. A non-null response with code 0 goes to onCacheLoader.
     * Any other response goes to onNoCacheLoader with its message, or with null when the response
     * is null, and a request error goes there with the error text. The synchronized lock on the
     * FilterHelper class covers only building and posting the request, not the callbacks. Each
     * subscriber gets a fresh random UUID.
     */
    public static synchronized void loadLssuerList(CacheMissListener<ERSResponseList3<LssuerModel>> cacheMissListener) {
        String serid = UuidUtils.randomUuid();
        ApiSubscriber<ERSResponseList3<LssuerModel>> apiSubscriber = new ApiSubscriber<ERSResponseList3<LssuerModel>>(serid) {

            @Override
            public void onSuccess(ERSResponseList3<LssuerModel> stringERSResponse) {
                if (stringERSResponse != null && stringERSResponse.getCode() == 0) {
                    if (cacheMissListener != null) {
                        cacheMissListener.onCacheLoader(stringERSResponse);
                        // Returns so that a good response is not also reported as a miss below.
                        return;
                    }
                }
                if (cacheMissListener != null) {
                    cacheMissListener.onNoCacheLoader(stringERSResponse != null ? stringERSResponse.getMessage() : null);
                }
            }

            @Override
            public void onError(String message) {
                if (cacheMissListener != null) {
                    cacheMissListener.onNoCacheLoader(message);
                }
            }
        };
        HashMap<String, Object> map = new HashMap<>();
        map.put("userlogin", MyApplication.getInstance().getLoginName());
        map.put("token", MyApplication.getInstance().getToken());
        map.put("key", "");
        ApiClient.getInstance().postRequest(map, apiSubscriber);
    }

    /**
     * Sets only index 0 and hands the list back; selectByBitMask uses it to set or clear that
     * item.
     */
    public static void setFirstChecked(boolean checked, FilterPopupView filterPopupView) {
        List<CheckBoxModel> checkBoxModelList = filterPopupView.getDatas();
        if (checkBoxModelList == null || checkBoxModelList.isEmpty()) {
            return;
        }
        CheckBoxModel firstCheckBoxModel = checkBoxModelList.get(0);
        if (firstCheckBoxModel == null) {
            return;
        }
        firstCheckBoxModel.setChecked(checked);
        filterPopupView.setDatas(checkBoxModelList);
    }

    /**
     * Builds, without showing it, a dialog-mode picker limited to year, month and day within
     * lowerDate to upperDate, opening on selectedDate and using fixed dark colors. On confirm it
     * first passes the Date to callBack. Then, if the view handed to the listener is a TextView,
     * it writes the date there as yyyy-MM-dd and keeps the Date in the view's tag for later
     * reading.
     */
    public static com.bigkoo.pickerview.view.TimePickerView createDatePicker(Context context, RelativeLayout relativeLayout, Calendar selectedDate, Calendar lowerDate, Calendar upperDate, CustomListener<Date> callBack) {
        TimePickerBuilder pvTime = new TimePickerBuilder(context, (date, view) -> {
            if (callBack != null) {
                callBack.onBack(date);
            }
            if (view != null && view instanceof TextView) {
                ((TextView) view).setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
                view.setTag(date);
            }
        });
        pvTime.setDecorView(relativeLayout);
        pvTime.setType(new boolean[]{true, true, true, false, false, false});// 只显示年月日
        pvTime.setLabel("年", "月", "日", "", "", "");
        pvTime.isCenterLabel(false);
        pvTime.setTitleText("");
        pvTime.setTitleSize(15);
        pvTime.setSubCalSize(15);
        pvTime.setBgColor(Color.parseColor("#334071"));
        pvTime.setTitleBgColor(Color.parseColor("#19203F"));
        pvTime.setTitleColor(context.getResources().getColor(R.color.white));//设置背景
        pvTime.setCancelText("     取消");//左侧取消按钮名称设置
        pvTime.setCancelColor(Color.parseColor("#6E7596"));//取消按钮字体颜色设置
        pvTime.setSubmitText("   确定");
        pvTime.setSubmitColor(context.getResources().getColor(R.color.color_5CC0F6));//设置确定按钮的颜色
        pvTime.setContentTextSize(14);
        pvTime.setTextColorCenter(context.getResources().getColor(R.color.color_DCDDE5));
        pvTime.setTextColorOut(context.getResources().getColor(R.color.color_B7B8BF));
        pvTime.setLineSpacingMultiplier(2.4f);
        pvTime.setDividerColor(context.getResources().getColor(R.color.color_B2000000));//遮罩层颜色
        pvTime.setRangDate(lowerDate, upperDate);//最小日期,最大日期
        pvTime.setDate(selectedDate);//默认弹出时间
        pvTime.isCyclic(false);
        pvTime.isDialog(true);
        return pvTime.build();
    }

    /**
     * Builds the same picker as createDatePicker, but the colors depend on isDark, which is true
     * only when options is non-null and in its default state. In that case the picker gets a white
     * body, an #EAF2F7 title bar and darker title, cancel, confirm and center text. Otherwise it
     * uses the same palette as createDatePicker.
     */
    public static com.bigkoo.pickerview.view.TimePickerView createDatePickerWithOptions(Context context, RelativeLayout relativeLayout, Calendar selectedDate, Calendar lowerDate, Calendar upperDate, Options options, CustomListener<Date> callBack) {
        boolean isDark = options == null ? false : options.isDefaultState();

        TimePickerBuilder pvTime = new TimePickerBuilder(context, (date, view) -> {
            if (callBack != null) {
                callBack.onBack(date);
            }
            if (view != null && view instanceof TextView) {
                ((TextView) view).setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
                view.setTag(date);
            }
        });
        pvTime.setDecorView(relativeLayout);
        pvTime.setType(new boolean[]{true, true, true, false, false, false});// 只显示年月日
        pvTime.setLabel("年", "月", "日", "", "", "");
        pvTime.isCenterLabel(false);
        pvTime.setTitleText("");
        pvTime.setTitleSize(15);
        pvTime.setSubCalSize(15);
        pvTime.setBgColor(isDark ? Color.WHITE : Color.parseColor("#334071"));
        pvTime.setTitleBgColor(Color.parseColor(isDark ? "#EAF2F7" : "#19203F"));
        pvTime.setTitleColor(context.getResources().getColor(isDark ? R.color.color_323435 : R.color.white));//设置背景
        pvTime.setCancelText("     取消");//左侧取消按钮名称设置
        pvTime.setCancelColor(Color.parseColor(isDark ? "#3C474C" : "#6E7596"));//取消按钮字体颜色设置
        pvTime.setSubmitText("   确定");
        pvTime.setSubmitColor(context.getResources().getColor(isDark ? R.color.color_0089CE : R.color.color_5CC0F6));//设置确定按钮的颜色
        pvTime.setContentTextSize(14);
        pvTime.setTextColorCenter(context.getResources().getColor(isDark ? R.color.color_3C474C : R.color.color_DCDDE5));
        pvTime.setTextColorOut(context.getResources().getColor(R.color.color_B7B8BF));
        pvTime.setLineSpacingMultiplier(2.4f);
        pvTime.setDividerColor(context.getResources().getColor(R.color.color_B2000000));//遮罩层颜色
        pvTime.setRangDate(lowerDate, upperDate);//最小日期,最大日期
        pvTime.setDate(selectedDate);//默认弹出时间
        pvTime.isCyclic(false);
        pvTime.isDialog(true);
        return pvTime.build();
    }

    /**
     * Creates a fresh FilterResult with every integer mask at 0, which selectByBitMask and
     * selectByBitMaskThree turn into only index 0 checked. Every model list and attention field is
     * null, and the string fields get fixed underscore-separated defaults.
     */
    public static FilterResult createDefaultFilterResult() {
        FilterResult filterResult = new FilterResult();
        filterResult.setBilateral("0__");
        filterResult.setValid("1_");
        filterResult.setBidValue(" _ _");
        filterResult.setOfrValue(" _ _");
        filterResult.setBidAssessValue(" _ _");
        filterResult.setOfrAssessValue(" _ _");
        filterResult.setAttentionBondInfo(null);
        filterResult.setAttentionBond(null);
        filterResult.setItem1CheckedAll(0x000000);
        filterResult.setItem2CheckedAll("0_");
        filterResult.setExpiryDate("__");
        filterResult.setItem3CheckedAll(0x000000);
        filterResult.setItem4CheckedAll(0x000000);
        filterResult.setItemSettlementSpeed(0x000000);
        filterResult.setLssuer("_");
        filterResult.setLssuerModels(null);
        filterResult.setItem5CheckedAll(0x000000);
        filterResult.setItem6CheckedAll(0x000000);
        filterResult.setItem7CheckedAll(0x000000);
        filterResult.setItemNcdCheckedAll(0x000000);
        filterResult.setItem8Checked(0x000000);
        filterResult.setItem9Checked(0x000000);
        filterResult.setItem10Checked(0x000000);
        filterResult.setItem11Checked(0x000000);
        filterResult.setItem12Checked(0x000000);
        filterResult.setItem13CheckedAll(0x000000);
        filterResult.setItem14Checked(0x000000);
        filterResult.setArea("不限_");
        filterResult.setAreaModels(null);
        filterResult.setYears("不限_");
        filterResult.setYearsModels(null);
        filterResult.setItemListedCheckedAll(0x000000);
        filterResult.setItem15CheckedAll(0x000000);
        return filterResult;
    }

    /**
     * Builds twenty year items, newest first, each with the year as both its id and its label. If
     * the current year is Y, the ids run Y, Y-1, down to Y-19.
     */
    public static List<CheckBoxModel> createYearList() {
        List<CheckBoxModel> checkBoxModelList = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = currentYear; i >= currentYear - 19; i--) {
            CheckBoxModel checkBoxModel = new CheckBoxModel(i, i + "");
            checkBoxModelList.add(checkBoxModel);
        }
        return checkBoxModelList;
    }
}
