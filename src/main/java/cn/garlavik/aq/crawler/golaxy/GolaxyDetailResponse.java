package cn.garlavik.aq.crawler.golaxy;

// The game-detail answer of the Golaxy live site: the game is under "data".
import com.google.gson.annotations.SerializedName;

public final class GolaxyDetailResponse {

    @SerializedName("data")
    private GolaxyLiveSGF data;

    public GolaxyLiveSGF getData() {
        return data;
    }
}
