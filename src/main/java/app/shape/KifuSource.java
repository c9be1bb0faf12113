/*
 * Groups many small behaviours behind one class, each picked by the integer styleId given at
 * construction: a text encoding name, an identity function, a SHA-256 digest holder, an executor
 * or scheduler configuration, media data-source setup, and game-record fetching. For game records,
 * buildUrl forms a listing page address, fetchSgfList pulls entries out of that page's HTML, and
 * parse extracts game text from a fetched page or JSON reply. Static helpers build a checked
 * instance from theme attributes, map a volume name to a StorageType and open a page in
 * WebViewActivity.
 */
package app.shape;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.core.util.Preconditions;
import androidx.fragment.app.FragmentActivity;

import app.cache.DigestContainer;
import app.event.Priority;
import app.executor.ExecutorWrapper;
import app.factory.InstanceFactory;
import app.functional.Function2;
import app.game.SgfGame;
import app.sgf.SgfApi;
import app.media.DataSourceInitializer;
import proto.ProtoFactory;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.shape.ShapeAppearanceModel;
import app.scheduler.SchedulerConfig;
import app.scheduler.SchedulerEntry;
import app.scheduler.SchedulerFlag;
import app.sgf.SgfService;
import app.storage.StorageType;
import app.storage.Volumes;
import app.style.Stylable;
import app.util.LibraryAccess;
import app.ui.ActivityHandler;
import util.LazyFactory;

