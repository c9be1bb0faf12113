/*
 * Binds one EngineWeight row of a list and keeps its action button in step with the download
 * state. bindViews must run before bindData, because every view field stays null until then, and
 * each use checks for null. bindData fills in the name, source, homepage link, blocks and a
 * description chosen by language. It attaches WeightClickHandler instances to the delete icon and
 * the state button, then calls updateState. updateState reads the shared WeightRegistry.cache map
 * of DownloadTasks and shows use, resume, a percentage or start download.
 */
package app.taldadex;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.weight.EngineWeight;

import app.loadmore.LoadMoreItem;
import app.base.BaseActivity;
import app.download3.BlockTask;
import app.download3.DownloadTask;
import app.file.FileUtils;
import app.client.CommonUtilsKt;
import app.analysis.binding.ActionLambda;
import util.LazyFactory;
import app.callback.Handler1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class EngineWeightViewHolder implements LoadMoreItem {
    public Button stateButton;
    public TextView authorView;
    public TextView blockView;
    public ImageView deleteIcon;
    public TextView descriptionView;
    public TextView nameView;
    /**
     * The activity handed to the click handlers; WeightClickHandler uses it as the coroutine scope
     * and to show the delete dialog.
     */
    public final BaseActivity owner;
    /**
     * The item factories pass a list handler whose default branch deletes through the weight's
     * work path and reports the weight as updated.
     */
    public final Handler1 callback;

    public EngineWeightViewHolder(BaseActivity owner, Handler1 callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * Picks the button text in priority order: a cached weight first, then an existing download
     * task (paused or running), and otherwise not started.
     */
    public final void updateState(EngineWeight engineWeight) {//更新下载状态
        if (engineWeight.isCached()) { //是否存在缓存
            // The delete icon is visible only for a cached weight.
            ImageView imageView = this.deleteIcon;
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
            TextView textView = this.stateButton;
            if (textView != null) {
                textView.setText(R.string.use);
                return;
            }
            return;
        }
        ImageView imageView2 = this.deleteIcon;
        if (imageView2 != null) {
            imageView2.setVisibility(View.GONE);
        }
        DownloadTask downloadTask = (DownloadTask) WeightRegistry.cache.get(engineWeight); // 当前下载任务
        if (downloadTask != null) { //下载任务不为空
            // State 3 is the value WeightClickHandler sets when pausing, so the button offers
            // resume.
            if (downloadTask.state == 3) { //如果是停止状态
                TextView textView2 = this.stateButton; //设置文本为：继续
                if (textView2 != null) {
                    textView2.setText(R.string.resume);
                    return;
                }
                return;
            }
            TextView textView3 = this.stateButton; //设置文本为下载进度
            if (textView3 != null) {
                float progress;
                // An existing work file shows 100 whatever the block progress says.
                if (FileUtils.fileExists(engineWeight.getWorkPath())) {
                    progress = 100.0f;
                } else {
                    // Adds up the progress of all blocks. For example, blocks at 30.5 and 20.0
                    // give 50.5 before formatting, and a task with no blocks shows 0.
                    DownloadTask task = (DownloadTask) WeightRegistry.cache.get(engineWeight);
                    progress = 0.0f;
                    if (task != null) {
                        // 各分块的进度之和
                        for (BlockTask block : (ArrayList<BlockTask>) task.blocks) {
                            progress += block.info.progress;
                        }
                    }
                }

                // The sum is formatted through formatFloat with 2 and given a % suffix.
                textView3.setText(CommonUtilsKt.formatFloat(progress, 2).concat("%"));
                return;
            }
            return;
        }
        // No cached file and no task means the download has not begun.
        TextView textView4 = this.stateButton; //设置文本为开始
        if (textView4 != null) {
            textView4.setText(R.string.start_download);
        }
    }

    @Override
    public void bindViews(View view) { //绑定布局
        Intrinsics.checkNotNullParameter(view, "view");
        // findViewById returns null for an id missing from the layout; every later use of these
        // fields tolerates that.
        this.deleteIcon = (ImageView) view.findViewById(R.id.delete);
        this.nameView = (TextView) view.findViewById(R.id.name);
        this.authorView = (TextView) view.findViewById(R.id.author);
        this.blockView = (TextView) view.findViewById(R.id.block);
        this.stateButton = (Button) view.findViewById(R.id.state);
        this.descriptionView = (TextView) view.findViewById(R.id.description);
    }

    @Override
    public int getLayoutRes() { //获取布局ID
        // List setup reads this id from a throwaway holder to register the row type.
        return R.layout.item_engine_weight;
    }

    @Override
    public void bindData(int i, Object obj) { //绑定数据
        EngineWeight engineWeight = (EngineWeight) obj;
        Intrinsics.checkNotNullParameter(engineWeight, "data");
        ImageView imageView = this.deleteIcon;
        if (imageView != null) {
            // The handler passed here is the id-0 WeightClickHandler, whose branch asks before
            // deleting.
            com.bumptech.glide.e_2.b(imageView, new WeightClickHandler(this, engineWeight));
        }
        TextView textView = this.nameView; //设置权重名称
        if (textView != null) {
            textView.setText(engineWeight.getName()); //权重名称
        }
        TextView textView2 = this.authorView; //设置权重作者
        if (textView2 != null) {
            textView2.setText(engineWeight.getSource()); //权重作者
        }
        // With no homepage, the source text loses its underline and click listener. Otherwise it
        // is underlined and tied to ActionLambda 11.
        String homepage = engineWeight.getHomepage(); //设置权重主页
        if (TextUtils.isEmpty(homepage)) {
            TextView textView3 = this.authorView;
            if (textView3 != null) {
                Paint paint = textView3.getPaint();
                if (paint != null) {
                    // Flags 1 is ANTI_ALIAS_FLAG alone. This clears an underline that the holder
                    // may carry from an earlier weight that had a homepage.
                    paint.setFlags(1);
                }
                textView3.setOnClickListener(null);
            }
        } else {
            TextView textView4 = this.authorView;
            if (textView4 != null) {
                Paint paint = textView4.getPaint();
                if (paint != null) {
                    // 9 is ANTI_ALIAS_FLAG plus UNDERLINE_TEXT_FLAG (1 + 8), so the source reads
                    // as a link.
                    paint.setFlags(9);
                }
            }
            TextView textView5 = this.authorView;
            if (textView5 != null) {
                com.bumptech.glide.e_2.b(textView5, new ActionLambda(11, engineWeight));
            }
        }
        TextView textView6 = this.blockView;
        if (textView6 != null) {
            textView6.setText(engineWeight.getBlocks()); //设置权重block
        }
        Button button = this.stateButton; //设置按钮监听事件：下载、暂停、使用
        if (button != null) {
            // The argument order (weight, holder) picks the id-1 constructor, the use, download,
            // pause and resume branch; the delete icon uses (holder, weight).
            com.bumptech.glide.e_2.b(button, new WeightClickHandler(engineWeight, this)); //设置：下载、暂停
        }
        String descriptionEn;
        // A Chinese locale shows getDescription, and any other locale shows getDescriptionEn. If
        // the chosen text is empty, the view is hidden rather than falling back to the other text.
        if (LazyFactory.isChinese()) {
            descriptionEn = engineWeight.getDescription();
        } else {
            descriptionEn = engineWeight.getDescriptionEn();
        }
        if (TextUtils.isEmpty(descriptionEn)) { //设置描述文本
            View view = this.descriptionView;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        } else {
            View view2 = this.descriptionView;
            if (view2 != null) {
                view2.setVisibility(View.VISIBLE);
            }
            TextView textView7 = this.descriptionView;
            if (textView7 != null) {
                textView7.setText(descriptionEn);
            }
        }
        // Runs last, so the button text reflects the current cache state.
        updateState(engineWeight); //更新权重下载状态
    }
}
