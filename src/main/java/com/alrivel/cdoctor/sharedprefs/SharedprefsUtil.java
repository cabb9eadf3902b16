/*
 * Each setter opens its file, writes through an editor and returns the boolean from commit();
 * setPhotoPath is the only one that drops it. Model objects are stored as strings made by
 * SerializeUtils.getSeriString and turned back by getObjectFromBytes plus a cast. Every model
 * getter returns null when nothing is stored, when the string is empty, or when decoding or the
 * cast throws, since the exception is only printed. Flag defaults differ: the red point reads true
 * until it is set, and the other flags read false.
 */
package com.alrivel.cdoctor.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alrivel.cdoctor.AlrivelApplication;
import com.alrivel.cdoctor.models.CityDataModels;
import com.alrivel.cdoctor.models.FacultyModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.SubmitInfoModels;
import com.alrivel.cdoctor.models.UpdateModels;
import com.alrivel.cdoctor.utils.SerializeUtils;

/**
 * Singleton over the app's SharedPreferences, always reached through AlrivelApplication.INSTANCE.
 * Flags, photo path, city and submit data share the "setting_cache" file. The login, update and
 * department caches each use their own file under the same CACHE_VALUE key, so only the file name
 * keeps them apart.
 */
public class SharedprefsUtil {
	/**
	 * volatile makes the double-checked read in getInstance see a fully built object, not one
	 * still being built on another thread.
	 */
	private static volatile SharedprefsUtil sharedUtil = null;
	public static final String IS_SHOW_RED_POINT = "is_point";
	public static final String IS_SHOW_XGZ = "is_xgz";
	public static final String IS_FRESHEN = "is_freshen";
	public static final String PHOTO_PATH = "photo_path";
	public static final String SP_SETTING_CACHE = "setting_cache";
	public static final String IS_INSTALLED = "is_installed";
	public static final String IS_GUIDE = "is_guide" ;
	public static final String SP_LOGIN_CACHE = "login_cache";
	public static final String SP_UPDATE_CACHE = "update_cache";
	public static final String SP_DEPART_CACHE = "depart_cache";
	public static final String CITY_CACHE = "city_cache";
	public static final String CACHE_VALUE = "cache_value";
	public static final String CACHE_NAME = "cache_name";
	public static final String CITY_INFO = "city";
	public static final String CITY_INFO_INDEX = "city_index";
	public static final String SUBMIT_INFO = "submit_info";

	private SharedprefsUtil() {

	}

	/**
	 * The outer check avoids taking the lock once the instance exists, and the inner check stops
	 * two threads that both passed the first check from each creating one.
	 */
	public static SharedprefsUtil getInstance(){
		if (sharedUtil == null){
			synchronized(SharedprefsUtil.class)
			{
				if (sharedUtil == null){
					sharedUtil = new SharedprefsUtil();
				}
			}
		}
		return sharedUtil;
	}

