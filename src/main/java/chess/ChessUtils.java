/*
 * Static helpers used across the app. loadZobrist lazily reads a hash table from a raw resource
 * through readZobristFile and caches it in a shared volatile field. The Parcel writers put
 * writeHeader before each value and finishWrite after it, so the value's byte length is patched in
 * once it is known. fromMap turns entries into pairs that fromPairs merges into a ShapePath,
 * checking each name with isSingleValued. The remaining methods cover Java serialization, small
 * Android view helpers, FEN tokenizing, picking board points and argument checks that throw
 * TrimmedIllegalArgumentException; the zobrist field is the only state this class holds.
 */
package chess;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.coroutines.EmptyCoroutineContext;

import app.forecast.AppUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import kotlin.text.StringsKt;

import cn.garlavik.aq.lite.R;

import kotlin.collections.CollectionsKt;

import com.afollestad.materialdialogs.internal.main.DialogLayout;

import compat.SuppressedAccess;

import game.go.BoardCacheEntry;
import game.go.Intersection;

import http.client.ShapeKey;
import http.client.ShapePath;

import interval.Interval;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import parcel.ParcelRuntimeException;

import platform.JvmInfo;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.IntRange;

public abstract class ChessUtils {
    /**
     * Shared by all threads and volatile, so the double-checked read in loadZobrist sees a fully
     * built entry. It stays null while loading fails, so each later call tries the resource again.
     */
    public static volatile BoardCacheEntry zobrist = null;

    /**
     * Returns a new BoardCacheEntry on every call, built from the cached size, pass hash and
     * table, or an empty entry when the resource could not be parsed.
     */
    public static BoardCacheEntry loadZobrist(Context context) {
        if (zobrist == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // reading the file twice.
            synchronized (BoardCacheEntry.class) {
                if (zobrist == null) {
                    zobrist = readZobristFile(new BufferedInputStream(context.getResources().openRawResource(R.raw.zobrist_hash)));
                }
            }
        }
        if (zobrist == null) {
            return new BoardCacheEntry();
        }
        return new BoardCacheEntry(zobrist.size, zobrist.hash, zobrist.table);
    }

    /**
     * Expects two chars matching "ZH" ignoring case, a version byte that is only logged, and a
     * size byte. For sizes above 1 it then reads a UTF string, the pass hash, and longs until the
     * stream reports nothing available. Returns null on a wrong magic, on a size of 0 or 1, or on
     * any throwable, and closes both streams on every path.
     */
    public static BoardCacheEntry readZobristFile(BufferedInputStream bufferedInputStream) {
        BoardCacheEntry boardCacheEntry = null;
        DataInputStream dataInputStream = null;
        try {
            dataInputStream = new DataInputStream(bufferedInputStream);
            String valueOf = String.valueOf(dataInputStream.readChar()) + dataInputStream.readChar();
            System.out.println("魔法字符：" + valueOf);
            if ("ZH".equalsIgnoreCase(valueOf)) {
                System.out.println("格式版本：" + ((int) dataInputStream.readByte()));
                byte readByte = dataInputStream.readByte();
                // Three longs per point: a size byte of 19 gives 19 * 19 * 3 = 1083 entries.
                int i9 = readByte * readByte * 3;
                System.out.println("棋盘尺寸：" + ((int) readByte));
                if (readByte > 1) {
                    System.out.println("其他信息：" + dataInputStream.readUTF());
                    long readLong = dataInputStream.readLong();
                    System.out.println("Pass Hash：" + readLong);
                    long[] jArr = new long[i9];
                    int i10 = 0;
                    // Reads every remaining long. More than i9 longs overflow jArr, and the
                    // exception is caught below so the method returns null; fewer leave the tail
                    // at zero.
                    while (dataInputStream.available() > 0) {
                        jArr[i10] = dataInputStream.readLong();
                        i10++;
                    }
                    int i11 = 0;
                    // The file order has the first index varying fastest: entries 0, 1 and 2 go to
                    // jArr2[0][0][0], jArr2[1][0][0] and jArr2[2][0][0], and entry 3 goes to
                    // jArr2[0][0][1].
                    long[][][] jArr2 = new long[3][readByte][readByte];
                    for (int i12 = 0; i12 < readByte; i12++) {
                        for (int i13 = 0; i13 < readByte; i13++) {
                            for (int i14 = 0; i14 < 3; i14++) {
                                jArr2[i14][i12][i13] = jArr[i11];
                                i11++;
                            }
                        }
                    }
                    boardCacheEntry = new BoardCacheEntry(readByte, readLong, jArr2);
                }
            }
        } catch (Throwable th) {
            try {
                th.printStackTrace();
            } finally {
                try {
                    bufferedInputStream.close();
                } catch (IOException e12) {
                    e12.printStackTrace();
                }
                if (dataInputStream != null) {
                    try {
                        dataInputStream.close();
                    } catch (IOException e13) {
                        e13.printStackTrace();
                    }
                }
            }
            return boardCacheEntry;
        }
        try {
            bufferedInputStream.close();
        } catch (IOException e10) {
            e10.printStackTrace();
        }
        try {
            dataInputStream.close();
        } catch (IOException e14) {
            e14.printStackTrace();
        }
        return boardCacheEntry;
    }

