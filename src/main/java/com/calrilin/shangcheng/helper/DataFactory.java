/*
 * Builds small lists of default items used to fill screens: blank banners, null placeholders,
 * default product, launch and detail models, and the two supported pay types. Every call returns a
 * new ArrayList, so callers may change it freely. It also forwards a private chat request to
 * RongIM, which RongConnector uses once a connection exists.
 */
package com.calrilin.shangcheng.helper;

import android.app.Activity;

import com.calrilin.shangcheng.bean.Banner;
import com.calrilin.shangcheng.bean.InvolvedDetailModels;
import com.calrilin.shangcheng.bean.MeLaunchModels;
import com.calrilin.shangcheng.bean.MeMineUndoModels;
import com.calrilin.shangcheng.bean.PayType;
import com.calrilin.shangcheng.bean.ProductModels;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class DataFactory {
    public static List<Banner> createBanners() {
        List<Banner> banners = new ArrayList<>();
        banners.add(new Banner());
        banners.add(new Banner());
        banners.add(new Banner());
        return banners;
    }

    public static List<String> createPlaceholders() {
        // Eight null entries; callers must handle null elements.
        List<String> placeholders = new ArrayList<>();
        placeholders.add(null);
        placeholders.add(null);
        placeholders.add(null);
        placeholders.add(null);
        placeholders.add(null);
        placeholders.add(null);
        placeholders.add(null);
        placeholders.add(null);
        return placeholders;
    }

    /**
     * ALIPAY then UNIONPAY; the recharge and order lists below use the same order.
     */
    public static List<PayType> createPayTypes() {
        List<PayType> types = new ArrayList<>();
        types.add(PayType.ALIPAY);
        types.add(PayType.UNIONPAY);
        return types;
    }

    /**
     * Same two types in the same order as createPayTypes, but a separate list each call.
     */
    public static List<PayType> createRechargePayTypes() {
        List<PayType> types = new ArrayList<>();
        types.add(PayType.ALIPAY);
        types.add(PayType.UNIONPAY);
        return types;
    }
    public static List<PayType> createOrderPayTypes() {
        List<PayType> types = new ArrayList<>();
        types.add(PayType.ALIPAY);
        types.add(PayType.UNIONPAY);
        return types;
    }
    /**
     * Three models whose mType is "0", "1" and "2", in that order.
     */
    public static List<MeLaunchModels> createLaunchModels() {
        List<MeLaunchModels> launchModels = new ArrayList<>();
        MeLaunchModels launchModels1 = new MeLaunchModels();
        launchModels1.mType = "0";
        MeLaunchModels launchModels2 = new MeLaunchModels();
        launchModels2.mType = "1";
        MeLaunchModels launchModels3 = new MeLaunchModels();
        launchModels3.mType = "2";

        launchModels.add(launchModels1);
        launchModels.add(launchModels2);
        launchModels.add(launchModels3);
        return launchModels;
    }
    /**
     * Two default-constructed entries with no fields set.
     */
    public static List<MeMineUndoModels> createUndoModels() {
        List<MeMineUndoModels> undoModels = new ArrayList<>();
        MeMineUndoModels undoModels1 = new MeMineUndoModels();
        MeMineUndoModels undoModels2 = new MeMineUndoModels();
        undoModels.add(undoModels1);
        undoModels.add(undoModels2);
        return undoModels;
    }

    /**
     * Two empty product models.
     */
    public static List<ProductModels> createProductModels() {
        List<ProductModels> productModels = new ArrayList<>();
        productModels.add(new ProductModels());
        productModels.add(new ProductModels());
        return productModels;
    }
    /**
     * Two empty involved-detail models.
     */
    public static List<InvolvedDetailModels> createInvolvedDetailModels() {
        List<InvolvedDetailModels> involvedDetailModels = new ArrayList<>();
        involvedDetailModels.add(new InvolvedDetailModels());
        involvedDetailModels.add(new InvolvedDetailModels());
        return involvedDetailModels;
    }


    /**
     * uid is the chat target id and name its displayed title.
     */
    public static void startPrivateChat(Activity activity, String uid, String name) {
        RongIM.getInstance().startPrivateChat(activity, uid, name);
    }
}
