package com.bralavio.fullparent.Parent.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.itheima.library.PhotoView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.FiltrateData;
import com.bralavio.fullparent.Parent.Data.KnowledePointCacheData;
import com.bralavio.fullparent.Parent.Data.ManuallyBookData;
import com.bralavio.fullparent.Parent.Data.OssEntity;
import com.bralavio.fullparent.Parent.Data.SubmitAnswerData;
import com.bralavio.fullparent.Parent.Data.UnitBookData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.View.LimitSlideDirectionViewPager;
import com.bralavio.fullparent.View.ViewPagerSlide;
import java.util.List;

import app.adapter2.ViewPagerAdapter;

/**
 * Screen built on BaseActivity whose state sits in private fields. The static methods below are
 * package-private, so any class in this package can read and replace that state, not only the
 * nested classes. Their argument order is the contract callers rely on.
 */
public class LineCorrectionActivity extends BaseActivity {
    /**
     * Holds whatever FLAG refers to when the class is initialized. It is static final, so
     * getFlagCopy keeps returning that same value even if FLAG is later assigned something else.
     * It is a boxed Boolean, so a caller that unboxes it gets a NullPointerException if it is
     * null.
     */
    private static final Boolean FLAG_COPY = LineCorrectionActivity.FLAG;
    private PercentRelativeLayout percentLayout;
    private RoundedImageView roundedImageView;
    private RelativeLayout relativeLayout1;
    private LinearLayout linearLayout1;
    private String textValue3;
    private TextView textView1;
    private RelativeLayout relativeLayout2;
    private LinearLayout linearLayout2;
    private String textValue4;
    private TextView textView2;
    private RelativeLayout relativeLayout3;
    private LinearLayout linearLayout3;
    private TextView textView3;
    private RelativeLayout relativeLayout4;
    private LinearLayout linearLayout4;
    private WindowManager.LayoutParams windowLayoutParams;
    private TextView textView4;
    private ImageView imageView1;
    private LinearLayout linearLayout5;
    private TextView textView5;
    private RelativeLayout relativeLayout5;
    private LinearLayout linearLayout6;
    private TextView textView6;
    private LinearLayout linearLayout7;
    private LinearLayout linearLayout8;
    private TextView textView7;
    private FrameLayout frameLayout1;
    private LinearLayout linearLayout9;
    private TextView textView8;
    private TextView textView31;
    private LinearLayout linearLayout10;
    private TextView textView9;
    private PhotoView photoView;
    private LinearLayout linearLayout11;
    /**
     * One dialog slot, shared by getDialog, setDialog and the show and dismiss helpers. Only one
     * dialog reference is kept at a time.
     */
    private Dialog dialog;
    private TextView textView10;
    private RecyclerView recyclerView1;
    private LinearLayout linearLayout12;
    private List<FiltrateData> filtrateList1;
    private TextView textView11;
    private RecyclerView recyclerView2;
    private FrameLayout frameLayout2;
    private UnitBookCallback unitBookCallback;
    private TextView textView12;
    private RecyclerView recyclerView3;
    private RelativeLayout relativeLayout6;
    private List<FiltrateData> filtrateList2;
    private TextView textView13;
    private TextView textView32;
    private RelativeLayout relativeLayout7;
    private FiltrateCallback filtrateCallback;
    private TextView textView14;
    private TextView textView33;
    private RelativeLayout relativeLayout8;
    private TextView textView15;
    private TextView textView34;
    private ImageView imageView2;
    private TextView textView16;
    private ImageView imageView3;
    private TextView textView17;
    private TextView textView35;
    private TextView textView18;
    private List<AnswerCacheData> answerList1;
    private TextView textView36;
    private ManuallyBookCallback manuallyBookCallback;
    private TextView textView19;
    private List<AnswerCacheData> answerList2;
    private Animation animation1;
    private TextView textView20;
    private List<AnswerCacheData> answerList3;
    private Animation animation2;
    private TextView textView21;
    private AnswerAdapter answerAdapter1;
    private Animation animation3;
    private TextView textView22;
    private AnswerAdapter answerAdapter2;
    private ImageView imageView4;
    private EditText editText1;
    private TextView textView23;
    private AnswerAdapter answerAdapter3;
    private View view1;
    private TextView textView24;
    private View view2;
    private ImageView imageView5;
    private KnowledgePointCallback knowledgePointCallback;
    private TextView textView25;
    private View view3;
    private ImageView imageView6;
    private TextView textView26;
    private View view4;
    private PopupWindow popupWindow1;
    private String textValue6;
    private TextView textView27;
    private List<View> viewList1;
    private PopupWindow popupWindow2;
    private String textValue7;
    private TextView textView28;
    private RelativeLayout relativeLayout9;
    private PopupWindow popupWindow3;
    private ImagePreviewUtil previewUtil;
    private TextView textView29;
    private ViewPagerAdapter viewPagerAdapter;
    private PopupWindow popupWindow4;
    private List<SubmitAnswerData> submitAnswerDataList;
    private TextView textView30;
    private LimitSlideDirectionViewPager viewPager;
    private PopupWindow popupWindow5;
    private ImageView imageView7;
    private PopupWindow popupWindow6;
    private ImageView imageView8;
    private List<List<AnswerCacheData>> answerGroups1;
    private PopupWindow popupWindow7;
    private ImageView imageView9;
    private List<List<AnswerCacheData>> answerGroups2;
    private RelativeLayout relativeLayout10;
    private ImageView imageView10;
    private List<List<AnswerCacheData>> answerGroups3;
    private RelativeLayout relativeLayout11;
    private Handler handler;
    private ImageView imageView11;
    private List<Integer> indexList1;
    private RelativeLayout relativeLayout12;
    private Bitmap bitmap1;
    private ImageView imageView12;
    /**
     * Boxed elements. An entry may be null, unlike a boolean[].
     */
    private List<Boolean> booleanList;
    private RelativeLayout relativeLayout13;
    private ImageView imageView13;
    private String textValue8;
    private ViewPagerSlide viewPagerSlide;
    private TextView textView37;
    private List<View> viewList2;
    private ImageView imageView14;
    private RelativeLayout relativeLayout14;
    /**
     * Stored separately from the activity itself and replaced through setContext.
     */
    private Context context;
    private RecyclerView recyclerView4;
    private ZuoyeData zuoyeData;
    private LinearLayout linearLayout13;
    private EditText editText2;
    private RelativeLayout relativeLayout15;
    private TextView textView38;
    private List<ZuoyeMohuData> zuoyeMohuList;
    private ZuoyeMohuCallback zuoyeMohuCallback;
    private RelativeLayout relativeLayout16;
    /**
     * Primitive fields from here on default to 0 or false until assigned. Code that reads them
     * before setup sees those values, not an error.
     */
    private int intValue5;
    private List<ZuoyeData> zuoyeList;
    private boolean flag1;
    private boolean flag2;
    private int intValue7;
    private String textValue1;
    private boolean flag3;
    /**
     * Has no initializer, so it is null until assigned. Unlike the primitive flags, unboxing it
     * before then throws NullPointerException.
     */
    private Boolean boxedFlag1;
    /**
     * Same as boxedFlag1: it is null until assigned, and getBoxedFlag2 returns it without
     * unboxing. The caller must handle null.
     */
    private Boolean boxedFlag2;
    private int intValue8;
    private List<ManuallyBookData> manuallyBookList1;
    private List<ManuallyBookData> manuallyBookList2;
    private List<ManuallyBookData> manuallyBookList3;
    private List<ManuallyBookData> manuallyBookList4;
    private List<KnowledePointCacheData> knowledgePointList;
    private List<AnswerCacheData> answerList4;
    private int intValue9;
    /**
     * Has no initializer. getFloatValues returns null until an array is assigned.
     */
    private float[] floatValues;
    private List<String> textList;
    private List<SubmitAnswerData.CompositionCommentList> compositionCommentList;
    private int intValue10;
    private int intValue11;
    private int intValue12;
    private int intValue13;
    private int intValue14;
    private boolean flag4;
    private boolean flag5;
    private boolean flag6;
    private boolean flag7;
    private int intValue15;
    private List<UnitBookData> unitBookList;
    private List<Integer> indexList2;
    private boolean flag8;
    private float floatValue1;
    private float floatValue2;
    private int intValue16;
    private boolean flag9;