    /**
     * Reads one object with Java serialization. Returns null when reading fails with an Exception
     * or Error, or when the object is not Serializable. Any other throwable is rethrown after the
     * streams are closed.
     */
    public static Serializable deserialize(byte[] bArr) {
        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        Serializable serializable;
        try {
            byteArrayInputStream = new ByteArrayInputStream(bArr);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            Object readObject = objectInputStream.readObject();
            serializable = readObject instanceof Serializable ? (Serializable) readObject : null;
        } catch (Exception | Error e) {
            e.printStackTrace();
            if (byteArrayInputStream != null) {
                AppUtils.closeQuietly(byteArrayInputStream);
            }
            if (objectInputStream != null) {
                AppUtils.closeQuietly(objectInputStream);
            }
            return null;
        } catch (Throwable th) {
            if (byteArrayInputStream != null) {
                AppUtils.closeQuietly(byteArrayInputStream);
            }
            if (objectInputStream != null) {
                AppUtils.closeQuietly(objectInputStream);
            }
            throw th;
        }
        AppUtils.closeQuietly(byteArrayInputStream);
        AppUtils.closeQuietly(objectInputStream);
        return serializable;
    }

    /**
     * Writes the object with Java serialization and returns its bytes, or null if writing fails
     * with an Exception or Error. A null argument fails the Kotlin null check before any stream is
     * opened.
     */
    public static byte[] serialize(Serializable serializable) {
        Intrinsics.checkNotNullParameter(serializable, "obj");
        ObjectOutputStream objectOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] bytes;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(serializable);
            bytes = byteArrayOutputStream.toByteArray();
        } catch (Exception | Error e) {
            e.printStackTrace();
            if (objectOutputStream != null) {
                AppUtils.closeQuietly(objectOutputStream);
            }
            if (byteArrayOutputStream != null) {
                AppUtils.closeQuietly(byteArrayOutputStream);
            }
            return null;
        } catch (Throwable th) {
            if (objectOutputStream != null) {
                AppUtils.closeQuietly(objectOutputStream);
            }
            if (byteArrayOutputStream != null) {
                AppUtils.closeQuietly(byteArrayOutputStream);
            }
            throw th;
        }
        AppUtils.closeQuietly(objectOutputStream);
        AppUtils.closeQuietly(byteArrayOutputStream);
        return bytes;
    }

    /**
     * Writes nothing at all for null, so the field is simply absent; any other value is framed by
     * writeHeader and finishWrite.
     */
    public static void writeParcelable(Parcel parcel, int i9, Parcelable parcelable, int i10) {
        if (parcelable == null) {
            return;
        }
        int writeHeader = writeHeader(parcel, i9);
        parcelable.writeToParcel(parcel, i10);
        finishWrite(parcel, writeHeader);
    }

    /**
     * After the header come the element count and then, for each element, either 0 for null or a
     * length word followed by the element's bytes.
     */
    public static void writeParcelableArray(Parcel parcel, int i9, Parcelable[] parcelableArr, int i10) {
        if (parcelableArr == null) {
            return;
        }
        int writeHeader = writeHeader(parcel, i9);
        int length = parcelableArr.length;
        parcel.writeInt(length);
        for (Parcelable parcelable : parcelableArr) {
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                // A placeholder 1 is written, the element follows it, and the placeholder is then
                // overwritten with the element's byte count. For example, an element spanning
                // positions 40 to 64 leaves 24 in the word at 36, and writing resumes at 64.
                int dataPosition3 = parcel.dataPosition();
                parcel.writeInt(1);
                int dataPosition4 = parcel.dataPosition();
                parcelable.writeToParcel(parcel, i10);
                int dataPosition5 = parcel.dataPosition();
                parcel.setDataPosition(dataPosition3);
                parcel.writeInt(dataPosition5 - dataPosition4);
                parcel.setDataPosition(dataPosition5);
            }
        }
        finishWrite(parcel, writeHeader);
    }

    /**
     * Writes nothing for a null string; any other string is written between a header and its
     * patched length.
     */
    public static void writeString(Parcel parcel, int i9, String str) {
        if (str == null) {
            return;
        }
        int writeHeader = writeHeader(parcel, i9);
        parcel.writeString(str);
        finishWrite(parcel, writeHeader);
    }

    /**
     * ORs the id with -65536 so its upper 16 bits are all set, then writes a zero placeholder for
     * the length. The returned position is where the payload starts and must be passed to
     * finishWrite.
     */
    public static int writeHeader(Parcel parcel, int i9) {
        parcel.writeInt(i9 | (-65536));
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * Patches the payload length into the placeholder four bytes before the start position. With a
     * payload from 108 to 128, 20 is written at 104 and the position returns to 128.
     */
    public static void finishWrite(Parcel parcel, int i9) {
        int dataPosition = parcel.dataPosition();
        parcel.setDataPosition(i9 - 4);
        parcel.writeInt(dataPosition - i9);
        parcel.setDataPosition(dataPosition);
    }

    /**
     * Packs the id into the low 16 bits and i10 into the high 16 bits of one int, with no separate
     * length word and no finishWrite.
     */
    public static void writeSmallHeader(Parcel parcel, int i9, int i10) {
        parcel.writeInt(i9 | (i10 << 16));
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so i9 dp is scaled by the dialog's display density;
     * the float result is not rounded.
     */
    public static final float dpToPx(DialogLayout dialogLayout, int i9) {
        return TypedValue.applyDimension(1, i9, dialogLayout.getResources().getDisplayMetrics());
    }

    /**
     * Returns null if DocumentFile.fromTreeUri throws; the Kotlin check covers only the context,
     * not the uri.
     */
    public static final DocumentFile getTreeDocument(Context context, Uri uri) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        try {
            return DocumentFile.fromTreeUri(context, uri);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * A resource id of 0 clears the left drawable. Passing null for the other three positions also
     * clears any top, right or bottom drawable.
     */
    public static void setLeftDrawable(TextView textView, int i9) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        Drawable drawable = i9 != 0 ? ContextCompat.getDrawable(textView.getContext(), i9) : null;
        if (drawable != null) {
            // setCompoundDrawables uses the drawable's own bounds, and a drawable whose bounds
            // were never set draws nothing, so they are set to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Returns a uniformly chosen value from 1 to 9999 inclusive by shuffling the whole range and
     * taking its first element; each call builds a 9999-element list.
     */
    public static final int randomSeed() {
        List list = CollectionsKt.toList(new IntRange(1, 9999));
        Collections.shuffle(list);
        return ((Number) CollectionsKt.first(list)).intValue();
    }

    /**
     * Each maximal run of digits becomes one token and each letter its own token. Every other
     * character only ends a digit run and is dropped, so "rnb1k2/10" gives r, n, b, 1, k, 2, 10.
     */
    public static ArrayList<String> splitFen(String str) {
        Intrinsics.checkNotNullParameter(str, "fen");
        ArrayList<String> arrayList = new ArrayList<>();
        int length = str.length();
        String str3 = "";
        for (int i9 = 0; i9 < length; i9++) {
            char charAt = str.charAt(i9);
            if (Character.isDigit(charAt)) {
                str3 = str3 + charAt;
            } else {
                if (str3.length() > 0) {
                    arrayList.add(str3);
                    str3 = "";
                }
                if (Character.isLetter(charAt)) {
                    arrayList.add(String.valueOf(charAt));
                }
            }
        }
        // Flushes a digit run that ends the string, such as the 10 in that example.
        if (str3.length() > 0) {
            arrayList.add(str3);
        }
        return arrayList;
    }

    /**
     * In a ColorStateList the first matching state set wins, and a negative id requires that state
     * to be off, so the two-state sets must stay ahead of the one-state sets they overlap. The
     * first, third and fifth colors add a fixed offset to i9, the third and fifth sharing one,
     * while the others ignore i9.
     */
    public static ColorStateList createStateColorList(int i9) {
        return new ColorStateList(new int[][]{new int[]{-16842910, 16842912}, new int[]{-16842910}, new int[]{16842912, 16842919}, new int[]{-16842912, 16842919}, new int[]{16842912}, new int[]{-16842912}}, new int[]{i9 + 520093696, 268435456, i9 + 805306368, 536870912, i9 + 805306368, 536870912});
    }

    /**
     * Uses the same first-match rules. The fifth color ORs i9 with 0xff000000, so it is fully
     * opaque whatever alpha i9 had. The first, third and fourth colors add offsets to i9, and the
     * second and sixth are fixed.
     */
    public static ColorStateList createPressedColorList(int i9) {
        return new ColorStateList(new int[][]{new int[]{-16842910, 16842912}, new int[]{-16842910}, new int[]{16842919, -16842912}, new int[]{16842919, 16842912}, new int[]{16842912}, new int[]{-16842912}}, new int[]{i9 + 1442840576, -4539718, i9 + 1728053248, i9 + 1728053248, i9 | 0xff000000, -1118482});
    }

    /**
     * Builds a 3 by 3 grid from a = 2 for sizes below 13 and 3 otherwise, m = i9 / 2 rounded down,
     * and z = i9 - a - 1. The points are stored as indices 0 to 8 in the order (a,a), (a,m),
     * (a,z), (m,a), (m,m), (m,z), (z,a), (z,m), (z,z). For i9 = 19 this gives a = 3, m = 9 and z =
     * 15.
     */
    public static ArrayList<Intersection> getPieceSquares(int i9, int i10) {
        int i11;
        if (i9 < 13) {
            i11 = 3 - 1;
        } else {
            i11 = 4 - 1;
        }
        int i12 = i9 - i11;
        int i13 = i9 >> 1;
        int i14 = i11;
        int i15 = i12 - 1;
        ArrayList<Intersection> arrayList = new ArrayList<>();
        arrayList.add(new Intersection(i14, i14));
        arrayList.add(new Intersection(i14, i13));
        arrayList.add(new Intersection(i14, i15));
        arrayList.add(new Intersection(i13, i14));
        arrayList.add(new Intersection(i13, i13));
        arrayList.add(new Intersection(i13, i15));
        arrayList.add(new Intersection(i15, i14));
        arrayList.add(new Intersection(i15, i13));
        arrayList.add(new Intersection(i15, i15));
        ArrayList<Intersection> arrayList2 = new ArrayList<>();
        // Values of i10 outside 2 to 9 match no case and return an empty list; case 2 takes the
        // opposite corners at indices 2 and 6.
        switch (i10) {
            case 2:
                arrayList2.add(arrayList.get(2));
                arrayList2.add(arrayList.get(6));
                break;
            case 3:
                androidx.emoji2.text.flatbuffer.b.y(arrayList, 0, arrayList2, 2, 6);
                break;
            case 4:
                androidx.emoji2.text.flatbuffer.b.y(arrayList, 0, arrayList2, 2, 6);
                arrayList2.add(arrayList.get(8));
                break;
            case 5:
                androidx.emoji2.text.flatbuffer.b.y(arrayList, 0, arrayList2, 2, 4);
                arrayList2.add(arrayList.get(6));
                arrayList2.add(arrayList.get(8));
                break;
            case 6:
                androidx.emoji2.text.flatbuffer.b.y(arrayList, 0, arrayList2, 1, 2);
                androidx.emoji2.text.flatbuffer.b.y(arrayList, 6, arrayList2, 7, 8);
                break;
            case 7:
                androidx.emoji2.text.flatbuffer.b.y(arrayList, 0, arrayList2, 1, 2);
                androidx.emoji2.text.flatbuffer.b.y(arrayList, 4, arrayList2, 6, 7);
                arrayList2.add(arrayList.get(8));
                break;
            case 8:
                androidx.emoji2.text.flatbuffer.b.y(arrayList, 0, arrayList2, 1, 2);
                androidx.emoji2.text.flatbuffer.b.y(arrayList, 3, arrayList2, 5, 6);
                arrayList2.add(arrayList.get(7));
                arrayList2.add(arrayList.get(8));
                break;
            case 9:
                androidx.emoji2.text.flatbuffer.b.y(arrayList, 0, arrayList2, 1, 2);
                androidx.emoji2.text.flatbuffer.b.y(arrayList, 3, arrayList2, 4, 5);
                androidx.emoji2.text.flatbuffer.b.y(arrayList, 6, arrayList2, 7, 8);
                break;
        }
        return arrayList2;
    }

    /** Returns the item at the index, or one shifted past the nearest end by multiples of that end item's width. */
    public static Interval getOrExtrapolate(int i9, List list) {
        // An empty list fails this range check, and list.get below is then called with an invalid
        // index.
        if (i9 >= 0 && i9 <= list.size() - 1) {
            return (Interval) list.get(i9);
        }
        Interval interval = new Interval();
        Interval edge;
        if (i9 < 0) {
            edge = (Interval) list.get(0);
        } else {
            // Turns the index into a step count past the last item: with 3 items, index 3 becomes
            // 1 and index 4 becomes 2. A negative index is used as is, so -1 is one step before
            // the first item.
            i9 = i9 - list.size() + 1;
            edge = (Interval) list.get(list.size() - 1);
        }
        int start = edge.start;
        int end = edge.end;
        // Both ends move by i9 widths of the edge item: a last item [10, 20] with i9 = 2 gives
        // [30, 40], and a first item [0, 5] with i9 = -1 gives [-5, 0]. The value is reused
        // unchanged.
        interval.start = (end - start) * i9 + start;
        interval.value = edge.value;
        interval.end = (end - edge.start) * i9 + end;
        return interval;
    }

    /**
     * Rejects null or empty strings with the caller's message. The exception type drops ChessUtils
     * frames from its stack trace, so the trace starts at the caller.
     */
    public static void requireNotEmptyWithMessage(String str, String str2) {
        if (str != null && str.length() != 0) {
            return;
        }
        throw new TrimmedIllegalArgumentException(str2);
    }

    public static void requireNonNull(Object obj) {
        if (obj != null) {
            return;
        }
        throw new TrimmedIllegalArgumentException("Object must not be null");
    }

    public static void requireTrue(boolean z8) {
        if (!z8) {
            throw new TrimmedIllegalArgumentException("Must be true");
        }
    }

    /**
     * Math.round would quietly return 0 for NaN, so NaN is rejected here. Infinities and
     * out-of-range values clamp to Integer.MIN_VALUE or Integer.MAX_VALUE, as Math.round does.
     */
    public static int roundToInt(float f9) {
        if (!Float.isNaN(f9)) {
            return Math.round(f9);
        }
        throw new IllegalArgumentException("Cannot round NaN value.");
    }

    /**
     * Skips the case where both arguments are the same object, which Throwable.addSuppressed
     * rejects. An unknown runtime version, or version 19 and above, calls addSuppressed directly.
     * Older versions use the reflective method from SuppressedAccess when it is present, and do
     * nothing when it is absent.
     */
    public static void addSuppressed(Throwable th, Throwable th2) {
        Intrinsics.checkNotNullParameter(th, "<this>");
        Intrinsics.checkNotNullParameter(th2, "exception");
        if (th != th2) {
            Integer num = JvmInfo.majorVersion;
            if (num == null || num.intValue() >= 19) {
                th.addSuppressed(th2);
                return;
            }
            Method method = SuppressedAccess.addSuppressedMethod;
            if (method != null) {
                try {
                    method.invoke(th, th2);
                } catch (Throwable thrown) {
                    // sneakyThrow never returns, and the throw keyword only satisfies the
                    // compiler. Whatever invoke threw, such as an InvocationTargetException,
                    // reaches the caller unchecked and unwrapped.
                    throw sneakyThrow(thrown);
                }
            }
        }
    }

    /**
     * Returns an immutable list holding exactly obj.
     */
    public static List singletonListOf(Object obj) {
        List singletonList = Collections.singletonList(obj);
        Intrinsics.checkNotNullExpressionValue(singletonList, "singletonList(...)");
        return singletonList;
    }

    /**
     * The same check as requireNotEmptyWithMessage, with a fixed message.
     */
    public static void requireNotEmpty(String str) {
        if (str != null && str.length() != 0) {
            return;
        }
        throw new TrimmedIllegalArgumentException("String must not be empty");
    }

    /**
     * Removing an element's own key leaves the empty context; any other key leaves the element
     * unchanged.
     */
    public static CoroutineContext minusKey(Element element, Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return Intrinsics.areEqual(element.getKey(), key) ? EmptyCoroutineContext.INSTANCE : element;
    }

    /**
     * Keys absent from ShapePath.singleValued count as multi-valued.
     */
    public static boolean isSingleValued(ShapeKey shapeKey) {
        Boolean bool = (Boolean) ShapePath.singleValued.get(shapeKey);
        if (bool == null) {
            return false;
        }
        return bool.booleanValue();
    }

    /**
     * Uses the key's separator from ShapePath.separators, defaulting to ", ". A limit of -1 means
     * no truncation, so the "..." marker is never added.
     */
    public static String joinValues(ShapeKey shapeKey, Collection<String> collection) {
        Intrinsics.checkNotNullParameter(collection, "values");
        String str = (String) ShapePath.separators.get(shapeKey);
        if (str == null) {
            str = ", ";
        }
        return CollectionsKt.joinToString(collection, str, "", "", -1, "...", null);
    }

    /**
     * Merges (name, value) pairs into a new ShapePath in list order, skipping null or blank names.
     * A non-empty collection has its elements turned into strings and appended to those stored
     * under the name, and an empty one adds nothing. Any other value goes through toString and
     * either replaces the stored list when the name is single-valued, so the last such pair wins,
     * or is appended.
     */
    public static ShapePath fromPairs(List list) {
        ShapePath shapePath = new ShapePath();
        for (Pair apiResult : (List<Pair>) list) {
            String str2 = (String) apiResult.getFirst();
            if (str2 == null) {
                str2 = "";
            }
            String str4 = StringsKt.isBlank(str2) ? null : str2;
            if (str4 != null) {
                Object t = apiResult.getSecond();
                if (t instanceof Collection) {
                    Collection collection = (Collection) t;
                    Collection collection2 = null;
                    if (!collection.isEmpty()) {
                        collection2 = collection;
                    }
                    if (collection2 != null) {
                        // Elements are made strings here and again in the second pass below, where
                        // String.valueOf leaves them unchanged.
                        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(collection2, 10));
                        for (Object item : collection2) {
                            arrayList2.add(String.valueOf(item));
                        }
                        Collection list4 = (Collection) shapePath.get(str4);
                        ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList2, 10));
                        for (Object item : arrayList2) {
                            arrayList3.add(String.valueOf(item));
                        }
                        shapePath.put(str4, CollectionsKt.plus(list4, (Iterable) arrayList3));
                    }
                } else {
                    String obj = t.toString();
                    Intrinsics.checkNotNullParameter(obj, "value");
                    Map map = ShapePath.multiValued;
                    boolean singleValued = isSingleValued(new ShapeKey(str4));
                    if (singleValued) {
                        String str = obj.toString();
                        Intrinsics.checkNotNullParameter(str, "value");
                        shapePath.put(str4, singletonListOf(str));
                    } else {
                        if (singleValued) {
                            throw new ParcelRuntimeException(6);
                        }
                        shapePath.put(str4, CollectionsKt.plus((Collection) shapePath.get(str4), obj.toString()));
                    }
                }
            }
        }
        return shapePath;
    }

    /**
     * Passes the entries on in the map's iteration order, which decides the order of appended
     * values and which value a single-valued key keeps.
     */
    public static ShapePath fromMap(Map map) {
        Intrinsics.checkNotNullParameter(map, "source");
        Iterable<Map.Entry> entrySet = map.entrySet();
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(entrySet, 10));
        for (Map.Entry entry : entrySet) {
            arrayList.add(new Pair(entry.getKey(), entry.getValue()));
        }
        return fromPairs(arrayList);
    }

    public abstract ChessUtils withPayload(Serializable serializable);

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so this cast is not checked at runtime and the throwable, checked
        // or not, propagates as is.
        throw (T) thrown;
    }
}
