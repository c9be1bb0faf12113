/*
 * Holds the callbacks of MoveTreePanel, with the constructor's kind choosing which one invoke runs
 * and every branch returning Unit. Kind 0 registers the recycler definition for Branch rows, kind
 * 1 adds a comment to the game, kind 2 opens the notice shown in the switcher, and kind 3 closes
 * the notice bar. Any other kind takes a fresh notice list, fills the panel's pending list and the
 * switcher's texts in matching order, and starts rotation when there is more than one. Kinds 2 and
 * 3 depend on that order, since they look up the current notice by the switcher's position in
 * pending.
 */
package app.game.ui

import android.content.Intent
import app.callback.Handler1
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.listener.ViewBindingLambda
import app.loadmore.LoadMoreItem
import app.multi.TaggedState
import app.pager.Branch
import app.pager.SwitcherTask
import app.prefs.PreferenceUtil
import app.recycler.items.BindingSetup
import app.recycler.items.RealItemDefinition
import app.tasks.DeferredAction
import app.tasks.TaskContinuation
import app.util.isChina
import app.web.openWebPage
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.game.Notice
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Timer

/** Callbacks of MoveTreePanel's branch list and notice bar, selected by [kind]. */
class NoticeBarHandler(private val host: MoveTreePanel, private val kind: Int) : Handler1 {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // p1 must be a BindingSetup. The item produced by the DeferredAction factory
                // provides the layout registered for Branch rows under the definition's class
                // name.
                val setup = p1 as BindingSetup
                setup.setDataSource(host.markPainter)
                val itemFactory = DeferredAction(20, host)
                val layoutId = (itemFactory.invoke() as LoadMoreItem).getLayoutRes()
                val rid = RealItemDefinition(setup, Branch::class.java)
                rid.setBinding(ViewBindingLambda(14, itemFactory), ItemBinder.bindFirst)
                // Empty and placeholder states get the same listener class, with variants 0 and 1.
                rid.emptyBlock = BranchItemActionListener(host, 0)
                rid.placeholderBlock = BranchItemActionListener(host, 1)
                setup.registerDefinition(rid.itemClassName, layoutId, rid)
            }
            // p1 must be the comment text as a String.
            1 -> (host.data as GameController).addComment(p1 as String)
            2 -> {
                // getOrNull gives null when pending is empty or the position is past its end, in
                // which case no event is reported and nothing opens.
                val n = host.pending.getOrNull(host.noticeSwitcher.getCurrentPosition())
                if (n != null) {
                    val event = TaggedState(8)
                    event.eventId = "1026"
                    event.put("type", n.type.toString())
                    // The reported scheme is the current region's value, and toString turns a
                    // missing one into the text "null".
                    event.put("scheme", (if (isChina()) n.schema else n.schemaEn).toString())
                    event.reportEvent()
                    when (n.type) {
                        // Type 0 opens the region's link with ACTION_VIEW. Any exception from
                        // parsing or launching, such as no app handling the link, falls back to
                        // the in-app web page.
                        0 -> {
                            val web = if (isChina()) n.schema else n.schemaEn
                            if (!web.isNullOrEmpty()) {
                                try {
                                    val uri = Uri.parse(web)
                                    val it = Intent(Intent.ACTION_VIEW, uri)
                                    host.activity.startActivity(it)
                                } catch (ex: Exception) {
                                    host.activity.openWebPage("", web, false)
                                }
                            }
                        }
                        // The guard passes when either region's schema is set, yet only the
                        // current region's is used, so it may be the empty string. It is appended
                        // unencoded to a fixed custom-scheme URI, and a failed launch is ignored.
                        2 -> if (!TextUtils.isEmpty(n.schema) || !TextUtils.isEmpty(n.schemaEn)) {
                            val qrcode = if (isChina()) n.schema ?: "" else n.schemaEn ?: ""
                            val intent = Intent()
                            intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + qrcode)
                            try {
                                host.activity.startActivity(intent)
                            } catch (ignored: Exception) {
                            }
                        }
                        3 -> if (!TextUtils.isEmpty(n.schema) || !TextUtils.isEmpty(n.schemaEn)) {
                            // schema holds "<mini program user name>|<path>"
                            val schema = if (isChina()) n.schema else n.schemaEn
                            // For "name|home/page" the user name is "name" and the path
                            // "home/page"; without a "|" the path is empty and req.path stays
                            // unset.
                            val username = schema?.split("|")?.getOrNull(0) ?: ""
                            val path = schema?.split("|")?.getOrNull(1) ?: ""
                            val api = WXAPIFactory.createWXAPI(host.activity, "YOUR_WECHAT_APP_ID")
                            val req = WXLaunchMiniProgram.Req()
                            req.userName = username
                            if (path.isNotEmpty()) req.path = path
                            // The request launches the release build of the mini program through
                            // the WeChat SDK, and the result of sendReq is not checked.
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                            api.sendReq(req)
                        }
                    }
                }
            }
            3 -> {
                // The bar is hidden even when no current notice exists; otherwise that notice's
                // version is stored under KEY_CLOSE_NOTICE_VERSION.
                host.noticeLayout.visibility = View.GONE
                host.pending.getOrNull(host.noticeSwitcher.getCurrentPosition())?.let {
                    PreferenceUtil.putInt(it.version, "KEY_CLOSE_NOTICE_VERSION")
                }
            }
            else -> {
                // p1 must be a List of Notice; the unchecked cast fails only when an element is
                // read.
                val data = p1 as List<Notice>
                host.pending.clear()
                // Only notices with text for the current region are kept, in a shuffled order that
                // the shown texts share, so the switcher's position is the notice's in pending.
                host.pending.addAll(data.filter { (if (isChina()) it.content else it.contentEn) != null }.shuffled())
                // The null check repeats the filter's test, so content matches pending entry for
                // entry.
                val content = ArrayList<String>()
                for (notice in host.pending) {
                    val item = if (isChina()) notice.content else notice.contentEn
                    if (item != null) content.add(item)
                }
                val dataList = content.toMutableList()
                if (dataList.isNotEmpty()) {
                    host.noticeLayout.visibility = View.VISIBLE
                    host.noticeSwitcher.setDataList(dataList)
                    val switcher = host.noticeSwitcher
                    // The first text is put into the switcher's next view and shown at once, in
                    // black, rather than waiting for the first rotation.
                    val view = switcher.nextView as TextView
                    view.text = dataList[0]
                    view.setTextColor(switcher.resources.getColor(R.color.black))
                    switcher.showNext()
                    // The timer is created once, and isSwitching keeps a later delivery of notices
                    // from scheduling a second SwitcherTask on it. With a single notice the
                    // switcher is stopped instead.
                    if (dataList.size > 1) {
                        // start rotating the notices: first after 15 s, then every 60 s
                        val auto = host.noticeSwitcher
                        if (auto.timer == null) {
                            auto.timer = Timer()
                        }
                        if (!auto.isSwitching) {
                            auto.timer?.schedule(SwitcherTask(auto), 15000L, 60000L)
                            auto.isSwitching = true
                        }
                    } else {
                        host.noticeSwitcher.stop()
                    }
                    // After the bar is filled, a TaskContinuation for this panel is launched from
                    // the activity.
                    host.activity.launch(
                        block = TaskContinuation(host, null, 11))
                } else {
                    // An empty or all-filtered list leaves the bar hidden.
                    host.noticeLayout.visibility = View.GONE
                }
            }
        }
        // The callback has no result to return, so every kind gives Unit.
        return Unit
    }
}
