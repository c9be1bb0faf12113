/*
 * Builds a segmented radio control from two '#'-separated XML attributes, one of labels and one of
 * tags, adding one RadioButton per tag to the RadioGroup in its layout. The first button gets the
 * left background and starts checked, the last gets the right one and any others the middle one.
 * RadioGroup changes go through onRadioChecked, which passes the group and the checked button's
 * tag to the registered OnTagCheckedListener. Callers select and read the choice by tag, while the
 * button ids are just their positions.
 */
package cn.garlavik.aq.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import cn.garlavik.aq.lite.R
import listener.OnTagCheckedListener
import app.resources.ResourceIds

class GroupButtonView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    companion object {
        @JvmStatic
        fun onRadioChecked(view: GroupButtonView, radioButtonId: Int) {
            val radioButton = view.findViewById<RadioButton>(radioButtonId)
            if (radioButton.isChecked) {
                view.listener?.onTagChecked(
                    view.group,
                    radioButton.tag.toString()
                )
            }
        }
    }

    /**
     * Deferred so the lookup runs only after the layout is inflated in init; reading group before
     * that inflate would find nothing.
     */
    private val groupHolder = lazy {
        findViewById<RadioGroup>(R.id.board)
    }

    private var listener: OnTagCheckedListener? = null

    private val tagsSource: String

    private val group: RadioGroup
        get() = groupHolder.value

    init {
        val typedArray = context.obtainStyledAttributes(attrs, ResourceIds.pairResIds)
        // A missing attribute defaults to "#", which splits into two empty strings that
        // dropLastWhile removes, so no buttons are built.
        val buttonsSource = typedArray.getString(0) ?: "#"
        tagsSource = typedArray.getString(1) ?: "#"
        typedArray.recycle()
        inflate(context, R.layout.view_item_group_buttons, this)

        // Trailing empty parts are dropped, so "Black#White#" and "b#w" give two buttons; labels
        // are read by tag position, so there must be at least as many labels as tags.
        val buttons = buttonsSource.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val tags = tagsSource.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        for (index in tags.indices) {
            val groupRadioButton =
                inflate(context, R.layout.view_item_group_radio_button, null) as RadioButton
            // With one tag the single button gets the left background; with two, the second gets
            // the right one.
            if (tags.size <= 2) {
                if (index == 0) {
                    groupRadioButton.setBackgroundResource(R.drawable.group_left_button)
                    // The first button is checked before the group listener is attached at the end
                    // of init, so the initial selection is not reported.
                    groupRadioButton.isChecked = true
                } else {
                    groupRadioButton.setBackgroundResource(R.drawable.group_right_button)
                }
            } else {
                if (index == 0) {
                    groupRadioButton.setBackgroundResource(R.drawable.group_left_button)
                    groupRadioButton.isChecked = true
                } else if (index == tags.size - 1) {
                    groupRadioButton.setBackgroundResource(R.drawable.group_right_button)
                } else {
                    groupRadioButton.setBackgroundResource(R.drawable.group_middle_button)
                }
            }
            // Ids are positions 0 to n-1, which getCheckedRadioButtonTag and selectByTag rely on
            // to map back to a button.
            groupRadioButton.id = index
            groupRadioButton.tag = tags[index]
            groupRadioButton.text = buttons[index]
            group.addView(groupRadioButton)
        }
        group.setOnCheckedChangeListener { _, radioButtonId ->
            onRadioChecked(this, radioButtonId)
        }
    }

    /**
     * group.check runs the group's checked-change listener, so a selection made here is also
     * passed to the registered OnTagCheckedListener.
     */
    fun selectByTag(tag: String) {
        val view = group.findViewWithTag<RadioButton>(tag)
        group.check(view.id)
    }

    fun getCheckedRadioButtonTag(): String {
        // The cast expects the tag set in init, which is always a String.
        return group.findViewById<RadioButton>(group.checkedRadioButtonId).tag as String
    }

    /**
     * Passing null stops notifications; a new listener replaces the old one.
     */
    fun setOnCheckedChangeListener(listener: OnTagCheckedListener?) {
        this.listener = listener
    }

}