    // Static accessors used by the nested classes.
    static String getTextValue1(LineCorrectionActivity activity) {
        return activity.textValue1;
    }

    static boolean getFlag1(LineCorrectionActivity activity) {
        return activity.flag1;
    }

    static void setIntValue8(LineCorrectionActivity activity, int value) {
        activity.intValue8 = value;
    }

    static Context getContext(LineCorrectionActivity activity) {
        return activity.context;
    }

    static TextView getTextView18(LineCorrectionActivity activity) {
        return activity.textView18;
    }

    static void setFlag1(LineCorrectionActivity activity, boolean flag) {
        activity.flag1 = flag;
    }

    /**
     * Returns the activity's own list object, raw-typed. A caller that adds or removes elements
     * changes the activity's state directly, and the compiler does not check what element type is
     * added. The other raw List getters behave the same way.
     */
    static List getAnswerList2(LineCorrectionActivity activity) {
        return activity.answerList2;
    }

    static LinearLayout getLinearLayout12(LineCorrectionActivity activity) {
        return activity.linearLayout12;
    }

    /**
     * Keeps the passed list rather than its contents. The caller and the activity share one list
     * from then on.
     */
    static void setTextList(LineCorrectionActivity activity, List textList) {
        activity.textList = textList;
    }

    static AnswerAdapter getAnswerAdapter2(LineCorrectionActivity activity) {
        return activity.answerAdapter2;
    }

