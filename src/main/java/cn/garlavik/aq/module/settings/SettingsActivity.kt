/*
 * Builds a settings screen with three swipeable pages: board appearance, function options, and a
 * third page built by OtherSettingsTab. Each of the first two pages is inflated inside a run block
 * on its page object. That block stores the view references in the page object's properties and
 * fills each value label from PreferenceUtil or AppHelper. It then pairs each card with a listener
 * that carries a numeric code. The page views are collected into a list and handed to the
 * ViewPager adapter, and page changes go to the MagicIndicator. showListDialog and showInputDialog
 * build MaterialDialog instances that callers pass callbacks to.
 */
package cn.garlavik.aq.module.settings

import analyser.KataOutputParser
import cn.garlavik.aq.core.analyser.AnalyseMove
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import app.dialogs.adapter.SingleChoiceAdapter
import app.base.BaseActivity
import app.callback.Handler1
import app.callback.Handler2
import app.callback.Handler3
import util.LazyFactory
import app.compare.IndexComparator
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.getListAdapter
import app.ui.SettingValueForwarder
import indicator.MagicIndicatorPageListener
import app.listener.ActionHandler
import app.theme.SettingsMenuAction
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import app.pager.ViewListPagerAdapter
import app.forecast.AppUtils
import app.game.SgfGame
import app.game.SgfNode2
import app.prefs.PreferenceUtil
import app.prefs.ResourceUtils
import app.presenter.SettingsPresenter
import app.settings.BoardSettingsPage
import app.settings.OtherSettingsTab
import app.settings.SettingChangeListener
import app.settings.SettingOptionListener
import app.settings.SettingsPage
import app.photocount.handlers.PhotoTabAdapter
import app.util.dpToPx

import cn.garlavik.aq.lite.R
import cn.garlavik.aq.view.SplitView
import cn.garlavik.lib.base.util.InflateUtil

import com.afollestad.materialdialogs.internal.list.DialogRecyclerView
import com.afollestad.materialdialogs.internal.message.DialogContentLayout
import com.bumptech.glide.AppHelper
import com.bumptech.glide.e_2

import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Activity that owns the three settings page objects and the presenter shared with the third page;
 * onCreate must run before any lateinit property is read.
 */
class SettingsActivity : BaseActivity() {

    /**
     * Tab strip above the pager; assigned in onCreate after setContentView, so reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var magicIndicator: MagicIndicator
    lateinit var viewPager: ViewPager

    /**
     * Page objects created in onCreate; the first two receive their view references inside the run
     * blocks below, so their properties are only usable after onCreate has built those pages.
     */
    lateinit var segmentOfUI: BoardSettingsPage
    lateinit var segmentOfFunction: SettingsPage
    lateinit var segmentOfOther: OtherSettingsTab

    /**
     * Created at construction with this activity and handed to OtherSettingsTab, so the third page
     * shares this single presenter instance.
     */
    val presenter = SettingsPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before every findViewById below, which looks up ids in this layout.
        setContentView(R.layout.activity_settings)

        segmentOfUI = BoardSettingsPage(this)
        segmentOfFunction = SettingsPage(this)
        segmentOfOther = OtherSettingsTab(this, presenter)

        // The back, title and more views are each paired with a SettingsMenuAction holding this
        // activity and the codes 0, 1 and 2 respectively.
        e_2.b(findViewById<ImageView>(R.id.back), SettingsMenuAction(this, 0))
        e_2.b(findViewById<TextView>(R.id.title), SettingsMenuAction(this, 1))
        e_2.b(findViewById<ImageView>(R.id.more), SettingsMenuAction(this, 2))

        magicIndicator = findViewById(R.id.tab)
        // The navigator's tab content comes from PhotoTabAdapter built with this activity and the
        // value 1.
        magicIndicator.navigator = CommonNavigator(this).apply {
            adapter = PhotoTabAdapter(this@SettingsActivity, 1)
        }
        viewPager = findViewById(R.id.pager)

        val viewList = mutableListOf<View>()

