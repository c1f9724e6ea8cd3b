/*
 * Binds a Skill row in one of two modes, chosen by the adapter map's show entry. Display mode
 * hides the checkbox and shows the selection through the text colour. Selection mode shows a
 * checkbox kept in step with the Skill's check flag. The current item is held in the skill field,
 * and the listeners read that field when they fire, so they always write to the item most recently
 * bound to this holder.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Skill;

import java.util.Map;

@LayoutRes(R.layout.recycler_item_skill)
public class SkillHolder extends BaseHolder {

    @BindView
    TextView mSkillName;
    @BindView
    CheckBox mCheck;
    @BindView
    RelativeLayout mLay;
    Skill skill;


    @Override
    protected void bindPosition(Context context, Object item, Map map, int position, int extra) {
        super.bindPosition(context, item, map, position, extra);
        // Kept in a field rather than a local because the check and row listeners read it at the
        // moment they fire.
        skill = (Skill) item;

        mSkillName.setText(skill.getName());
        // The map must hold a show entry here, since equals is called straight on what get
        // returns.
        if (map.get("show").equals(true)){//true是显示，false是选择
            mCheck.setVisibility(View.GONE);
            if (skill.isCheck()){
                mSkillName.setTextColor(context.getResources().getColor(R.color.font_title));
            }else {
                mSkillName.setTextColor(context.getResources().getColor(R.color.font_dark_gray));
            }

        }else {
            mCheck.setVisibility(View.VISIBLE);
            // The checkbox state is set before this bind's listener is attached. Any listener left
            // from an earlier bind reads the skill field, which already points at this item, so it
            // writes back the same value.
            if (skill.isCheck()){
                mCheck.setChecked(true);
            }else {
                mCheck.setChecked(false);
            }
            mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    skill.setCheck(isChecked);
                }
            });

            // Tapping anywhere in the row toggles both the model and the checkbox. setChecked then
            // fires the change listener, which sets the same value again, so model and box stay
            // equal.
            mLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCheck.isChecked()){
                        skill.setCheck(false);
                        mCheck.setChecked(false);
                    }else {
                        skill.setCheck(true);
                        mCheck.setChecked(true);
                    }
                }
            });

        }

    }
}
