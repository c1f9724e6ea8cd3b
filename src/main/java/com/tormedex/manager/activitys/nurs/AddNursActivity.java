/*
 * Collects a new caregiver's name, ID card number, ID address, region and SMS code, then submits
 * them to register the caregiver. ID details can arrive on the EventBus tag
 * "IDENTIFICATION_ID_CARD_RETURN". That event fills the fields and looks up the region from the
 * first six characters of the card number. The region picker can set the same cityId instead, and
 * whichever writes last wins. Three Task objects built in initData run through executeTasks. The
 * code task starts a two-minute countdown on success. The submit task posts "ADD_EDIT_NUR", opens
 * the edit screen with the returned id and closes this one.
 */
package com.tormedex.manager.activitys.nurs;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.StringValidator;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.ScannerActivity;
import com.tormedex.manager.activitys.instantService.IdentityVerificationActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Adress.City;
import com.tormedex.manager.model.Adress.District;
import com.tormedex.manager.model.Adress.Province;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.AddNurRes;
import com.tormedex.manager.utils.AddressManager;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.JsonMap;
import com.tormedex.manager.utils.PhoneNumberChecker;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.Adress.AddressPicker;
import com.tormedex.widget.single.NOPasteEditText;
import com.tormedex.widget.toolBar.SimpleToolBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 功能描述:完善个人基础信息
 */
@ContentView(R.layout.au_nur_add)
public class AddNursActivity extends BaseActivity implements AddressPicker.AddressPickerListener {

    @BindView
    NOPasteEditText mInputCode;
    @BindView
    NOPasteEditText mInputCardNum;
    @BindView
    NOPasteEditText etName;
    @BindView
    Button mGetCode;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    NOPasteEditText mInputPhone;
    @BindView
    Button btnNext;
    @BindView
    TextView etAddress;
    @BindView
    TextView tvIDRegion;
    /**
     * Bottom popup for choosing province, city and district by hand; its choice comes back through
     * onAddressSelected.
     */
    AddressPicker regionPicker;
    //验证码定时任务
    CountDownTimer codeTimer;
    //发送验证码请求
    Task<BaseResponse> sendCodeCallback;
    //提交表单
    Task<AddNurRes> submitCallback;
    //获取一级，二级，三级id
    Task<Nur> cityCallback;
    /**
     * Region id sent as idCityId; it stays empty if neither the ID lookup nor the picker has set
     * it.
     */
    String cityId = "";
    private List<Province> provinces;//省数据源
    private AddressManager areaManager;
    JsonMap idCardInfo;
    /**
     * First six characters of the scanned card number, sent as the lookup code; it keeps its
     * previous value when a card number of six characters or fewer arrives.
     */
    private String cardPrefix = "";

