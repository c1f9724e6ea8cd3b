/*
 * Holds an order number and a patient name; build() returns a new instance with fixed sample
 * values.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

public class Message implements BaseModel
{
    String orderNo;
    String patientName;
    @Override
    public <T extends BaseModel> T build()
    {
        Message message = new Message();
        message.setOrderNumber("D20160215454");
        message.setPatientName("张三");
        return (T)message;
    }

    /**
     * The getter and setter use the name orderNumber while the field is orderNo. Unlike the other
     * models here, these getters return null when unset.
     */
    public String getOrderNumber()
    {
        return orderNo;
    }

    public String getPatientName()
    {
        return patientName;
    }

    public void setOrderNumber(String orderNumber)
    {
        this.orderNo = orderNumber;
    }

    public void setPatientName(String patientName)
    {
        this.patientName = patientName;
    }
}
