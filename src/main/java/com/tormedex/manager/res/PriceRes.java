/*
 * Response for a single price range: an integer type and time, lowest and highest as strings, and
 * an applicable text. build returns a separate successful instance with type 0, time 0, lowest
 * "100" and highest "150".
 */
package com.tormedex.manager.res;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class PriceRes extends BaseResponse implements BaseModel {
    int type;
    int time;
    /**
     * The bounds are strings, so any numeric comparison requires the caller to parse them first.
     */
    String lowest;
    String highest;

    /**
     * Unlike most getters in this package, the string getters here return null for unset fields.
     */
    public String getApplicable() {
        return applicable;
    }

    public void setApplicable(String applicable) {
        this.applicable = applicable;
    }

    String applicable;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getLowest() {
        return lowest;
    }

    public void setLowest(String lowest) {
        this.lowest = lowest;
    }

    public String getHighest() {
        return highest;
    }

    public void setHighest(String highest) {
        this.highest = highest;
    }

    @Override
    public <T extends BaseModel> T build() {
        PriceRes res = new PriceRes();
        res.setSuccess(true);
        res.setType(0);
        res.setTime(0);
        res.setLowest("100");
        res.setHighest("150");
        res.setApplicable("XXXXXXXXXXXXXXXXXXXXXXXXXXX");
        return (T) res;
    }
}