	/**
	 * 判断是否显示红点
	 */
	public boolean ishowRedPoint(){
		// Defaults to true, so the red point shows until setRedPoint(false) has been committed.
		return AlrivelApplication.INSTANCE.getSharedPreferences(SP_SETTING_CACHE, Context.MODE_PRIVATE).getBoolean(IS_SHOW_RED_POINT, true);
	}
	/**
	 * 设置是否显示红点
	 */
	public boolean setRedPoint(boolean ishow){
		SharedPreferences mSharePre = AlrivelApplication.INSTANCE.getSharedPreferences(SP_SETTING_CACHE, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharePre.edit();
		mEditor.putBoolean(IS_SHOW_RED_POINT, ishow);
		// commit() writes to disk before returning and reports whether the write succeeded.
		return mEditor.commit();
	}
	/**
	 * 设置头像路径
	 */
	public void setPhotoPath(String path){
		SharedPreferences mSharePre = AlrivelApplication.INSTANCE.getSharedPreferences(SP_SETTING_CACHE, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharePre.edit();
		mEditor.putString(PHOTO_PATH,path);
		// Unlike the other setters, the result of commit() is ignored.
		mEditor.commit();
	}

	/**
	 * 获取头像路径
	 */
	public String getPhotoPath(){
		// Returns an empty string when no path has been stored.
		return AlrivelApplication.INSTANCE.getSharedPreferences(SP_SETTING_CACHE, Context.MODE_PRIVATE).getString(PHOTO_PATH,"");
	}
	/**
	 * 判断是否显示申请资格审核点
	 */
	public boolean ishowXgz(){
		// Defaults to false until setFlagXgz(true) is committed.
		return AlrivelApplication.INSTANCE.getSharedPreferences(SP_SETTING_CACHE, Context.MODE_PRIVATE).getBoolean(IS_SHOW_XGZ, false);
	}

	/**
	 * 设置是否显示审核红点
	 */
	public boolean setFlagXgz(boolean ishow){
		SharedPreferences mSharePre = AlrivelApplication.INSTANCE.getSharedPreferences(SP_SETTING_CACHE, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharePre.edit();
		mEditor.putBoolean(IS_SHOW_XGZ, ishow);
		return mEditor.commit();
	}

	/**
	 * 判断按钮被点击返回是否要刷新页面
	 */
	public boolean isFreshenPage(){
		// Defaults to false, so a page refreshes only after setFreshenPage(true) has been stored.
		return AlrivelApplication.INSTANCE.getSharedPreferences(SP_SETTING_CACHE, Context.MODE_PRIVATE).getBoolean(IS_FRESHEN, false);
	}
	/**
	 * 设置按钮被点击返回是否要刷新页面
	 */
	public boolean setFreshenPage(boolean isFreshen){
		SharedPreferences mSharePre = AlrivelApplication.INSTANCE.getSharedPreferences(SP_SETTING_CACHE, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharePre.edit();
		mEditor.putBoolean(IS_FRESHEN, isFreshen);
		return mEditor.commit();
	}

	/**
	 * The index and the name go through one editor, so a single commit stores both together;
	 * getCityInfo reads them back.
	 */
	public boolean setCityInfo(String index,String city){
		SharedPreferences mSharePre = AlrivelApplication.INSTANCE.getSharedPreferences(SP_SETTING_CACHE, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharePre.edit();
		mEditor.putString(CITY_INFO, city);
		mEditor.putString(CITY_INFO_INDEX, index);
		return mEditor.commit();
	}

	public boolean setSubmitData(SubmitInfoModels itemData){
		SharedPreferences mSharePre = AlrivelApplication.INSTANCE.getSharedPreferences(SP_SETTING_CACHE, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharePre.edit();
		// The model is stored as a string under SUBMIT_INFO in the settings file.
		String value = SerializeUtils.getSeriString(itemData);
		mEditor.putString(SUBMIT_INFO, value);
		return mEditor.commit();
	}

	public SubmitInfoModels getSubmitData(){
		String value = AlrivelApplication.INSTANCE.getSharedPreferences(SP_SETTING_CACHE, Context.MODE_PRIVATE).getString(SUBMIT_INFO, null);
		SubmitInfoModels dataModels = null ;
		try {
			// TextUtils.isEmpty covers both the null default and an empty stored string, so
			// neither reaches decoding.
			if(!TextUtils.isEmpty(value)){
				// If the stored object has another class, the ClassCastException is caught below
				// and null is returned.
				dataModels = (SubmitInfoModels) SerializeUtils.getObjectFromBytes(value);
			}
		} catch (Exception e) {			
			e.printStackTrace();
		}
		return dataModels ;
	}

	public boolean setCityData(CityDataModels data){
		SharedPreferences mSharePre = AlrivelApplication.INSTANCE.getSharedPreferences(SP_SETTING_CACHE, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharePre.edit();
		String value = SerializeUtils.getSeriString(data);
		// Unlike the login, update and department caches, the city model shares the settings file
		// with the flags.
		mEditor.putString(CITY_CACHE, value);
		return mEditor.commit();
	}

	public CityDataModels getCityData(){
		String value = AlrivelApplication.INSTANCE.getSharedPreferences(SP_SETTING_CACHE, Context.MODE_PRIVATE).getString(CITY_CACHE, null);
		CityDataModels cityDataModels = null ;
		try {
			if(!TextUtils.isEmpty(value)){
				// Same decoding as getSubmitData; any exception from decoding or the cast leaves
				// the result null.
				cityDataModels = (CityDataModels) SerializeUtils.getObjectFromBytes(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityDataModels ;
	}

	public String[] getCityInfo(){
		SharedPreferences mSharePre = AlrivelApplication.INSTANCE.getSharedPreferences(SP_SETTING_CACHE, Context.MODE_PRIVATE);
		// Returns {index, name}; with nothing stored it is {"0", "北京"}, and after setCityInfo("3",
		// "上海") it is {"3", "上海"}.
		return new String[] {mSharePre.getString(CITY_INFO_INDEX, "0"),mSharePre.getString(CITY_INFO, "北京")};
	}

	public boolean isInstalledAPK(){
		// Defaults to false until setInstalledAPK(true) is committed.
		return AlrivelApplication.INSTANCE.getSharedPreferences(SP_SETTING_CACHE, Context.MODE_PRIVATE).getBoolean(IS_INSTALLED, false);
	}
	public boolean setInstalledAPK(boolean isInstalled){
		SharedPreferences mSharePre = AlrivelApplication.INSTANCE.getSharedPreferences(SP_SETTING_CACHE, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharePre.edit();
		mEditor.putBoolean(IS_INSTALLED, isInstalled);
		return mEditor.commit();
	}

	public boolean isShowGuide(){
		// Defaults to false until setShowGuide(true) is committed.
		return AlrivelApplication.INSTANCE.getSharedPreferences(SP_SETTING_CACHE, Context.MODE_PRIVATE).getBoolean(IS_GUIDE, false);
	}
	public boolean setShowGuide(boolean isGuide){
		SharedPreferences mSharePre = AlrivelApplication.INSTANCE.getSharedPreferences(SP_SETTING_CACHE, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharePre.edit();
		mEditor.putBoolean(IS_GUIDE, isGuide);
		return mEditor.commit();
	}

	public boolean setLoginCache(LoginModels loginModels){
		SharedPreferences mSharePre = AlrivelApplication.INSTANCE.getSharedPreferences(SP_LOGIN_CACHE, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharePre.edit();
		// Each call replaces the previous login entry, because the file holds only the one key.
		String value = SerializeUtils.getSeriString(loginModels);
		mEditor.putString(CACHE_VALUE, value);
		return mEditor.commit();
	}

	public LoginModels getLoginCache(){
		String value = AlrivelApplication.INSTANCE.getSharedPreferences(SP_LOGIN_CACHE, Context.MODE_PRIVATE).getString(CACHE_VALUE, null);
		LoginModels loginInfo = null ;
		try {
			if(!TextUtils.isEmpty(value)){
				// Null is returned when there is no saved login or it cannot be decoded into a
				// LoginModels.
				loginInfo = (LoginModels) SerializeUtils.getObjectFromBytes(value);
			}
		} catch (Exception e) {			
			e.printStackTrace();
		}
		return loginInfo ;
	}

	public boolean setUpdateCache(UpdateModels updateInfo){
		SharedPreferences mSharePre = AlrivelApplication.INSTANCE.getSharedPreferences(SP_UPDATE_CACHE, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharePre.edit();
		String value = SerializeUtils.getSeriString(updateInfo);
		// Replaces any earlier update entry in the update file.
		mEditor.putString(CACHE_VALUE, value);
		return mEditor.commit();
	}

	public UpdateModels getUpdateCache(){
		String value = AlrivelApplication.INSTANCE.getSharedPreferences(SP_UPDATE_CACHE, Context.MODE_PRIVATE).getString(CACHE_VALUE, null);
		UpdateModels updateInfo = null ;
		try {
			if(!TextUtils.isEmpty(value)){
				// Null when nothing is cached or decoding fails, the same as the other model
				// getters.
				updateInfo = (UpdateModels) SerializeUtils.getObjectFromBytes(value);
			}
		} catch (Exception e) {			
			e.printStackTrace();
		}
		return updateInfo ;
	}

	public boolean setDepartCache(FacultyModels facultyModels){
		SharedPreferences mSharePre = AlrivelApplication.INSTANCE.getSharedPreferences(SP_DEPART_CACHE, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharePre.edit();
		String value = SerializeUtils.getSeriString(facultyModels);
		// Replaces the previously cached department data in its own file.
		mEditor.putString(CACHE_VALUE, value);
		return mEditor.commit();
	}

	public FacultyModels getDepartCache(){
		String value = AlrivelApplication.INSTANCE.getSharedPreferences(SP_DEPART_CACHE, Context.MODE_PRIVATE).getString(CACHE_VALUE, null);
		FacultyModels facultyModels = null ;
		try {
			if(!TextUtils.isEmpty(value)){
				// Null when nothing is cached, when the string is empty, or when it does not
				// decode into a FacultyModels.
				facultyModels = (FacultyModels) SerializeUtils.getObjectFromBytes(value);
			}
		} catch (Exception e) {			
			e.printStackTrace();
		}
		return facultyModels ;
	}
}