    static RelativeLayout getRelativeLayout14(LineCorrectionActivity activity) {
        return activity.relativeLayout14;
    }

    static void setIntValue7(LineCorrectionActivity activity, int value) {
        activity.intValue7 = value;
    }

    static List getAnswerGroups2(LineCorrectionActivity activity) {
        return activity.answerGroups2;
    }

    static RelativeLayout getRelativeLayout16(LineCorrectionActivity activity) {
        return activity.relativeLayout16;
    }

    static void setFloatValue1(LineCorrectionActivity activity, float value) {
        activity.floatValue1 = value;
    }

    static List getIndexList1(LineCorrectionActivity activity) {
        return activity.indexList1;
    }

    static RelativeLayout getRelativeLayout9(LineCorrectionActivity activity) {
        return activity.relativeLayout9;
    }

    static void setTextValue6(LineCorrectionActivity activity, String value) {
        activity.textValue6 = value;
    }

    static RelativeLayout getRelativeLayout15(LineCorrectionActivity activity) {
        return activity.relativeLayout15;
    }

    static View getView1(LineCorrectionActivity activity) {
        return activity.view1;
    }

    /**
     * Stores the caller's list reference as it is. Later changes the caller makes to that list
     * show up in indexList2.
     */
    static void setIndexList2(LineCorrectionActivity activity, List list) {
        activity.indexList2 = list;
    }

    static View getView3(LineCorrectionActivity activity) {
        return activity.view3;
    }

    /**
     * Elements are boxed Booleans. A null element throws NullPointerException when a caller
     * unboxes it.
     */
    static List getBooleanList(LineCorrectionActivity activity) {
        return activity.booleanList;
    }

    static void setIntValue9(LineCorrectionActivity activity, int value) {
        activity.intValue9 = value;
    }

    static ZuoyeData getZuoyeData(LineCorrectionActivity activity) {
        return activity.zuoyeData;
    }

    /**
     * Returns the array itself. Writes through the returned array change the values the activity
     * holds.
     */
    static float[] getFloatValues(LineCorrectionActivity activity) {
        return activity.floatValues;
    }

    static void setTextValue8(LineCorrectionActivity activity, String value) {
        activity.textValue8 = value;
    }

    static String getTextValue4(LineCorrectionActivity activity) {
        return activity.textValue4;
    }

    static int getIntValue13(LineCorrectionActivity activity) {
        return activity.intValue13;
    }

    static void callInitViews(LineCorrectionActivity activity) {
        activity.initViews();
    }

