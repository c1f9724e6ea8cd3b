/*
 * Response carrying two reply texts, one for non-medical text questions and one for unreadable
 * images. Each getter returns a built-in default message when its field is null.
 */
package com.tormedex.manager.model.ai;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class NonMedicalQaPrompt extends BaseResponse implements BaseModel {
    private String nonMedicalTextQa;
    private String nonMedicalImageQa;

    public String getNonMedicalImageQa() {
        return nonMedicalImageQa == null ? "很遗憾，我暂时无法辨认您提供的图片信息。您可以提供清晰的报告单，我会尽力为您解读~" : nonMedicalImageQa;
    }

    public String getNonMedicalTextQa() {
        // The default holds a backslash followed by n, not a line break, because the escape is
        // doubled.
        return nonMedicalTextQa == null ? "你输入的内容不相关！请输入医院、医生、医学、医疗、相关问题及关键字\\n比如：婆婆80岁了肺气肿呼吸不上来很喘，有什么好的药物可以长期服用" : nonMedicalTextQa;
    }

    public void setNonMedicalImageQa(String nonMedicalImageQa) {
        this.nonMedicalImageQa = nonMedicalImageQa;
    }

    public void setNonMedicalTextQa(String nonMedicalTextQa) {
        this.nonMedicalTextQa = nonMedicalTextQa;
    }

    @Override
    public <T extends BaseModel> T build() {
        return null;
    }
}
