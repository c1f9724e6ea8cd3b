/*
 * BaseView extension receiving a typed Skill list and a CertificatesRes; both methods are
 * abstract.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.Skill;
import com.tormedex.manager.res.CertificatesRes;

import java.util.List;

public interface SkillView extends BaseView {
    void showSkills(List<Skill> skills);
    void showSkillCertificates(CertificatesRes certificates);
}