        // UI设置
        viewList.add(segmentOfUI.run {
            // Inflated with no parent and without attaching, so the page has no parent until the
            // pager adapter adds it.
            val v = InflateUtil.inflate<View>(activity, R.layout.vw_tab_settings_ui, null, false)

            // 分割板
            v.findViewById<SplitView>(R.id.split).setMinSecondaryContentSize(
                    activity.resources.getDimensionPixelSize(R.dimen.min_secondary_content_size))

            // 根布局
            rootLayout = v.findViewById<RelativeLayout>(R.id.primary_content).apply {
                // The cast requires primary_content's parent in the layout to be a LinearLayout,
                // otherwise it throws ClassCastException.
                val params = layoutParams as LinearLayout.LayoutParams
                // Makes the preview area roughly square to the screen width: with a 1080 px wide
                // display and dpToPx(40) returning 120, the height becomes 960 px. The height is
                // written back through layoutParams so the change takes effect.
                params.height = Resources.getSystem().displayMetrics.widthPixels - dpToPx(40)
                layoutParams = params
            }

            // 棋盘
            boardView = v.findViewById(R.id.board)

            // 热力图
            heatMapView = v.findViewById(R.id.heat_map)

            // 背景图
            backgroundImageCard = v.findViewById(R.id.background_image)
            backgroundImageText = v.findViewById(R.id.background_image_value)
            // getOrNull returns null for a stored index outside the array, and the elvis turns
            // that into an empty label instead of throwing.
            backgroundImageText.text = getStringArray2(R.array.background_image).getOrNull(PreferenceUtil.getInt("KEY_BACKGROUND_THEME", 1)) ?: ""
            // Theme 0 shows the theme name followed by the stored background color as RGB text
            // with a color swatch; other themes show only the name.
            if (PreferenceUtil.getInt("KEY_BACKGROUND_THEME", 1) == 0) {
                backgroundImageText.text = "${getStringArray2(R.array.background_image).getOrNull(PreferenceUtil.getInt("KEY_BACKGROUND_THEME", 1))} ${ResourceUtils.formatRgb(PreferenceUtil.getInt("KEY_BACKGROUND_COLOR", ResourceUtils.getColor(R.color.background)))}"
                // ColorDrawable has no intrinsic size, and setCompoundDrawablesRelative uses the
                // drawable's existing bounds, so without setBounds the swatch would be drawn at
                // zero size.
                backgroundImageText.setCompoundDrawablesRelative(null, null, ColorDrawable(PreferenceUtil.getInt("KEY_BACKGROUND_COLOR", ResourceUtils.getColor(R.color.background))).apply {
                    setBounds(0, 0, dpToPx(12), dpToPx(12))
                }, null)
            } else {
                backgroundImageText.text = getStringArray2(R.array.background_image).getOrNull(PreferenceUtil.getInt("KEY_BACKGROUND_THEME", 1)) ?: ""
                // Clears any swatch so non-color themes show text only.
                backgroundImageText.setCompoundDrawables(null, null, null, null)
            }
            // Each card below is paired with a SettingChangeListener carrying a code; on this page
            // the codes are 0 to 14 and 22 to 25, each used once.
            e_2.b(backgroundImageCard, SettingChangeListener(this, 22))

            // 棋盘图
            boardImageCard = v.findViewById(R.id.board_image)
            boardImageText = v.findViewById(R.id.board_image_value)
            // Same pattern as the background label, but theme index and color come from AppHelper
            // instead of PreferenceUtil.
            if (AppHelper.getBoardTheme() == 0) {
                boardImageText.text = "${getStringArray2(R.array.board_image).getOrNull(AppHelper.getBoardTheme())} ${ResourceUtils.formatRgb(AppHelper.getBoardColor())}"
                boardImageText.setCompoundDrawablesRelative(null, null, ColorDrawable(AppHelper.getBoardColor()).apply {
                    setBounds(0, 0, dpToPx(12), dpToPx(12))
                }, null)
            } else {
                boardImageText.text = getStringArray2(R.array.board_image).getOrNull(AppHelper.getBoardTheme()) ?: ""
                boardImageText.setCompoundDrawables(null, null, null, null)
            }
            e_2.b(boardImageCard, SettingChangeListener(this, 6))

            // 棋子图
            stoneImageCard = v.findViewById(R.id.stone_image)
            stoneImageText = v.findViewById(R.id.stone_image_value)
            // The stored stone theme index picks the label directly from the stone_image array.
            stoneImageText.text = getStringArray2(R.array.stone_image).getOrNull(AppHelper.getStoneTheme()) ?: ""
            e_2.b(stoneImageCard, SettingChangeListener(this, 7))

            // 棋子大小
            stoneSizeCard = v.findViewById(R.id.stone_size)
            stoneSizeText = v.findViewById(R.id.stone_size_value)
            // Stone size index picks the label; the same index drives stoneSpace further down.
            stoneSizeText.text = getStringArray2(R.array.stone_size).getOrNull(AppHelper.getStoneSize()) ?: ""
            e_2.b(stoneSizeCard, SettingChangeListener(this, 8))

            // 显示棋子阴影
            stoneShadowCard = v.findViewById(R.id.stone_shadow)
            stoneShadowText = v.findViewById(R.id.stone_shadow_value)
            // For every on_or_off lookup, index 0 is used when the setting is enabled and index 1
            // when it is disabled.
            stoneShadowText.text = getStringArray2(R.array.on_or_off).getOrNull(if (AppHelper.isStoneShadowEnabled()) 0 else 1) ?: ""
            e_2.b(stoneShadowCard, SettingChangeListener(this, 9))

            // 着子序号
            moveNumberCard = v.findViewById(R.id.move_number)
            moveNumberText = v.findViewById(R.id.move_number_value)
            // Default style 2 matches the default used for boardView.drawNumberStyle below, so
            // label and preview agree when nothing is stored.
            moveNumberText.text = getStringArray2(R.array.move_number).getOrNull(PreferenceUtil.getInt("KEY_MOVE_NUMBER_STYLE", 2)) ?: ""
            e_2.b(moveNumberCard, SettingChangeListener(this, 10))

            // 棋盘坐标
            boardCoordinateCard = v.findViewById(R.id.board_coordinate)
            boardCoordinateText = v.findViewById(R.id.board_coordinate_value)
            // Styles 2 and 3 are swapped when picking the label, so style 2 shows
            // board_coordinate[3] and style 3 shows board_coordinate[2];
            // boardView.drawCoordinateStyle below still gets the unswapped value.
            boardCoordinateText.text = getStringArray2(R.array.board_coordinate).getOrNull(when (AppHelper.getCoordsStyle()) {
                2 -> 3
                3 -> 2
                else -> AppHelper.getCoordsStyle()
            }) ?: ""
            e_2.b(boardCoordinateCard, SettingChangeListener(this, 11))

            // 棋盘线条颜色
            boardLineColorCard = v.findViewById(R.id.board_line_color)
            boardLineText = v.findViewById(R.id.board_line_color_value)
            // Line color has no name, only RGB text plus a 12 dp swatch.
            boardLineText.text = ResourceUtils.formatRgb(AppHelper.getBoardLineColor())
            boardLineText.setCompoundDrawablesRelative(null, null, ColorDrawable(AppHelper.getBoardLineColor()).apply {
                setBounds(0, 0, dpToPx(12), dpToPx(12))
            }, null)
            e_2.b(boardLineColorCard, SettingChangeListener(this, 12))

            // 显示下一着位置
            nextMovePointCard = v.findViewById(R.id.next_move_point)
            nextMovePointText = v.findViewById(R.id.next_move_point_value)
            nextMovePointText.text = getStringArray2(R.array.on_or_off).getOrNull(if (AppHelper.shouldShowNextNodePoint()) 0 else 1) ?: ""
            e_2.b(nextMovePointCard, SettingChangeListener(this, 13))

            // 下棋音效
            soundEffectCard = v.findViewById(R.id.put_stone_sound)
            soundEffectText = v.findViewById(R.id.put_stone_sound_value)
            // Default index 1 is used when no sound choice has been stored.
            soundEffectText.text = getStringArray2(R.array.put_stone_sound).getOrNull(PreferenceUtil.getInt("KEY_PUT_STONE_SOUND", 1)) ?: ""
            e_2.b(soundEffectCard, SettingChangeListener(this, 14))

            // 显示胜率小数
            winrateDecimalCard = v.findViewById(R.id.winrate_display_decimal)
            winrateDecimalText = v.findViewById(R.id.winrate_display_decimal_value)
            // Defaults to true; the same key and default feed heatMapView.displayWinrateDecimal
            // below.
            val isWinrateDisplayDecimal = PreferenceUtil.prefs.getBoolean("KEY_WINRATE_DISPLAY_DECIMAL", true)
            winrateDecimalText.text = getStringArray2(R.array.on_or_off).getOrNull(if (isWinrateDisplayDecimal) 0 else 1) ?: ""
            e_2.b(winrateDecimalCard, SettingChangeListener(this, 23))

            // 显示点位数量
            pointCountCard = v.findViewById(R.id.analysis_point_count)
            pointCountTxt = v.findViewById(R.id.analysis_point_count_value)
            // The point count is shown as a number. The same AppHelper.getAlternativeCount() caps the heat map list below.
            pointCountTxt.text = AppHelper.getAlternativeCount().toString()
            e_2.b(pointCountCard, SettingChangeListener(this, 24))

            // 显示点位样式
            analysisPointStyleCard = v.findViewById(R.id.analysis_point_style)
            analysisPointStyleText = v.findViewById(R.id.analysis_point_style_value)
            // Default style 0 matches the heatMapStyle default set on heatMapView below.
            analysisPointStyleText.text = getStringArray2(R.array.analysis_point_style).getOrNull(PreferenceUtil.getInt("KEY_HEAT_MAP_STYLE", 0)) ?: ""
            e_2.b(analysisPointStyleCard, SettingChangeListener(this, 25))

            // 显示电脑推荐点位顺序
            analysisPointOrderCard = v.findViewById(R.id.analysis_point_order)
            analysisPointOrderText = v.findViewById(R.id.analysis_point_order_value)
            // Defaults to true; the same key and default set heatMapView.drawOrder below.
            val isPointOrder = PreferenceUtil.prefs.getBoolean("KEY_POINT_ORDER", true)
            analysisPointOrderText.text = getStringArray2(R.array.on_or_off).getOrNull(if (isPointOrder) 0 else 1) ?: ""
            e_2.b(analysisPointOrderCard, SettingChangeListener(this, 0))

            // 标记颜色
            markerColorCard = v.findViewById(R.id.marker_color)
            markerColorTxt = v.findViewById(R.id.marker_color_value)
            markerColorTxt.text = ResourceUtils.formatRgb(AppHelper.getMarkerColor())
            markerColorTxt.setCompoundDrawablesRelative(null, null, ColorDrawable(AppHelper.getMarkerColor()).apply {
                setBounds(0, 0, dpToPx(12), dpToPx(12))
            }, null)
            e_2.b(markerColorCard, SettingChangeListener(this, 1))

            // 第一选点颜色
            firstPointColorCard = v.findViewById(R.id.first_point_color)
            firstPointColorTxt = v.findViewById(R.id.first_point_color_value)
            // These three first-to-third point color defaults are repeated where heatMapView is
            // configured; changing one without the other makes the label and preview disagree on a
            // fresh install.
            firstPointColorTxt.text = ResourceUtils.formatRgb(PreferenceUtil.getInt("KEY_FIRST_POINT_COLOR", -256))
            firstPointColorTxt.setCompoundDrawablesRelative(null, null, ColorDrawable(PreferenceUtil.getInt("KEY_FIRST_POINT_COLOR", -256)).apply {
                setBounds(0, 0, dpToPx(12), dpToPx(12))
            }, null)
            e_2.b(firstPointColorCard, SettingChangeListener(this, 2))

            // 第二选点颜色
            secondPointColorCard = v.findViewById(R.id.second_point_color)
            secondPointColorTxt = v.findViewById(R.id.second_point_color_value)
            secondPointColorTxt.text = ResourceUtils.formatRgb(PreferenceUtil.getInt("KEY_SECOND_POINT_COLOR", -16711936))
            secondPointColorTxt.setCompoundDrawablesRelative(null, null, ColorDrawable(PreferenceUtil.getInt("KEY_SECOND_POINT_COLOR", -16711936)).apply {
                setBounds(0, 0, dpToPx(12), dpToPx(12))
            }, null)
            e_2.b(secondPointColorCard, SettingChangeListener(this, 3))

            // 第三选点颜色
            thirdPointColorCard = v.findViewById(R.id.third_point_color)
            thirdPointColorTxt = v.findViewById(R.id.third_point_color_value)
            thirdPointColorTxt.text = ResourceUtils.formatRgb(PreferenceUtil.getInt("KEY_THIRD_POINT_COLOR", -16711681))
            thirdPointColorTxt.setCompoundDrawablesRelative(null, null, ColorDrawable(PreferenceUtil.getInt("KEY_THIRD_POINT_COLOR", -16711681)).apply {
                setBounds(0, 0, dpToPx(12), dpToPx(12))
            }, null)
            e_2.b(thirdPointColorCard, SettingChangeListener(this, 4))

            // 其它推荐点颜色
            otherPointColorCard = v.findViewById(R.id.other_point_color)
            otherPointsColorTxt = v.findViewById(R.id.other_point_color_value)
            // Unlike the first three point colors, the other-point color comes from AppHelper
            // rather than a preference key read here.
            otherPointsColorTxt.text = ResourceUtils.formatRgb(AppHelper.getOtherPointColor())
            otherPointsColorTxt.setCompoundDrawablesRelative(null, null, ColorDrawable(AppHelper.getOtherPointColor()).apply {
                setBounds(0, 0, dpToPx(12), dpToPx(12))
            }, null)
            e_2.b(otherPointColorCard, SettingChangeListener(this, 5))

            // Done after rootLayout is assigned with its new height.
            AppHelper.setBoardBackground(rootLayout)
            // The preview board is configured from the same stored values the labels above show.
            boardView.drawCoordinateStyle = AppHelper.getCoordsStyle()  // 棋盘坐标位置
            boardView.drawNumberStyle = PreferenceUtil.getInt("KEY_MOVE_NUMBER_STYLE", 2)  // 着子序号
            // 棋子大小
            when (AppHelper.getStoneSize()) {
                0 -> boardView.stoneSpace = 0
                1 -> boardView.stoneSpace = 2
                2 -> boardView.stoneSpace = 4
                3 -> boardView.stoneSpace = 6
            }
            boardView.setDisplayMultiple1On(AppHelper.isDisplayMultiple())
            boardView.setStoneShadowOn(AppHelper.isStoneShadowEnabled())  // 显示棋子阴影
            boardView.lineColor = AppHelper.getBoardLineColor()  // 棋盘线条颜色
            boardView.markerColor = AppHelper.getMarkerColor()  // 标记颜色
            if (AppHelper.shouldShowNextNodePoint()) {  // 显示下一着位置
                // The next-move preview is a single-element list: the range from AppUtils.rangeOf
                // for the node's moveCoords on the game's boardSize, paired with false. The lazy
                // values are cast, so a value of another type throws ClassCastException.
                boardView.forecasts = arrayListOf(Pair(AppUtils.rangeOf((stoneShadowLazy.value as SgfNode2).moveCoords, (stoneImageLazy.value as SgfGame).boardSize), false))
            } else {
                // Null forecasts remove the next-move marker from the preview.
                boardView.forecasts = null
            }

            heatMapView.firstPointColor = PreferenceUtil.getInt("KEY_FIRST_POINT_COLOR", -256)  // 第一选点颜色
            heatMapView.secondPointColor = PreferenceUtil.getInt("KEY_SECOND_POINT_COLOR", -16711936)  // 第二选点颜色
            heatMapView.thirdPointColor = PreferenceUtil.getInt("KEY_THIRD_POINT_COLOR", -16711681)  // 第三选点颜色
            heatMapView.otherPointColor = AppHelper.getOtherPointColor()  // 其它推荐点颜色
            heatMapView.displayWinrateDecimal = PreferenceUtil.prefs.getBoolean("KEY_WINRATE_DISPLAY_DECIMAL", true)  // 显示胜率小数
            // Coordinate display on the heat map uses AppHelper.shouldShowCoords(), which is
            // separate from the board coordinate style set above.
            heatMapView.displayCoordinate = AppHelper.shouldShowCoords()  // 热力图显示坐标
            heatMapView.heatMapStyle = PreferenceUtil.getInt("KEY_HEAT_MAP_STYLE", 0)
            heatMapView.drawOrder = PreferenceUtil.prefs.getBoolean("KEY_POINT_ORDER", true)  // 显示电脑推荐点位顺序
            // Moves are sorted with IndexComparator(3) before take, so the first AppHelper.getAlternativeCount() after
            // sorting are kept. take returns all moves when there are fewer, and throws if AppHelper.getAlternativeCount()
            // is negative.
            heatMapView.setHeatMap(((pointCountLazy.value as KataOutputParser).copyMoves() as ArrayList<AnalyseMove>)
                    .sortedWith(IndexComparator(3))
                    .take(AppHelper.getAlternativeCount()))  // 显示点位数量

            // 设置主题
            applyBoardTheme()

            // run returns its last expression, so this inflated root becomes the first page in
            // viewList.
            v
        })

