/*
 * Header and move lists of one game: id, name, board size, rules and result as strings, a finished
 * flag held as an int, the player list, and two lists of AlphaEggGameData, init_game_data for the
 * starting position and game_data.
 */
package cn.garlavik.aq.crawler.alphaegg;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class AlphaEggGameInfo implements Serializable {

    private static final long serialVersionUID = 42L;

    public String game_id;               // 对局ID
    public String create_time;           // 创建时间
    public String game_name;             // 对局名称
    public String board_size;            // 棋盘大小
    public String rule_set;              // 规则集
    public String handicap_rule;         // 让子方式
    public String time_control;          // 用时限制
    public String game_outcome;          // 比赛结果
    public int has_finished;             // 是否已经结束
    public List<AlphaEggPlayer> players;               // 角色名单

    public List<AlphaEggGameData> init_game_data;      // 初始盘面
    public List<AlphaEggGameData> game_data;
}
