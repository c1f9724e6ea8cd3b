/*
 * Response model for a permission list, whose build method returns a new instance marked
 * successful and holding seven fixed entries. The entries share their ids, codes, names and parent
 * codes with the first seven entries built by CurrentLoginInfoBean, but each one here has has set
 * to false. Its getter turns a null list into a new empty list that is not stored.
 */
package com.tormedex.manager.model.permission;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class GetPermissionBean extends BaseResponse implements BaseModel {
    private List<GetPermissionList> list;

    public List<GetPermissionList> getList() {
        // A null field yields a new empty list each call, so items added to it are lost unless
        // setList was called first.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<GetPermissionList> list) {
        this.list = list;
    }


    @Override
    public <T extends BaseModel> T build() {
        GetPermissionBean model = new GetPermissionBean();
        model.setSuccess(true);
        List<GetPermissionList> list = new ArrayList<>();
        //管理员
        GetPermissionList permissionList = new GetPermissionList();
        permissionList.setId("0001");
        permissionList.setCode("001");
        permissionList.setName("添加管理员");
        permissionList.setHas(false);
        permissionList.setParentCode("");
        list.add(permissionList);
        //添加修改
        permissionList = new GetPermissionList();
        permissionList.setId("0002");
        permissionList.setCode("001001");
        permissionList.setName("添加/修改");
        permissionList.setHas(false);
        // Child of the 001 entry above through parentCode; its has flag is false just like its
        // parent's.
        permissionList.setParentCode("001");
        list.add(permissionList);
        //删除锁定
        permissionList = new GetPermissionList();
        permissionList.setId("0003");
        permissionList.setCode("001002");
        permissionList.setName("删除/锁定");
        permissionList.setHas(false);
        permissionList.setParentCode("001");
        list.add(permissionList);
        //修改资料
        permissionList = new GetPermissionList();
        permissionList.setId("0004");
        permissionList.setCode("002");
        permissionList.setName("修改公司资料");
        permissionList.setHas(false);
        permissionList.setParentCode("");
        list.add(permissionList);
        //接单管理
        permissionList = new GetPermissionList();
        permissionList.setId("0005");
        permissionList.setCode("003");
        permissionList.setName("接单管理");
        permissionList.setHas(false);
        permissionList.setParentCode("");
        list.add(permissionList);
        //接单
        permissionList = new GetPermissionList();
        permissionList.setId("0006");
        permissionList.setCode("003001");
        permissionList.setName("接单");
        permissionList.setHas(false);
        permissionList.setParentCode("003");
        list.add(permissionList);
        //取消
        permissionList = new GetPermissionList();
        permissionList.setId("0007");
        permissionList.setCode("003002");
        permissionList.setName("取消");
        permissionList.setHas(false);
        permissionList.setParentCode("003");
        list.add(permissionList);
        // The seven entries are stored without copying.
        model.setList(list);
        return (T) model;
    }
}