    @Override
    protected void initView() {
        // Registration is needed for the getIdCard subscriber to receive ID data; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);

        mSimpleToolBar.setBackListener(v -> finish());
        // Runs for 120000 ms (2 × 60 × 1000) and ticks each second; the button label uses integer
        // division, so 119500 ms shows as "119秒".
        codeTimer = new CountDownTimer(2 * 60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                mGetCode.setBackground(null);
                mGetCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                mGetCode.setTextColor(getResources().getColor(R.color.color_E1E1E1));
                // The button was disabled when the code was sent and becomes tappable again only
                // here, once the countdown ends.
                mGetCode.setClickable(true);
                mGetCode.setBackground(null);
                mGetCode.setTextColor(ContextCompat.getColor(AddNursActivity.this, R.color.blue2));
                mGetCode.setText("重新获取");
            }
        };
        regionPicker = new AddressPicker(this);
        regionPicker.setListener(this);
        areaManager = AddressManager.getInstance();
        provinces = areaManager.getProvinces();
    }


    @Override
    protected void initData() {
        sendCodeCallback = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("phone", mInputPhone.getText().toString().trim());
                return new SecureRequest<>(BaseResponse.class)
                        .execute(ApiUrls.sendValidateCode, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse response) {
                dismissLoadingSafe();
                // On success the button stays unclickable until the timer's onFinish, which blocks
                // repeated sends during the countdown; on failure it is re-enabled at once.
                if (response.isSuccess()) {
                    mGetCode.setTextColor(getResources().getColor(R.color.blue2));
                    mGetCode.setBackgroundColor(getResources().getColor(R.color.blue1));
                    mGetCode.setClickable(false);
                    showMessage("验证码获取成功");
                    codeTimer.start();
                } else {
                    showMessage(response.getMessage());
                    mGetCode.setClickable(true);
                }
            }
        };

        submitCallback = new Task<AddNurRes>() {
            @Override
            public AddNurRes compute() {
                // Every value is read from the fields at the moment the task runs, not when the
                // button was tapped.
                Map<String, Object> params = new HashMap<>();
                params.put("appFunctionCode", "014001");
                params.put("phone", mInputPhone.getText().toString().trim());
                params.put("vercode", mInputCode.getText().toString().trim());
                params.put("idCard", mInputCardNum.getText().toString().trim());
                params.put("realName", etName.getText().toString().trim());
                params.put("idCardAddress", etAddress.getText().toString().trim());
                params.put("idCityId", cityId);
                return new SecureRequest<>(AddNurRes.class)
                        .execute(ApiUrls.addEscorter, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(AddNurRes response) {
                dismissLoadingSafe();
                if (response.isSuccess()) {
                    // Subscribers listen on the tag only, so the payload is an empty Object.
                    EventBus.getDefault().post(new Object(), "ADD_EDIT_NUR");
                    Intent intent = new Intent(AddNursActivity.this, EditNurInformationActivity.class);
                    // The edit screen continues with the server's id for the new caregiver, not
                    // with any id held here.
                    intent.putExtra("nurId", response.getcId());//护工c端id
                    intent.putExtra("addEdit", true);
                    intent.putExtra("types", "添加护工");
                    startActivity(intent);
                    // Both branches re-enable the button that btnNext disabled, so a failed submit
                    // can be retried.
                    btnNext.setClickable(true);
                    finish();
                } else {
                    showMessage(response.getMessage());
                    btnNext.setClickable(true);
                }
            }
        };

        cityCallback = new Task<Nur>() {
            @Override
            public Nur compute() {
                Nur response;
                if (TextUtils.isEmpty("http://server.example")) {
                    response = ModelUtils.buildModel(Nur.class);
                } else {
                    // The six-character prefix is the only lookup key, so the result depends on
                    // cardPrefix having been set by fillFromIdCard.
                    Map<String, Object> params = new HashMap<>();
                    params.put("code", cardPrefix);
                    response = new SecureRequest<>(Nur.class)
                            .execute("http://server.example/api/sys/get/city/by/code",
                                    params, UserPrefs.getDesToken());
                }

                return response;
            }

            @Override
            public void deliverResult(Nur response) {
                dismissLoadingSafe();
                // A failed lookup changes nothing, leaving any region already chosen in the
                // picker.
                if (response.isSuccess()) {
                    String code3 = response.getCity3Id();
                    String code2 = response.getCity2Id();
                    // The third-level id wins when present. For example, city3Id "" with city2Id
                    // "200" stores "200".
                    if (!TextUtils.isEmpty(code3)) {
                        cityId = code3;
                    } else {
                        cityId = code2;
                    }
                    // The three names are joined with no separator.
                    String address = response.getCity1Name() + response.getCity2Name() + response.getCity3Name();
                    tvIDRegion.setText(address);
                }
            }
        };

    }

    @Subscriber(tag = "IDENTIFICATION_ID_CARD_RETURN")
    void getIdCard(JsonMap idCardInfo) {
        // Kept as a field because fillFromIdCard reads from it rather than from a parameter.
        this.idCardInfo = idCardInfo;
        fillFromIdCard();
    }

    private void fillFromIdCard() {
        etName.setText(idCardInfo.getString("name"));
        mInputCardNum.setText(idCardInfo.getString("cardNumber"));
        etAddress.setText(idCardInfo.getString("address"));

        String cardNumber = idCardInfo.getString("cardNumber");
        // A card number of exactly six characters does not update the prefix; for example,
        // "123456789012345678" gives "123456".
        if (!TextUtils.isEmpty(cardNumber) && cardNumber.length() > 6) {
            cardPrefix = cardNumber.substring(0, 6);
        }

        showLoadingDialog();
        executeTasks(cityCallback);
    }

    @OnClick
    void mGetCode() {
        // Disabled before the asynchronous phone check so repeated taps cannot start a second
        // request; every failure path turns it back on.
        mGetCode.setClickable(false);
        PhoneNumberChecker.checkPhoneHead(mInputPhone.getText().toString().trim(), new PhoneNumberChecker.ResultCallback() {
            @Override
            public void onResult(boolean status, String phone) {
                if (!status) {
                    showMessage("请输入正确的手机号码！");
                    mGetCode.setClickable(true);
                } else {
                    showLoadingDialog();
                    executeTasks(sendCodeCallback);
                }
            }
        });
    }


    @OnClick
    void btnNext() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            showMessage("请输入姓名");
            return;
        }
        if (!StringValidator.isIdCardNumber(mInputCardNum.getText().toString().trim())) {
            showMessage("请输入正确的身份证号");
            return;
        }
        // The code must be all digits and exactly six characters long.
        if (!StringValidator.isDigitsOnly(mInputCode.getText().toString().trim()) || mInputCode.getText().toString().trim().length() != 6) {
            showMessage("请输入正确的验证码");
            return;
        }
        showLoadingDialog();
        executeTasks(submitCallback);
        // Blocks double submission until submitCallback's deliverResult re-enables the button.
        btnNext.setClickable(false);//多次点击控制
        new EscortSession("jc8zco").initTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAddressSelected(Province province, City city, District district) {
        if (null != district) {
            tvIDRegion.setText(province.getName() + city.getName() + district.getName());
            cityId = district.getId() + "";
        } else {
            tvIDRegion.setText(province.getName() + city.getName());
            cityId = city.getId() + "";
        }
    }

    @OnClick
    void rlIDRegion() {
        // The list is read again on each tap rather than relying on the one captured in initView;
        // an empty list means there is nothing to show yet.
        provinces = areaManager.getProvinces();
        if (provinces.isEmpty()) {
            showMessage("等待加载数据！");
            return;
        }
        regionPicker.setProvinces(provinces);
        regionPicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @OnClick
    void tvAuto() {
        startActivity(new Intent(this, ScannerActivity.class));
    }

    @OnClick
    void tvVerify() {
        startActivity(new Intent(this, IdentityVerificationActivity.class)
                .putExtra("name", etName.getText().toString().trim())
                .putExtra("card", mInputCardNum.getText().toString().trim()));
    }
}
