/*
 * Handles taps on help and tutorial controls of an activity: each kind shows a help message
 * dialog, opens a web page through KifuSource, or launches another app. Tutorial and app buttons
 * also report an analytics event tagged with a code. The last two kinds choose between two
 * document pages by distribution channel.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.client.CommonUtilsKt;
import app.callback.Handler1;
import app.shape.KifuSource;
import app.multi.TaggedState;
import cn.garlavik.aq.AhQGoApplication;
import cn.garlavik.aq.lite.R;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class HelpLinkHandler implements Handler1 {
    /**
     * Chooses the branch, and with it the argument type: layouts for 0 and 1, buttons for 2 to 6,
     * text views for 7 to 12, and a string for the rest.
     */
    public final int kind;
    public final BaseActivity host;

    public HelpLinkHandler(BaseActivity baseActivity, int i) {
        this.kind = i;
        this.host = baseActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        BaseActivity baseActivity = this.host;
        final Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0: {
                // The view itself is unused; the cast only enforces the expected type and fails
                // with ClassCastException otherwise.
                RelativeLayout layout = (RelativeLayout) obj;
                baseActivity.showMessageDialog(R.string.thread_help);
                return unit;
            }
            case 1: {
                RelativeLayout layout = (RelativeLayout) obj;
                baseActivity.showMessageDialog(R.string.pda_help);
                return unit;
            }
            case 2: {
                Button button = (Button) obj;
                // Builds an event of type 8 with its code in second and sends it; later branches
                // repeat this pattern.
                final TaggedState event = new TaggedState(8);
                event.second = "2022";
                event.reportEvent();
                KifuSource.openUrl(baseActivity, "http://help.example/tutorial_zhizi_240605.html");
                return unit;
            }
            case 3: {
                Button button = (Button) obj;
                // Opens the installed app when present, otherwise its website.
                openApp: {
                    // Any exception from the package lookup, such as the not-found error when the
                    // app is absent, opens the website and breaks out of the labelled block,
                    // skipping the launch.
                    try {
                        AhQGoApplication ahQGoApplication = AhQGoApplication.instance;
                        CommonUtilsKt.getGlobalApp().getPackageManager().getPackageInfo("com.magictek.zhizigo", 0);
                    } catch (Exception e) {
                        KifuSource.openUrl(baseActivity, "http://www.zhizigo.cn/");
                        break openApp;
                    }
                    // Reached only when the lookup succeeded; starts the other app's main activity
                    // by explicit component name.
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.magictek.zhizigo", "com.magictek.zhizigo.MainActivity"));
                    baseActivity.startActivity(intent);
                }
                // The event is reported on both paths, after either the launch or the web page.
                final TaggedState event = new TaggedState(8);
                event.second = "2011";
                event.reportEvent();
                return unit;
            }
            case 4: {
                Button button = (Button) obj;
                final TaggedState event = new TaggedState(8);
                event.second = "2025";
                event.reportEvent();
                KifuSource.openUrl(baseActivity, "http://help.example/tutorial_pc_250319.html");
                return unit;
            }
            case 5: {
                Button button = (Button) obj;
                final TaggedState event = new TaggedState(8);
                event.second = "2024";
                event.reportEvent();
                KifuSource.openUrl(baseActivity, "http://help.example/tutorial_chenyu_250315.html");
                return unit;
            }
            case 6: {
                Button button = (Button) obj;
                // Unlike the tutorial branches, this one opens the page before reporting its
                // event.
                KifuSource.openUrl(baseActivity, "https://www.chenyu.cn/console/shop");
                final TaggedState event = new TaggedState(8);
                event.second = "1021";
                event.reportEvent();
                return unit;
            }
            case 7: {
                TextView textView = (TextView) obj;
                baseActivity.showMessageDialog(R.string.game_style_help);
                return unit;
            }
            case 8: {
                TextView textView = (TextView) obj;
                baseActivity.showMessageDialog(R.string.game_style_help);
                return unit;
            }
            case 9: {
                TextView textView = (TextView) obj;
                baseActivity.showMessageDialog(R.string.komi_help);
                return unit;
            }
            case 10: {
                TextView textView = (TextView) obj;
                baseActivity.showMessageDialog(R.string.rule_help);
                return unit;
            }
            case 11: {
                TextView textView = (TextView) obj;
                baseActivity.showMessageDialog(R.string.komi_help);
                return unit;
            }
            case 12: {
                TextView textView = (TextView) obj;
                baseActivity.showMessageDialog(R.string.rule_help);
                return unit;
            }
            case 13:
                // The string argument is only null-checked. If none of the three channel checks
                // holds, the first address is used; if any holds, the second.
                Intrinsics.checkNotNullParameter((String) obj, "it");
                KifuSource.openWebView(baseActivity, "", (!CommonUtilsKt.isHuaweiChannel() && !CommonUtilsKt.isBaiduChannel() && !CommonUtilsKt.isGoogleChannel()) ? "http://help.example/protocol-lite-v9.html" : "http://help.example/protocol-lite.html", false);
                return unit;
            default:
                // Same channel rule as kind 13, applied to the other document pair; every kind
                // above 13 lands here.
                Intrinsics.checkNotNullParameter((String) obj, "it");
                KifuSource.openWebView(baseActivity, "", (!CommonUtilsKt.isHuaweiChannel() && !CommonUtilsKt.isBaiduChannel() && !CommonUtilsKt.isGoogleChannel()) ? "http://help.example/privacy-lite-v9.html" : "http://help.example/privacy-lite-v8.4.html", false);
                return unit;
        }
    }
}
