/*
 * Drives a single-choice radio list inside a MaterialDialog, holding at most one selected index.
 * Each row is created once with theme-tinted radio buttons, then fully bound with its text,
 * enabled state and check state. The dialog's check, uncheck and toggle calls all pass through
 * select. select rebinds only the old and new rows with a CHECKED or UNCHECKED payload, so the
 * partial bind flips just the radio button. When the positive button is pressed, the current index
 * and its text go to the Handler3 listener; check-all and toggle-all are refused.
 */
package app.dialogs.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import app.callback.Handler3
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.internal.list.DialogAdapter
import com.afollestad.materialdialogs.list.getItemSelector
import cn.garlavik.aq.lite.R
import dialog.util.ViewUtils

/**
 * 单选列表适配器
 * 用于 AlertDialog 的单选列表展示
 * @param options 构建器
 * @param items 列表项
 * @param selectedIndex 选中项的索引
 * @param listener 点击监听器
 */
internal class SingleChoiceAdapter(
  @JvmField val options: MaterialDialog,
  @JvmField var items: List<CharSequence>,
  @JvmField var selectedIndex: Int,
  @JvmField var listener: Handler3?,
) : RecyclerView.Adapter<DialogItemViewHolder>(), DialogAdapter<CharSequence, Handler3> {

  /**
   * 禁用的索引
   */
  private var disabledIndices = intArrayOf()

  @JvmField val checkable: Boolean = true

  /**
   * 控件颜色
   * -1 表示使用主题中的颜色
   */
  private val widgetColor: Int = -1

  /**
   * 未选中时的颜色
   * -1 表示使用主题中的颜色
   */
  private val uncheckedColor: Int = -1

  /**
   * 获取列表项数量
   * @return 列表项数量
   */
  override fun getItemCount(): Int = items.size

  /**
   * 绑定列表项视图
   * 设置列表项数据
   * @param holder 列表项视图持有者
   * @param position 列表项索引
   */
  override fun onBindViewHolder(
    holder: DialogItemViewHolder,
    position: Int,
  ) {
    val itemHolder = holder
    // Disabled rows are still shown but cannot be clicked, and checkItems rejects them.
    val disabled = disabledIndices.contains(position)
    // Control enabled states
    itemHolder.itemView.isEnabled = !disabled
    itemHolder.radioButton.isEnabled = !disabled
    itemHolder.titleView.isEnabled = !disabled
    // The check state comes only from selectedIndex, so a recycled row always shows the current
    // selection.
    itemHolder.radioButton.isChecked = selectedIndex == position
    itemHolder.titleView.text = items[position]

    // Set background
    itemHolder.itemView.background = options.getItemSelector()

    // Apply typeface if specified
    options.bodyFont?.let { itemHolder.titleView.typeface = it }
  }

  /**
   * 创建列表项视图
   * @param parent 列表项视图父容器
   * @param viewType 列表项类型
   * @return 列表项视图持有者
   */
  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int,
  ): DialogItemViewHolder {
    val context = options.context
    val inflater = LayoutInflater.from(context)
    val itemView = inflater.inflate(R.layout.md_listitem_singlechoice, parent, false)
    val holder = DialogItemViewHolder(itemView, this)
    ViewUtils.applyTextColors(holder.titleView, context, R.attr.md_color_content, null)
    // Set checked drawable colors
    val array = context.theme.obtainStyledAttributes(intArrayOf(R.attr.md_color_widget, R.attr.md_color_widget_unchecked))
    val colors = try {
      (0..1).map { index ->
        val color = array.getColor(index, 0)
        if (color == 0) 0 else color
      }.toIntArray()
    } finally {
      array.recycle()
    }
    // Both color fields are fixed at -1, so the theme attributes read above are always used.
    val widgetColor = if (this.widgetColor != -1) this.widgetColor else colors[0]
    val unchekedColor = if (this.uncheckedColor != -1) this.uncheckedColor else colors[1]
    // A theme color of 0 counts as unset and falls back to the platform colorControlActivated; the
    // unchecked color below falls back to colorControlNormal.
    val widgetColor2 = widgetColor
      .takeIf {
        it != 0
      }
      ?: ViewUtils.resolveColor(context, null, android.R.attr.colorControlActivated, null)
    val unchekedColor2 = unchekedColor
      .takeIf {
        it != 0
      }
      ?: ViewUtils.resolveColor(context, null, android.R.attr.colorControlNormal, null)
    // The first matching state set wins: a row neither checked nor focused uses the unchecked
    // color, while a checked or focused row uses the widget color.
    val states =
      arrayOf(
        intArrayOf(
          -android.R.attr.state_checked,
          -android.R.attr.state_focused
        ),
        intArrayOf(android.R.attr.state_checked),
        intArrayOf(android.R.attr.state_focused)
      )
    val colorsList =
      intArrayOf(
        unchekedColor2,
        widgetColor2,
        widgetColor2
      )
    val stateList = ColorStateList(states, colorsList)

    CompoundButtonCompat.setButtonTintList(
      holder.radioButton,
      stateList
    )

    return holder
  }

  /**
   * 绑定列表项视图
   * 根据 payload 只更新选中状态
   * @param holder 列表项视图持有者
   * @param position 列表项索引
   * @param payloads 列表项数据
   */
  override fun onBindViewHolder(
    holder: DialogItemViewHolder,
    position: Int,
    payloads: MutableList<Any>,
  ) {
    val radioButton = holder.radioButton
    // Only the first payload is read; any other payload, or none, falls through to the default
    // path, which performs the full bind.
    when (payloads.firstOrNull()) {
      SelectionPayload.CHECKED -> {
        radioButton.isChecked = true
      }

      SelectionPayload.UNCHECKED -> {
        radioButton.isChecked = false
      }

      else -> {
        super.onBindViewHolder(holder, position, payloads)
      }
    }
  }


  /** Moves the check to [index]; -1 clears it. Only the two rows that change are rebound. */
  private fun select(index: Int) {
    val previous = selectedIndex
    if (index == previous) return
    selectedIndex = index
    // For example, moving from 2 to 5 sends UNCHECKED to row 2 and CHECKED to row 5.
    notifyItemChanged(previous, SelectionPayload.UNCHECKED)
    notifyItemChanged(index, SelectionPayload.CHECKED)
  }

  override fun replaceItems(items: List<CharSequence>, listener: Handler3?) {
    this.items = items
    // A null listener keeps the current one rather than clearing it.
    if (listener != null) this.listener = listener
    notifyDataSetChanged()
  }

  override fun disableItems(indices: IntArray) {
    // Replaces the whole disabled set rather than adding to it.
    disabledIndices = indices
    notifyDataSetChanged()
  }

  override fun checkItems(indices: IntArray) {
    // Only the first index counts. An empty array gives -1, which fails the range check with
    // IllegalArgumentException; a disabled index fails earlier with IllegalStateException.
    val index = indices.firstOrNull() ?: -1
    check(index !in disabledIndices) { "Index $index is disabled." }
    require(index in 0 until items.size) { "Index $index is out of range for this adapter of ${items.size} items." }
    select(index)
  }

  override fun uncheckItems(indices: IntArray) {
    // Clears the selection only when the selected row is among the given indices.
    if (selectedIndex in indices) select(-1)
  }

  override fun toggleItems(indices: IntArray) {
    val index = indices.firstOrNull() ?: return
    // Toggling the selected row clears it; any other row goes through checkItems, so its disabled
    // and range checks still apply.
    if (index == selectedIndex) select(-1) else checkItems(intArrayOf(index))
  }

  override fun checkAllItems() {
    throw UnsupportedOperationException("A single choice list has no check all.")
  }

  override fun uncheckAllItems() {
    select(-1)
  }

  override fun toggleAllChecked() {
    throw UnsupportedOperationException("A single choice list has no toggle all.")
  }

  override fun isItemChecked(index: Int): Boolean = selectedIndex == index

  /** Positive button: report the chosen row; -1 means nothing is chosen and nothing is reported. */
  override fun positiveButtonClicked() {
    val index = selectedIndex
    if (index > -1) {
      listener?.apply(options, index, items[index])
    }
  }
}
