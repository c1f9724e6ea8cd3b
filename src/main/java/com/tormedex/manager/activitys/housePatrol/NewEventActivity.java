/*
 * Lets a user record a diary event against the order in orderNum: pick an event type from a list
 * loaded from the server, fill in the form section for that type, attach photos, and submit from
 * the toolbar menu. initData builds three Tasks (type list, patrol item list, submit), and
 * initView runs them, so they must exist by the time initView runs. MenuClick fills the shared
 * fields eventType, content, remarks, executionTime and mediaAddress, and submitRequest reads them
 * when it computes. Chosen services and the chosen patrol staff member arrive through EventBus
 * subscribers, which are registered in initView and unregistered in onDestroy.
 */
package com.tormedex.manager.activitys.housePatrol;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.housepatrol.EventTypeAdapter;
import com.tormedex.manager.adapter.housepatrol.PatrolItemAdapter;
import com.tormedex.manager.adapter.housepatrol.PhotoAdapter;
import com.tormedex.manager.adapter.housepatrol.ProjectAdapter;
import com.tormedex.manager.contract.DetailPhotoView;
import com.tormedex.manager.enums.EventType;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.housePatrol.CareServicesBean;
import com.tormedex.manager.model.housePatrol.ContentBean;
import com.tormedex.manager.model.housePatrol.DetailPhotoBean;
import com.tormedex.manager.model.housePatrol.EscortList;
import com.tormedex.manager.model.housePatrol.EventTypeBean;
import com.tormedex.manager.model.housePatrol.EventTypeList;
import com.tormedex.manager.model.housePatrol.ItemList;
import com.tormedex.manager.model.housePatrol.SignsTestingBean;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.packageManagement.ProjectBean;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.MediaUploadPresenter;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.UserPrefs;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The staff patrol list reports answers through onItemChecked and the patient patrol list through
 * onOptionSelected, and MediaUploadPresenter delivers uploaded photos through onPhotosUploaded.
 */
