/*
 * Holds one float rate, 0 until set; a value of 85 reads as 85 out of 100.
 */
package com.tormedex.manager.model.DataAuthorization;

import java.io.Serializable;

/**
 * A certification rate, in percent.
 */
public class CertificationRate implements Serializable {
    private float rate;

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}
