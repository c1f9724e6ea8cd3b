/*
 * Not a BaseView; its two abstract methods receive a PromoteBean and a BaseResponse.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.PromoteBean;
import com.tormedex.manager.network.BaseResponse;

/**
 * 推广信息视图。
 */
public interface PromoteView {

    void showPromote(PromoteBean promote);

    void showPromoteAuth(BaseResponse resp);
}
