/*
 * Loads banners, a page of materials and a page of authors through MaterialCenterApi and passes
 * each result to the fragment view. Every request goes through RequestManager.getObservable with
 * the fragment and rxlifecycle's STOP event, and its Disposable joins mCompositeDisposable. The
 * banner response and the first page of each list are kept as raw JSON in CacheUtils. A failed
 * request hands that cached text to the view's loadFailed under a code: 1 for banners, 2 for
 * materials, 3 for authors. registerRxBus separately turns search events from RxBus into filter
 * calls on the view.
 */
package com.priletro.lab.material.presenter.fragment.impl;

import android.util.ArrayMap;

import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.constant.RxBusConstant;
import com.priletro.lab.global.model.Event;
import com.priletro.lab.global.util.CacheUtils;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.RxBus;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.priletro.lab.material.api.fragment.MaterialCenterApi;
import com.priletro.lab.material.model.result.AuthorResult;
import com.priletro.lab.material.model.result.BannerResult;
import com.priletro.lab.material.model.result.MaterialResult;
import com.priletro.lab.material.presenter.fragment.inter.IMaterialCenterPresenter;
import com.priletro.lab.material.ui.fragment.impl.MaterialCenterFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * mvpView and mFragment are not declared here; they come from BasePresenter, typed by
 * MaterialCenterFragment.
 */
public class MaterialCenterPresenter extends BasePresenter<MaterialCenterFragment> implements IMaterialCenterPresenter {

    @Override
    public void loadBannerList() {
        // A fresh MaterialCenterApi proxy is built from RequestManager's Retrofit on every load,
        // the same way in all three loads.
        Observable<Object> observable = RequestManager.getInstance()
                .createRetrofit("https://store-api.example/shop/rest/")
                .create(MaterialCenterApi.class)
                .loadBannerList();
        RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        // Collecting the Disposable lets it be disposed together with the
                        // presenter's other subscriptions.
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        // The response arrives as a plain Object, so it is serialized to JSON and
                        // parsed again to get a typed BannerResult.
                        BannerResult bannerResult = GsonUtil.GsonToBean(GsonUtil.GsonString(obj), BannerResult.class);
                        // A response that is not ok or has no data changes nothing here: no view
                        // call and no cache write.
                        if (bannerResult.isOk() && bannerResult.getData() != null) {
                            mvpView.refreshBannerList(bannerResult.getData().getBanners());
                            // The whole raw response is cached, not just the banners, so the
                            // fallback in onFailed gets the same JSON shape.
                            CacheUtils.getInstance().put("bannerList", GsonUtil.GsonString(obj));
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // Code 1 marks the banner request; the view gets whatever JSON the last
                        // good response left under bannerList.
                        mvpView.loadFailed(1, CacheUtils.getInstance().getString("bannerList"));
                    }
                });
    }

    @Override
    public void loadMaterialList(int pageIndex, int pageSize, int videoType, float minPrice, float maxPrice, int durationInterval) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("pageNo", pageIndex);
        map.put("pageSize", pageSize);
        map.put("type", videoType);
        // Prices go out as integer hundredths, truncated: 12.5 becomes 1250 and 3.456 becomes 345.
        map.put("minPrice", (int) (minPrice * 100));
        map.put("maxPrice", (int) (maxPrice * 100));
        map.put("durationInterval", durationInterval);
        Observable<Object> observable = RequestManager.getInstance()
                .createRetrofit("https://store-api.example/shop/rest/")
                .create(MaterialCenterApi.class)
                .loadMaterialList(map);
        RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        MaterialResult materialResult = GsonUtil.GsonToBean(GsonUtil.GsonString(obj), MaterialResult.class);
                        // Unlike the banner load, a bad or empty response here is reported to the
                        // view as a failure with code 2.
                        if (materialResult.isOk() && materialResult.getData() != null) {
                            // REFRESH goes with page 1 or lower and LOAD_MORE with later pages;
                            // the view clears the list on REFRESH before adding.
                            mvpView.refreshMaterialList(pageIndex > 1 ? OtherConstant.LOAD_MORE : OtherConstant.REFRESH, materialResult.getData().getMaterials(), materialResult.getData().getPage());
                            // Only the first page is cached, so the fallback shown after a failure
                            // is always a page-one response, never a later page.
                            if (1 == pageIndex) {
                                CacheUtils.getInstance().put("materialList", GsonUtil.GsonString(obj));
                            }
                        } else {
                            mvpView.loadFailed(2, "");
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // A request error sends code 2 with the cached first-page JSON, whatever
                        // page was asked for.
                        mvpView.loadFailed(2, CacheUtils.getInstance().getString("materialList"));
                    }
                });
    }

    @Override
    public void loadAuthorList(int pageIndex, int pageSize, int authorType) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("pageNo", pageIndex);
        map.put("pageSize", pageSize);
        map.put("type", authorType);
        Observable<Object> observable = RequestManager.getInstance()
                .createRetrofit("https://store-api.example/shop/rest/")
                .create(MaterialCenterApi.class)
                .loadAuthorList(map);
        RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        AuthorResult authorResult = GsonUtil.GsonToBean(GsonUtil.GsonString(obj), AuthorResult.class);
                        if (authorResult.isOk() && authorResult.getData() != null) {
                            // Same REFRESH and LOAD_MORE choice as the material list, but no page
                            // information is passed on.
                            mvpView.refreshAuthorList(pageIndex > 1 ? OtherConstant.LOAD_MORE : OtherConstant.REFRESH, authorResult.getData().getAuthors());
                            if (1 == pageIndex) {
                                CacheUtils.getInstance().put("authorList", GsonUtil.GsonString(obj));
                            }
                        } else {
                            mvpView.loadFailed(3, "");
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // Code 3 with the cached first-page author JSON on a request error.
                        mvpView.loadFailed(3, CacheUtils.getInstance().getString("authorList"));
                    }
                });
    }

    @Override
    public void registerRxBus() {
        // The bus subscription goes into the same composite as the requests, so it is disposed
        // along with them.
        mCompositeDisposable.add(RxBus.getInstance().toObservable(Event.class).subscribe(new Consumer<Event>() {
            @Override
            public void accept(@NonNull Event event) throws Exception {
                switch (event.getEventType()) {
                    // Only SEARCH_MATERIAL is handled. Its data must read text:number, so "abc:3"
                    // filters with ("abc", 3).
                    case RxBusConstant.SEARCH_MATERIAL:
                        // 事件数据以冒号分隔，第二段为数字
                        String[] keys = event.getEventData().toString().split(":");
                        // Segments past the second are ignored: "a:1:2" still filters with ("a",
                        // 1).
                        mvpView.filterMaterial(keys[0], Integer.parseInt(keys[1]));
                        break;
                }
            }
        }));
    }
}
