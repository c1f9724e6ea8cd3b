/*
 * Shows the fixed list of bank names for picking one, with a letter side bar for jumping through
 * the list. Tapping a row posts that name under the SELECT_BANK tag and closes the screen.
 * Touching a letter scans BANK_NAMES for the first entry whose pinyin initial matches and scrolls
 * to it.
 */
package com.tormedex.manager.activitys.nurs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.utils.BankCardUtils;
import com.tormedex.manager.utils.PinyinUtils;
import com.tormedex.widget.maillist.SideBar;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_selectbank)
public class SelectBankActivity extends BaseActivity implements ToolBarBackListener, SideBar.LetterChangeListener {

    /**
     * Scratch value holding the initial of the bank being checked in onTouchingLetterChanged. It
     * carries no meaning between calls.
     */
    private String sideLetter;
    private ArrayAdapter adapter;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ListView mSearch_lv;
    @BindView
    TextView textViewDialog;
    @BindView
    SideBar mSearch_sidaBar;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, BankCardUtils.BANK_NAMES);
        mSearch_lv.setAdapter(adapter);
        mSearch_sidaBar.setOnTouchingLetterChangedListener(this);
        mSearch_sidaBar.setTextView(textViewDialog);
        mSearch_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes BANK_NAMES directly, because the adapter shows that same array
                // unfiltered and in the same order.
                EventBus.getDefault().post(BankCardUtils.BANK_NAMES[position], "SELECT_BANK");
                finish();
            }
        });
    }



    /**
     * This is a linear scan in which j counts the entries before the first match. If no bank
     * matches s, the loop runs to the end, j equals the array length and the list does not move.
     * For example, s = "C" selects the first bank that starts with 重 or 长, or whose pinyin starts
     * with c.
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        int j = 0;
        for (int i = 0; i < BankCardUtils.BANK_NAMES.length; i++) {
            String bank = BankCardUtils.BANK_NAMES[i];
            // “重庆”“长沙”等多音字开头的银行归到C
            if (!bank.startsWith("重") && !bank.startsWith("长")) {
                // The first pinyin letter is upper-cased before it is compared with s. This
                // assumes toPinyin returns a non-empty string.
                sideLetter = PinyinUtils.toPinyin(bank).substring(0, 1).toUpperCase();
            } else {
                sideLetter = "C";
            }
            if (sideLetter.equals(s)) {
                break;
            }
            j++;
        }
        if (j < BankCardUtils.BANK_NAMES.length) {
            mSearch_lv.setSelection(j);
        }
    }

    @Override
    protected void initData() {

    }

}
