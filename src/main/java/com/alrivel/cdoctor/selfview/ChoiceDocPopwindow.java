/*
 * Builds a drop-down filter panel with three grids of choices (roles, levels, hospitals) and
 * reports the confirmed selection to a Handler. The constructor inflates the layout and creates
 * the PopupWindow. setDoctorItem then supplies the three lists and builds one adapter per grid;
 * each adapter's callback rewrites the label above its grid as items are checked. Pressing the
 * confirm text copies each adapter's checked map into hosMap, levelsMap and rolesMap, joins the
 * ids into a SearchKeyModels, posts it and dismisses. Every dismissal calls updateState, which
 * hands those saved maps back to the adapters.
 */
package com.alrivel.cdoctor.selfview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.activity.DoctorListActivity;
import com.alrivel.cdoctor.adapter.ChoiceDocHosAdapter;
import com.alrivel.cdoctor.adapter.ChoiceDocLevelsAdapter;
import com.alrivel.cdoctor.adapter.ChoiceDocRolesAdapter;
import com.alrivel.cdoctor.listeners.CallBackListener;
import com.alrivel.cdoctor.models.DoctorListItemHosModels;
import com.alrivel.cdoctor.models.DoctorListItemModels;
import com.alrivel.cdoctor.models.SearchKeyModels;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.ListUtils;
import com.alrivel.cdoctor.utils.LogCom;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择专家PopupWindow控件
 */
