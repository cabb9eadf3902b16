/*
 * Runs a consultation form in which the user picks a gender, an age band and an intended city,
 * types a description and attaches photos, then posts everything to the server as one multipart
 * request. The city and age options are fetched first on a ThreadPoolManager thread. The result
 * goes through mHandler, which fills the two pickers and, when the isCache argument is set,
 * refills the form from the last submission saved in SharedprefsUtil. Photos come back from
 * CallPhotoActivity through onActivityResult. Each photo path is kept twice: photoPath holds the
 * files to upload, and paths holds the grid's display list with a "def" add-photo cell. A
 * successful submit saves the form to SharedprefsUtil and sends MSG_SUS to the host activity's
 * main handler.
 */
package com.alrivel.cdoctor.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.activity.CallPhotoActivity;
import com.alrivel.cdoctor.activity.ConsultantDoctorActivity;
import com.alrivel.cdoctor.adapter.PhotoAdapter;
import com.alrivel.cdoctor.bases.BaseFragment;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.http.UrlManager;
import com.alrivel.cdoctor.models.CommonModels;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.SelectInfoAgeModels;
import com.alrivel.cdoctor.models.SelectInfoCityModels;
import com.alrivel.cdoctor.models.SelectInfoDataModels;
import com.alrivel.cdoctor.models.SelectInfoModels;
import com.alrivel.cdoctor.models.SubmitInfoModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ArrayUtils;
import com.alrivel.cdoctor.utils.ListUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.google.gson.JsonSyntaxException;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Implements View.OnClickListener for the form controls and IHttpDataListener for the option-list
 * request; both kinds of callback end in mHandler messages or direct view updates.
 */
