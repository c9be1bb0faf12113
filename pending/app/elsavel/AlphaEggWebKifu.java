package app.elsavel;

import com.bumptech.glide.m_2;

public final class AlphaEggWebKifu extends m_2 {
    public String gameId;

    @Override
    public final String toString() {
        return androidx.activity.result.c.D("AlphaEggWebKifu(gameId=", this.gameId, ")");
    }
}
