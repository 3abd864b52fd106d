package app.util2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import app.R;

/**
 * Plate helpers (a plate is a one-character province label plus the rest), the request sign
 * source and small string and collection helpers.
 */
public class CarNoUtils {

    /**
     * The text the request sign covers: every public field with a SerializedName (inherited ones
     * included), keyed by that name and sorted by key, as "key=value" pairs joined by "&". Null
     * fields and the sign itself are left out.
     */
    public static String buildSignString(Object request) {
        Map<String, String> params = new TreeMap<String, String>();
        for (Field field : request.getClass().getFields()) {
            SerializedName serializedName = field.getAnnotation(SerializedName.class);
            if (serializedName == null || "sign".equals(field.getName())
                    || "sign".equals(serializedName.value())) {
                continue;
            }
            try {
                Object value = field.get(request);
                if (value != null) {
                    params.put(serializedName.value(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * True for a null or empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Empties the builder, appends the parts in order and returns the result, so one builder
     * can be reused for several strings.
     */
    public static String concat(StringBuilder sb, String... parts) {
        sb.setLength(0);
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * Province label plus the typed rest of the plate, upper-cased. An empty label takes the
     * default province; an empty rest gives "".
     */
    public static String joinCarNo(Context context, String province, String plate) {
        String rest = plate == null ? "" : plate.trim().toUpperCase(Locale.ROOT);
        if (TextUtils.isEmpty(rest)) {
            return "";
        }
        if (TextUtils.isEmpty(province)) {
            province = context.getString(R.string.default_province);
        }
        return province.trim() + rest;
    }

    /**
     * Splits a plate into the views: a leading province character goes to the label and the rest
     * to the edit field; a plate without one keeps the default province and goes whole to the
     * edit field.
     */
    public static void setCarNo(Context context, String carNo, TextView tvCity, EditText etPlate) {
        if (!TextUtils.isEmpty(carNo) && isProvince(carNo.charAt(0))) {
            setCarNoWithProvince(carNo, tvCity, etPlate);
            return;
        }
        tvCity.setText(context.getString(R.string.default_province));
        etPlate.setText(carNo == null ? "" : carNo);
        etPlate.setSelection(etPlate.getText().length());
    }

    /**
     * For a plate that starts with its province: the first character goes to the label and the
     * rest to the edit field.
     */
    public static void setCarNoWithProvince(String carNo, TextView tvCity, EditText etPlate) {
        if (TextUtils.isEmpty(carNo)) {
            etPlate.setText("");
            return;
        }
        tvCity.setText(carNo.substring(0, 1));
        etPlate.setText(carNo.substring(1));
        etPlate.setSelection(etPlate.getText().length());
    }

    private static boolean isProvince(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }
}