        // 功能设置
        viewList.add(segmentOfFunction.run {
            // Same pattern as the first page: each card gets a SettingOptionListener with a code,
            // and on this page the codes are 0, 1, 2 and 5 to 13, each used once.
            val v = InflateUtil.inflate<View>(activity, R.layout.vw_tab_settings_function, null, false)

            // 放置棋子方式
            putStoneMethodCard = v.findViewById(R.id.put_stone_method)
            putStoneMethodValue = v.findViewById(R.id.put_stone_method_value)
            // The stored input method index picks the label, and an out-of-range index shows an
            // empty string.
            putStoneMethodValue.text = getStringArray2(R.array.move_type).getOrNull(PreferenceUtil.getInt("KEY_INPUT_METHOD", 0)) ?: ""
            e_2.b(putStoneMethodCard, SettingOptionListener(this, 0))

            // TTS坐标播报
            ttsCoordsCard = v.findViewById(R.id.tts_coords)
            ttsCoordsValue = v.findViewById(R.id.tts_coords_value)
            val isTtsEnable = PreferenceUtil.prefs.getBoolean("KEY_TTS_ENABLE", false)
            ttsCoordsValue.text = getStringArray2(R.array.on_or_off).getOrNull(if (isTtsEnable) 0 else 1) ?: ""
            e_2.b(ttsCoordsCard, SettingOptionListener(this, 7))

            displayMultiple1Card = v.findViewById(R.id.display_multiple_1)
            displayMultiple1Value = v.findViewById(R.id.display_multiple_1_value)
            // Reads the same AppHelper.isDisplayMultiple() value that the preview board on the
            // first page was given.
            displayMultiple1Value.text = getStringArray2(R.array.on_or_off).getOrNull(if (AppHelper.isDisplayMultiple()) 0 else 1) ?: ""
            e_2.b(displayMultiple1Card, SettingOptionListener(this, 8))

            // 胜率变化阈值
            winrateChangeThresholdCard = v.findViewById(R.id.winrate_change_threshold)
            winrateChangeThresholdTxt = v.findViewById(R.id.winrate_change_threshold_value)
            // Shown as a plain number with default 15, not as an array label.
            winrateChangeThresholdTxt.text = PreferenceUtil.getInt("KEY_WINRATE_CHANGE_THRESHOLD", 15).toString()
            e_2.b(winrateChangeThresholdCard, SettingOptionListener(this, 9))

            // 长按棋子寻找分支
            longPressStoneSeekCard = v.findViewById(R.id.long_press_stone_seek)
            longPressStoneSeekValue = v.findViewById(R.id.long_press_stone_seek_value)
            var isLongPressStoneSeek = PreferenceUtil.prefs.getBoolean("KEY_LONG_PRESS_STONE_SEEK", false)
            longPressStoneSeekValue.text = getStringArray2(R.array.on_or_off).getOrNull(if (isLongPressStoneSeek) 0 else 1) ?: ""
            e_2.b(longPressStoneSeekCard, SettingOptionListener(this, 10))

            // 自动寻找下一分支
            autoSeekNextBranchCard = v.findViewById(R.id.auto_seek_next_branch)
            autoSeekNextBranchValue = v.findViewById(R.id.auto_seek_next_branch_value)
            // Defaults to off when the key was never written.
            var isAutoSeekNextBranch = PreferenceUtil.prefs.getBoolean("KEY_AUTO_SEEK_NEXT_BRANCH", false)
            autoSeekNextBranchValue.text = getStringArray2(R.array.on_or_off).getOrNull(if (isAutoSeekNextBranch) 0 else 1) ?: ""
            e_2.b(autoSeekNextBranchCard, SettingOptionListener(this, 11))

            // 第一个按钮行为
            btnBehaviorCard = v.findViewById(R.id.first_btn_behavior)
            btnBehaviorValue = v.findViewById(R.id.first_btn_behavior_value)
            btnBehaviorValue.text = getStringArray2(R.array.first_btn_behavior).getOrNull(PreferenceUtil.getInt("KEY_FIRST_BTN_BEHAVIOR", 0)) ?: ""
            e_2.b(btnBehaviorCard, SettingOptionListener(this, 12))

            // 直播间自动刷新
            liveAutoRefreshCard = v.findViewById(R.id.live_auto_refresh)
            liveAutoRefreshValue = v.findViewById(R.id.live_auto_refresh_value)
            var isLiveAutoRefresh = PreferenceUtil.prefs.getBoolean("KEY_LIVE_AUTO_REFRESH", false)
            liveAutoRefreshValue.text = getStringArray2(R.array.on_or_off).getOrNull(if (isLiveAutoRefresh) 0 else 1) ?: ""
            e_2.b(liveAutoRefreshCard, SettingOptionListener(this, 13))

            // 使用音量键
            monitorVolumeKeyCard = v.findViewById(R.id.monitor_volume_key)
            monitorVolumeKeyValue = v.findViewById(R.id.monitor_volume_key_value)
            // Unlike the other switches on this page, this one defaults to on.
            var isMonitorVolumeKey = PreferenceUtil.prefs.getBoolean("KEY_MONITOR_VOLUME_KEY", true)
            monitorVolumeKeyValue.text = getStringArray2(R.array.on_or_off).getOrNull(if (isMonitorVolumeKey) 0 else 1) ?: ""
            e_2.b(monitorVolumeKeyCard, SettingOptionListener(this, 1))

            // 默认复盘规则
            defaultRuleCard = v.findViewById(R.id.default_game_rule)
            defaultRuleValue = v.findViewById(R.id.default_game_rule_value)
            val isZh = LazyFactory.isChinese()
            // The default rule depends on the locale: when LazyFactory.isChinese() is true, index
            // 0 is used, otherwise index 1, unless a value is stored.
            defaultRuleValue.text = getStringArray2(R.array.default_game_rule).getOrNull(PreferenceUtil.getInt("KEY_DEFAULT_RULE", if (isZh) 0 else 1)) ?: ""
            e_2.b(defaultRuleCard, SettingOptionListener(this, 2))

            // 变化显示形式
            displayVariationModeCard = v.findViewById(R.id.display_variation_mode)
            displayVariationModeValue = v.findViewById(R.id.display_variation_mode_value)
            displayVariationModeValue.text = getStringArray2(R.array.display_variation_mode).getOrNull(PreferenceUtil.getInt("KEY_DISPLAY_VARIATION_MODE", 0)) ?: ""
            e_2.b(displayVariationModeCard, SettingOptionListener(this, 5))

            // 变化显示步数
            maxVariationsMovesCard = v.findViewById(R.id.max_variations_moves)
            maxVariationsMovesTxt = v.findViewById(R.id.max_variations_moves_value)
            // Shown as a number; 14 is used when nothing is stored.
            maxVariationsMovesTxt.text = PreferenceUtil.getInt("KEY_MAX_VARIATIONS_MOVES", 14).toString()
            e_2.b(maxVariationsMovesCard, SettingOptionListener(this, 6))

            // Returned from run as the second page.
            v
        })

