package app.elsavel;

import com.bumptech.glide.m_2;

public final class IzisWebKifu extends m_2 {
    public long gameId;
    public int type = 2;

    @Override
    public final String toString() {
        return "IzisWebKifu(gameId=" + this.gameId + ", type=" + this.type + ")";
    }
}
