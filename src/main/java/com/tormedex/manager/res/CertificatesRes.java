/*
 * Response holding a list of Certificate objects. build() returns a successful instance with four
 * list entries built through ModelUtils.buildModel, with types 1, 1, 2 and 3. Each entry has a
 * fixed picture address, and only the type 2 and type 3 entries get a name set here.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.Certificate;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class CertificatesRes extends BaseResponse implements BaseModel {
    List<Certificate> certificates;

    @Override
    public <T extends BaseModel> T build() {
        CertificatesRes certificatesRes = new CertificatesRes();
        certificatesRes.setSuccess(true);
        List<Certificate> certificates = new ArrayList<>();
        // This object's name is not set, so it keeps whatever ModelUtils.buildModel gave it.
        Certificate certificate = ModelUtils.buildModel(Certificate.class);
        certificate.setType(1);
        certificate.setPicture("https://img-blog.csdnimg.cn/20190323161159133.png");
        certificates.add(certificate);
        // The same object is added twice, so entries 0 and 1 are one instance, and a change made
        // through either index shows in both.
        certificates.add(certificate);
        Certificate certificate1 = ModelUtils.buildModel(Certificate.class);
        certificate1.setType(2);
        certificate1.setName("第二");
        certificate1.setPicture("https://img-blog.csdnimg.cn/20190323161221635.png");
        certificates.add(certificate1);
        Certificate certificate2 = ModelUtils.buildModel(Certificate.class);
        certificate2.setType(3);
        certificate2.setName("第三");
        certificate2.setPicture("https://img-blog.csdnimg.cn/20190323161242873.png");
        certificates.add(certificate2);
        certificatesRes.setCertificates(certificates);
        return (T) certificatesRes;
    }

    public List<Certificate> getCertificates() {
        // When the list is null this returns a fresh empty list that is not kept, so adding to it
        // does not change the response.
        return certificates == null ? new ArrayList<>() : certificates;
    }

    public void setCertificates(List<Certificate> certificates) {
        this.certificates = certificates;
    }


}
