/*
 * Lazily builds one shared set of presenter objects and hands them out through getters. The first
 * getInstance call runs the private constructor, which creates every presenter at once; later
 * calls return the same registry. All callers therefore share these presenter instances, and any
 * state they hold, for as long as the class stays loaded. Each field is typed by an interface from
 * the promoter package while holding a concrete presenter class.
 */
package com.tormedex.manager.utils;

import com.tormedex.manager.presenter.BankCardPresenter;
import com.tormedex.manager.presenter.DeviceBindPresenter;
import com.tormedex.manager.presenter.DissentPresenter;
import com.tormedex.manager.presenter.EscortPresenterImpl;
import com.tormedex.manager.presenter.InsurancePresenter;
import com.tormedex.manager.presenter.MessagePresenter;
import com.tormedex.manager.presenter.NursResPresenter;
import com.tormedex.manager.presenter.OrderDetailPresenter;
import com.tormedex.manager.presenter.PackageDetailsPresenter;
import com.tormedex.manager.presenter.PromotionPresenter;
import com.tormedex.manager.presenter.TransshipmentPresenter;
import com.tormedex.manager.presenter.promoter.CheckView;
import com.tormedex.manager.presenter.promoter.DetailView;
import com.tormedex.manager.presenter.promoter.EditView;
import com.tormedex.manager.presenter.promoter.ImageUploadView;
import com.tormedex.manager.presenter.promoter.LoginView;
import com.tormedex.manager.presenter.promoter.PlaylistView;
import com.tormedex.manager.presenter.promoter.ReplyView;
import com.tormedex.manager.presenter.promoter.ResultView;
import com.tormedex.manager.presenter.promoter.ShareView;
import com.tormedex.manager.presenter.promoter.StatusView;
import com.tormedex.manager.presenter.promoter.VideoSelectView;

public class ServiceRegistry {
    /**
     * Set once by getInstance and never cleared.
     */
    private static ServiceRegistry instance;

    private final StatusView escortPresenter;
    private final LoginView messagePresenter;
    private final ResultView orderDetailPresenter;
    private final DetailView packageDetailsPresenter;
    private final ImageUploadView deviceBindPresenter;
    private final VideoSelectView bankCardPresenter;
    private final ReplyView dissentPresenter;
    private final CheckView transshipmentPresenter;
    private final EditView promotionPresenter;
    private final ShareView nursResPresenter;
    private final PlaylistView insurancePresenter;

    /**
     * Creates all eleven presenters eagerly. If any constructor throws, getInstance fails and
     * instance stays null, so the next call tries again from the start.
     */
    private ServiceRegistry() {
        escortPresenter = new EscortPresenterImpl();
        messagePresenter = new MessagePresenter();
        orderDetailPresenter = new OrderDetailPresenter();
        packageDetailsPresenter = new PackageDetailsPresenter();
        deviceBindPresenter = new DeviceBindPresenter();
        bankCardPresenter = new BankCardPresenter();
        dissentPresenter = new DissentPresenter();
        transshipmentPresenter = new TransshipmentPresenter();
        promotionPresenter = new PromotionPresenter();
        nursResPresenter = new NursResPresenter();
        insurancePresenter = new InsurancePresenter();
    }

    /**
     * synchronized ensures that concurrent first calls build only one registry; every call takes
     * the lock, not just the first.
     */
    public static synchronized ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    // 以下是各种服务的getter方法
    public VideoSelectView getBankCardPresenter() {
        return bankCardPresenter;
    }

    public ImageUploadView getDeviceBindPresenter() {
        return deviceBindPresenter;
    }

    public ShareView getNursResPresenter() {
        return nursResPresenter;
    }

    public PlaylistView getInsurancePresenter() {
        return insurancePresenter;
    }

    public ReplyView getDissentPresenter() {
        return dissentPresenter;
    }

    public LoginView getMessagePresenter() {
        return messagePresenter;
    }

    public StatusView getEscortPresenter() {
        return escortPresenter;
    }

    public ResultView getOrderDetailPresenter() {
        return orderDetailPresenter;
    }

    public DetailView getPackageDetailsPresenter() {
        return packageDetailsPresenter;
    }

    public EditView getPromotionPresenter() {
        return promotionPresenter;
    }

    public CheckView getTransshipmentPresenter() {
        return transshipmentPresenter;
    }
}