    static Dialog getDialog(LineCorrectionActivity activity) {
        return activity.dialog;
    }

    static int getIntValue12(LineCorrectionActivity activity) {
        return activity.intValue12;
    }

    /**
     * Forwards flag, list and value to updateSelection unchanged.
     */
    static void callUpdateSelection(LineCorrectionActivity activity, boolean flag, List list, int value) {
        activity.updateSelection(flag, list, value);
    }

    static EditText getEditText2(LineCorrectionActivity activity) {
        return activity.editText2;
    }

    static LinearLayout getLinearLayout1(LineCorrectionActivity activity) {
        return activity.linearLayout1;
    }

    static void callInitData(LineCorrectionActivity activity) {
        activity.initData();
    }

    static Boolean getBoxedFlag2(LineCorrectionActivity activity) {
        return activity.boxedFlag2;
    }

    static ViewPagerAdapter getViewPagerAdapter(LineCorrectionActivity activity) {
        return activity.viewPagerAdapter;
    }

    static void callInitListeners(LineCorrectionActivity activity) {
        activity.initListeners();
    }

    /**
     * Requires zuoyeList to be non-null. The field has no initializer here, and a null list throws
     * NullPointerException instead of returning false. An empty list returns false.
     */
    private boolean hasZuoyeData() {
        return zuoyeList.size() > 0;
    }

    static Handler getHandler(LineCorrectionActivity activity) {
        return activity.handler;
    }

    static LinearLayout getLinearLayout4(LineCorrectionActivity activity) {
        return activity.linearLayout4;
    }

    /**
     * Forwards flag and value to updateItem unchanged.
     */
    static void callUpdateItem(LineCorrectionActivity activity, boolean flag, int value) {
        activity.updateItem(flag, value);
    }

    static ZuoyeMohuCallback getZuoyeMohuCallback(LineCorrectionActivity activity) {
        return activity.zuoyeMohuCallback;
    }

    static int getIntValue7(LineCorrectionActivity activity) {
        return activity.intValue7;
    }

    /**
     * Note the order: this takes value before flag and passes them on that way. Returns
     * checkItem's result as is.
     */
    static boolean callCheckItem(LineCorrectionActivity activity, int value, boolean flag) {
        return activity.checkItem(value, flag);
    }

    static List getZuoyeMohuList(LineCorrectionActivity activity) {
        return activity.zuoyeMohuList;
    }

    static LimitSlideDirectionViewPager getViewPager(LineCorrectionActivity activity) {
        return activity.viewPager;
    }

    static void callLoadData(LineCorrectionActivity activity) {
        activity.loadData();
    }

    private void handlePosition(int position) {}

    static EditText getEditText1(LineCorrectionActivity activity) {
        return activity.editText1;
    }

    static LinearLayout getLinearLayout6(LineCorrectionActivity activity) {
        return activity.linearLayout6;
    }

    static void callLoadMoreData(LineCorrectionActivity activity) {
        activity.loadMoreData();
    }

    static ImageView getImageView5(LineCorrectionActivity activity) {
        return activity.imageView5;
    }

    static PercentRelativeLayout getPercentLayout(LineCorrectionActivity activity) {
        return activity.percentLayout;
    }

    static void callResetData(LineCorrectionActivity activity) {
        activity.resetData();
    }

    static KnowledgePointCallback getKnowledgePointCallback(LineCorrectionActivity activity) {
        return activity.knowledgePointCallback;
    }

    static List getSubmitAnswerDataList(LineCorrectionActivity activity) {
        return activity.submitAnswerDataList;
    }

    static void callShowDialog(LineCorrectionActivity activity) {
        activity.showDialog();
    }

    static LinearLayout getLinearLayout3(LineCorrectionActivity activity) {
        return activity.linearLayout3;
    }

    static int getIntValue14(LineCorrectionActivity activity) {
        return activity.intValue14;
    }

    static void callDismissDialog(LineCorrectionActivity activity) {
        activity.dismissDialog();
    }

    static WindowManager.LayoutParams getWindowLayoutParams(LineCorrectionActivity activity) {
        return activity.windowLayoutParams;
    }

