/*
 * Shows payment records grouped under keys. The keys list sets the number and order of rows, and
 * each row's records are looked up in the map by its key. Each inflated row keeps a
 * PaymentRecordBinder in its tag, which is reused when the view is handed back. Every getView call
 * rebinds it with the key, records, listener, context and order number.
 */
package com.tormedex.manager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.item.PaymentRecordBinder;
import com.tormedex.manager.model.PaymentRecord;
import com.tormedex.widget.SwipeListView.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentRecordAdapter extends BaseAdapter{

  Map<String, List<PaymentRecord>> recordMap = new HashMap<>();
  List<String> keys = new ArrayList<>();
  ItemEventListener listener;
  boolean isOver;
  String orderNum;

  /**
   * Stores the caller's map and list themselves, replacing the empty field values.
   */
  public PaymentRecordAdapter(Map<String, List<PaymentRecord>> map,List<String> keys,ItemEventListener listener,boolean isOver,String orderNum){
    this.recordMap=map;
    this.keys=keys;
    this.listener = listener;
    this.isOver = isOver;
    this.orderNum = orderNum;
  }

  @Override
  public List<PaymentRecord> getItem(int position) {
    // A key with no map entry yields null for that row.
    return recordMap.get(keys.get(position));
  }

  @Override
  public int getCount() {
    return keys.size();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    PaymentRecordBinder binder = null;
    if(convertView==null){
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_payment_record_group,null);
      // isOver is fixed into the binder when the row view is first created.
      binder = new PaymentRecordBinder(isOver);
      binder.mRecordList = (SwipeListView) convertView.findViewById(R.id.rv_payment_record);
      convertView.setTag(binder);
    }else {
      binder = (PaymentRecordBinder) convertView.getTag();
    }
    binder.bindRecords(keys.get(position),getItem(position),listener,parent.getContext(),orderNum);
    return convertView;
  }
}