@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class ChoiceDocPopwindow
{
    private Activity mParent = null;
    private View mainView = null;
    private PopupWindow popupWindow = null;
    private GridView gridAreaMian = null;
    private GridView gridDoctorGradeMian = null;
    private GridView gridHospitalMian = null;
    private TextView txtSure = null;
    private TextView txtReset = null;
    
    // Source of the three choice lists; it is set only through setDoctorItem, which also builds
    // the grids.
    private DoctorListItemModels doctorItem = null;
    
    private List<DoctorListItemHosModels> hospitals = null;
    private List<DoctorListItemHosModels> levels = null;
    private List<DoctorListItemHosModels> roles = null;
    
    private ChoiceDocHosAdapter choiceHos = null;
    private ChoiceDocLevelsAdapter choiceLevels = null;
    private ChoiceDocRolesAdapter choiceRoles = null;
    
    private TextView txtAreaDef = null;
    private TextView txtLeveldef = null;
    private TextView txtHospitalDef = null;
    
    // Last confirmed selections per grid, keyed by the same Integer keys as each adapter's check
    // map. They are filled by the save methods and emptied on reset, or on confirm when nothing in
    // that grid is checked.
    private Map<Integer, DoctorListItemHosModels> hosMap = new HashMap<Integer, DoctorListItemHosModels>();
    private Map<Integer, DoctorListItemHosModels> levelsMap = new HashMap<Integer, DoctorListItemHosModels>();
    private Map<Integer, DoctorListItemHosModels> rolesMap = new HashMap<Integer, DoctorListItemHosModels>();
    
    private Handler popHandler = null;
    
    // Label texts from string resources. notSelect is shown when no role or area is checked, and
    // allSelect when no level or hospital is checked.
    private String notSelect = null;
    private String allSelect = null;
    
    public ChoiceDocPopwindow(Activity parent)
    {
        this.mParent = parent;
        // Without a parent nothing is inflated and popupWindow stays null, so showPopu and
        // dismissPopu then do nothing.
        if (mParent != null)
        {
            // initViews must run first, because initPopupWindows only builds the window when
            // mainView exists.
            initViews();
            initPopupWindows();
        }
    }
    
    /**
     * 初始化PopupWindow
     */
    private void initPopupWindows()
    {
        if (mParent != null && mainView != null)
        { 
            int[] size = ComUtils.getWindowSize(mParent);
            // Width is the first value from ComUtils.getWindowSize, and height fills the parent.
            popupWindow = new PopupWindow(mainView, size[0], ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable, even an empty one, is what lets outside touches and the back
            // key dismiss a PopupWindow on older platform versions. Together with the focusable
            // and outside-touchable flags, tapping elsewhere closes the panel.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());  
            popupWindow.setFocusable (true);   
            popupWindow.setTouchable(true); 
            popupWindow.setOutsideTouchable(true);  
            popupWindow.setAnimationStyle(R.style.PopAnim);
            // Fires on every dismissal: confirm, outside tap or back key. updateState then gives
            // the adapters the saved maps, so checks made without confirming are handed the last
            // confirmed state.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    LogCom.i("zyl", "popupWindow消失了.");
                    updateState();
                }
            });
        }
    }
    
    /**
     * 初始化布局
     */
    private void initViews()
    {
        if (mParent != null)
        {
            notSelect = mParent.getString(R.string.not_select);
            allSelect = mParent.getString(R.string.all_select);
            // Inflated with a null root, so the PopupWindow constructor supplies the panel's size
            // rather than the layout's root params.
            mainView = mParent.getLayoutInflater().inflate(R.layout.choice_doctor_popwindow, null);
            gridAreaMian = (GridView)mainView.findViewById(R.id.grid_area_mian);
            gridDoctorGradeMian = (GridView)mainView.findViewById(R.id.grid_doctor_grade_mian);
            gridHospitalMian = (GridView)mainView.findViewById(R.id.grid_hospital_mian);
            txtAreaDef = (TextView)mainView.findViewById(R.id.txt_area_title_def);
            txtLeveldef = (TextView)mainView.findViewById(R.id.txt_doctor_grade_title_def);
            txtHospitalDef = (TextView)mainView.findViewById(R.id.txt_hospital_title_def);
            txtReset = (TextView)mainView.findViewById(R.id.txt_choice_doctor_reset);
            txtReset.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    reSetState();
                }
            });
            txtSure = (TextView)mainView.findViewById(R.id.txt_choice_doctor_sure);
            txtSure.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Saving must come before dismissing, because the dismiss listener runs
                    // updateState, which reads the maps that saveConfirmData has just refreshed.
                    saveConfirmData();
                    dismissPopu();
                }
            });
        }
    }
    
    /**
     * 保存医院选择的数据
     */
    private void saveHos()
    {
        // Clearing first means a key that was unchecked since the last confirm does not survive
        // the copy.
        hosMap.clear();
        // A null adapter or an empty selection leaves hosMap empty.
        if (choiceHos != null && ComUtils.isMapNotEmpty(choiceHos.getCheckMap()))
        {
            setMapValue(choiceHos.getCheckMap(), hosMap);
        }
    }
    
    /**
     * 保存专家级别选择的数据
     */
    private void saveLevels()
    {
        levelsMap.clear();
        if (choiceLevels != null && ComUtils.isMapNotEmpty(choiceLevels.getCheckMap()))
        {
            setMapValue(choiceLevels.getCheckMap(), levelsMap);
        }
    }
    
    /**
     * 保存专科／区域选择的数据
     */
    private void saveRoles()
    {
        rolesMap.clear();
        if (choiceRoles != null &&  ComUtils.isMapNotEmpty(choiceRoles.getCheckMap()))
        {
            setMapValue(choiceRoles.getCheckMap(), rolesMap);
        }
    }
    
    /**
     * 点击确定后保存全部数据
     */
    private void saveConfirmData()
    {
        // A fresh key object on each confirm, so a grid with nothing checked leaves its key unset
        // instead of carrying an older value.
        SearchKeyModels searKey = new SearchKeyModels();
        handleHos(searKey);
        handleLevels(searKey);
        handleRoles(searKey);
        sendConfirmMsg(searKey);
    }
    
    /**
     * 对数据进行拼凑处理
     */
    private void handleHos(SearchKeyModels searKey)
    {
        // There are three outcomes. A non-empty selection is saved and its ids are joined with
        // "-", e.g. checked items with ids 12 and 40 give "12-40". An adapter with nothing checked
        // clears hosMap. With no adapter, because no hospital list was supplied, hosMap and the
        // key stay untouched.
        if (choiceHos != null && ComUtils.isMapNotEmpty(choiceHos.getCheckMap()))
        {//数据存在
            saveHos();
            String hosKey = getMapValue(hosMap, "-", false);
            if (!TextUtils.isEmpty(hosKey))
            {
                searKey.setHosKey(hosKey);
            }
        }
        else if (choiceHos != null && !ComUtils.isMapNotEmpty(choiceHos.getCheckMap()))
        {//选择的数据为空
            hosMap.clear();
        }
    }
    
    /**
     * 对数据进行相关的处理
     */
    private void handleLevels(SearchKeyModels searKey)
    {
        // Same three cases as handleHos, applied to the levels grid, levelsMap and the levels key.
        if (choiceLevels != null && ComUtils.isMapNotEmpty(choiceLevels.getCheckMap()))
        {//数据存在
            saveLevels();
            String levelsKey = getMapValue(levelsMap, "-", false);
            if (!TextUtils.isEmpty(levelsKey))
            {
                searKey.setLevelsKey(levelsKey);
            }
        }
        else if (choiceLevels != null && !ComUtils.isMapNotEmpty(choiceLevels.getCheckMap()))
        {//选择的数据为空
            levelsMap.clear();
        }
    }
    
    /**
     * 对选中数据进行相关的处理
     */
    private void handleRoles(SearchKeyModels searKey)
    {
        // Same three cases again, for the roles grid, rolesMap and the roles key.
        if (choiceRoles != null && ComUtils.isMapNotEmpty(choiceRoles.getCheckMap()))
        {//数据存在
            saveRoles();
            String rolesKey = getMapValue(rolesMap, "-", false);
            if (!TextUtils.isEmpty(rolesKey))
            {
                searKey.setRolesKey(rolesKey);
            }
        }
        else if (choiceRoles != null && !ComUtils.isMapNotEmpty(choiceRoles.getCheckMap()))
        {//选择的数据为空
            rolesMap.clear();
        }
    }
    
    /**
     * 重置相关的存储数据
     */
    private void reSetSaveData()
    {
        // Empties the confirmed maps, so the next updateState, run on dismiss, hands every adapter
        // an empty map.
        if (ComUtils.isMapNotEmpty(hosMap))
        {
            hosMap.clear();
        }
        if (ComUtils.isMapNotEmpty(levelsMap))
        {
            levelsMap.clear();
        }
        if (ComUtils.isMapNotEmpty(rolesMap))
        {
            rolesMap.clear();
        }
    }
    
    
    /**
     * 更新界面
     */
    public void updateState()
    {
        // Called publicly and from the dismiss listener. Each adapter is skipped while it is still
        // null, that is, until setDoctorItem supplied a non-empty list for it.
        if (choiceHos != null)
        {
            choiceHos.updateData(hosMap);
        }
        
        if(choiceLevels != null)
        {
            choiceLevels.updateData(levelsMap);
        }
        
        if (choiceRoles != null)
        {
            choiceRoles.updateData(rolesMap);
        }
    }
    
    /**
     * 重置状态
     */
    private void reSetState()
    {
        // Records whether anything is checked before clearing; an adapter that does not exist
        // contributes null instead of its map.
        boolean isChiceHos = ComUtils.isMapNotEmpty(choiceHos == null ? null:choiceHos.getCheckMap());
        boolean isChiceLevels = ComUtils.isMapNotEmpty(choiceLevels == null ? null:choiceLevels.getCheckMap());
        boolean isChiceRoles = ComUtils.isMapNotEmpty(choiceRoles == null ? null:choiceRoles.getCheckMap());
        
        // The toast only informs the user; the adapters and saved maps are reset in either case.
        if (!isChiceHos && !isChiceLevels && !isChiceRoles)
        {
            Toast.makeText(mParent, R.string.not_reset, Toast.LENGTH_SHORT).show();
        }
        
        if (choiceHos != null)
        {
            choiceHos.reSetAlls();
        }
        if (choiceLevels != null)
        {
            choiceLevels.reSetAlls();
        }
        if (choiceRoles != null)
        {
            choiceRoles.resetAlls();
        }
        // Clearing the saved maps as well makes the reset count at once, even if the panel is then
        // dismissed without confirming.
        reSetSaveData();
    }
    
    /**
     * 设置专业区域显示
     */
    private void setDefArea(String txt)
    {
        if (txtAreaDef != null)
        {
            txtAreaDef.setText(txt);
        }
    }
    
    /**
     * 设置级别显示
     */
    private void setDefLevel(String txt)
    {
        if (txtLeveldef != null)
        {
            txtLeveldef.setText(txt);
        }
    }
    
    /**
     * 设置医院显示
     */
    private void setDefHospital(String txt)
    {
        if (txtHospitalDef != null)
        {
            txtHospitalDef.setText(txt);
        }
    }
    
    public DoctorListItemModels getDoctorItem()
    {
        return doctorItem;
    }

    // Each call reloads the three lists. A grid whose adapter already exists keeps that adapter,
    // so each grid is built from the first item that has a non-empty list for it.
    public void setDoctorItem(DoctorListItemModels doctorItem)
    {
        this.doctorItem = doctorItem;
        setAllDatas();
    }
    
    private void setAllDatas()
    {
        if (doctorItem != null)
        {
            hospitals = doctorItem.getHospitals();
            levels = doctorItem.getLevels();
            roles = doctorItem.getRoles();
            setAreaValue();
            setDoctorGradesValue();
            setHospitalsValue();
        }
    }
    
    /**
     * 关闭Popu
     */
    public void dismissPopu()
    {
        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
    }
    
    /**
     * 显示popu
     * @param parentView
     */
    public void showPopu(View parentView)
    {
        if (popupWindow != null)
        {
            // Anchored directly below parentView with no offset.
            popupWindow.showAsDropDown(parentView, 0, 0);
        }
    }
    
    public void setPopHandler(Handler handler)
    {
        this.popHandler = handler;
    }
    
    public void sendConfirmMsg(SearchKeyModels searchKey)
    {
        if (popHandler != null)
        {
            Message msg = new Message();
            msg.obj = searchKey;
            // A receiving Handler must check for MSG_POP_CONFIRM. Without a Handler set, the result
            // is dropped.
            msg.what = DoctorListActivity.MSG_POP_CONFIRM;
            popHandler.sendMessage(msg);
        }
    }
    
    /**
     * 设置专科区域内容
     */
    private void setAreaValue()
    {
        // The choiceRoles == null test builds the adapter once, so later setDoctorItem calls
        // replace neither it nor its listener. An empty or null roles list leaves the grid without
        // an adapter.
        if (mParent != null && !ListUtils.isEmpty(roles) && gridAreaMian != null && choiceRoles == null)
        {
            choiceRoles = new ChoiceDocRolesAdapter(mParent, roles);
            gridAreaMian.setAdapter(choiceRoles);
            // The 4 is used as the number of items per row when sizing this grid.
            setHeightBasedOnChildren(gridAreaMian, 4);
            choiceRoles.notifyDataSetChanged();
            // The callback receives the checked count and map. Names are joined with "-", e.g.
            // checked areas A and B read "A-B". A count of zero restores the notSelect text.
            choiceRoles.setCallBackListener(new CallBackListener<Integer, Map<Integer,DoctorListItemHosModels>>()
            {
                @Override
                public void callBack(Integer size, Map<Integer, DoctorListItemHosModels> tag)
                {
                    LogCom.d("zyl", "size--专区--->" + size);
                    if (size > 0)
                    {
                        String areaTxt = getMapValue(tag, "-", true);
                        if (!TextUtils.isEmpty(areaTxt))
                        {
                            setDefArea(areaTxt);
                        }
                    }
                    else if (size == 0)
                    {
                        if (!TextUtils.isEmpty(notSelect))
                        {
                            setDefArea(notSelect);
                        }
                    }
                }
            });
        }
    }
    
    /**
     * 设置专家级别说显示
     */
    private void setDoctorGradesValue()
    {
        if (mParent != null && !ListUtils.isEmpty(levels) && gridDoctorGradeMian != null && choiceLevels == null)
        {
            choiceLevels = new ChoiceDocLevelsAdapter(mParent, levels);
            gridDoctorGradeMian.setAdapter(choiceLevels);
            setHeightBasedOnChildren(gridDoctorGradeMian, 4);
            choiceLevels.notifyDataSetChanged();
            // Levels join their names with "、" and fall back to allSelect when nothing is checked.
            choiceLevels.setCallBackListener(new CallBackListener<Integer, Map<Integer,DoctorListItemHosModels>>()
            {
                @Override
                public void callBack(Integer size, Map<Integer, DoctorListItemHosModels> tag)
                {
                    LogCom.d("zyl", "size--医生级别--->" + size);
                    if (size > 0)
                    {
                        String levelsTxt = getMapValue(tag, "、", true);
                        if (!TextUtils.isEmpty(levelsTxt))
                        {
                            setDefLevel(levelsTxt);
                        }
                    }
                    else if (size == 0)
                    {
                        if (!TextUtils.isEmpty(allSelect))
                        {
                            setDefLevel(allSelect);
                        }
                    }
                }
            });
        }
    }
    
    /**
     * 设置医院显示
     */
    private void setHospitalsValue()
    {
        if (mParent != null && !ListUtils.isEmpty(hospitals) && gridHospitalMian != null && choiceHos == null)
        {
            choiceHos = new ChoiceDocHosAdapter(mParent, hospitals);
            gridHospitalMian.setAdapter(choiceHos);
            // The hospital grid is sized as three items per row.
            setHeightBasedOnChildren(gridHospitalMian, 3);
            choiceHos.notifyDataSetChanged();
            choiceHos.setCallBackListener(new CallBackListener<Integer, Map<Integer,DoctorListItemHosModels>>()
            {
                @Override
                public void callBack(Integer size, Map<Integer, DoctorListItemHosModels> tag)
                {
                    LogCom.d("zyl", "size--医院--->" + size);
                    if (size > 0)
                    {
                        // Only the first checked hospital's name is shown, combined with the count
                        // through the hos_select format string; e.g. three checked hospitals, the
                        // first named X, pass X and 3.
                        String hosTxt = getHospitalsMapValue(tag);
                        if (!TextUtils.isEmpty(hosTxt))
                        {
                            setDefHospital(mParent.getString(R.string.hos_select, hosTxt, size));
                        }
                    }
                    else if (size == 0)
                    {
                        if (!TextUtils.isEmpty(allSelect))
                        {
                            setDefHospital(allSelect);
                        }
                    }
                }
            });
        }
    }

    /**
     * 设置map中的值
     * @param fromMap
     * @param toMap
     */
    private void setMapValue(Map<Integer, DoctorListItemHosModels> fromMap, Map<Integer, DoctorListItemHosModels> toMap)
    {
        // Copies entry references, not the models, so the saved maps share model objects with the
        // adapter's check map. Keys in toMap that are absent from fromMap survive unless the
        // caller cleared toMap first, as every save method does.
        if (ComUtils.isMapNotEmpty(fromMap))
        {
            Set<Map.Entry<Integer, DoctorListItemHosModels>> set = fromMap.entrySet();
            for (Iterator<Map.Entry<Integer, DoctorListItemHosModels>> iterator = set.iterator(); iterator.hasNext();)
            {
                Map.Entry<Integer, DoctorListItemHosModels> entry = iterator.next();
                DoctorListItemHosModels value = entry.getValue();
                int key = entry.getKey();
                toMap.put(key, value);
            }
        }
    }
    
    /**
     * 根据map得出相应的显示
     * @param tmpMap
     * @param flag
     * @param isValue
     */
    private String getMapValue(Map<Integer, DoctorListItemHosModels> tmpMap, String flag, boolean isValue)
    {
        // Joins names (isValue true) or ids (false), with flag between items and nothing after the
        // last. Entries with a null value are skipped but still counted. Order follows the map's
        // iteration order, e.g. entries with ids 5, 8 and 9 and flag "-" give "5-8-9". An empty
        // map gives an empty string.
        StringBuilder tmp = new StringBuilder();
        if (ComUtils.isMapNotEmpty(tmpMap))
        {
            int size = tmpMap.size();
            int count = 0;
            Set<Map.Entry<Integer, DoctorListItemHosModels>> set = tmpMap.entrySet();
            for (Iterator<Map.Entry<Integer, DoctorListItemHosModels>> iterator = set.iterator(); iterator.hasNext();)
            {
                Map.Entry<Integer, DoctorListItemHosModels> entry = iterator.next();
                DoctorListItemHosModels value = entry.getValue();
                // count != size - 1 picks out every entry except the last, which gets no trailing
                // separator.
                if (value != null && count != size - 1)
                {
                    if (isValue)
                    {
                        tmp.append(value.getName() + flag);
                    }
                    else
                    {
                        tmp.append(value.getId() + flag);
                    }
                }
                else if (value != null)
                {
                    if (isValue)
                    {
                        tmp.append(value.getName());
                    }
                    else{
                        tmp.append(value.getId());
                    }
                }
                count ++;
            }
        }
        return tmp.toString();
    }

    /**
     * 得出医院的显示
     * @param tmpMap
     */
    private String getHospitalsMapValue(Map<Integer, DoctorListItemHosModels> tmpMap)
    {
        // Returns only the name of the first entry in iteration order; count ends the loop after
        // one entry.
        StringBuilder tmp = new StringBuilder();
        if (ComUtils.isMapNotEmpty(tmpMap))
        {
            Set<Map.Entry<Integer, DoctorListItemHosModels>> set = tmpMap.entrySet();
            int count = 0;
            for (Iterator<Map.Entry<Integer, DoctorListItemHosModels>> iterator = set.iterator(); iterator.hasNext();)
            {
                if (count != 1)
                {
                    Map.Entry<Integer, DoctorListItemHosModels> entry = iterator.next();
                    DoctorListItemHosModels value = entry.getValue();
                    tmp.append(value.getName());
                    count ++;
                }
                else
                {
                    break;
                }
            }
        }
        return tmp.toString();
    }
    
    // Sets the grid's height to the sum of one item's measured height per row, so every row shows
    // at full size within the panel. Stepping i by cols visits the first item of each row: 10
    // items with cols 4 measure items 0, 4 and 8, which is three rows. measure(0, 0) passes
    // unspecified specs, so each item reports its natural height.
    @SuppressLint("NewApi")
    public void setHeightBasedOnChildren(GridView gridView, int cols) 
    {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) 
        {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i += cols)
        {
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // Needs the grid to already have layout params, which it gets from being inflated inside
        // the panel's layout.
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }
}