    static RelativeLayout getRelativeLayout6(LineCorrectionActivity activity) {
        return activity.relativeLayout6;
    }

    static void callHandlePosition(LineCorrectionActivity activity, int position) {
        activity.handlePosition(position);
    }

    static boolean getFlag4(LineCorrectionActivity activity) {
        return activity.flag4;
    }

    static float getFloatValue1(LineCorrectionActivity activity) {
        return activity.floatValue1;
    }

    static void callShowPopup(LineCorrectionActivity activity) {
        activity.showPopup();
    }

    static LinearLayout getLinearLayout13(LineCorrectionActivity activity) {
        return activity.linearLayout13;
    }

    static UnitBookCallback getUnitBookCallback(LineCorrectionActivity activity) {
        return activity.unitBookCallback;
    }

    static void callDismissPopup(LineCorrectionActivity activity) {
        activity.dismissPopup();
    }

    static ManuallyBookCallback getManuallyBookCallback(LineCorrectionActivity activity) {
        return activity.manuallyBookCallback;
    }

    static List getUnitBookList(LineCorrectionActivity activity) {
        return activity.unitBookList;
    }

    /**
     * Forwards data and value to selectFiltrate in the same order.
     */
    static void callSelectFiltrate(LineCorrectionActivity activity, FiltrateData data, int value) {
        activity.selectFiltrate(data, value);
    }

    static List getManuallyBookList1(LineCorrectionActivity activity) {
        return activity.manuallyBookList1;
    }

    static LinearLayout getLinearLayout10(LineCorrectionActivity activity) {
        return activity.linearLayout10;
    }

    /**
     * Both parameters are booleans and go to updateButtons in the same order. A swap at the call
     * site is not caught by the compiler.
     */
    static void callUpdateButtons(LineCorrectionActivity activity, boolean first, boolean second) {
        activity.updateButtons(first, second);
    }

    static List getManuallyBookList2(LineCorrectionActivity activity) {
        return activity.manuallyBookList2;
    }

    static LinearLayout getLinearLayout11(LineCorrectionActivity activity) {
        return activity.linearLayout11;
    }

    /**
     * Forwards value and text to handleResult in the same order.
     */
    static void callHandleResult(LineCorrectionActivity activity, int value, String text) {
        activity.handleResult(value, text);
    }

    static List getManuallyBookList4(LineCorrectionActivity activity) {
        return activity.manuallyBookList4;
    }

    static List getIndexList2(LineCorrectionActivity activity) {
        return activity.indexList2;
    }

    static void callRefreshViews(LineCorrectionActivity activity) {
        activity.refreshViews();
    }

    static List getManuallyBookList3(LineCorrectionActivity activity) {
        return activity.manuallyBookList3;
    }

    static int getIntValue9(LineCorrectionActivity activity) {
        return activity.intValue9;
    }

    static void callRefreshList(LineCorrectionActivity activity) {
        activity.refreshList();
    }

    static int getIntValue16(LineCorrectionActivity activity) {
        return activity.intValue16;
    }

    static String getTextValue8(LineCorrectionActivity activity) {
        return activity.textValue8;
    }

    /**
     * Passes first and second to changePage unchanged. Both are ints, so reversing them still
     * compiles.
     */
    static void callChangePage(LineCorrectionActivity activity, int first, int second) {
        activity.changePage(first, second);
    }

    static float getFloatValue2(LineCorrectionActivity activity) {
        return activity.floatValue2;
    }

    static List getViewList2(LineCorrectionActivity activity) {
        return activity.viewList2;
    }

    static void callSetEditMode(LineCorrectionActivity activity, boolean flag) {
        activity.setEditMode(flag);
    }

    static boolean getFlag3(LineCorrectionActivity activity) {
        return activity.flag3;
    }

    static ViewPagerSlide getViewPagerSlide(LineCorrectionActivity activity) {
        return activity.viewPagerSlide;
    }

    /**
     * Forwards the anchor view and value to showPopupAt in the same order.
     */
    static void callShowPopupAt(LineCorrectionActivity activity, View view, int value) {
        activity.showPopupAt(view, value);
    }

