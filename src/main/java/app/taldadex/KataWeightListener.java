/*
 * Converts the KataWeight records returned by a cloud query into EngineWeight objects through a
 * JSON round trip. It saves the converted list under a fixed cache key and then passes the list to
 * the success handler.
 */
package app.taldadex;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.garlavik.aq.module.weight.EngineWeight;
import cn.garlavik.aq.module.weight.KataWeight;

import app.forecast.AppUtils;
import app.persistence.GsonHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class KataWeightListener extends FindListener<KataWeight> {

    public final RecommendWeightFunction onSuccess;
    public final RecommendWeightSupplier onFailure;

    public KataWeightListener(RecommendWeightFunction onSuccess, RecommendWeightSupplier onFailure) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final void done(List list, BmobException e) {
        // A null list or any error goes to the failure handler and skips the save, so the cache
        // keeps whatever it held before.
        if (list == null || e != null) {
            onFailure.invoke();
            return;
        }

        ArrayList arrayList = new ArrayList();
        for (Object kataWeight : list) {
            String json2 = GsonHelper.toJson2((KataWeight) kataWeight);
            EngineWeight engineWeight = (EngineWeight) GsonHelper.gson.fromJson(json2, EngineWeight.class);
            // A record whose JSON reads back as null is dropped, so the result can be shorter than
            // the query list.
            if (engineWeight != null) {
                arrayList.add(engineWeight);
            }
        }
        List weights = CollectionsKt.toList(arrayList);
        // The value is saved as an ArrayList copy because the fragments in this package read a
        // cache back only as an ArrayList and treat anything else as empty.
        AppUtils.saveSerializable("CACHE_RECOMMEND_KATA_WEIGHTS", new ArrayList(weights));
        onSuccess.invoke(weights);
    }
}
