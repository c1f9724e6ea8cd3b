/*
 * Wraps a User model in a response; build() sets success and fills the user from
 * ModelUtils.buildModel.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.User;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

public class UserRes extends BaseResponse implements BaseModel {
    User user;

    @Override
    public <T extends BaseModel> T build() {
        UserRes userRes = new UserRes();
        userRes.setSuccess(true);
        userRes.setUser(ModelUtils.buildModel(User.class));
        return (T) userRes;
    }

    /**
     * Returns the field as is, so it is null whenever setUser was never called.
     */
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