    static List getAnswerList3(LineCorrectionActivity activity) {
        return activity.answerList3;
    }

    static int getIntValue15(LineCorrectionActivity activity) {
        return activity.intValue15;
    }

    static void callSubmit(LineCorrectionActivity activity) {
        activity.submit();
    }

    static AnswerAdapter getAnswerAdapter3(LineCorrectionActivity activity) {
        return activity.answerAdapter3;
    }

    static List getCompositionCommentList(LineCorrectionActivity activity) {
        return activity.compositionCommentList;
    }

    /**
     * Forwards value, flag and list to submitAnswers in the same order.
     */
    static void callSubmitAnswers(LineCorrectionActivity activity, int value, boolean flag, List list) {
        activity.submitAnswers(value, flag, list);
    }

    static List getAnswerGroups3(LineCorrectionActivity activity) {
        return activity.answerGroups3;
    }

    static TextView getTextView26(LineCorrectionActivity activity) {
        return activity.textView26;
    }

    /**
     * Forwards entity, value, flag and list to uploadImage in the same order.
     */
    static void callUploadImage(LineCorrectionActivity activity, OssEntity entity, int value, boolean flag, List list) {
        activity.uploadImage(entity, value, flag, list);
    }

    static boolean getFlag2(LineCorrectionActivity activity) {
        return activity.flag2;
    }

    static void setFlag8(LineCorrectionActivity activity, boolean flag) {
        activity.flag8 = flag;
    }

    /**
     * Forwards value and list to saveAnswers in the same order.
     */
    static void callSaveAnswers(LineCorrectionActivity activity, int value, List list) {
        activity.saveAnswers(value, list);
    }

    static View getView4(LineCorrectionActivity activity) {
        return activity.view4;
    }

    static void setFlag9(LineCorrectionActivity activity, boolean flag) {
        activity.flag9 = flag;
    }

    /**
     * Forwards all six arguments in the same order. The two Strings and the two ints can be
     * swapped without a compile error, so the order at the call site matters.
     */
    static void callUploadComment(LineCorrectionActivity activity, OssEntity entity, int value, List list, String first, String second, int extra) {
        activity.uploadComment(entity, value, list, first, second, extra);
    }

    static int getIntValue11(LineCorrectionActivity activity) {
        return activity.intValue11;
    }

    /**
     * Only swaps the reference. The previous Bitmap is not recycled here and stays alive while
     * anything else still references it.
     */
    static void setBitmap1(LineCorrectionActivity activity, Bitmap bitmap) {
        activity.bitmap1 = bitmap;
    }

    /**
     * Returns the value captured when the class was initialized. Use getFlag to read FLAG as it is
     * at the moment of the call.
     */
    static Boolean getFlagCopy() {
        return FLAG_COPY;
    }

    static int getIntValue5(LineCorrectionActivity activity) {
        return activity.intValue5;
    }

    static double getDoubleValue(LineCorrectionActivity activity) {
        return activity.doubleValue;
    }

    static void setTextValue5(LineCorrectionActivity activity, String value) {
        activity.textValue5 = value;
    }

    /**
     * Reads FLAG at each call. It can differ from getFlagCopy if FLAG has been reassigned since
     * the class was initialized.
     */
    static Boolean getFlag() {
        return FLAG;
    }

    static int getIntValue6(LineCorrectionActivity activity) {
        return activity.intValue6;
    }

    static int getIntValue10(LineCorrectionActivity activity) {
        return activity.intValue10;
    }

    static void setTextValue2(LineCorrectionActivity activity, String value) {
        activity.textValue2 = value;
    }

    static int getIntValue4(LineCorrectionActivity activity) {
        return activity.intValue4;
    }

    static List getKnowledgePointList(LineCorrectionActivity activity) {
        return activity.knowledgePointList;
    }

    static void setTextValue1(LineCorrectionActivity activity, String value) {
        activity.textValue1 = value;
    }

    static int getIntValue2(LineCorrectionActivity activity) {
        return activity.intValue2;
    }

    static PopupWindow getPopupWindow3(LineCorrectionActivity activity) {
        return activity.popupWindow3;
    }