@ContentView(R.layout.activity_new_event)
public class NewEventActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, DetailPhotoView, PatrolItemAdapter.ItemCheckListener, PatrolItemAdapter.OptionSelectListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mTypeRecycler;
    /**
     * Comes in as an intent extra, is sent as orderId with every submission, and is passed on to
     * the staff-picking screen.
     */
    @Extra
    String orderNum;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    ConstraintLayout clTime;
    @BindView
    TextView tvSelectTime;
    @BindView
    ConstraintLayout serviceRecord;
    @BindView
    TextView tvPleaseSelect;
    @BindView
    ConstraintLayout signsTesting;
    @BindView
    TextView tvUnit;
    @BindView
    RadioGroup rgUnit;
    @BindView
    EditText etTestValue;
    @BindView
    EditText etTzjcRemarks;
    @BindView
    ConstraintLayout medicalAdvice;
    @BindView
    EditText etMedicalInstructions;
    @BindView
    ConstraintLayout houseTour;
    @BindView
    RecyclerView mStaffRecyclerView;
    @BindView
    RecyclerView mPatientRecyclerView;
    @BindView
    TextView visitingEmployees;
    @BindView
    TextView staffLabelExpand;
    @BindView
    TextView patientExpand;
    @BindView
    EditText etRoomTourInstructions;
    @BindView
    ConstraintLayout changeDisease;
    @BindView
    EditText etDiseaseDescription;
    @BindView
    EditText careServiceDescription;
    @BindView
    RecyclerView mRcSelectImage;
    @BindView
    RecyclerView mXfSelectImage;

    private EventTypeAdapter eventTypeAdapter;
    private ProjectAdapter serviceItemAdapter;
    /**
     * Reads the shared form fields only when it computes, so those fields must be set before each
     * executeTasks call.
     */
    Task<BaseResponse> submitRequest;
    Task<EventTypeBean> eventTypeRequest;
    /**
     * The filtered types shown in the type grid, where entry i is paired by index with typeViews
     * entry i in updateTypeViews.
     */
    List<EventTypeList> eventTypes = new ArrayList<>();
    /**
     * Set only by the SELECTING_STAFF_FOR_TOUR subscriber and stays null until a staff member is
     * chosen.
     */
    private String patrolStaffId;
    /**
     * Index into selectedServices whose time the next picker result replaces, used only while
     * editingServiceTime is true.
     */
    private int serviceItemPosition;
    private List<ProjectBean> selectedServices = new ArrayList<>();
    /**
     * Kept in step with unitType by the radio listener as ℃/1, bpm/2 or mmHg/3, and both defaults
     * match the first pair.
     */
    private String unit = "℃";
    /**
     * Form sections filled by the type-list result, and updateTypeViews shows the one at the
     * checked type's index.
     */
    private final List<View> typeViews = new ArrayList<>();
    /**
     * Starts as serviceRecord and is overwritten by updateTypeViews with the checked type's server
     * string, and MenuClick dispatches on it.
     */
    private String eventType = "serviceRecord";
    private String content;
    /**
     * Not reset between submissions, and the doctorOrder and changeOfIllness branches leave it as
     * it was.
     */
    private String remarks = "";
    private int unitType = 1;
    private PatrolItemAdapter roomStaffAdapter;
    List<ItemList> roomStaffItems = new ArrayList<>();
    List<ItemList> roomPatientItems = new ArrayList<>();
    private PatrolItemAdapter roomPatientAdapter;
    private PhotoAdapter photoAdapter;
    private MediaUploadPresenter photoPicker;
    private List<DetailPhotoBean> photoList;
    /**
     * Comma-joined URLs of the uploaded images, rebuilt from photoList in MenuClick just before a
     * submission.
     */
    private String mediaAddress = "";
    private boolean remarkFocused = false;
    /**
     * Epoch milliseconds sent as executionTime, taken from the header time picker or, for service
     * records, from each service.
     */
    private long executionTime;
    private boolean staffListExpanded, patientListCollapsed;
    /**
     * Read once when the activity is created, and used both as the first header time and as the
     * time for services that arrive without one.
     */
    private long defaultTime = ClockTimer.getInstance().getTime();
    private Task<ContentBean> patrolItemRequest;
    /**
     * Tells the next time-picker result to update a service row instead of the header time.
     */
    private boolean editingServiceTime = false;
    /**
     * Number of selected services already sent, and also the index of the next service to send.
     */
    private int processedCount = 0;

    /**
     * Called at the end of initView, because every adapter it wires must already exist.
     */
    private void bindListeners() {
        // Unchecks every type, checks the tapped one and refreshes the grid, and updateTypeViews
        // then shows the matching section and sets eventType. For example, tapping position 1
        // leaves only eventTypes[1] checked.
        eventTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (EventTypeList type : eventTypes) {
                type.setMarkChecked(false);
            }
            eventTypes.get(position).setMarkChecked(true);
            eventTypeAdapter.setNewData(eventTypes);
            updateTypeViews();
        });

        // Only the add tile opens the media picker, so tapping an existing photo does nothing.
        photoAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (photoList.get(position).isAddImage()) {
                if (photoPicker != null)
                    photoPicker.pickMedia();
            }
        });

        // The child click removes that photo and notifies only its position. Removed photos drop
        // out of the submission because MenuClick rebuilds mediaAddress from photoList.
        photoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            photoList.remove(photoList.get(position));
            photoAdapter.notifyItemRemoved(position);
            StringBuilder stringBuilder = new StringBuilder();
            for (DetailPhotoBean bean : photoList) {
                if (!bean.isAddImage()) {
                    stringBuilder.append(bean.getImageUrl()).append(",");
                }
            }
            if (!TextUtils.isEmpty(stringBuilder)) {
                stringBuilder.substring(0, stringBuilder.length() - 1);
            }
        });

        rgUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button sets both the display unit and the numeric category that goes into
                // the vital-signs JSON, and the label next to the value field follows.
                switch (checkedId) {
                    case R.id.rbCelsius:
                        unit = "℃";
                        unitType = 1;
                        break;
                    case R.id.rbBpm:
                        unit = "bpm";
                        unitType = 2;
                        break;
                    case R.id.rbMmhg:
                        unit = "mmHg";
                        unitType = 3;
                        break;
                }
                tvUnit.setText(unit);
            }
        });

        roomStaffAdapter.setItemCheckListener(this);
        roomPatientAdapter.setOptionSelectListener(this);

        // The patrol answer callbacks read this flag to take focus away from the remarks field
        // after an answer is picked.
        etRoomTourInstructions.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                remarkFocused = hasFocus;
            }
        });

        serviceItemAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Tapping rlRoot removes that service from the selection. Tapping tvSelectTime
                // records the row and opens the shared time picker in service-item mode.
                switch (view.getId()) {
                    case R.id.rlRoot:
                        selectedServices.remove(position);
                        serviceItemAdapter.setNewData(selectedServices);
                        break;
                    case R.id.tvSelectTime:
                        serviceItemPosition = position;
                        editingServiceTime = true;
                        tvSelectTime();
                        break;
                }
            }
        });
    }

    /**
     * The list starts with a single add tile that has an empty URL, and uploaded photos are
     * inserted ahead of it. The same adapter backs both four-column grids, so both show the same
     * photos.
     */
    private void initPhotoList() {
        photoList = new ArrayList<>();
        DetailPhotoBean addTile = new DetailPhotoBean();
        addTile.setImageUrl("");
        addTile.setAddImage(true);
        photoList.add(addTile);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRcSelectImage.setLayoutManager(gridLayoutManager);
        photoAdapter = new PhotoAdapter(photoList);
        mRcSelectImage.setAdapter(photoAdapter);

        GridLayoutManager gridLayoutManagerxf = new GridLayoutManager(this, 4);
        mXfSelectImage.setLayoutManager(gridLayoutManagerxf);
        mXfSelectImage.setAdapter(photoAdapter);
    }

    /**
     * Has two targets. In service mode it clears the flag and stores the time on the chosen
     * service row without touching the header. Otherwise it shows the time in the header at minute
     * precision and sets executionTime, and executionTime is still set if formatting throws.
     */
    private void setExecutionTime(final long millis) {
        if (editingServiceTime) {
            editingServiceTime = false;
            selectedServices.get(serviceItemPosition).setServiceItemTime(millis);
            serviceItemAdapter.setNewData(selectedServices);
        } else {
            try {
                tvSelectTime.setText(DateUtil2.formatDateTime(millis, DateUtil2.minutePattern));
            } catch (Exception e) {
                e.printStackTrace();
            }
            executionTime = millis;
        }
    }

    @Override
    public void BackClick(final View v) {
        finish();
    }

    /**
     * Checks the section for the current eventType, builds content and remarks, then submits. A
     * failed check shows a message and returns before any request is made. For serviceRecord,
     * content is not built here but per service in submitNextService.
     */
    @Override
    public void MenuClick(final View v) {
        Gson gson = new Gson();
        switch (eventType) {
            case "serviceRecord":
                if (selectedServices.isEmpty()) {
                    showMessage("请选择服务项目！");
                    return;
                }
                remarks = careServiceDescription.getText().toString().trim();
                eventType = "serviceRecord";
                break;
            case "vitalSigns":
                if (TextUtils.isEmpty(etTestValue.getText().toString().trim())) {
                    showMessage("请输入检测数值！");
                    return;
                }
                remarks = etTzjcRemarks.getText().toString().trim();
                eventType = "vitalSigns";
                // Builds content as JSON holding category, unit and the untrimmed text. For
                // example, 37.5 with Celsius selected gives category 1 and unit ℃.
                SignsTestingBean testingBean = new SignsTestingBean();
                testingBean.setDetectionCategory(unitType);
                testingBean.setUnit(unit);
                testingBean.setTestValue(etTestValue.getText().toString());
                content = gson.toJson(testingBean);
                break;
            case "doctorOrder":
                if (TextUtils.isEmpty(etMedicalInstructions.getText().toString().trim())) {
                    showMessage("请输入医嘱说明！");
                    return;
                }
                eventType = "doctorOrder";
                content = etMedicalInstructions.getText().toString();
                break;
            case "roomPatrol":
                eventType = "roomPatrol";
                remarks = etRoomTourInstructions.getText().toString().trim();
                // Only items with a non-empty answer from the staff list and the patient list are
                // sent, and at least one is required. For example, 3 staff items with 1 answered
                // and 2 patient items with none answered give an itemList of one item. getAnswer
                // must not return null here.
                ContentBean contentBean = new ContentBean();
                contentBean.setPatrolStaffId(patrolStaffId);
                contentBean.setPatrolStaffName(visitingEmployees.getText().toString());
                List<ItemList> itemLists = new ArrayList<>();
                int totalAnswer = 0;
                for (ItemList item : roomStaffItems) {
                    if (!item.getAnswer().equals("")) {
                        totalAnswer++;
                        itemLists.add(item);
                    }
                }
                for (ItemList item : roomPatientItems) {
                    if (!item.getAnswer().equals("")) {
                        totalAnswer++;
                        itemLists.add(item);
                    }
                }
                if (totalAnswer == 0) {
                    showMessage("请选择一项相关服务！");
                    return;
                }
                contentBean.setItemList(itemLists);
                content = gson.toJson(contentBean);
                break;
            case "changeOfIllness":
                if (TextUtils.isEmpty(etDiseaseDescription.getText().toString().trim())) {
                    showMessage("请输入病情说明！");
                    return;
                }
                eventType = "changeOfIllness";
                content = etDiseaseDescription.getText().toString();
                break;
        }

        // Skips the add tile and drops the trailing comma, so photos a and b followed by the add
        // tile give "a,b", and no photos give an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (DetailPhotoBean bean : photoList) {
            if (!bean.isAddImage()) {
                stringBuilder.append(bean.getImageUrl()).append(",");
            }
        }
        mediaAddress = "";
        if (!TextUtils.isEmpty(stringBuilder)) {
            mediaAddress = stringBuilder.substring(0, stringBuilder.length() - 1);
        }
        if (eventType.equals("serviceRecord")) {
            // 每个服务项目单独提交一条记录
            showLoadingMessage("处理中...");
            // Each selected service is sent as its own record, one after another. content and
            // executionTime are shared fields that submitRequest reads, so the next service is
            // submitted only after the previous one succeeds.
            processedCount = 0;
            submitNextService();
        } else {
            // Every type other than serviceRecord is sent as a single request.
            showLoadingDialog();
            executeTasks(submitRequest);
        }
    }

    /**
     * Sends the service at processedCount and increments the counter before the request, which
     * lets deliverResult compare it with the selection size. With 3 services, three calls send
     * indexes 0, 1 and 2, and the third success closes the screen. If one fails, the loading
     * dialog closes and a message shows, but the records already sent stay sent. processedCount
     * must be below the selection size on entry.
     */
    private void submitNextService() {
        ProjectBean bean = selectedServices.get(processedCount);
        processedCount++;
        CareServicesBean careServicesBean = new CareServicesBean();
        careServicesBean.setServiceItemId(bean.getItemId());
        careServicesBean.setServiceItemName(bean.getItemName());
        content = new Gson().toJson(careServicesBean);
        // Each record carries the time of its own service, not the header time.
        executionTime = bean.getServiceItemTime();
        executeTasks(submitRequest);
    }

    /**
     * Registers for EventBus first so that selections posted later are received. It then sets the
     * header time, which goes to the header because editingServiceTime is still false, and starts
     * the type-list request before the photo grid and patrol lists are built.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);

        setExecutionTime(defaultTime);

        eventTypeAdapter = new EventTypeAdapter(eventTypes);
        mTypeRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        mTypeRecycler.setAdapter(eventTypeAdapter);
        showLoadingDialog();
        executeTasks(eventTypeRequest);

        initPhotoList();

        photoPicker = new MediaUploadPresenter(this);
        photoPicker.addListener(this);

        mStaffRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        roomStaffAdapter = new PatrolItemAdapter(roomStaffItems);
        mStaffRecyclerView.setAdapter(roomStaffAdapter);
        mPatientRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        roomPatientAdapter = new PatrolItemAdapter(roomPatientItems);
        mPatientRecyclerView.setAdapter(roomPatientAdapter);
        // Patrol items are loaded only for Admin accounts, which are also the only accounts whose
        // type filter keeps the patrol type.
        if (UserPrefs.getAccountType() == AccountType.Admin) {
            showLoadingDialog();
            executeTasks(patrolItemRequest);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        serviceItemAdapter = new ProjectAdapter(selectedServices);
        mRecyclerView.setAdapter(serviceItemAdapter);

        bindListeners();
    }

    @Override
    protected void initData() {
        // Both account kinds get the same response type, and each is served by its own endpoint.
        eventTypeRequest = new Task<EventTypeBean>() {
            @Override
            public EventTypeBean compute() {
                if (TextUtils.isEmpty("http://api.example")) {
                    return ModelUtils.buildModel(EventTypeBean.class);
                } else {
                    if (UserPrefs.getAccountType() == AccountType.Admin) {
                        return new SecureRequest<>(EventTypeBean.class).execute("http://api.example/api/escort/diary/get/type/list", null, UserPrefs.getDesToken());
                    } else {
                        return new SecureRequest<>(EventTypeBean.class).execute("http://api.example/api/escorter/escort/diary/get/type/list", null, UserPrefs.getDesToken());
                    }
                }
            }

            @Override
            public void deliverResult(EventTypeBean bean) {
                dismissLoadingSafe();
                // When the response is not a success, the dialog just closes and no message is
                // shown.
                if (bean.isSuccess()) {
                    eventTypes.clear();
                    final List<EventTypeList> list = bean.getList();
                    if (!list.isEmpty()) {
                        for (EventTypeList type : list) {
                            // Admins keep the four types matched below, and other accounts keep
                            // two. The section views are appended for every returned type before
                            // the type check, and the kept types stay in server order while
                            // typeViews uses a fixed order.
                            if (UserPrefs.getAccountType() == AccountType.Admin) {
                                typeViews.add(serviceRecord);
                                typeViews.add(signsTesting);
                                typeViews.add(houseTour);
                                typeViews.add(changeDisease);
                                if (type.getType().equals(EventType.照护服务记录.getType())) {
                                    eventTypes.add(type);
                                } else if (type.getType().equals(EventType.生命体征检测.getType())) {
                                    eventTypes.add(type);
                                } else if (type.getType().equals(EventType.巡房.getType())) {
                                    eventTypes.add(type);
                                } else if (type.getType().equals(EventType.病情变化.getType())) {
                                    eventTypes.add(type);
                                }
                            } else {
                                typeViews.add(serviceRecord);
                                typeViews.add(signsTesting);
                                if (type.getType().equals(EventType.照护服务记录.getType())) {
                                    eventTypes.add(type);
                                } else if (type.getType().equals(EventType.生命体征检测.getType())) {
                                    eventTypes.add(type);
                                }
                            }

                        }
                    }
                    // The first type that survives the filter starts checked.
                    if (!eventTypes.isEmpty()) {
                        eventTypes.get(0).setMarkChecked(true);
                    }
                    updateTypeViews();
                    eventTypeAdapter.setNewData(eventTypes);
                }
            }
        };


        // Sends orderId, eventType, executionTime, mediaAddress, remarks and content as they are
        // when compute runs, to an endpoint chosen by account type.
        submitRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse baseResponse = null;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                } else {
                    Map<String, Object> stringObjectMap = new HashMap<>();
                    stringObjectMap.put("orderId", orderNum);
                    stringObjectMap.put("eventType", eventType);
                    stringObjectMap.put("executionTime", executionTime);
                    stringObjectMap.put("mediaAddress", mediaAddress);
                    stringObjectMap.put("remarks", remarks);
                    stringObjectMap.put("content", content);
                    if (UserPrefs.getAccountType() == AccountType.Admin) {
                        baseResponse = new SecureRequest<>(BaseResponse.class).execute("http://api.example/api/escort/diary/add", stringObjectMap, UserPrefs.getDesToken());
                    } else {
                        baseResponse = new SecureRequest<>(BaseResponse.class).execute("http://api.example/api/escorter/escort/diary/add", stringObjectMap, UserPrefs.getDesToken());
                    }
                }
                return baseResponse;
            }

            @Override
            public void deliverResult(BaseResponse bean) {
                // Every successful finish posts an Object under the SELECTING_STAFF_FOR_TOUR tag
                // and closes the screen, and for serviceRecord this happens only after the last
                // service is sent.
                if (bean.isSuccess()) {
                    if (eventType.equals("serviceRecord")) {
                        int total = selectedServices.size();
                        // The screen closes only on a success that arrives once processedCount
                        // reaches the selection size. Earlier successes submit the next service.
                        if (processedCount < total) {
                            submitNextService();
                        } else {
                            dismissLoadingSafe();
                            EventBus.getDefault().post(new Object(), "SELECTING_STAFF_FOR_TOUR");
                            finish();
                        }
                    } else {
                        dismissLoadingSafe();
                        EventBus.getDefault().post(new Object(), "SELECTING_STAFF_FOR_TOUR");
                        finish();
                    }
                } else {
                    dismissLoadingSafe();
                    showMessage(bean.getMessage());
                }
            }
        };

        // Items with itemType 0 go to the staff list, and any other value goes to the patient
        // list. When the server returns an empty list, the previous items are kept and the
        // adapters are still refreshed.
        patrolItemRequest = new Task<ContentBean>() {
            @Override
            public ContentBean compute() {
                if (TextUtils.isEmpty("http://api.example")) {
                    return ModelUtils.buildModel(ContentBean.class);
                } else {
                    return new SecureRequest<>(ContentBean.class).execute("http://api.example/api/escort/diary/room/patrol/item/list", null, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(ContentBean bean) {
                dismissLoadingSafe();
                if (bean.isSuccess()) {
                    final List<ItemList> list = bean.getItemList();
                    if (!list.isEmpty()) {
                        roomStaffItems.clear();
                        roomPatientItems.clear();
                        for (ItemList item : list) {
                            if (item.getItemType() == 0) {
                                roomStaffItems.add(item);
                            } else {
                                roomPatientItems.add(item);
                            }
                        }
                    }
                    roomStaffAdapter.setNewData(roomStaffItems);
                    roomPatientAdapter.setNewData(roomPatientItems);
                }
            }
        };
    }

    /**
     * Reversing, appending and reversing again keeps the add tile last and puts new uploads in
     * front, in reverse order. For example, [p1, add] plus [n1, n2] becomes [n2, n1, p1, add].
     * Here mediaAddress is built from this upload only, and MenuClick rebuilds it from the full
     * list.
     */
    @Override
    public void onPhotosUploaded(final List<DetailPhotoBean> response) {
        Collections.reverse(photoList);
        photoList.addAll(response);
        Collections.reverse(photoList);
        photoAdapter.setNewData(photoList);
        StringBuilder stringBuilder = new StringBuilder();
        for (DetailPhotoBean bean : response) {
            if (!bean.isAddImage()) {
                stringBuilder.append(bean.getImageUrl()).append(",");
            }
        }
        mediaAddress = "";
        if (!TextUtils.isEmpty(stringBuilder)) {
            mediaAddress = stringBuilder.substring(0, stringBuilder.length() - 1);
        }
    }

    @Override
    public void onItemChecked(final int position, final int selectedIndex) {
        if (visitingEmployees.getText().toString().equals("请选择")) {
            showMessage("请选择巡访员工！");
            return;
        }
        String[] contentArr = roomStaffItems.get(position).getOptions().split(",");
        roomStaffItems.get(position).setAnswer(contentArr[selectedIndex]);
        roomStaffAdapter.setNewData(roomStaffItems);
        if (remarkFocused) {
            etRoomTourInstructions.clearFocus();
        }
    }

    /**
     * This screen leaves the loading, error and empty callbacks of the photo contract empty and
     * uses its own loading dialog.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(final String message) {
    }

    @Override
    public void showEmpty() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the presenter, which started the media picker, and photoPicker
        // must already be built in initView.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, and removes the photo listener so callbacks stop
        // reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (photoPicker != null) {
            photoPicker.removeListener(this);
        }
    }

    /**
     * The label and the end icon change together through setDrawableEnd, so the text always names
     * the next action.
     */
    @OnClick
    void patientExpand() {
        // patientListCollapsed being true means the list is currently hidden. A tap shows the list
        // and clears the flag, and the next tap hides it again.
        if (patientListCollapsed) {
            mPatientRecyclerView.setVisibility(View.VISIBLE);
            patientListCollapsed = false;
            patientExpand.setText("收回");
            setDrawableEnd(patientExpand, R.mipmap.shouhui);
        } else {
            mPatientRecyclerView.setVisibility(View.GONE);
            patientListCollapsed = true;
            patientExpand.setText("展开");
            setDrawableEnd(patientExpand, R.mipmap.zhankaixiala);
        }

    }

    /**
     * Replaces the whole selection rather than merging it, so a service left out of the new list
     * disappears here as well.
     */
    @Subscriber(tag = "SELECTED_SERVICES")
    void selected_services(final ArrayList<ProjectBean> selectedServices) {
        // 没有选择时间时使用默认时间
        for (ProjectBean bean : selectedServices) {
            if (bean.getServiceItemTime() == 0) {
                bean.setServiceItemTime(defaultTime);
            }
        }
        this.selectedServices.clear();
        this.selectedServices.addAll(selectedServices);
        serviceItemAdapter.setNewData(selectedServices);
    }

    /**
     * Stores the chosen staff member's id and name, then clears the flag and calls the toggle,
     * which always leaves the staff item list shown.
     */
    @Subscriber(tag = "SELECTING_STAFF_FOR_TOUR")
    void selecting_staff_for_tour(final EscortList escorter) {
        this.patrolStaffId = escorter.getEscorterId();
        this.visitingEmployees.setText(escorter.getEscorterName());
        staffListExpanded = false;
        staffLabelExpand();
    }

    @OnClick
    void staffLabelExpand() {
        if (!staffListExpanded) {
            mStaffRecyclerView.setVisibility(View.VISIBLE);
            staffListExpanded = true;
            staffLabelExpand.setText("收回");
            setDrawableEnd(staffLabelExpand, R.mipmap.shouhui);
        } else {
            mStaffRecyclerView.setVisibility(View.GONE);
            staffListExpanded = false;
            staffLabelExpand.setText("展开");
            setDrawableEnd(staffLabelExpand, R.mipmap.zhankaixiala);
        }
    }

    /**
     * setCompoundDrawables draws using the bounds already set on the drawable, so they are set to
     * its minimum size first.
     */
    private void setDrawableEnd(TextView textView, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    @OnClick
    void tvPleaseSelect() {
        // Passes the current selection as the serializable extra projectBean, and the cast holds
        // because the field is an ArrayList.
        startActivity(new Intent(this, CareItemActivity.class).putExtra("projectBean", (Serializable) selectedServices));
    }

    @OnClick
    void tvSelectTime() {
        Calendar selectedDate = Calendar.getInstance();
        // Copies the mode flag and clears it at once, so cancelling the picker leaves later picks
        // in header mode. Confirming restores the copy, and setExecutionTime uses it to choose the
        // target.
        final boolean forServiceItem = editingServiceTime;
        editingServiceTime = false;
        Calendar startDate = Calendar.getInstance();
        // Only the year is changed, so the range starts at today's month, day and time in 2020 and
        // ends now, which means future times cannot be picked.
        startDate.set(Calendar.YEAR, 2020);
        Calendar endDate = Calendar.getInstance();

        TimePickerBuilder pickerBuilder = new TimePickerBuilder(this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                editingServiceTime = forServiceItem;
                setExecutionTime(date.getTime());
            }
        });

        pickerBuilder.isCyclic(false);
        pickerBuilder.setCancelText("取消");
        pickerBuilder.setSubmitText("确认");
        // Shows year through minute and hides seconds, and the picker always opens at the current
        // time rather than at the last value chosen.
        pickerBuilder.setType(new boolean[]{true, true, true, true, true, false});
        pickerBuilder.isCenterLabel(false);
        pickerBuilder.setLabel("年", "月", "日", "时", "分", "秒");
        pickerBuilder.setDividerColor(0xFFFFFFFF);
        pickerBuilder.setLineSpacingMultiplier(2.0f);

        pickerBuilder.setDate(selectedDate);
        pickerBuilder.setRangDate(startDate, endDate);
        pickerBuilder.build().show();
    }

    @OnClick
    void visitingEmployees() {
        // The chosen staff member comes back through the SELECTING_STAFF_FOR_TOUR subscriber.
        startActivity(new Intent(this, VisitingEmployeesActivity.class).putExtra("orderId", orderNum));
    }

    /**
     * Works like onItemChecked for the patient list but does not require a staff member to be
     * chosen first.
     */
    @Override
    public void onOptionSelected(int position, int selectedIndex) {
        String[] contentArr = roomPatientItems.get(position).getOptions().split(",");
        roomPatientItems.get(position).setAnswer(contentArr[selectedIndex]);
        roomPatientAdapter.setNewData(roomPatientItems);
        if (remarkFocused) {
            etRoomTourInstructions.clearFocus();
        }
    }

    /**
     * Pairs eventTypes[i] with typeViews[i], shows the section of the checked type and hides the
     * others, and copies the checked type into eventType. The time row is hidden while the first
     * type is checked, and the photo grid is hidden while the patrol type is checked. For example,
     * with the second of four types checked, the time row shows and typeViews[1] becomes visible.
     * typeViews must have at least as many entries as eventTypes.
     */
    private void updateTypeViews() {
        mRcSelectImage.setVisibility(View.VISIBLE);
        for (int i = 0; i < eventTypes.size(); i++) {
            if (eventTypes.get(0).isMarkChecked()) {
                clTime.setVisibility(View.GONE);
            } else {
                clTime.setVisibility(View.VISIBLE);
            }
            for (int j = 0; j < typeViews.size(); j++) {
                if (eventTypes.get(i).isMarkChecked()) {
                    typeViews.get(i).setVisibility(View.VISIBLE);
                    eventType = eventTypes.get(i).getType();
                    if (eventTypes.get(i).getType().equals(EventType.巡房.getType())) {
                        mRcSelectImage.setVisibility(View.GONE);
                    }
                } else {
                    typeViews.get(i).setVisibility(View.GONE);
                }
            }
        }
    }
}
