/*
 * Click actions for one weight row, chosen by which constructor built the handler. (holder,
 * weight) gives id 0, the delete-icon action, which shows a confirmation with a DispatchAction 8.
 * (weight, holder) gives id 1, the state-button action. For a cached weight, that action reports
 * an event and launches CoroutineTask 9 in the owner's scope. Otherwise it drives the DownloadTask
 * kept per weight in WeightRegistry.cache: it creates and starts one, pauses a running one, or
 * rebuilds a paused one's blocks. Every non-cached click ends with updateState, so the button
 * follows the new state.
 */
package app.taldadex;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.weight.EngineWeight;

import app.base.BaseActivity;
import app.tasks.DispatchAction;
import app.multi.MultiHandler;
import app.multi.TaggedState;
import app.action.CoroutineTask;
import app.download3.BlockTask;
import app.download3.DownloadTask;
import app.download3.ProbeTask;
import app.prefs.ResourceUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.callback.Handler1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class WeightClickHandler implements Handler1 {
    public final int id;
    public final EngineWeight weight;
    public final EngineWeightViewHolder holder;

    /**
     * Only the argument order sets the id; swapping the arguments at a call site swaps the action.
     */
    public WeightClickHandler(EngineWeightViewHolder engineWeightViewHolder, EngineWeight engineWeight) {
        this.id = 0;
        this.holder = engineWeightViewHolder;
        this.weight = engineWeight;
    }

    public WeightClickHandler(EngineWeight engineWeight, EngineWeightViewHolder engineWeightViewHolder) {
        this.id = 1;
        this.weight = engineWeight;
        this.holder = engineWeightViewHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.id;
        Unit unit = Unit.INSTANCE;
        EngineWeight engineWeight = this.weight;
        EngineWeightViewHolder engineWeightViewHolder = this.holder;
        switch (i) {
            case 1:
                Button button = (Button) obj;
                Intrinsics.checkNotNullParameter(button, "it");
                // A cached weight is put to use rather than downloaded. The event's name parameter
                // is source and name joined by a hyphen.
                if (engineWeight.isCached()) {
                    TaggedState taggedState = new TaggedState(8);
                    taggedState.second = "1005";
                    taggedState.putParam("name", engineWeight.getSource() + "-" + engineWeight.getName());
                    taggedState.reportEvent();
                    BuildersKt.launch(engineWeightViewHolder.owner, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineTask(engineWeight, engineWeightViewHolder, null, 9));
                } else {
                    HashMap<EngineWeight, DownloadTask> hashMap = WeightRegistry.cache;
                    DownloadTask downloadTask = hashMap.get(engineWeight); //获取下载任务
                    if (downloadTask != null) { //是否存在下载任务
                        // State 3 is what the pause branch below sets, so this click resumes.
                        if (downloadTask.state == 3) { //是否是暂停状态
                            DownloadTask downloadTask2 = hashMap.get(engineWeight);
                            if (downloadTask2 != null) {
                                // A paused task with no blocks yet is handed back to start().
                                if (downloadTask2.blocks.isEmpty()) { //重新开始下载
                                    downloadTask2.start();
                                } else {
                                    // Resume sets state 2. updateState treats only 3 as paused, so
                                    // the button shows progress again.
                                    downloadTask2.state = 2;
                                    try {
                                        // An AsyncTask can execute only once. Each cancelled block
                                        // is therefore replaced by a new BlockTask over a copy of
                                        // its info, with the same byte range, listener and
                                        // handler.
                                        ArrayList arrayList = new ArrayList();
                                        for (BlockTask next : (ArrayList<BlockTask>) downloadTask2.blocks) { //遍历Block下载任务
                                            next.cancel(true); //下载任务取消
                                            // copy can throw CloneNotSupportedException, which is
                                            // caught below; blocks then keeps the old list.
                                            BlockTask blockTask = new BlockTask(next.info.copy()); //重新拷贝一个下载任务并没有立即执行
                                            blockTask.start = next.start; //多线程的下载开始位置
                                            blockTask.end = next.end; //多线程的下载结束位置
                                            blockTask.listener = next.listener; // the copy reports its end and progress like the block it replaces
                                            blockTask.handler = next.handler;
                                            arrayList.add(blockTask); //加入队列
                                        }
                                        downloadTask2.blocks = arrayList; //设置下载任务队列
                                        Iterator it = arrayList.iterator();
                                        // Every replacement block runs on the task's own executor.
                                        while (it.hasNext()) { //遍历下载队列
                                            ((BlockTask) it.next()).executeOnExecutor(downloadTask2.executor, new String[0]); //执行下载任务
                                        }
                                    } catch (CloneNotSupportedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else { //暂停下载
                            // Pausing sets state 3 and cancels the probe task, if there is one,
                            // and every block. The task stays in the cache, so the next click
                            // resumes it.
                            DownloadTask downloadTask3 = hashMap.get(engineWeight);
                            if (downloadTask3 != null) {
                                downloadTask3.state = 3;
                                AsyncTask asyncTask = downloadTask3.probeTask;
                                if (asyncTask != null) {
                                    asyncTask.cancel(true);
                                }
                                Iterator it2 = downloadTask3.blocks.iterator();
                                while (it2.hasNext()) {
                                    ((BlockTask) it2.next()).cancel(true);
                                }
                            }
                        }
                    } else {
                        String url = engineWeight.getUrl();
                        // An empty URL throws before any task is created or cached.
                        if (TextUtils.isEmpty(url)) {
                            throw new IllegalArgumentException("URL can not be empty!");
                        }
                        DownloadTask downloadTask4 = new DownloadTask(); //创建下载任务
                        downloadTask4.threadCount = 1; //下载线程数量
                        downloadTask4.probeTask = new ProbeTask(); //探测任务
                        downloadTask4.blocks = new ArrayList(); //下载任务队列
                        downloadTask4.state = 1; //下载状态
                        downloadTask4.handler = new Handler(Looper.getMainLooper());
                        downloadTask4.url = url; //下载路径
                        // Data is written to the downloading path, not the work path that
                        // updateState checks for completion.
                        downloadTask4.filePath = engineWeight.getDownloadingPath(); //文件存储路径
                        downloadTask4.callback = new MultiHandler(16, engineWeight); //下载回调接口
                        // Cores minus one, at least 1. For example, 8 cores give 7 threads, and 1
                        // core gives max(0, 1) = 1.
                        downloadTask4.threadCount = Math.max(Runtime.getRuntime().availableProcessors() - 1, 1); //线程数量设置为CPU核心数-1，最小1
                        downloadTask4.start(); //开始下载
                        // The entry is added after start(), and from then on the next click finds
                        // it and pauses.
                        hashMap.put(engineWeight, downloadTask4);
                    }
                    engineWeightViewHolder.updateState(engineWeight); //更新状态
                }
                return unit;
            default:
                ImageView imageView = (ImageView) obj;
                Intrinsics.checkNotNullParameter(imageView, "it");
                BaseActivity baseActivity = engineWeightViewHolder.owner;
                String name = engineWeight.getName();
                // A null name shows as empty text in the confirmation message.
                if (name == null) {
                    name = "";
                }
                // DispatchAction 8 carrying the holder and the weight is passed as the dialog's
                // action.
                BaseActivity.showConfirmDialogFor(baseActivity, ResourceUtils.getFormattedString(R.string.dialog_do_you_delete_message, name), new DispatchAction(8, engineWeightViewHolder, engineWeight));
                return unit;
        }
    }
}
