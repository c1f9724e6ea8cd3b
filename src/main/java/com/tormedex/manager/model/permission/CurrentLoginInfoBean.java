/*
 * Carries the logged-in administrator's profile and permission entries as a response model, and
 * its build method fills a new instance with fixed values instead of reading any input. The
 * permission entries form one flat list in which each entry names its parent through parentCode,
 * an empty parentCode marking a top-level entry, so any tree or menu built from it has to join
 * entries by code. Getters turn null strings into empty strings and null lists into new empty
 * lists, so callers never get null back from them.
 */
package com.tormedex.manager.model.permission;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Both a response body and a BaseModel; build is the only member here that reads none of the
 * instance's own fields.
 */
public class CurrentLoginInfoBean extends BaseResponse implements BaseModel {
    private String adminId;//	管理员ID
    private String account;//	账号
    private String tel;//	电话
    private boolean isAdShield;//	是否广告已关闭
    /**
     * Flat list of permission entries; nesting exists only through each entry's parentCode, not
     * through the entries' sonList, which build never fills.
     */
    private List<GetPermissionList> list;
    /**
     * Stays null after build, so getSaveList on a built model returns a new empty list.
     */
    private List<SavePermissionBean> saveList;

    /**
     * Returns an empty string for a null ID so callers can compare or display it without a null
     * check.
     */
    public String getAdminId() {
        return adminId == null ? "" : adminId;
    }

    /**
     * Same null-to-empty rule as getAdminId; getTel below follows it too.
     */
    public String getAccount() {
        return account == null ? "" : account;
    }

    public String getTel() {
        return tel == null ? "" : tel;
    }

    /**
     * When the field is null the fresh empty list is not stored, so items added to the returned
     * list are lost; call setList first if the list must be changed in place.
     */
    public List<GetPermissionList> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public boolean isAdShield() {
        return isAdShield;
    }

    /**
     * Same rule as getList: a null field yields a new, unattached empty list on every call.
     */
    public List<SavePermissionBean> getSaveList() {
        return saveList == null ? new ArrayList<>() : saveList;
    }

    /**
     * Stores null as given; getAdminId later hides it as an empty string.
     */
    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * through getList.
     */
    public void setList(List<GetPermissionList> list) {
        this.list = list;
    }

    public void setAdShield(boolean adShield) {
        isAdShield = adShield;
    }

    /**
     * Keeps the caller's reference as setList does, with no copy.
     */
    public void setSaveList(List<SavePermissionBean> saveList) {
        this.saveList = saveList;
    }


