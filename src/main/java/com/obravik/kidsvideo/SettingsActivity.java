/*
 * Builds the settings screen as one list of category, plain and checkbox rows, and shows a banner
 * ad below it. onCreate fills settingItems in a fixed order and hands it to SettingAdapter. The
 * click listener then picks its action by row index, so that order is what ties each row to its
 * behaviour. Checkbox rows write their new value through GlobalSetting and copy it back into the
 * row's SettingItem. Plain rows either open the age multi-choice dialog or start an Intent.
 */
package com.obravik.kidsvideo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obravik.kidsvideo.setting.GlobalSetting;
import com.obravik.kidsvideo.util.AdsUtil;
import com.obravik.kidsvideo.util.Dlog;
import com.obravik.kidsvideo.util.UIUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;

public class SettingsActivity extends AppCompatActivity {

	private final int AGE_ALL =	0x1;
	private final int AGE_OVER_7 = 0x2;
	private final int AGE_OVER_12 =	0x4;

	//광고 모듈
	RelativeLayout banner;
	LinearLayout mFacebookBanner;
	private com.facebook.ads.AdView mFacebookAdView;
	private	AdView mAdView;

	/**
	 * Rows in display order. The click handler addresses them by index: 0 category, 1 network, 2
	 * age, 3 time, 4 autoplay, 5 replay, 6 autolock, 7 category, 8 recommend, 9 app list, 10
	 * question, 11 category, 12 licenses, 13 privacy, 14 category, 15 version. Inserting or moving
	 * a row shifts every later index and breaks the switch and the if-chain.
	 */
	private ArrayList<SettingItem> settingItems = new ArrayList<SettingItem>();

	/**
	 * Working copy of the age choices while the age dialog is open. The dialog's checkbox listener
	 * writes into it, and the confirm button persists it.
	 */
	private boolean[] mSelectedItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		//빌드버전
		String version = null;
		// Reads the app's version name for the last row. If the package lookup throws, the
		// exception is swallowed and version stays null.
		try{
			PackageInfo packInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			version = packInfo.versionName;
		}catch (PackageManager.NameNotFoundException e){}

		// listtype: 0 = 카테고리, 1 = 일반 항목, 2 = 체크박스 항목
		settingItems.add(new SettingItem(SettingItem.CATEGORY, getString(R.string.Setting_category_movie), null, false));
		// Each checkbox row takes its subtitle text and its checked state from GlobalSetting, so
		// the list opens with the saved values.
		settingItems.add(new SettingItem(SettingItem.CHECKBOX, getString(R.string.Setting_item_network), GlobalSetting.getUseDataNetworkString(this), GlobalSetting.getUseDataNetwork(this)));
		settingItems.add(new SettingItem(SettingItem.NORMAL, getString(R.string.Setting_item_age), GlobalSetting.getAgeString(this), false));
		settingItems.add(new SettingItem(SettingItem.CHECKBOX, getString(R.string.Setting_item_time), GlobalSetting.getTimeSetString(this), GlobalSetting.getTimeSet(this)));
		settingItems.add(new SettingItem(SettingItem.CHECKBOX, getString(R.string.Setting_item_autoplay), GlobalSetting.getAutoPlayString(this), GlobalSetting.getAutoPlay(this)));
		settingItems.add(new SettingItem(SettingItem.CHECKBOX, getString(R.string.Setting_item_replay), GlobalSetting.getReplayString(this), GlobalSetting.getReplay(this)));
		settingItems.add(new SettingItem(SettingItem.CHECKBOX, getString(R.string.Setting_item_autolock), GlobalSetting.getAutoLockString(this), GlobalSetting.getAutoLock(this)));

		settingItems.add(new SettingItem(SettingItem.CATEGORY, getString(R.string.Setting_category_service), null, false));
		settingItems.add(new SettingItem(SettingItem.NORMAL, getString(R.string.Setting_item_recommend), null, false));
		settingItems.add(new SettingItem(SettingItem.NORMAL, getString(R.string.Setting_item_app), null, false));
		settingItems.add(new SettingItem(SettingItem.NORMAL, getString(R.string.Setting_item_question), null, false));

		settingItems.add(new SettingItem(SettingItem.CATEGORY, getString(R.string.Setting_category_law), null, false));
		settingItems.add(new SettingItem(SettingItem.NORMAL, getString(R.string.Setting_item_open_license), null, false));
		settingItems.add(new SettingItem(SettingItem.NORMAL, getString(R.string.Setting_item_privacy), null, false));

