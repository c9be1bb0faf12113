/*
 * Glide model loader that turns one of four game types into a cache key and a board image fetcher.
 * classId fixes the type: 0 Game, 1 HawkEyeTask, 2 ProPredictGame, any other SgfGame. Each type
 * has its own key class, and all four share BoardImageFetcher.
 */
package app.ui;

import app.game.SgfGame;
import app.guess.ProPredictGameKey;
import com.bumptech.glide.load.Options;
import cn.garlavik.aq.module.common.report.HawkEyeTask;
import cn.garlavik.aq.module.guess.ProPredictGame;
import game.go.Game;
import loader.ImageModelLoader;
import modelload.LoadEntry;
import kotlin.jvm.internal.Intrinsics;

public final class GameModelLoaderProvider implements ImageModelLoader {
    /**
     * Decides which model type both methods cast to, so it must match the type this loader is
     * registered for.
     */
    public final int classId;

    public GameModelLoaderProvider(int i) {
        this.classId = i;
    }

    @Override
    public final boolean canHandle(Object obj) {
        switch (this.classId) {
            case 0:
                Intrinsics.checkNotNullParameter((Game) obj, "model");
                return true;
            case 1:
                Intrinsics.checkNotNullParameter((HawkEyeTask) obj, "model");
                return true;
            case 2:
                Intrinsics.checkNotNullParameter((ProPredictGame) obj, "model");
                return true;
            default:
                Intrinsics.checkNotNullParameter((SgfGame) obj, "model");
                return true;
        }
    }

    @Override
    public final LoadEntry createLoadData(Object obj, int i, int i2, Options loadOptions) {
        switch (this.classId) {
            case 0:
                Game game = (Game) obj;
                Intrinsics.checkNotNullParameter(game, "model");
                Intrinsics.checkNotNullParameter(loadOptions, "options");
                return new LoadEntry(new GameCacheKey(game), new BoardImageFetcher(game));
            case 1:
                HawkEyeTask task = (HawkEyeTask) obj;
                Intrinsics.checkNotNullParameter(task, "model");
                Intrinsics.checkNotNullParameter(loadOptions, "options");
                return new LoadEntry(new HawkEyeTaskKey(task), new BoardImageFetcher(task));
            case 2:
                ProPredictGame game2 = (ProPredictGame) obj;
                Intrinsics.checkNotNullParameter(game2, "model");
                Intrinsics.checkNotNullParameter(loadOptions, "options");
                return new LoadEntry(new ProPredictGameKey(game2), new BoardImageFetcher(game2));
            default:
                SgfGame game3 = (SgfGame) obj;
                Intrinsics.checkNotNullParameter(game3, "model");
                Intrinsics.checkNotNullParameter(loadOptions, "options");
                return new LoadEntry(new GameHashKey(game3), new BoardImageFetcher(game3));
        }
    }
}
