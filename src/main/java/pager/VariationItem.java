package pager;

import android.view.View;
import android.widget.TextView;

import app.loadmore.LoadMoreItem;
import cn.garlavik.aq.core.analyser.AnalyseMove;
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;
import cn.garlavik.aq.lite.R;

/** One analysed candidate move in a variations list; the move is kept for the touch preview. */
public final class VariationItem implements LoadMoreItem {
    public AnalyseMove move;
    public TextView textView;

    @Override
    public int getLayoutRes() {
        return R.layout.item_analyse_move;
    }

    @Override
    public void bindViews(View itemView) {
        this.textView = (TextView) itemView;
    }

    @Override
    public void bindData(int position, Object data) {
        this.move = (AnalyseMove) data;
        // The row gives the header's four columns: point, win rate, score lead and visits.
        this.textView.setText(((LeelaAnalyseMove) this.move).toDisplayString());
    }
}
