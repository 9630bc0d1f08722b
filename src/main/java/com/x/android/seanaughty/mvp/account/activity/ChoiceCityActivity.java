/*
 * Picks a province, a city and a district in three steps on one list. Provinces load once in init
 * and are kept. Each pick fetches the next level, and when the list arrives the picked name
 * appears in a header above the list. The headers' visibility records the current level. A
 * district pick, or the back button once a province is chosen, returns the chosen names with
 * RESULT_OK and finishes. Tapping a header goes back up a level.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.bean.response.ResponseArea;
import com.x.android.seanaughty.http.CommonInterface;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.mvp.account.adapter.CityAdapter;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 选择所在地区
 */
@ContentView(R.layout.act_choice_city)
public class ChoiceCityActivity extends TitleBarActivity {

    /**
     * These are the result extra keys; the province and city values are taken from the header
     * texts.
     */
    public static final String ARG_RES_PROVINCE = "province";
    public static final String ARG_RES_CITY = "city";

    //区县
    public static final String ARG_RES_AREA = "area";

    @BindView(R.id.province)
    TextView mProvince;
    @BindView(R.id.city)
    TextView mCity;
    @BindView(R.id.list)
    RecyclerView mList;

    CityAdapter mAdapter;

    CommonInterface mCommonModel = new InterfaceManager().getCommonInterface();

    /**
     * Kept so a header tap can show a level again without a new request; the district list is not
     * kept.
     */
    List<ResponseArea> mProvinceList;
    List<ResponseArea> mCityList;

    /**
     * The city or district request in flight. A newer pick or a tap on the province header ends it,
     * so a list that arrives late is never shown at a level the user has left.
     */
    Subscription mAreaRequest;

    @Override
    public void init() {
        mList.setAdapter(mAdapter = new CityAdapter());

        // This request is not stored in mAreaRequest, so header taps and later picks never cancel
        // it.
        mCommonModel.getProvinces().observeOn(AndroidSchedulers.mainThread()).subscribe(new DataObserver<List<ResponseArea>>(getModuleLife()) {
            @Override
            protected void onDataCallback(List<ResponseArea> responseAreas) {
                mProvinceList = responseAreas;
                mAdapter.setData(responseAreas);
            }
        });

        mAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener<ResponseArea>() {

            @Override
            public void onItemClick(int position, CommonViewHolder holder, final ResponseArea data) {

                // The level comes from the headers: a hidden province header means provinces are
                // listed, a hidden city header means cities are, and both shown means districts
                // are.
                if (mProvince.getVisibility() == View.GONE) {
                    // The header is shown with the city list, so a tap before the list arrives
                    // still counts as a province pick. A city of an earlier province no longer
                    // holds.
                    if (mAreaRequest != null) mAreaRequest.unsubscribe();
                    mAreaRequest = mCommonModel.getCitys(data.id).observeOn(AndroidSchedulers.mainThread()).subscribe(new DataObserver<List<ResponseArea>>(getModuleLife()) {
                        @Override
                        protected void onDataCallback(List<ResponseArea> responseAreas) {
                            mProvince.setText(data.areaName);
                            mProvince.setVisibility(View.VISIBLE);
                            // The city text is cleared so the back button cannot return a city
                            // belonging to an earlier province.
                            mCity.setText(null);
                            mCityList = responseAreas;
                            mAdapter.setData(responseAreas);
                        }
                    });

                } else if (mCity.getVisibility() == View.GONE) {
                    // Likewise the city header is shown with the district list.
                    if (mAreaRequest != null) mAreaRequest.unsubscribe();
                    mAreaRequest = mCommonModel.getAreas(data.id).observeOn(AndroidSchedulers.mainThread()).subscribe(new DataObserver<List<ResponseArea>>(getModuleLife()) {
                        @Override
                        protected void onDataCallback(List<ResponseArea> responseAreas) {
                            mCity.setText(data.areaName);
                            mCity.setVisibility(View.VISIBLE);
                            mAdapter.setData(responseAreas);
                        }
                    });
                } else {
                    // A district pick returns all three names; the province and city come from the
                    // header texts, not from the lists.
                    Intent intent = new Intent();
                    intent.putExtra(ChoiceCityActivity.ARG_RES_PROVINCE, mProvince.getText().toString());
                    intent.putExtra(ChoiceCityActivity.ARG_RES_CITY, mCity.getText().toString());
                    intent.putExtra(ChoiceCityActivity.ARG_RES_AREA, data.areaName);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });


        mProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both headers hide and the province list returns, but the header texts stay. The
                // back button still returns the old province until a new one is picked.
                if (mAreaRequest != null) mAreaRequest.unsubscribe();
                mProvince.setVisibility(View.GONE);
                mCity.setVisibility(View.GONE);
                mAdapter.setData(mProvinceList);
            }
        });

        mCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the city header hides; the province header stays, so the list is back at
                // city level showing mCityList.
                mCity.setVisibility(View.GONE);
                mAdapter.setData(mCityList);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String province = mProvince.getText().toString();
                String city = mCity.getText().toString();

                // A result is set only once a province is chosen. A province with no city yet
                // comes back with an empty city string, and otherwise the caller gets the default
                // canceled result.
                if (!TextUtils.isEmpty(province)) {
                    Intent intent = new Intent();
                    intent.putExtra(ChoiceCityActivity.ARG_RES_PROVINCE, province);
                    intent.putExtra(ChoiceCityActivity.ARG_RES_CITY, city);
                    setResult(RESULT_OK, intent);
                }

                finish();
            }
        });
    }
}
