/*
 * Loads one page of service orders for ServiceOrderFragment, optionally filtered by a begin and an
 * end date. isValid checks the dates first; if a check fails, it shows a toast and no request is
 * made. Otherwise begin, end, pageNo and pageSize are sent through the default Retrofit instance.
 * The reply is parsed into OrderResult and either handed to refreshOrderList, with page 1 as a
 * refresh and later pages as load-more, or reported through loadFailed.
 */
package com.priletro.lab.user.presenter.fragment.impl;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.priletro.lab.R;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.TimeUtils;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.priletro.lab.user.api.fragment.ServiceOrderApi;
import com.priletro.lab.user.model.result.OrderResult;
import com.priletro.lab.user.presenter.fragment.inter.IServiceOrderPresenter;
import com.priletro.lab.user.ui.fragment.impl.ServiceOrderFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class ServiceOrderPresenter extends BasePresenter<ServiceOrderFragment> implements IServiceOrderPresenter {

    @Override
    public void loadServiceOrderList(final int page, int pageSize, String startDate, String endDate) {
        // An invalid date range sends nothing and never calls the view back; the only feedback is
        // the toast raised inside isValid.
        if (isValid(startDate, endDate)) {
            ArrayMap<String, String> arrayMap = new ArrayMap<>();
            // Empty dates are still put into the map unchanged, so an unfiltered request carries
            // them as null or empty strings.
            arrayMap.put("begin", startDate);
            arrayMap.put("end", endDate);
            arrayMap.put("pageNo", String.valueOf(page));
            arrayMap.put("pageSize", String.valueOf(pageSize));

            Observable<Object> observable = RequestManager.getInstance()
                    .createRetrofit()
                    .create(ServiceOrderApi.class)
                    .getOrderList(arrayMap);

            RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP).subscribe(new BaseObserver<Object>() {

                @Override
                public void onStart(Disposable d) {
                    mCompositeDisposable.add(d);
                }

                @Override
                public void onSuccess(Object result) {
                    OrderResult orderResult = GsonUtil.GsonToBean(GsonUtil.GsonString(result), OrderResult.class);
                    // getData() is null-checked before getOrders(), so a reply with no data body
                    // goes to loadFailed instead of reaching refreshOrderList.
                    if (orderResult.isOk() && orderResult.getData() != null && orderResult.getData().getOrders() != null) {
                        mvpView.refreshOrderList(page > 1 ? OtherConstant.LOAD_MORE : OtherConstant.REFRESH, orderResult.getData().getOrders());
                    } else {
                        mvpView.loadFailed();
                    }
                }

                @Override
                public void onFailed(Throwable throwable) {
                    mvpView.loadFailed();
                }
            });
        }
    }

    /**
     * @param startDate 开始日期
     * @param endDate   结束日期
     * @return 判断日期的有效性.
     */
    private boolean isValid(String startDate, String endDate) {
        // The checks are skipped only when both dates are empty. If just one is empty, the
        // TimeUtils checks still run on the strings as given, and the start-date check takes
        // precedence over the pair check.
        boolean isValid = true;
        if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
            isValid = true;
        } else {
            if (TimeUtils.checkIsFuture(startDate)) {
                ToastUtils.showShort(R.string.tip_start_date_not_future);
                isValid = false;
            } else if (TimeUtils.checkIsFuture(startDate, endDate)) {
                ToastUtils.showShort(R.string.tip_end_not_more_start);
                isValid = false;
            }
        }
        return isValid;
    }
}