import cn.garlavik.aq.module.web.WebViewActivity;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class KifuSource implements InstanceFactory, Function2, DataSourceInitializer, ActivityHandler, SgfApi, SgfService, Stylable {
    /**
     * Selects the branch taken by baseUrl, get, setDataSource, parse and toString; the code tests
     * 8, 10, 20 and 22, and the constructors here use 3, 16 and 17.
     */
    public final int styleId;

    public KifuSource(int id) {
        this.styleId = id;
    }

    public static KifuSource createFromStyle(Context context, int styleResId) {
        // A zero resource id throws IllegalArgumentException before any attribute is read.
        Preconditions.checkArgument(styleResId != 0, "Cannot create a CalendarItemStyle with a styleResId of 0");
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(styleResId, com.google.android.material.R.styleable.MaterialCalendarItem);
        int dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(0, 0);
        int dimensionPixelOffset2 = obtainStyledAttributes.getDimensionPixelOffset(2, 0);
        int dimensionPixelOffset3 = obtainStyledAttributes.getDimensionPixelOffset(1, 0);
        int dimensionPixelOffset4 = obtainStyledAttributes.getDimensionPixelOffset(3, 0);
        // The indices are not in rect order: left comes from index 0, top from 2, right from 1 and
        // bottom from 3, each 0 when unset.
        Rect rect = new Rect(dimensionPixelOffset, dimensionPixelOffset2, dimensionPixelOffset3, dimensionPixelOffset4);
        MaterialResources.getColorStateList(context, obtainStyledAttributes, 4);
        MaterialResources.getColorStateList(context, obtainStyledAttributes, 9);
        MaterialResources.getColorStateList(context, obtainStyledAttributes, 7);
        obtainStyledAttributes.getDimensionPixelSize(8, 0);
        ((ShapeAppearanceModel.Builder) LibraryAccess.callStatic("com.google.android.material.shape.ShapeAppearanceModel", "builder", context, obtainStyledAttributes.getResourceId(5, 0), obtainStyledAttributes.getResourceId(6, 0), new AbsoluteCornerSize(0))).build();
        // Recycled before the checks below, so the TypedArray is released even when a check
        // throws.
        obtainStyledAttributes.recycle();
        KifuSource kifuSource = new KifuSource(3);
        // A negative inset throws IllegalArgumentException, so no instance is returned.
        Preconditions.checkArgumentNonnegative(rect.left);
        Preconditions.checkArgumentNonnegative(rect.top);
        Preconditions.checkArgumentNonnegative(rect.right);
        Preconditions.checkArgumentNonnegative(rect.bottom);
        return kifuSource;
    }

    public static StorageType storageTypeOf(String name) {
        // Names are matched exactly and case-sensitively; a null name throws NullPointerException.
        // Any other name is SD_CARD only if Volumes.SdCard accepts it, else UNKNOWN.
        if (name.equals("primary")) {
            return StorageType.EXTERNAL;
        }
        if (name.equals("data")) {
            return StorageType.DATA;
        }
        return Volumes.SdCard.matches(name) ? StorageType.SD_CARD : StorageType.UNKNOWN;
    }

    public static void openWebView(Context context, String title, String url, boolean requestDesktop) {
        // A null context or url throws at once; title may be null and goes into the intent as is.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(url, "url");
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("KEY_TITLE", title);
        intent.putExtra("KEY_URL", url);
        // The requestDesktop flag travels under the KEY_SUPPORT_PRINT extra.
        intent.putExtra("KEY_SUPPORT_PRINT", requestDesktop);
        context.startActivity(intent);
    }

    public static void openUrl(Context context, String url) {
        openWebView(context, "", url, false);
    }

    @Override
    public String baseUrl() {
        int style = this.styleId;
        // The test reduces to styleId == 20: only that id yields GBK, and every other id, 16
        // included, yields UTF-8.
        if (style != 16 && style == 20) {
            return "GBK";
        }
        return "UTF-8";
    }

    @Override
    public Object apply(Object value) {
        return value;
    }

    @Override
    public void handle(FragmentActivity fragmentActivity) {
    }

    @Override
    public Object create() {
        // Each call wraps a fresh SHA-256 MessageDigest, so containers share no digest state; an
        // unavailable algorithm is rethrown unchecked.
        try {
            return new DigestContainer(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public SgfService service() {
        // Id 16 takes the UTF-8 branch of baseUrl and the JSON/HTML branches of parse.
        return new KifuSource(16);
    }

    @Override
    public void setDataSource(MediaExtractor mediaExtractor, Object source) throws IOException {
        int style = this.styleId;
        // Any id but 22 expects a ParcelFileDescriptor; another source type throws
        // ClassCastException.
        if (style != 22) {
            mediaExtractor.setDataSource(((ParcelFileDescriptor) source).getFileDescriptor());
            return;
        }
        AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) source;
        // An asset descriptor can point into a file holding other data, so its start offset and
        // length confine reading to this asset's bytes.
        mediaExtractor.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }

    @Override
    public Object get() {
        // Id 10 yields a new single-thread executor wrapper; other ids build a scheduler
        // configuration.
        if (this.styleId == 10) {
            return new ExecutorWrapper(Executors.newSingleThreadExecutor());
        }
        ProtoFactory factory = new ProtoFactory(19);
        HashMap map = new HashMap<>();
        Set flags = Collections.EMPTY_SET;
        if (flags == null) {
            throw new NullPointerException("Null flags");
        }
        // DEFAULT gets 30000 and 86400000 with no flags; HIGHEST below gets 1000 and 86400000 with
        // no flags.
        SchedulerEntry defaultEntry = new SchedulerEntry(30000L, 86400000L, flags);
        map.put(Priority.DEFAULT, defaultEntry);
        if (flags == null) {
            throw new NullPointerException("Null flags");
        }
        SchedulerEntry highestEntry = new SchedulerEntry(1000L, 86400000L, flags);
        map.put(Priority.HIGHEST, highestEntry);
        if (flags == null) {
            throw new NullPointerException("Null flags");
        }
        SchedulerFlag[] idleFlags = {SchedulerFlag.DEVICE_IDLE};
        // VERY_LOW uses 86400000 for both values and an unmodifiable set holding only DEVICE_IDLE.
        Set idleOnly = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(idleFlags)));
        if (idleOnly == null) {
            throw new NullPointerException("Null flags");
        }
        SchedulerEntry veryLowEntry = new SchedulerEntry(86400000L, 86400000L, idleOnly);
        map.put(Priority.VERY_LOW, veryLowEntry);
        // Three priorities are set, so this passes only when Priority declares at most three
        // values; otherwise every non-10 call throws IllegalStateException.
        if (map.keySet().size() < Priority.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        new HashMap<>();
        return new SchedulerConfig(factory, map);
    }

    @Override
    public ArrayList fetchSgfList(int pageIndex, String channelKey, String html) {
        ArrayList arrayList = new ArrayList();
        // Flag 2 is Pattern.CASE_INSENSITIVE. A match needs the listing's exact layout, double
        // spaces and newlines included; groups 1 and 3 are player names, 5 the date, 6 the result
        // and 7 the game link.
        Matcher matcher = Pattern.compile("<div class=\".*?\">\n<div  class=\"player_name\" ><img src=\".*?\" >&nbsp;<a href=\".*?\"  title=\".*?\" >(.*?)</a>&nbsp;\\((.*?)\\)</div>\n<div  class=\"player_name\" ><img src=\".*?\" >&nbsp;<a href=\".*?\"  title=\".*?\" >(.*?)</a>&nbsp;\\((.*?)\\)</div>\n<div  class=\"game_date\" >(.*?)</div>\n<div  class=\"game_result\" >(.*?)</div>\n<div class=\"game_type\"><a href=\".*?\"  ><img src=\"/images/view.png\"  title=\".*?\"></a>&nbsp;<a href=\"(.*?)\"  >", 2).matcher(html);
        // Each match adds one SgfGame in page order; HTML with no match gives an empty list.
        while (matcher.find()) {
            SgfGame sgfGame = new SgfGame();
            sgfGame.setFirstPlayer(matcher.group(1));
            sgfGame.setSecondPlayer(matcher.group(3));
            sgfGame.setDate(matcher.group(5));
            sgfGame.setResult(matcher.group(6));
            sgfGame.setSgfUrl(matcher.group(7));
            arrayList.add(sgfGame);
        }
        return arrayList;
    }

    @Override
    public void setDataSource(MediaMetadataRetriever mediaMetadataRetriever, Object source) {
        int style = this.styleId;
        if (style != 22) {
            mediaMetadataRetriever.setDataSource(((ParcelFileDescriptor) source).getFileDescriptor());
            return;
        }
        AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) source;
        mediaMetadataRetriever.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }

    @Override
    public String buildUrl(int pageIndex, String channelKey) {
        String language;
        // zh for a Chinese locale, else ko when the default country, uppercased, is KR, else en.
        if (LazyFactory.isChineseLocale()) {
            language = "zh";
        } else {
            String country = Locale.getDefault().getCountry();
            Intrinsics.checkNotNullExpressionValue(country, "getCountry(...)");
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
            String upperCase = country.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
            language = "KR".equals(upperCase) ? "ko" : "en";
        }
        // TextUtils.isEmpty treats null and empty alike, so either leaves out the q parameter.
        if (TextUtils.isEmpty(channelKey)) {
            // pageIndex counts from zero but p from one: pageIndex 0 gives p=1.
            return androidx.activity.result.c.x("http://gokifu.com/", language, "/index.php?p=").append(pageIndex + 1).toString();
        }
        // With a key, pageIndex 1 and key abc end in p=2&q=abc.
        return androidx.activity.result.c.x("http://gokifu.com/", language, "/index.php?p=").append(pageIndex + 1).append("&q=")
                .append(channelKey).toString();
    }

    @Override
    public String parse(String content) {
        // Id 20 returns content untouched; other ids try JSON, then the HTML player container, and
        // a null content throws NullPointerException at the next test.
        if (this.styleId == 20) {
            return content;
        }
        // A reply starting with { returns its chess value, or an empty string when that key is
        // absent; malformed JSON returns the input unchanged.
        if (content.startsWith("{")) {
            try {
                return new JSONObject(content).optString("chess");
            } catch (JSONException e) {
                e.printStackTrace();
                return content;
            }
        }
        // 79 is the length of the player container opening tag.
        int start = content.indexOf("<div class=\"panel-body eidogo-player-auto modal-content\" id=\"player-container\">");
        // A page without the player container holds no game content.
        if (start < 0) {
            return "";
        }
        // rest begins just after the opening tag, and the result runs to the first closing div
        // after it; with no closing div, substring(0, -1) throws StringIndexOutOfBoundsException.
        String rest = content.substring(start + 79);
        return rest.substring(0, rest.indexOf("</div>"));
    }

    @Override
    public String toString() {
        int style = this.styleId;
        // Only id 8 names itself IdentityFunction.
        if (style != 8) {
            return super.toString();
        }
        return "IdentityFunction";
    }

    public KifuSource(JSONObject jSONObject) {
        // Id 17 is fixed whatever the JSON holds; the opt getters return defaults for absent keys,
        // so missing fields do not throw.
        this.styleId = 17;
        jSONObject.optString("billingPeriod");
        jSONObject.optString("priceCurrencyCode");
        jSONObject.optString("formattedPrice");
        jSONObject.optLong("priceAmountMicros");
        jSONObject.optInt("recurrenceMode");
        jSONObject.optInt("billingCycleCount");
    }
}
