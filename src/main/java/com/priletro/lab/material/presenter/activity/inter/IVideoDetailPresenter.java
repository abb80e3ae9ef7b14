/*
 * Contract for the video detail screen: load detail and related videos, like, cart, and order
 * creation then payment.
 */
package com.priletro.lab.material.presenter.activity.inter;

public interface IVideoDetailPresenter {
    // 加载素材详情
    void loadVideoDetail(int id);

    // 点赞/取消点赞
    void setLike(int type, int id);

    // 生成订单
    void createOrder(int id);

    // 订单支付
    void orderPay(String orderId, String payMethod);

    // 加载相关视频
    void loadRelatedVideo();

    // 加入购物车
    void addCart(int materialId);

}
