/*
 * A form for creating or editing a delivery address. init fills the fields from an address passed
 * under ARG_SER_ADDRESS, or starts from an empty ResponseAddress. The area label holds "province
 * city area" joined by single spaces, set either from the existing address or from
 * ChoiceCityActivity's result. commit splits that label back into parts and sends them with the
 * other trimmed fields and the address id to the presenter.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.annotation.MVPInject;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.bean.response.ResponseAddress;
import com.x.android.seanaughty.mvp.account.presenter.EditAddressPresenter;
import com.x.android.seanaughty.mvp.account.view.EditAddressView;
import com.x.android.seanaughty.util.Utils;

import java.util.Locale;

@ContentView(R.layout.act_edit_address)
public class EditAddressActivity extends TitleBarActivity implements EditAddressView{
    /**
     * The intent extra key under which callers pass a serializable ResponseAddress to edit.
     */
    public static final String ARG_SER_ADDRESS = "address";

    @BindView(R.id.name)
    EditText mName;
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.idCard)
    EditText mIdCard;
    @BindView(R.id.area)
    TextView mArea;
    @BindView(R.id.address)
    EditText mAddress;

    @MVPInject(EditAddressPresenter.class)
    EditAddressPresenter mPresenter;

    /**
     * After init, this holds either the passed address or a new empty one. Its id is what commit
     * sends to the presenter.
     */
    ResponseAddress mOldAddress;

    /**
     * The request code matched in onActivityResult to recognise the city picker's reply.
     */
    private final int REQ_CHOICE_CITY = 1;

    @Override
    public void init() {
        mOldAddress = (ResponseAddress) getIntent().getSerializableExtra(ARG_SER_ADDRESS);
        if (mOldAddress != null) {
            mName.setText(mOldAddress.name);
            mPhone.setText(mOldAddress.phone);
            mIdCard.setText(mOldAddress.idCard);
            // The area label is filled only when both province and city are non-empty. Otherwise
            // it keeps the text from the layout.
            if (!TextUtils.isEmpty(mOldAddress.province) && !TextUtils.isEmpty(mOldAddress.city)) {
                mArea.setText(String.format(Locale.getDefault(), "%s %s %s",
                        mOldAddress.province, mOldAddress.city, Utils.getNotNullStr(mOldAddress.area)));
            }
            mAddress.setText(mOldAddress.address);
        }
        else {
            mOldAddress = new ResponseAddress();
        }
    }

    @OnClick(R.id.cancel)
    public void onCancelClicked() {
        finish();
    }

    @OnClick(R.id.commit)
    public void onCommitClicked() {
        // The label is split on single spaces. For "A B C" the parts are three; for "A B " the
        // trailing empty part is dropped, leaving two; for "" there is one empty part.
        String[] area = mArea.getText().toString().split(" ");
        String name = mName.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String idCard = mIdCard.getText().toString().trim();
        // The length checks give any missing part an empty string. So a two-part label yields
        // areaName "" rather than an index error.
        String province = area.length > 0 ? area[0] : "";
        String city = area.length > 1 ? area[1] : "";
        String areaName = area.length > 2 ? area[2] : "";
        String address = mAddress.getText().toString().trim();
        mPresenter.addOrUpdateAddress(mOldAddress == null ? 0 : mOldAddress.id, name, phone, address, idCard, province, city, areaName);
    }

    @OnClick(R.id.area)
    public void onAreaClicked() {
        Intent intent = new Intent(this, ChoiceCityActivity.class);
        // The chosen place returns asynchronously through onActivityResult under REQ_CHOICE_CITY.
        startActivityForResult(intent, REQ_CHOICE_CITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes leave the area label unchanged.
        if (requestCode == REQ_CHOICE_CITY && resultCode == RESULT_OK) {
            String province = data.getStringExtra(ChoiceCityActivity.ARG_RES_PROVINCE);
            String city = data.getStringExtra(ChoiceCityActivity.ARG_RES_CITY);
            String area = data.getStringExtra(ChoiceCityActivity.ARG_RES_AREA);

            // The label uses the same space-joined format as init, so onCommitClicked's split
            // recovers province, city and area in order.
            mArea.setText(String.format(Locale.getDefault(), "%s %s %s",
                    Utils.getNotNullStr(province), Utils.getNotNullStr(city), Utils.getNotNullStr(area)));
        }
    }
}
