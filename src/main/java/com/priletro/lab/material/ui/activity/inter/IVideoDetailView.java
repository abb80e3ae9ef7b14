package com.priletro.lab.material.ui.activity.inter;

import com.priletro.lab.global.base.activity.IMvpView;
import com.priletro.lab.material.model.Material;
import com.priletro.lab.material.model.Order;

import java.util.List;

/**
 * View callbacks for the video detail screen: related videos, payment, cart, order and like
 * results.
 */
public interface IVideoDetailView extends IMvpView {

    /**
     * 显示相关视频
     * @param list
     */
    void showRelatedVideo(List<Material> list);

    /**
     * 支付凭据已创建
     * @param json the order's payment charge, as JSON
     */
    void createSuccess(String json);

    /**
     * 加入购物车成功
     */
    void addShopCartSuccess();

    void createOrderSuccess(Order order);

    void likeSuccess(int attentionType);
}
