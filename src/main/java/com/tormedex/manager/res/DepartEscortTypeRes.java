/*
 * Response with two boolean flags, specially and spell. build() returns a successful instance with
 * both flags set to true.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class DepartEscortTypeRes extends BaseResponse implements BaseModel {
    boolean specially;
    boolean spell;

    @Override
    public <T extends BaseModel> T build() {
        DepartEscortTypeRes res = new DepartEscortTypeRes();
        res.setSuccess(true);
        res.setSpecially(true);
        res.setSpell(true);
        return (T) res;
    }

    /**
     * Unset boolean fields default to false, so an instance made with new and left unfilled
     * reports false for both flags.
     */
    public boolean isSpecially() {
        return specially;
    }

    public boolean isSpell() {
        return spell;
    }

    public void setSpecially(boolean specially) {
        this.specially = specially;
    }

    public void setSpell(boolean spell) {
        this.spell = spell;
    }
}
