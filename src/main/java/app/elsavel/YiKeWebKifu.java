/*
 * Carries the ids, token and request type for one web kifu; toString also prints the inherited
 * fields e and b under the labels ajaxUrl and isLive.
 */
package app.elsavel;


public final class YiKeWebKifu extends WebKifu {
    public long gameId;
    public long roomId;
    public long subRoomId;
    public String token = "";
    public int ajaxType;

    @Override
    public final String toString() {
        return "YiKeWebKifu(gameId=" + this.gameId + ", roomId=" + this.roomId + "" + this.subRoomId + ", token=" + this.token + ", ajaxType=" + this.ajaxType + ", ajaxUrl='" + ((String) this.e) + "', isLive=" + this.b + ")";
    }
}
