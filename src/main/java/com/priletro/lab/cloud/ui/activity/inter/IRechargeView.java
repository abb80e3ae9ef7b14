/*
 * Contract for a view that receives a list of Recharge records.
 */
package com.priletro.lab.cloud.ui.activity.inter;

import com.priletro.lab.cloud.model.Recharge;
import com.priletro.lab.global.base.activity.IMvpView;

import java.util.List;

public interface IRechargeView extends IMvpView {
    void setRechargeData(List<Recharge> rechargeList);
}
