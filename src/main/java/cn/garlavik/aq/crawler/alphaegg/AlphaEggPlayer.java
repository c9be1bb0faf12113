/*
 * One player entry of a game: a numeric id, a name, a numeric role type and a level kept as text.
 */
package cn.garlavik.aq.crawler.alphaegg;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AlphaEggPlayer implements Serializable {

    private static final long serialVersionUID = 42L;

    public int player_id;         // 棋手ID
    public String player_name;    // 棋手名字
    public int type;              // 角色
    public String player_level;   // 等级
}