		settingItems.add(new SettingItem(SettingItem.CATEGORY, getString(R.string.Setting_category_app), null, false));
		settingItems.add(new SettingItem(SettingItem.NORMAL, getString(R.string.Setting_item_ver_info), "v"+version, false));
		// Each SettingItem carries listtype, title, content and check, and the adapter draws the
		// row from these fields.
		SettingAdapter adapter = new SettingAdapter(getApplicationContext(), R.layout.item_setting, settingItems);

		ListView listview = (ListView) findViewById(R.id.listView1);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

				// Category headers are list rows too, so clicks on indices 0, 7, 11 and 14 stop
				// here.
				if(settingItems.get(position).listtype == SettingItem.CATEGORY){
					return;	//카테고리 전용 리스트
				}

				if(settingItems.get(position).listtype == SettingItem.CHECKBOX){
					// Both views come from the clicked row itself, so the on-screen change shows
					// at once without refreshing the adapter.
					CheckBox checkbox = (CheckBox) view.findViewById(R.id.check);
					TextView textview = (TextView) view.findViewById(R.id.content);
					// The new state is the row's current checkbox inverted; the row's SettingItem
					// keeps it too, so a recycled row shows the saved value.
					boolean enable = !checkbox.isChecked();
					checkbox.setChecked(enable);

					//데이터 저장
					if(position == 1){
						// Index 1 is the data-network row. Each branch saves its flag, then
						// redraws the subtitle from GlobalSetting's string for the new value.
						GlobalSetting.setUseDataNetwork(SettingsActivity.this, enable);
						textview.setText(GlobalSetting.getUseDataNetworkString(SettingsActivity.this));
					}
					else if(position == 3){
						GlobalSetting.setTimeSet(SettingsActivity.this, enable);
						textview.setText(GlobalSetting.getTimeSetString(SettingsActivity.this));
					}
					else if(position == 4){
						GlobalSetting.setAutoPlay(SettingsActivity.this, enable);
						textview.setText(GlobalSetting.getAutoPlayString(SettingsActivity.this));
					}
					else if(position == 5){
						GlobalSetting.setReplay(SettingsActivity.this, enable);
						textview.setText(GlobalSetting.getReplayString(SettingsActivity.this));
					}
					else if(position == 6){
						GlobalSetting.setAutoLock(SettingsActivity.this, enable);
						textview.setText(GlobalSetting.getAutoLockString(SettingsActivity.this));
					}
					// The visible row was changed directly, so the backing item must change too.
					// Otherwise a recycled row would redraw with the old state and text.
					settingItems.get(position).check = enable;
					settingItems.get(position).content = textview.getText().toString();
				}
				else{
					Intent intent = null;
					// Cases are the row indices from settingItems. Index 15, the version row, has
					// no case, so intent stays null and nothing starts.
					switch(position){
						case 2:		//연령확인
						{
							String[] items = getResources().getStringArray(R.array.age_list);

							AlertDialog.Builder builder;
							builder = new AlertDialog.Builder(SettingsActivity.this);

							// Reloaded from GlobalSetting each time the dialog opens, so it starts
							// from the saved choices. setAge runs only from the confirm button, so
							// cancelling never saves the toggles made in the dialog.
							mSelectedItems = GlobalSetting.getAge(SettingsActivity.this);
							builder.setTitle(getString(R.string.title_watch_age))
									.setMultiChoiceItems(items, mSelectedItems, new DialogInterface.OnMultiChoiceClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which, boolean isChecked) {
											mSelectedItems[which] = isChecked;
										}
									})
									.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											GlobalSetting.setAge(SettingsActivity.this, mSelectedItems);
											// view is the age row that was clicked, captured as
											// final, so the new summary lands on that row. Item 2
											// is updated as well so the summary survives row
											// recycling. If the first three choices are all
											// unchecked, a warning snackbar appears after saving.
											TextView textview = (TextView) view.findViewById(R.id.content);
											textview.setText(GlobalSetting.getAgeString(SettingsActivity.this));
											settingItems.get(2).content = textview.getText().toString();

											//설정없음인지 체크
											if(!mSelectedItems[0] && !mSelectedItems[1] && !mSelectedItems[2])
												UIUtils.makeSnackBar(view, getString(R.string.title_watch_age_warnning), UIUtils.SNACKBAR_WARNING);
										}
									})
									.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
										}
									})
									.show();
						}
							break;

						case 8:
							intent = new Intent(getApplicationContext(), RecommendActivity.class);
							break;
						case 9:
							intent = new Intent(getApplicationContext(), ApplistActivity.class);
							break;
						case 10:
							// Opens a chooser-style send with plain text. The recipient array,
							// subject and a body carrying the app version are filled in
							// beforehand.
							intent = new Intent(Intent.ACTION_SEND);
							String[] address = {"support@kidsapp.example"};
							// The version is looked up again here rather than reusing onCreate's
							// local variable, which is out of scope inside the listener.
							String version = null;
							try{
								PackageInfo packInfo = SettingsActivity.this.getPackageManager().getPackageInfo(SettingsActivity.this.getPackageName(), 0);
								version = packInfo.versionName;
							}catch (PackageManager.NameNotFoundException e){}
							intent.setType("text/plain");
							intent.putExtra(Intent.EXTRA_EMAIL, address);
							intent.putExtra(Intent.EXTRA_SUBJECT,"[문의]");
							intent.putExtra(Intent.EXTRA_TEXT, "\n\n버전 : "+version+"\r\n");
							break;

						case 12:
							intent = new Intent(getApplicationContext(), OpenLicenseActivity.class);
							break;
						case 13:
							// Opens the privacy policy page in whatever app handles a web URI.
							intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("http://privacy-host.example/privacy.html"));
							break;
					}//--switch
					//인텐트 조건이 있을 경우에만 실행
					if(intent != null)
						startActivity(intent);
				}

			}
		});

		banner = (RelativeLayout) findViewById(R.id.cauly_banner);
		mFacebookBanner = (LinearLayout)findViewById(R.id.facebook_ads_container);
		mAdView = (AdView) findViewById(R.id.adView);

		// The second ad container is hidden and only the AdMob banner is loaded here.
		mFacebookBanner.setVisibility(View.GONE);
		addAdmobAds();
	}

	//admob 광고 설정
	private void addAdmobAds(){
		// The request comes from AdsUtil. The listener shows the banner only once an ad loads and
		// hides it on failure, so no empty space stays on screen.
		AdRequest adRequest = AdsUtil.getAdRequest(this);
		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Dlog.i("Ads", "onAdLoaded");
				mAdView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Dlog.i("Ads", "onAdFailedToLoad");
				mAdView.setVisibility(View.GONE);
			}

			@Override
			public void onAdOpened() {
				Dlog.i("Ads", "onAdOpened");
			}

			@Override
			public void onAdLeftApplication() {
				Dlog.i("Ads", "onAdLeftApplication");
			}

			@Override
			public void onAdClosed() {
				Dlog.i("Ads", "onAdClosed");
			}
		});
	}

	//facebook 광고 설정
	private void addFacebookAds(){
		/**페이스북 광고 제작 부분*/
		//고정으로 렌더링할 광고 생성
		mFacebookAdView = new com.facebook.ads.AdView(this, getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
		// The ad view is placed in its container before loading, so it can render as soon as the
		// ad arrives.
		mFacebookBanner.addView(mFacebookAdView);

		mFacebookAdView.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				Dlog.i("facebook Ads", "onError");
			}

			@Override
			public void onAdLoaded(Ad ad) {
				Dlog.i("facebook Ads", "onAdLoaded");
			}

			@Override
			public void onAdClicked(Ad ad) {
				Dlog.i("facebook Ads", "onAdClicked");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				Dlog.i("facebook Ads", "onLoggingImpression");
			}
		});
		mFacebookAdView.loadAd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds a DialogPlus from the stop-video content and footer layouts. It is pinned to the top,
	 * cannot be cancelled by the user, and every listener has an empty body.
	 */
	private void setAgeDialog(){
		ViewHolder holder = new ViewHolder(R.layout.dialog_stopvideo_content);
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(DialogPlus dialog, View view) {
			}
		};
		OnItemClickListener itemClickListener = new OnItemClickListener() {
			@Override
			public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
			}
		};
		OnDismissListener dismissListener = new OnDismissListener() {
			@Override
			public void onDismiss(DialogPlus dialog) {
			}
		};
		OnCancelListener cancelListener = new OnCancelListener() {
			@Override
			public void onCancel(DialogPlus dialog) {
			}
		};

		DialogPlus dialog = DialogPlus.newDialog(SettingsActivity.this)
				.setContentHolder(holder)
				.setFooter(R.layout.dialog_stopvideo_footer)
				.setCancelable(false)
				.setGravity(Gravity.TOP)
				.setExpanded(false)
				.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
				.setOnClickListener(clickListener)
				.setOnItemClickListener(itemClickListener)
				.setOnDismissListener(dismissListener)
				.setOnCancelListener(cancelListener)
				.setOverlayBackgroundResource(R.color.black_overlay)
				.setContentBackgroundResource(R.drawable.corner_background)
				.setOutMostMargin(0, 0,  0,  0)
				.create();

		dialog.show();
	}

}