    /**
     * Overwrites the stored context. getContext returns whatever was last set here, which need not
     * be this activity.
     */
    static void setContext(LineCorrectionActivity activity, Context context) {
        activity.context = context;
    }

    static int getIntValue3(LineCorrectionActivity activity) {
        return activity.intValue3;
    }

    static PopupWindow getPopupWindow4(LineCorrectionActivity activity) {
        return activity.popupWindow4;
    }

    static void setTextValue4(LineCorrectionActivity activity, String value) {
        activity.textValue4 = value;
    }

    static int getIntValue1(LineCorrectionActivity activity) {
        return activity.intValue1;
    }

    static PopupWindow getPopupWindow7(LineCorrectionActivity activity) {
        return activity.popupWindow7;
    }

    /**
     * Only replaces the stored reference. A dialog that is already showing stays on screen until
     * it is dismissed through its own reference, since getDialog no longer returns it.
     */
    static void setDialog(LineCorrectionActivity activity, Dialog dialog) {
        activity.dialog = dialog;
    }

    static String getTextValue9(LineCorrectionActivity activity) {
        return activity.textValue9;
    }

    static PopupWindow getPopupWindow2(LineCorrectionActivity activity) {
        return activity.popupWindow2;
    }

    static void setIntValue16(LineCorrectionActivity activity, int value) {
        activity.intValue16 = value;
    }

    static GestureDetector getGestureDetector(LineCorrectionActivity activity) {
        return activity.gestureDetector;
    }

    static PopupWindow getPopupWindow5(LineCorrectionActivity activity) {
        return activity.popupWindow5;
    }

    static void setFloatValue2(LineCorrectionActivity activity, float value) {
        activity.floatValue2 = value;
    }

    static boolean getFlag9(LineCorrectionActivity activity) {
        return activity.flag9;
    }

    static PopupWindow getPopupWindow6(LineCorrectionActivity activity) {
        return activity.popupWindow6;
    }

    static void setFlag3(LineCorrectionActivity activity, boolean flag) {
        activity.flag3 = flag;
    }

    static RelativeLayout getRelativeLayout7(LineCorrectionActivity activity) {
        return activity.relativeLayout7;
    }

    static PopupWindow getPopupWindow1(LineCorrectionActivity activity) {
        return activity.popupWindow1;
    }

    static void setFlag2(LineCorrectionActivity activity, boolean flag) {
        activity.flag2 = flag;
    }

    static List getCompositionCommentModuleList(LineCorrectionActivity activity) {
        return activity.compositionCommentModuleList;
    }

    static int getIntValue8(LineCorrectionActivity activity) {
        return activity.intValue8;
    }

    static void setBitmap2(LineCorrectionActivity activity, Bitmap bitmap) {
        activity.bitmap2 = bitmap;
    }

    static Bitmap getBitmap1(LineCorrectionActivity activity) {
        return activity.bitmap1;
    }

    static List getAnswerList1(LineCorrectionActivity activity) {
        return activity.answerList1;
    }

    static void setIntValue11(LineCorrectionActivity activity, int value) {
        activity.intValue11 = value;
    }

    static List getBitmapList(LineCorrectionActivity activity) {
        return activity.bitmapList;
    }

    static AnswerAdapter getAnswerAdapter1(LineCorrectionActivity activity) {
        return activity.answerAdapter1;
    }

    static void setDoubleValue(LineCorrectionActivity activity, double value) {
        activity.doubleValue = value;
    }

    static String getTextValue5(LineCorrectionActivity activity) {
        return activity.textValue5;
    }

    static List getAnswerGroups1(LineCorrectionActivity activity) {
        return activity.answerGroups1;
    }

    static void setIntValue10(LineCorrectionActivity activity, int value) {
        activity.intValue10 = value;
    }

    /**
     * Answers single taps with true and leaves every other SimpleOnGestureListener callback at its
     * default of false. Being an inner class, each instance holds a reference to the enclosing
     * activity.
     */
    private class SingleTapConsumeListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returning true marks the tap as handled. The detector then reports the lifting touch
            // as consumed, so the tap is not also passed on as unhandled.
            return true;
        }
    }
}
