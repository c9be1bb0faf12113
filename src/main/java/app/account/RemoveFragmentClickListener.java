/*
 * On click, the current game activity is found through GameHolder. When that activity and a
 * fragment in fragment_container both exist, the fragment is removed with right-slide animations.
 * commitAllowingStateLoss lets the removal commit even after the activity has saved its state.
 */
package app.account;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import app.state2.GameHolder;
import cn.garlavik.aq.lite.R;
import fragments.FragmentUtils;

// 以滑出动画移除 fragment_container 中的 Fragment
public final class RemoveFragmentClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        BaseActivity currentGame = GameHolder.currentGame();
        if (currentGame != null) {
            Fragment findFragmentById = currentGame.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (findFragmentById != null) {
                FragmentUtils.beginTransaction(currentGame, R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
                        .remove(findFragmentById).commitAllowingStateLoss();
            }
        }
    }
}