        // 其它设置
        viewList.add(segmentOfOther.createView())

        // Pages are added in the order UI, function, other, the same order as tabTitles in the
        // companion object; the list is copied into a new ArrayList for the adapter.
        viewPager.adapter = ViewListPagerAdapter(ArrayList(viewList))
        // With three pages the limit is 3, so every page view stays attached while swiping and the
        // references stored in the page objects stay valid.
        viewPager.offscreenPageLimit = viewList.size
        // Page changes are passed to a MagicIndicatorPageListener wrapping the tab strip.
        viewPager.addOnPageChangeListener(MagicIndicatorPageListener(magicIndicator))

        // 隐藏状态栏
        setFullScreen(PreferenceUtil.prefs.getBoolean("KEY_HIDE_STATUS_BAR", false))
    }

    /**
     * Shows a titled single-choice list of the strings in itemsRes with selection preselected; -1
     * means nothing is preselected. Each pick goes through a Handler3 that wraps callback in
     * ActionHandler with kind 7.
     */
    fun showListDialog(@StringRes titleRes: Int, @ArrayRes itemsRes: Int, selection: Int, callback: Handler2) {
        val builder = MaterialDialog(this).apply {
            title(titleRes)
        }
        val listener = object : Handler3 {
            // A new ActionHandler is created on every invocation and its result is returned to the
            // adapter.
            override fun apply(a: Any?, b: Any?, c: Any?): Any? = ActionHandler(kind = 7, target = callback).invoke(a, b, c)
        }
        val context = builder.context
        val items = context.resources.getStringArray(itemsRes).toList()
        // Allowed range is -1 to items.size - 1: with 4 items, selection 4 throws
        // IllegalArgumentException with this message.
        require(selection >= -1 && selection < items.size) {
            "Initial selection $selection must be between -1 and the size of your items array ${items.size}"
        }
        // If the dialog already has a list adapter, it must be a SingleChoiceAdapter, whose items
        // and listener are replaced in place.
        if (builder.getListAdapter() != null) {
            Log.w("MaterialDialogs", "Prefer calling updateListItemsSingleChoice(...) over listItemsSingleChoice(...) again.")
            val newItems = context.resources.getStringArray(itemsRes).toList()
            val adapter = builder.getListAdapter()
            // check throws IllegalStateException when the existing adapter is some other type.
            check(adapter is SingleChoiceAdapter) {
                "updateListItemsSingleChoice(...) can't be used before you've created a single choice list dialog."
            }
            adapter.items = newItems
            adapter.listener = listener
            adapter.notifyDataSetChanged()
        } else {
            // Passes selection > -1, which is false when nothing is preselected.
            AppHelper.run { builder.setPositiveEnabled(selection > -1) }
            val adapter = SingleChoiceAdapter(builder, items, selection, listener)
            val contentLayout: DialogContentLayout = builder.view.contentLayout
            // Lazily add the list container to the dialog content
            if (contentLayout.recyclerView == null) {
                val recyclerView = LayoutInflater.from(contentLayout.context)
                        .inflate(R.layout.md_dialog_stub_recyclerview, contentLayout, false) as DialogRecyclerView
                // The recycler view is attached to the dialog and given a vertical
                // LinearLayoutManager before it is stored on the content layout and added as a
                // child.
                recyclerView.attach(builder)
                recyclerView.layoutManager = LinearLayoutManager(context)
                contentLayout.recyclerView = recyclerView
                contentLayout.addView(recyclerView)
            }
            // The adapter is set only after the recycler view is known to exist.
            contentLayout.recyclerView?.adapter = adapter
        }
        builder.show()
    }

    /**
     * Shows a cancelable text-input dialog prefilled with prefill; the entered text is passed with
     * the dialog to a SettingValueForwarder built with 1 and callback.
     */
    fun showInputDialog(@StringRes titleRes: Int, prefill: CharSequence, callback: Handler1) {
        val builder = MaterialDialog(this).apply {
            title(titleRes)
            val forwarder = SettingValueForwarder(1, callback)
            // Under MaterialDialog's input defaults the lambda runs when the positive button is
            // pressed, so cancelling never reaches callback.
            input(prefill = prefill) { dialog, text -> forwarder.invoke(dialog, text) }
            positiveButton(R.string.dialog_ok)
            cancelable(true)
        }
        builder.show()
    }

    companion object {
        @JvmField
        val tabTitles = intArrayOf(R.string.tab_title_ui, R.string.tab_title_function, R.string.tab_title_other)
    }
}
