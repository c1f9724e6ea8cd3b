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

/**
 * Holds one presenter instance per interface type, shared by every caller. Each field keeps its
 * declared interface type, so callers only see that interface.
 */
public class ServiceRegistry {
    private static ServiceRegistry instance;

    private final StatusView storageService;
    private final LoginView networkService;
    private final ResultView settingsService;
    private final DetailView dataService;
    private final ImageUploadView locationService;
    private final VideoSelectView uploadService;
    private final ReplyView printService;
    private final CheckView scannerService;
    private final EditView bluetoothService;
    private final ShareView cacheService;
    private final PlaylistView mediaService;

    /**
     * All eleven presenters are built together on the first getInstance call, on that caller's
     * thread. Any work their constructors do happens at that moment.
     */
    private ServiceRegistry() {
        storageService = new EscortPresenterImpl();
        networkService = new MessagePresenter();
        settingsService = new OrderDetailPresenter();
        dataService = new PackageDetailsPresenter();
        locationService = new DeviceBindPresenter();
        uploadService = new BankCardPresenter();
        printService = new DissentPresenter();
        scannerService = new TransshipmentPresenter();
        bluetoothService = new PromotionPresenter();
        cacheService = new NursResPresenter();
        mediaService = new InsurancePresenter();
    }

    /**
     * Synchronized so that two threads racing on the first call cannot build two registries. Every
     * later call still takes the lock.
     */
    public static synchronized ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    // 以下是各种服务的getter方法
    public VideoSelectView getUploadService() {
        // Each getter returns the same object on every call, so any state a presenter keeps is
        // shared by all screens that use it.
        return uploadService;
    }

    public ImageUploadView getLocationService() {
        return locationService;
    }

    public ShareView getCacheService() {
        return cacheService;
    }

    public PlaylistView getMediaService() {
        return mediaService;
    }

    public PlaylistView getPlaylistView() {
        return mediaService;
    }

    public ReplyView getPrintService() {
        return printService;
    }

    public LoginView getNetworkService() {
        return networkService;
    }

    public StatusView getStorageService() {
        return storageService;
    }

    public ResultView getSettingsService() {
        return settingsService;
    }

    public DetailView getDataService() {
        return dataService;
    }

    public DetailView getDetailView() {
        return dataService;
    }

    public EditView getBluetoothService() {
        return bluetoothService;
    }

    public CheckView getScannerService() {
        return scannerService;
    }
}