    /**
     * Returns a new instance rather than this one, filled with fixed values; the cast to T is
     * unchecked, so a caller asking for an unrelated model type gets a ClassCastException at its
     * own call site.
     */
    @Override
    public <T extends BaseModel> T build() {
        // A fresh object, so calling build on an instance leaves that instance's own fields
        // untouched.
        CurrentLoginInfoBean model = new CurrentLoginInfoBean();
        // Sets the inherited success flag so the built model reads as a successful response.
        model.setSuccess(true);
        model.setAccount("demo_account");
        model.setAdminId("01");
        model.setTel("13800000000");
        model.setAdShield(false);
        // Entries are appended in the order shown and the list keeps that order; it is not sorted
        // by id or code, e.g. 013005 is added before 013004 further down.
        List<GetPermissionList> list = new ArrayList<>();
        //管理员
        GetPermissionList permissionList = new GetPermissionList();
        // Top-level entry (empty parentCode) whose code is the parentCode of the two entries that
        // follow.
        permissionList.setId("0001");
        permissionList.setCode("001");
        permissionList.setName("添加管理员");
        // One of only two entries here with has false (the other is code 003); its children still
        // have has true, so an entry's flag is not derived from its children or the reverse.
        permissionList.setHas(false);
        permissionList.setParentCode("");
        // Each entry is a new object, so reusing the local variable for the next one does not
        // overwrite entries already in the list.
        list.add(permissionList);
        //添加修改
        permissionList = new GetPermissionList();
        permissionList.setId("0002");
        permissionList.setCode("001001");
        permissionList.setName("添加/修改");
        permissionList.setHas(true);
        // Links to the 001 entry above by matching its code.
        permissionList.setParentCode("001");
        list.add(permissionList);
        //删除锁定
        permissionList = new GetPermissionList();
        permissionList.setId("0003");
        permissionList.setCode("001002");
        permissionList.setName("删除/锁定");
        permissionList.setHas(true);
        permissionList.setParentCode("001");
        list.add(permissionList);
        //修改资料
        permissionList = new GetPermissionList();
        permissionList.setId("0004");
        permissionList.setCode("002");
        permissionList.setName("修改公司资料");
        permissionList.setHas(true);
        // Top-level entry with no entry naming it as parent.
        permissionList.setParentCode("");
        list.add(permissionList);
        //接单管理
        permissionList = new GetPermissionList();
        permissionList.setId("0005");
        permissionList.setCode("003");
        permissionList.setName("接单管理");
        // Second entry with has false; its two children below have has true.
        permissionList.setHas(false);
        permissionList.setParentCode("");
        list.add(permissionList);
        //接单
        permissionList = new GetPermissionList();
        permissionList.setId("0006");
        permissionList.setCode("003001");
        permissionList.setName("接单");
        permissionList.setHas(true);
        permissionList.setParentCode("003");
        list.add(permissionList);
        //取消
        permissionList = new GetPermissionList();
        permissionList.setId("0007");
        permissionList.setCode("003002");
        permissionList.setName("取消");
        permissionList.setHas(true);
        permissionList.setParentCode("003");
        list.add(permissionList);
        //考勤管理
        permissionList = new GetPermissionList();
        // Six entries with parentCode 004 are added from here, but the entry whose code is 004 is
        // added only near the end, so code building a tree must not expect a parent to come before
        // its children.
        permissionList.setId("0008");
        permissionList.setCode("004001");
        permissionList.setName("考勤管理");
        permissionList.setHas(true);
        permissionList.setParentCode("004");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("0009");
        permissionList.setCode("004002");
        permissionList.setName("照护方案");
        permissionList.setHas(true);
        permissionList.setParentCode("004");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        // From here ids grow to five digits, so sorting ids as text does not follow insertion
        // order: 00010 sorts before 0002.
        permissionList.setId("00010");
        permissionList.setCode("004003");
        permissionList.setName("床位监控");
        permissionList.setHas(true);
        permissionList.setParentCode("004");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("00011");
        permissionList.setCode("004004");
        permissionList.setName("收款管理");
        permissionList.setHas(true);
        permissionList.setParentCode("004");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("00012");
        permissionList.setCode("004005");
        permissionList.setName("核算订单");
        permissionList.setHas(true);
        permissionList.setParentCode("004");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("00013");
        permissionList.setCode("004006");
        permissionList.setName("修改订单");
        permissionList.setHas(true);
        permissionList.setParentCode("004");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("00014");
        permissionList.setCode("006");
        permissionList.setName("退款单");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("00015");
        permissionList.setCode("007");
        permissionList.setName("开票");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("00016");
        // Parent of 008001, 008002 and, through parentCode, of the 009 entry below.
        permissionList.setCode("008");
        permissionList.setName("科室管理");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("00017");
        permissionList.setCode("008001");
        permissionList.setName("护士授权");
        permissionList.setHas(true);
        permissionList.setParentCode("008");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("00018");
        permissionList.setCode("008002");
        permissionList.setName("轮班照护");
        permissionList.setHas(true);
        permissionList.setParentCode("008");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("00019");
        permissionList.setCode("009");
        permissionList.setName("投诉");
        permissionList.setHas(true);
        // Code 009 has parentCode 008, so parent links come from parentCode alone and not from a
        // shared code prefix.
        permissionList.setParentCode("008");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("00020");
        permissionList.setCode("011001");
        permissionList.setName("添加/修改");
        permissionList.setHas(true);
        // Parent codes 011, 012 and 014 used from here appear only as parentCode values; no entry
        // in this list has any of them as its code.
        permissionList.setParentCode("011");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("00021");
        permissionList.setCode("011002");
        permissionList.setName("删除");
        permissionList.setHas(true);
        permissionList.setParentCode("011");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("00022");
        permissionList.setCode("011003");
        permissionList.setName("上架套餐");
        permissionList.setHas(true);
        permissionList.setParentCode("011");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("00023");
        permissionList.setCode("012001");
        permissionList.setName("添加/修改");
        permissionList.setHas(true);
        permissionList.setParentCode("012");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("00024");
        permissionList.setCode("012002");
        permissionList.setName("审核");
        permissionList.setHas(true);
        permissionList.setParentCode("012");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("00025");
        // Code 014001 appears twice in the list, here under 014 and again later as a top-level
        // entry, so codes are not unique and a map keyed by code would keep only one of the two.
        permissionList.setCode("014001");
        permissionList.setName("添加");
        permissionList.setHas(true);
        permissionList.setParentCode("014");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("00026");
        permissionList.setCode("014002");
        permissionList.setName("修改");
        permissionList.setHas(true);
        permissionList.setParentCode("014");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("00027");
        permissionList.setCode("017");
        permissionList.setName("权限管理");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("00028");
        permissionList.setCode("004007");
        permissionList.setName("未分配护工管理");
        permissionList.setHas(true);
        permissionList.setParentCode("018");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        // This is the entry with code 004 that the six 004 children added earlier point to; its id
        // equals another entry's code, so ids and codes must not be mixed when looking entries up.
        permissionList.setId("004007");
        permissionList.setCode("004");
        permissionList.setName("安排护工");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("00099");
        permissionList.setCode("016");
        permissionList.setName("订单录入");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        // From here on each entry's id equals its code.
        permissionList.setId("019");
        permissionList.setCode("019");
        permissionList.setName("护工结算");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("014001");
        permissionList.setCode("014001");
        permissionList.setName("护工管理-添加");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("022");
        permissionList.setCode("022");
        permissionList.setName("公司账户管理");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("013001");
        // The 013 report entries are all top-level with an empty parentCode, and no entry has code
        // 013 to group them.
        permissionList.setCode("013001");
        permissionList.setName("公司报表查看");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("013002");
        permissionList.setCode("013002");
        permissionList.setName("医院报表查看");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("013003");
        permissionList.setCode("013003");
        permissionList.setName("收支报表查看");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("005001");
        permissionList.setCode("005001");
        permissionList.setName("催费");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("024");
        permissionList.setCode("024");
        permissionList.setName("开关微信直付");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("023");
        permissionList.setCode("023");
        permissionList.setName("开关线上支付");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("021");
        permissionList.setCode("021");
        permissionList.setName("问卷调查");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("013005");
        // Added before 013004, one of the places where list order differs from code order.
        permissionList.setCode("013005");
        permissionList.setName("公司用户分析报表");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("013004");
        permissionList.setCode("013004");
        permissionList.setName("医院用户分析报表");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("013007");
        permissionList.setCode("013007");
        permissionList.setName("公司项目人事报表");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("013006");
        permissionList.setCode("013006");
        permissionList.setName("医院项目人事报表");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("026001");
        permissionList.setCode("026001");
        permissionList.setName("短时服务-订单管理");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("026002");
        permissionList.setCode("026002");
        permissionList.setName("短时服务-接单管理");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("028");
        permissionList.setCode("028");
        permissionList.setName("协议管理");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("020");
        permissionList.setCode("020");
        permissionList.setName("护工工资管理");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("030");
        permissionList.setCode("030");
        permissionList.setName("护工保险");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("030001");
        permissionList.setCode("030001");
        permissionList.setName("购买保险");
        permissionList.setHas(true);
        // Top-level even though an entry with code 030 was added just above; only a matching
        // parentCode would nest it.
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("030002");
        permissionList.setCode("030002");
        permissionList.setName("更换护工");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("033001");
        permissionList.setCode("033001");
        permissionList.setName("护工合同查看");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("033002");
        permissionList.setCode("033002");
        permissionList.setName("护工合同编辑");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("034");
        permissionList.setCode("034");
        permissionList.setName("微信费率申请");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("032001");
        permissionList.setCode("032001");
        permissionList.setName("查看交易明细");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("035");
        permissionList.setCode("035");
        permissionList.setName("打卡设置");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        permissionList = new GetPermissionList();
        permissionList.setId("025");
        permissionList.setCode("025");
        permissionList.setName("广告设置");
        permissionList.setHas(true);
        permissionList.setParentCode("");
        list.add(permissionList);
        // The list is handed over without copying, so the model holds the very list built above,
        // 57 entries in all, of which only the 001 and 003 entries have has false.
        model.setList(list);
        return (T) model;
    }
}
