/*
 * Converts the LeelaWeight records returned by a cloud query into EngineWeight objects by writing
 * each to JSON and reading it back. It caches the converted list under its own key and hands it to
 * the success handler.
 */
package app.taldadex;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.garlavik.aq.module.weight.EngineWeight;
import cn.garlavik.aq.module.weight.LeelaWeight;

import app.forecast.AppUtils;
import app.persistence.GsonHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class LeelaWeightListener extends FindListener<LeelaWeight> {

    public final RecommendWeightActionHandler onSuccess;
    public final RecommendLoadAction onFailure;

    public LeelaWeightListener(RecommendWeightActionHandler onSuccess, RecommendLoadAction onFailure) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final void done(List list, BmobException e) {
        // Either a null list or a non-null error sends control to the failure handler before
        // anything is saved, so an earlier cache is not overwritten.
        if (list == null || e != null) {
            onFailure.invoke();
            return;
        }

        ArrayList arrayList = new ArrayList();
        for (Object leelaWeight : list) {
            String json2 = GsonHelper.toJson2((LeelaWeight) leelaWeight);
            EngineWeight engineWeight = (EngineWeight) GsonHelper.gson.fromJson(json2, EngineWeight.class);
            // Records that come back as null from the JSON round trip are left out.
            if (engineWeight != null) {
                arrayList.add(engineWeight);
            }
        }
        List weights = CollectionsKt.toList(arrayList);
        // The cache gets an ArrayList copy, the type the package's cache readers accept, while the
        // handler gets the converted list.
        AppUtils.saveSerializable("CACHE_RECOMMEND_LEELA_WEIGHTS", new ArrayList(weights));
        onSuccess.invoke(weights);
    }
}