@SuppressLint("HandlerLeak")
public class SubmitInfoFragment extends BaseFragment implements View.OnClickListener,
		IHttpDataListener<Integer, Integer, String> {
	private View mRootView = null;

	// 主布局
	private LinearLayout submitInfoMain = null;
	// 描述
	private EditText editContent = null;
	// 提交按钮
	private Button btnSubmitInfo = null;

	// 性别男
	private RadioButton radioSexMan = null;
	/**
	 * Label views for the male option; setSexManState sets their selected state together with the
	 * radio, so their styling follows the choice.
	 */
	private TextView txtSexMan = null;
	private TextView txtManTitle = null;
	// 性别女
	private RadioButton radioSexWoman = null;
	/**
	 * Label views for the female option, toggled by setSexWomanState in the same way as the male
	 * labels.
	 */
	private TextView txtSexWoman = null;
	private TextView txtWomanTitle = null;

	// 选择年龄布局
	private LinearLayout linearAgeMain = null;
	/**
	 * Shows the chosen age title; setAgeTitle also recolours it, so an unset field keeps its
	 * layout placeholder look.
	 */
	private TextView txtAgeTitle = null;

	// 选择城市布局
	private LinearLayout linearCityMain = null;
	/**
	 * Shows the chosen city title, recoloured by setCityTitle once a value is set.
	 */
	private TextView txtCityTitle = null;

	// 城市选择器
	private OptionsPickerView<String> cityPView = null;
	// 年龄段选择器
	private OptionsPickerView<String> agePView = null;

	// 选择图片
	private GridView gridviewPhoto = null;
	// 提交中loading
	private LinearLayout submitInfoLoading = null;

	// 设置图片path
	private List<String> paths = null;
	// 上传图片
	private List<String> photoPath = null;
	/**
	 * Adapter behind the photo grid. setPhotoAdapter can replace it when cached paths are
	 * restored, so callers must read the field each time.
	 */
	private PhotoAdapter photoAdapter = null;

	// 性别 男 1 女2
	private String gender = null;
	// 意向城市
	private String intention_city = null;
	/**
	 * Display text of the chosen city and age band; the server receives intention_city and age
	 * instead, which hold the option keys.
	 */
	private String cityTitle = null;
	private String ageTitle = null;
	// 年龄段
	private String age = null;
	// 描述
	private String desc = null;
	// 已选年龄段及城市的下标
	private int ageIndex = 0;
	/**
	 * Row positions in the pickers. They are passed to setSelectOptions so a reopened picker
	 * starts on the last choice, and they are cached with the form.
	 */
	private int cityIndex = 0;

	// 照片返回的路径Path
	private String backPath = null;
	// 城市以及年龄集合
	private SelectInfoModels selectInfo = null;
	/**
	 * Server option models kept after loading, so a picker row index can be mapped back to its key
	 * and title.
	 */
	private List<SelectInfoCityModels> cityList = null;
	private List<SelectInfoAgeModels> ageList = null;
	// 城市集合
	private ArrayList<String> cityInfo = null;
	// 年龄集合
	private ArrayList<String> ageInfo = null;

	// 用户id
	private String userId = null;
	/**
	 * Multipart field name under which every photo file is sent in one put call.
	 */
	private static final String FILE_KEY = "files[]";

	/**
	 * Values sent as the "gender" parameter; setSexValue treats anything other than "1" as female.
	 */
	private static final String SEX_MAN_FLAG = "1";
	private static final String SEX_WOMAN_FLAG = "2";

	/**
	 * Doubles as the startActivityForResult request code for CallPhotoActivity and as the handler
	 * message sent once a path is returned.
	 */
	private static final int BACK_PHOTO_SUS = 1001;
	private static final int BACK_PHOTO_FAIL = 1002;
	/**
	 * Message codes for mHandler; each is sent from a callback and handled in handleMessage.
	 */
	private static final int MSG_SELECT_SUS = 1003;
	private static final int MSG_SELECT_FAIL = 1004;
	private static final int MSG_NOT_NET = 1005;
	private static final int MSG_SUBMIT_SUS = 1006;
	private static final int MSG_SUBMIT_FAIL = 1007;

	/**
	 * Filled by isLogin and then read by getLoginUserid, so isLogin must run first.
	 */
	private LoginModels loginModels = null;
	/**
	 * Set in onAttach by a cast, so the host activity must be a ConsultantDoctorActivity.
	 */
	private ConsultantDoctorActivity cDoctorActivity = null;

	// 是否为缓存状态
	private boolean isCache = false;

	/**
	 * A Handler built without a Looper binds to the thread that creates the fragment. Network
	 * callbacks send messages here so the view work in handleMessage runs on that thread.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			// setImgPath runs first, so photoPath already counts the new photo when setImgRealPath
			// checks its size.
			case BACK_PHOTO_SUS:
				setImgPath();
				setImgRealPath();
				break;

			case BACK_PHOTO_FAIL:
				LogCom.i("zyl", "返回图片失败~!");
				break;
			case MSG_SELECT_SUS:
				// setCacheValue runs before the picker lists are built, so a cached cityIndex or
				// ageIndex is already set when setCityPViewInfo and setAgePViewInfo call
				// setSelectOptions.
				loadingDialog.dismiss();
				// selectInfo was assigned in onHttpRecvOK before this message was sent; its code
				// was already checked to be "0".
				SelectInfoDataModels data = selectInfo.getData();
				if (data != null) {
					setCacheValue();
					cityList = data.getCityList();
					getCityStringList(cityList);
					ageList = data.getAgeList();
					getAgeStringList(ageList);
				}
				break;

			case MSG_SELECT_FAIL:
				loadingDialog.dismiss();
				LogCom.i("zyl", "获取城市以及年龄信息失败~!");
				break;
			case MSG_NOT_NET:
				loadingDialog.dismiss();
				ToastShow(R.string.not_net);
				break;
			case MSG_SUBMIT_SUS:
				// 提交成功后缓存填写的数据
				SharedprefsUtil.getInstance().setSubmitData(getSubmitInfo());
				// The form is cached before the host is told to move on, so a later isCache launch
				// can restore it.
				onSendSusMsg();
				break;
			case MSG_SUBMIT_FAIL:
				// Undoes the swap made in upLoadPictures: the form is shown again and the loading
				// view hidden.
				ishowSubmitInfoMain(true);
				ishowSubmitInfoLoading(false);
				ToastShow(R.string.submit_fail);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds a snapshot of the current field values. realPaths come from the adapter's display
	 * list and path from the upload list; setReadCacheValue restores both.
	 */
	private SubmitInfoModels getSubmitInfo() {
		SubmitInfoModels submitInfo = new SubmitInfoModels();
		submitInfo.setAge(age);
		submitInfo.setAgeTitle(ageTitle);
		LogCom.i("zyl", ageTitle);
		submitInfo.setCity(intention_city);
		submitInfo.setCityTitle(cityTitle);
		LogCom.i("zyl", cityTitle);
		submitInfo.setDiseaseInfo(desc);
		submitInfo.setSexFlag(gender);
		submitInfo.setPath(photoPath);
		if (photoAdapter != null) {
			submitInfo.setRealPaths(photoAdapter.getAdapterPaths());
		}
		submitInfo.setCityIndex(cityIndex);
		submitInfo.setAgeIndex(ageIndex);
		return submitInfo;
	}

	// 返回城市选择集合
	private void getCityStringList(List<SelectInfoCityModels> cityList) {
		// Builds the picker strings in the same order as cityList. Picker row indexone is used
		// directly on cityList, so the two line up only when cityList has no null items.
		if (!ListUtils.isEmpty(cityList)) {
			cityInfo = new ArrayList<String>();
			int size = cityList.size();
			for (int i = 0; i < size; i++) {
				SelectInfoCityModels cityItem = cityList.get(i);
				if (cityItem != null) {
					cityInfo.add(cityItem.getCity());
				}
			}
			if (!ListUtils.isEmpty(cityInfo)) {
				setCityPViewInfo("请选择意向城市", cityInfo);
			}
		}
	}

	// 返回年龄段选择集合
	private void getAgeStringList(List<SelectInfoAgeModels> ageList) {
		// Same as getCityStringList, but for age bands. Row indexes from agePView are applied to
		// ageList directly.
		if (!ListUtils.isEmpty(ageList)) {
			ageInfo = new ArrayList<String>();
			int size = ageList.size();
			for (int i = 0; i < size; i++) {
				SelectInfoAgeModels ageItem = ageList.get(i);
				if (ageItem != null) {
					ageInfo.add(ageItem.getAge());
				}
			}
			if (!ListUtils.isEmpty(ageInfo)) {
				setAgePViewInfo("请选择年龄段", ageInfo);
			}
		}
	}

	// 设置上传图片path集合
	private void setImgPath() {
		// photoPath is created lazily on the first returned photo. Each new path goes in at index
		// 0, so the newest photo comes first in the upload.
		if (photoPath == null) {
			photoPath = new ArrayList<String>();
		}
		if (!TextUtils.isEmpty(backPath)) {
			photoPath.add(0, backPath);
		}
	}

	// 删除photoPath 数据
	public void delImgPaht(String path) {
		// Removes the first entry equal to path and then deletes that file from storage. If
		// photoPath is null or empty, neither step runs.
		if (!ListUtils.isEmpty(photoPath)) {
			photoPath.remove(path);
			File file = new File(path);
			if (file.exists()) {
				// 删除本地图片
				file.delete();
			}
		}
	}

	// 设置显示图片集合
	private void setImgRealPath() {
		// Trace: the first to third photos leave photoPath at size 1 to 3 and are added to the
		// adapter. The fourth makes size 4, so delDefPhoto gets the full list instead. The toast
		// shows only when paths is null or backPath is empty.
		if (paths != null && !TextUtils.isEmpty(backPath)) {

			if (!ListUtils.isEmpty(photoPath) && photoPath.size() < 4) {
				if (photoAdapter != null) {
					photoAdapter.addPhoto(backPath);
				}
			} else if (!ListUtils.isEmpty(photoPath) && photoPath.size() == 4) {
				// 移除默认的
				if (photoAdapter != null) {
					photoAdapter.delDefPhoto(photoPath);
				}
			}
		} else {
			ToastShow("最多添加4张图~!");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails with ClassCastException if the fragment is attached to any other
		// activity.
		cDoctorActivity = (ConsultantDoctorActivity) activity;
	}

	// 发送跳转到下一个界面消息
	private void onSendSusMsg() {
		if (cDoctorActivity != null) {
			// MSG_SUS goes to the host activity's main handler. Nothing is sent if the
			// fragment is not attached or that handler is null.
			Handler mainHandler = cDoctorActivity.getMainHandler();
			if (mainHandler != null) {
				mainHandler
						.sendEmptyMessage(ConsultantDoctorActivity.MSG_SUS);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// BaseFragment inflates submit_info_fragment; initViews then wires that root.
		mRootView = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.submit_info_fragment);
		initViews(mRootView);
		return mRootView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initViews(View mRootView) {
		// Order matters here. Login is read first so userId is ready for submit. gridviewPhoto is
		// found before initImgPaths attaches the adapter. Both pickers exist before getSelectInfo,
		// whose reply fills them.
		if (mRootView != null) {
			// 判断是否登陆
			getLoginInfo();
			// 接收参数信息
			Bundle arguments = getArguments();
			if (arguments != null) {
				// Without the argument, isCache stays false and no cached form is restored.
				this.isCache = arguments.getBoolean("isCache", false);
			}
			submitInfoMain = (LinearLayout) mRootView
					.findViewById(R.id.submit_info_fragment_main);
			editContent = (EditText) mRootView.findViewById(R.id.edit_content);
			btnSubmitInfo = (Button) mRootView
					.findViewById(R.id.btn_submit_info);
			gridviewPhoto = (GridView) mRootView
					.findViewById(R.id.gridview_photo);
			submitInfoLoading = (LinearLayout) mRootView
					.findViewById(R.id.submit_info_fragment_loading);

			// Needs gridviewPhoto assigned above; otherwise the adapter would be built but never
			// attached.
			initImgPaths();

			radioSexMan = (RadioButton) mRootView
					.findViewById(R.id.radio_sex_man);
			txtSexMan = (TextView) mRootView.findViewById(R.id.txt_sex_man);
			txtManTitle = (TextView) mRootView.findViewById(R.id.txt_man_title);
			radioSexWoman = (RadioButton) mRootView
					.findViewById(R.id.radio_sex_woman);
			txtSexWoman = (TextView) mRootView.findViewById(R.id.txt_sex_woman);
			txtWomanTitle = (TextView) mRootView
					.findViewById(R.id.txt_woman_title);

			linearAgeMain = (LinearLayout) mRootView
					.findViewById(R.id.linear_age_main);
			txtAgeTitle = (TextView) mRootView.findViewById(R.id.txt_age_title);
			linearCityMain = (LinearLayout) mRootView
					.findViewById(R.id.linear_city_main);
			txtCityTitle = (TextView) mRootView
					.findViewById(R.id.txt_city_title);

			// Created empty here; setCityPViewInfo and setAgePViewInfo give them data after the
			// option list arrives.
			cityPView = new OptionsPickerView<String>(getContext());
			agePView = new OptionsPickerView<String>(getContext());

			setViewsListener();
			getSelectInfo();
		}
	}

	/**
	 * Runs only from MSG_SELECT_SUS, so cached values are applied after the server lists have
	 * loaded.
	 */
	private void setCacheValue() {
		if (isCache) {
			// 判断缓存值进行设置
			setReadCacheValue();
		}
	}

	/**
	 * Replaces paths and photoPath with the cached lists and rebuilds the adapter from them. It
	 * then pushes each cached value into its view and re-checks whether submit is allowed.
	 */
	private void setReadCacheValue() {
		SubmitInfoModels cacheValue = SharedprefsUtil.getInstance()
				.getSubmitData();
		if (cacheValue != null) {
			// 上传文件path
			paths = cacheValue.getRealPaths();
			photoPath = cacheValue.getPaths();
			setPhotoAdapter(paths);
			// 性别
			gender = cacheValue.getSexFlag();
			setSexValue(gender);

			// 描述
			desc = cacheValue.getDiseaseInfo();
			setDescValue(desc);

			// 城市
			intention_city = cacheValue.getCity();
			cityTitle = cacheValue.getCityTitle();
			cityIndex = cacheValue.getCityIndex();
			setCityTitle(cityTitle);

			// 年龄段
			age = cacheValue.getAge();
			ageTitle = cacheValue.getAgeTitle();
			ageIndex = cacheValue.getAgeIndex();
			setAgeTitle(ageTitle);
			// 条件验证是否提交按钮可点击
			isEnableSubmitBtn();
		}
	}

	/**
	 * A null or empty list leaves the adapter from initImgPaths in place.
	 */
	private void setPhotoAdapter(List<String> paths) {
		if (!ListUtils.isEmpty(paths)) {
			photoAdapter = new PhotoAdapter(getContext(), paths);
			if (gridviewPhoto != null) {
				gridviewPhoto.setAdapter(photoAdapter);
			}
		}
	}

	private void setDescValue(String desc) {
		if (!TextUtils.isEmpty(desc)) {
			editContent.setText(desc);
		}
	}

	private void setSexValue(String gender) {
		// Only "1" selects male; any other value selects female.
		if (gender.equals(SEX_MAN_FLAG)) {
			setSexManState(true);
			setSexWomanState(false);
		} else {
			setSexManState(false);
			setSexWomanState(true);
		}
	}

	private void ishowSubmitInfoMain(boolean ishow) {
		if (submitInfoMain != null) {
			submitInfoMain.setVisibility(ishow ? View.VISIBLE : View.GONE);
		}
	}

	private void ishowSubmitInfoLoading(boolean ishow) {
		if (submitInfoLoading != null) {
			submitInfoLoading.setVisibility(ishow ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * userId stays null when there is no cached login with code "0".
	 */
	private void getLoginInfo() {
		if (isLogin()) {
			userId = getLoginUserid();
		}
	}

	private boolean isLogin() {
		loginModels = SharedprefsUtil.getInstance().getLoginCache();
		// A cached login counts only when its code is "0".
		return loginModels != null ? loginModels.getCode().equals("0") : false;
	}

	private String getLoginUserid() {
		LoginItemModels loginItem = loginModels.getData();
		return loginItem != null ? String.valueOf(loginItem.getId()) : null;
	}

	private void isEnableSubmitBtn() {
		// desc is re-read from the EditText on every check. Submit needs description, gender, city
		// and age all non-empty; photos are optional.
		desc = getTxtString(editContent);
		if (!TextUtils.isEmpty(desc) && !TextUtils.isEmpty(gender)
				&& !TextUtils.isEmpty(intention_city)
				&& !TextUtils.isEmpty(age)) {
			setEnableSubmitBtn(true);
		} else {
			setEnableSubmitBtn(false);
		}
	}

	private void setEnableSubmitBtn(boolean enable) {
		if (btnSubmitInfo != null) {
			btnSubmitInfo.setEnabled(enable);
		}
	}

	// 设置年龄文字显示
	private void setAgeTitle(String title) {
		if (txtAgeTitle != null && !TextUtils.isEmpty(title)) {
			// The recolour marks a chosen value. An empty title leaves both the text and the
			// colour unchanged.
			int color = getResources().getColor(R.color.recom_title_color);
			txtAgeTitle.setTextColor(color);
			txtAgeTitle.setText(title);
		}
	}

	private void setCityTitle(String title) {
		if (txtCityTitle != null && !TextUtils.isEmpty(title)) {
			int color = getResources().getColor(R.color.recom_title_color);
			txtCityTitle.setTextColor(color);
			txtCityTitle.setText(title);
		}
	}

	// 是否显示选择城市的pview
	private void showCityPView(boolean ishow) {
		if (cityPView != null) {
			// show and dismiss are called only when the picker's current state differs, so
			// repeated taps don't reopen it.
			if (ishow && !cityPView.isShowing()) {
				cityPView.show();
			} else if (!ishow && cityPView.isShowing()) {
				cityPView.dismiss();
			}
		}
	}

	// 是否显示选择年龄段的pview
	private void showAgePView(boolean ishow) {
		if (agePView != null) {
			if (ishow && !agePView.isShowing()) {
				agePView.show();
			} else if (!ishow && agePView.isShowing()) {
				agePView.dismiss();
			}
		}
	}

	// 设置意向城市pview内容
	private void setCityPViewInfo(String title, ArrayList<String> city) {
		// 设置标题
		cityPView.setTitle(title);
		// 设置数据
		cityPView.setPicker(city, null, null, false);
		// 设置 不循环
		cityPView.setCyclic(false);
		// 当再次打开选择，为上次选择的值
		cityPView.setSelectOptions(cityIndex);
		// 设置是否能取消
		cityPView.setCancelable(true);
		// 添加选择监听
		cityPView
				.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

					// indexone is the chosen row. Picking the third city gives indexone 2, so
					// cityList.get(2)'s key becomes intention_city and its city text becomes the
					// title.
					@Override
					public void onOptionsSelect(int indexone, int indextwo,
							int indexthree) {
						// Guards the window before the option list has loaded; the row index is
						// used without a bounds check.
						if (!ListUtils.isEmpty(cityList)) {
							SelectInfoCityModels currItem = cityList
									.get(indexone);
							if (currItem != null) {
								// 设置意向城市
								cityIndex = indexone;
								intention_city = String.valueOf(currItem
										.getKey());
								cityTitle = currItem.getCity();
								setCityTitle(cityTitle);

								LogCom.i("zyl", "intention_city--->"
										+ intention_city + "  cityTitle--->"
										+ cityTitle);
								// 条件验证是否提交按钮可点击
								isEnableSubmitBtn();
							}
						}
					}
				});
	}

	// 设置年龄段pview内容
	private void setAgePViewInfo(String title, ArrayList<String> ages) {
		// 设置标题
		agePView.setTitle(title);
		// 设置数据
		agePView.setPicker(ages, null, null, false);
		// 设置 不循环
		agePView.setCyclic(false);
		// 当再次打开选择，为上次选择的值
		agePView.setSelectOptions(ageIndex);
		// 设置是否能取消
		agePView.setCancelable(true);
		// 添加选择监听
		agePView
				.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

					// The same mapping for age bands: row indexone selects ageList.get(indexone),
					// whose key is sent as age and whose age text is shown.
					@Override
					public void onOptionsSelect(int indexone, int indextwo,
							int indexthree) {
						if (!ListUtils.isEmpty(ageList)) {
							SelectInfoAgeModels ageItem = ageList
									.get(indexone);
							if (ageItem != null) {
								// 设置年龄段
								ageIndex = indexone;
								age = String.valueOf(ageItem.getKey());
								ageTitle = ageItem.getAge();
								setAgeTitle(ageTitle);

								LogCom.i("zyl", "age--->" + age + "  ageTitle--->"
										+ ageTitle);
								// 条件验证是否提交按钮可点击
								isEnableSubmitBtn();
							}
						}
					}
				});
	}

	// 初始化设置gridview选择照片显示
	private void initImgPaths() {
		// Appends the "def" sentinel, which the grid click handler treats as the add-photo cell
		// rather than a real file.
		if (paths == null) {
			paths = new ArrayList<String>();
		}
		paths.add("def");
		photoAdapter = new PhotoAdapter(getContext(), paths);
		if (gridviewPhoto != null) {
			gridviewPhoto.setAdapter(photoAdapter);
		}
	}

	// 设置性别男状态
	private void setSexManState(boolean istate) {
		if (radioSexMan != null) {
			radioSexMan.setChecked(istate);
		}
		if (txtSexMan != null) {
			txtSexMan.setSelected(istate);
		}
		if (txtManTitle != null) {
			txtManTitle.setSelected(istate);
		}
	}

	// 设置性别女状态
	private void setSexWomanState(boolean istate) {
		if (radioSexWoman != null) {
			radioSexWoman.setChecked(istate);
		}
		if (txtSexWoman != null) {
			txtSexWoman.setSelected(istate);
		}
		if (txtWomanTitle != null) {
			txtWomanTitle.setSelected(istate);
		}
	}

	@Override
	protected void setViewsListener() {
		btnSubmitInfo.setOnClickListener(this);
		radioSexMan.setOnClickListener(this);
		radioSexWoman.setOnClickListener(this);
		linearCityMain.setOnClickListener(this);
		linearAgeMain.setOnClickListener(this);

		// A tap on "def" opens CallPhotoActivity for a result. A tap on a real photo removes it
		// from the adapter, from photoPath and from storage.
		gridviewPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (photoAdapter != null) {
					String submitPhoto = photoAdapter.getItem(position);
					if (!TextUtils.isEmpty(submitPhoto)
							&& submitPhoto.equals("def")) {
						fragmentStartActivity(CallPhotoActivity.class,
								BACK_PHOTO_SUS);
					} else {
						LogCom.i("zyl", "删除照片");
						// adapter 中删除
						photoAdapter.delOneImg(submitPhoto);
						// 移除photoPath并删除本地文件
						delImgPaht(submitPhoto);
					}
				}
			}
		});

		// Only onTextChanged is used; each edit re-evaluates the submit button.
		editContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				isEnableSubmitBtn();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * The result argument is the request code that onActivityResult matches on.
	 */
	private void fragmentStartActivity(Class<?> mClass, int result) {
		Intent it = new Intent(getActivity(), mClass);
		startActivityForResult(it, result);
	}

	/**
	 * Only the BACK_PHOTO_SUS request is handled, and resultCode is not checked. The path comes
	 * from the "path" extra and is handled through mHandler.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case BACK_PHOTO_SUS:
			if (data != null) {
				backPath = data.getStringExtra("path");
				LogCom.i("zyl", "SubmitInfoFragment---photo--->" + backPath);
				if (!TextUtils.isEmpty(backPath)) {
					mHandler.sendEmptyMessage(BACK_PHOTO_SUS);
				} else {
					mHandler.sendEmptyMessage(BACK_PHOTO_FAIL);
				}
			} else {
				mHandler.sendEmptyMessage(BACK_PHOTO_FAIL);
			}
			break;

		default:
			break;
		}
	}

	// 获取需要上传的图片集合
	private File[] getFilesList() {
		// The array has one slot per photoPath entry; an empty path leaves its slot null. With no
		// photos, null is returned and the post carries no file part.
		if (!ListUtils.isEmpty(photoPath)) {
			int size = photoPath.size();
			File[] files = new File[size];
			for (int i = 0; i < size; i++) {
				String path = photoPath.get(i);
				if (!TextUtils.isEmpty(path)) {
					files[i] = new File(path);
				}

			}
			return files;
		}
		return null;
	}

	// 上传图片
	public void upLoadPictures(String url, File[] files) throws Exception {
		// 设置主界面消失
		ishowSubmitInfoMain(false);
		ishowSubmitInfoLoading(true);
		// 创建http 客户端
		AsyncHttpClient imgHttp = new AsyncHttpClient();
		// 上传文件参数
		RequestParams requestParams = new RequestParams();
		// 放入解析参数
		requestParams.put("gender", gender);
		requestParams.put("intention_city", intention_city);
		requestParams.put("age", age);
		requestParams.put("desc", desc);
		// Files are attached only when the array is non-empty; the four form fields are always
		// sent.
		if (!ArrayUtils.isEmpty(files)) {
			// 添加文件参数
			requestParams.put(FILE_KEY, files, "image/jpg", null);
		}
		// 设置上传的公共参数
		HttpApiTool.setUploadImgParams(requestParams);
		// 强制使用multipart方式提交
		requestParams.setForceMultipartEntityContentType(true);

		// The request is posted only for a non-empty url.
		if (!TextUtils.isEmpty(url)) {
			imgHttp.post(getContext(), url, requestParams, mAsynHttpHandler);
		}
	}

	// 上传结果回调
	private AsyncHttpResponseHandler mAsynHttpHandler= new AsyncHttpResponseHandler() {
		// Only status 200 with a non-empty body is parsed into CommonModels.
		@Override
		public void onSuccess(int statusCode, Header[] header, byte[] json) {
			if (statusCode == 200 && json != null && json.length > 0) {
				// Decoded with the platform default charset.
				String result = new String(json);
				CommonModels resultModels = null;
				try {
					resultModels = GsonParse.getBaseData(result);
				} catch (JsonSyntaxException e) {
					LogCom.e("zyl", "提交数据返回无法解析--->" + result);
				}
				// Only code "0" in the response body counts as a successful submit. Any other code,
				// or a body that is not JSON, brings the form back as a failure.
				if (resultModels != null && resultModels.getCode().equals("0")) {
					//保存数据
					mHandler.sendEmptyMessage(MSG_SUBMIT_SUS);
				} else {
					mHandler.sendEmptyMessage(MSG_SUBMIT_FAIL);
				}
				if (resultModels != null) {
					LogCom.d("zyl", "提交数据成功---code--->"
							+ resultModels.getCode() + "   msg--->"
							+ resultModels.getMessage());
				}
			}
		}

		// The failure message is sent before the body is read; the body is only parsed for
		// logging.
		@Override
		public void onFailure(int failCode, Header[] header, byte[] error,
				Throwable throwable) {
			mHandler.sendEmptyMessage(MSG_SUBMIT_FAIL);
			if (error != null && error.length > 0) {
				String errorResult = new String(error);
				CommonModels errorModels = null;
				try {
					errorModels = GsonParse.getBaseData(errorResult);
				} catch (JsonSyntaxException e) {
					LogCom.e("zyl", "提交数据失败---->" + failCode + "  errorResult ---->" + errorResult);
				}
				if (errorModels != null) {
					LogCom.d("zyl", "提交数据失败---->" + failCode + "  errorResult ---->code---->"
							+ errorModels.getCode() + "  msg--->"
							+ errorModels.getMessage());
				}
			}
		}
	};

	// 获取城市以及年龄信息集合
	private void getSelectInfo() {
		// 显示加载框
		loadingDialog.show();
		// HttpApiTool builds the option-list request and ThreadPoolManager runs it. onHttpRecvOK
		// and onHttpRecvError report back only through mHandler messages.
		HttpParameter params = HttpApiTool.getSelectInfoList();
		ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}

	/**
	 * Success needs a parsed result with code "0"; a null parse or any other code is reported as
	 * MSG_SELECT_FAIL.
	 */
	@Override
	public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
		selectInfo = GsonParse.getSelectData(result);
		if (selectInfo != null && selectInfo.getCode().equals("0")) {
			mHandler.sendEmptyMessage(MSG_SELECT_SUS);
		} else {
			mHandler.sendEmptyMessage(MSG_SELECT_FAIL);
		}
	}

	// 提交数据
	private void submitData() {
		try {
			// The submit URL is built from userId, which getLoginInfo set during initViews.
			String url = UrlManager.getSubmitPhotoUrl(userId);
			LogCom.i("zyl", "url---->" + url);
			// 上传图片
			upLoadPictures(url, getFilesList());
		} catch (Exception e) {
			LogCom.e("zyl", "提交异常~！");
			e.printStackTrace();
			mHandler.sendEmptyMessage(MSG_SUBMIT_FAIL);
		}
	}

	/**
	 * Checks connectivity to choose the message: offline shows the no-network toast, otherwise a
	 * plain load failure.
	 */
	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
		boolean isNet = NetWorkUtil.isNetworkAvailable();
		if (!isNet) {
			mHandler.sendEmptyMessage(MSG_NOT_NET);
		} else {
			mHandler.sendEmptyMessage(MSG_SELECT_FAIL);
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		// 选择年龄段
		case R.id.linear_age_main:
			showAgePView(true);
			break;
		// 选择意向城市
		case R.id.linear_city_main:
			showCityPView(true);
			break;
		// 提交信息按钮
		case R.id.btn_submit_info:
			LogCom.d("zyl", "点击提交按钮");
			String editString = getTxtString(editContent);
			// Text of 1 to 9 characters blocks submit with a toast: "cough" (5 characters) is
			// rejected, "sore throat" (11) passes. Empty text skips this check, but
			// isEnableSubmitBtn keeps the button disabled then.
			if (!TextUtils.isEmpty(editString) && editString.length() < 10) {
				ToastShow(R.string.submit_error);
				return;
			}
			submitData();
			break;
		// 性别男
		case R.id.radio_sex_man:
			// The gender is stored before the views change and the button is re-checked.
			gender = SEX_MAN_FLAG;
			LogCom.d("zyl", "点击男--->" + gender);
			setSexManState(true);
			setSexWomanState(false);
			// 条件验证是否提交按钮可点击
			isEnableSubmitBtn();
			break;
		// 性别女
		case R.id.radio_sex_woman:
			gender = SEX_WOMAN_FLAG;
			LogCom.d("zyl", "点击女--->" + gender);
			setSexManState(false);
			setSexWomanState(true);
			// 条件验证是否提交按钮可点击
			isEnableSubmitBtn();
			break;

		default:
			break;
		}
	}
}
