/*
 * Serializable contract for models that can build a populated instance of themselves.
 */
package com.tormedex.manager.model.modelUtils;

import java.io.Serializable;

public interface BaseModel extends Serializable {
    /**
     *
     * 构造一个具有默认值的假数据模型
     *
     */
    <T extends BaseModel> T build();
}
