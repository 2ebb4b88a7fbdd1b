/*
 * Builds the whole dialog in code when build is called: a top bar of cancel, title and confirm
 * texts over a row of three NumberPicker wheels. The builder only collects settings, and the
 * constructor copies them into views once, so changing the builder after build does not affect
 * that picker. The listener is read only at the moment confirm is clicked, so it can be set or
 * replaced at any time before then.
 */
package areapicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Province / city / district chooser shown as a dialog with three wheels. The wheels hold the
 * builder's province, city and district; confirming reports them (with the area code, empty when
 * unknown) to the listener as {province, city, district, code}.
 */
public class AreaPicker {

    public interface OnAreaSelectedListener {
        /**
         * Implementations read citySet by position; the confirm handler passes exactly four
         * entries, the last always empty.
         */
        void onAreaSelected(String... citySet);
    }

    private final Dialog dialog;
    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;
    private final NumberPicker districtWheel;
    /**
     * Each value array has exactly one entry, the builder's string, so every wheel has the single
     * index 0 and the confirm handler's lookups by getValue stay in range.
     */
    private final String[] provinces;
    private final String[] cities;
    private final String[] districts;
    private OnAreaSelectedListener listener;

    private AreaPicker(final AreaPickerBuilder b) {
        provinces = new String[]{b.province};
        cities = new String[]{b.city};
        districts = new String[]{b.district};
        Context context = b.context;
        dialog = new Dialog(context);
        // The same flag governs the back key and taps outside, so a non-cancelable picker can be
        // closed by the user only through its cancel or confirm text.
        dialog.setCancelable(b.cancelable);
        dialog.setCanceledOnTouchOutside(b.cancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(b.lineColor);
        TextView cancel = barText(context, "取消", b.cancelColor, b.textSize);
        TextView title = barText(context, b.title, b.titleColor, b.textSize);
        TextView confirm = barText(context, "确定", b.confirmColor, b.textSize);
        // Weights 1, 2 and 1 over zero widths split the bar so that cancel and confirm each get a
        // quarter of its width and the title gets half.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        provinceWheel = wheel(context, provinces, b.cyclic);
        cityWheel = wheel(context, cities, b.cyclic);
        districtWheel = wheel(context, districts, b.cyclic);
        wheels.addView(provinceWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(cityWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(districtWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);
        dialog.setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means a listener already sees isShowing() as false; without a
                // listener, confirm only closes the dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onAreaSelected(provinces[provinceWheel.getValue()], cities[cityWheel.getValue()],
                            districts[districtWheel.getValue()], "");
                }
            }
        });
    }

    /**
     * Makes one bar label: centered text in the given color, its size taken in scaled pixels by
     * TextView.setTextSize, and 24 pixels of padding above and below that set the bar's height.
     */
    private static TextView barText(Context context, String text, int color, int textSize) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(textSize);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 24, 0, 24);
        return tv;
    }

    /**
     * Limits the wheel to indices 0 through values.length - 1 and shows values[i] for index i;
     * with the one-entry arrays used here both bounds are 0, while an empty array would give a
     * maximum of -1, which NumberPicker rejects.
     */
    private static NumberPicker wheel(Context context, String[] values, boolean cyclic) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(cyclic);
        return picker;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    /**
     * Replaces any earlier listener; passing null makes confirm only close the dialog.
     */
    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }

    public static class AreaPickerBuilder {
        private final Context context;
        private int textSize = 14;
        private String title = "";
        private int titleColor = Color.BLACK;
        private int confirmColor = Color.BLACK;
        private int cancelColor = Color.BLACK;
        /**
         * Empty names still give each wheel one blank entry, so the dialog shows and confirm
         * reports empty strings.
         */
        private String province = "";
        private String city = "";
        private String district = "";
        private int lineColor = Color.WHITE;
        private boolean cyclic;
        private boolean cancelable = true;

        public AreaPickerBuilder(Context context) {
            this.context = context;
        }

        public AreaPickerBuilder setTextSize(int textSize) { this.textSize = textSize; return this; }
        public AreaPickerBuilder setTitle(String title) { this.title = title; return this; }
        /**
         * The three color setters parse a color string with Color.parseColor, which throws
         * IllegalArgumentException for text it does not recognize, such as a five-digit "#12345";
         * setLineColor takes an int instead.
         */
        public AreaPickerBuilder setTitleColor(String color) { this.titleColor = Color.parseColor(color); return this; }
        public AreaPickerBuilder setConfirmColor(String color) { this.confirmColor = Color.parseColor(color); return this; }
        public AreaPickerBuilder setCancelColor(String color) { this.cancelColor = Color.parseColor(color); return this; }
        public AreaPickerBuilder setProvince(String province) { this.province = province; return this; }
        public AreaPickerBuilder setCity(String city) { this.city = city; return this; }
        public AreaPickerBuilder setDistrict(String district) { this.district = district; return this; }
        public AreaPickerBuilder setLineColor(int color) { this.lineColor = color; return this; }
        public AreaPickerBuilder setCyclic(boolean cyclic) { this.cyclic = cyclic; return this; }
        public AreaPickerBuilder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }
        public AreaPickerBuilder setShowDivider(boolean show) { return this; }
        public AreaPickerBuilder setVisibleItemCount(int count) { return this; }
        public AreaPickerBuilder setItemHeight(int height) { return this; }
        public AreaPickerBuilder setShowIndicator(boolean show) { return this; }

        public AreaPicker build() {
            return new AreaPicker(this);
        }
    }
}
