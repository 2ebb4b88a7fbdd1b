package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.LineCommentActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.CompositionData;
import com.bralavio.fullparent.Parent.Data.FiltrateData;
import com.bralavio.fullparent.Parent.Data.HomeworkPicInfo;
import com.bralavio.fullparent.Parent.Data.SubmitAnswerData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.AnswerManager;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.FileUtils;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.SharedPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.DoodleView;
import com.bralavio.fullparent.View.ViewPagerSlide;
import app.model.BaseEvent;
import org.greenrobot.eventbus.EventBus;
import log.Logger;
import panel.AnswerPanel;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import org.litepal.crud.DataSupport;

/**
 * Screen for marking one homework's pictures page by page. Each page has a DoodleView in
 * doodleViews, an entry in mohuDataList and submitAnswerList, and a rotation angle. All of these
 * are indexed by currentPosition.
 */
public class LineCorrectionActivity extends BaseActivity {
    /**
     * Only consulted by clearTempFiles; while false the temporary directory is removed along with
     * the single temp picture.
     */
    private static final Boolean KEEP_TEMP_FILES = Boolean.FALSE;
    private LinearLayout book_layout;
    private LinearLayout tip_layout;
    private WindowManager.LayoutParams layoutParams;
    private ImageView quadrangle_hint_icon;
    private RelativeLayout overlay_layout;
    private Dialog confirmDialog;
    private TextView title_text;
    private List<FiltrateData> gradeFiltrateList;
    private TextView grade;
    private RecyclerView recycler_view;
    private List<FiltrateData> bookFiltrateList;
    private TextView book_list;
    private RelativeLayout chapter_layout;
    private List<FiltrateData> chapterFiltrateList;
    private TextView chapter_list;
    private FiltrateAdapter filtrateAdapter;
    private TextView knowledge_tip_text;
    private ImageView guide_arrow;
    private ImageView guide_background;
    private TextView guide_text;
    private List<AnswerCacheData> firstAnswerList;
    private List<AnswerCacheData> secondAnswerList;
    private List<AnswerCacheData> thirdAnswerList;
    private TextView draw_tick_text;
    private AnswerAdapter firstAnswerAdapter;
    private JsonArray catalogArray;
    private TextView draw_quadrangle_text;
    private AnswerAdapter secondAnswerAdapter;
    private ImageView guide_hand;
    private EditText book_edit;
    private TextView draw_step_text;
    private AnswerAdapter thirdAnswerAdapter;
    private View rootView;
    private TextView draw_unstand_text;
    private KnowledgePointAdapter knowledgePointAdapter;
    private TextView erase_text;
    private String bookId;
    private PopupWindow popupWindow;
    private PopupWindow exitPopupWindow;
    private AnswerManager answerManager;
    private AnswerPanel answerPanel;
    private List<SubmitAnswerData> submitAnswerList;
    private List<Bitmap> bitmapList;
    private Handler handler;
    private Bitmap image_bitmap;
    private ImageView knowledge_select_icon;
    private ViewPagerSlide view_pager1;
    private TextView page_text;
    /**
     * Every element is cast to DoodleView when used, so only DoodleView instances may be added
     * here.
     */
    private List<View> doodleViews;
    private ImageView draw_tick_icon;
    private ImageView left_icon;
    private ImageView draw_quadrangle_icon;
    private ImageView center_icon;
    private ImageView draw_step_icon;
    private ImageView right_icon;
    private ImageView correction_erase;
    private Context mContext;
    private ImageView draw_unstand_icon;
    private ImagePreviewUtil imagePreviewUtil;
    private ZuoyeData homework;
    private LinearLayout expand_layout;
    private EditText comment_edit;
    private List<ZuoyeMohuData> mohuDataList;
    private RelativeLayout top_layout;
    private String TAG = "LineCorrectionActivity";
    /**
     * The three request codes let the result handler tell apart which comment screen is returning.
     */
    private int REQUEST_COMMENT_ONE = 12;
    private int REQUEST_COMMENT_TWO = 13;
    private int REQUEST_COMMENT_THREE = 14;
    private final int defaultType;
    private int startIndex;
    private int loadType;
    private int answerTypeFirst;
    private int answerTypeSecond;
    private int answerTypeThird;
    private int totalCount;
    private List<ZuoyeData> data;
    private int answerType;
    private String mainTitle;
    private String subTitle;
    /**
     * Unboxed in the guide check of doClick, so it must be set before that click can arrive or the
     * unboxing throws.
     */
    private Boolean isMove;
    private int currentPosition;
    private int toolState;
    /**
     * One angle per page, read at currentPosition. An angle above 1.0 keeps the pager from swiping
     * so a rotated page is not left mid-edit.
     */
    private float[] rotationAngle;
    private List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean> mBackCompsDataList;
    private int correction;
    private int viewWidth;
    private double scaleRatio;
    private int viewHeight;
    private int offsetY;
    private int tabState;
    private boolean isTickMode;
    private boolean isQuadrangleMode;
    private boolean isStepMode;
    private boolean isUnstandMode;
    private boolean isEraserMode;
    /**
     * Saved as the page indexes of HomeworkPicInfo when a book is confirmed. An empty list skips
     * that save.
     */
    private List<Integer> selectPagerNumber;

    /**
     * Dispatches every click by view id. Branches that break fall through to the pager lock update
     * at the end. Branches that return skip it and leave swiping as it was.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case 2131296657:
                requestRecognition(false, true);
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_4")));
                break;
            case 2131296930:
                tip_layout.setVisibility(View.GONE);
                break;
            case 2131296955:
            case 2131297555: {
                Intent intent = new Intent(mContext, PCompCommentActivity.class);
                intent.putExtra("grade", homework.getGrade());
                intent.putExtra("subject", homework.getCourseName());
                // Reads submitAnswerList at currentPosition, so that list must stay parallel to
                // mohuDataList and doodleViews.
                intent.putExtra("homeworkPictureId", submitAnswerList.get(currentPosition).getHomeworkPictureId());
                intent.putExtra("mBackCompsDataList", (Serializable) mBackCompsDataList);
                startActivityForResult(intent, REQUEST_COMMENT_TWO);
                break;
            }
            case 2131296998:
                // A picture whose second type is 1 only gets a toast here; the book panel is not
                // touched.
                if (mohuDataList.get(currentPosition).getSecondType() == 1) {
                    ToastUtils.showToast(mContext, getString(2131756837));
                    return;
                }
                chapter_layout.setVisibility(View.GONE);
                if (book_layout.getVisibility() == View.VISIBLE) {
                    book_layout.setVisibility(View.GONE);
                } else {
                    correction = 1;
                    showCorrection();
                }
                recycler_view.setVisibility(View.GONE);
                break;
            case 2131297000:
            case 2131297273:
                showOriginalAnswerView();
                break;
            case 2131297002:
                if (chapter_layout.getVisibility() == View.VISIBLE) {
                    chapter_layout.setVisibility(View.GONE);
                    break;
                }
                chapter_layout.setVisibility(View.VISIBLE);
                setAnswerChange();
                break;
            case 2131297005:
                chapter_layout.setVisibility(View.GONE);
                showConfirmDialog(2131757481, 2131757742, 2131755368, 2131297005);
                break;
            case 2131297006:
                chapter_layout.setVisibility(View.GONE);
                if (mohuDataList.get(currentPosition).getStatus() == 4) {
                    ToastUtils.showToast(mContext, getString(2131756282));
                    return;
                }
                showOptionDialog(2131757484, 2131756659, 2131758255, 2131297006);
                break;
            case 2131297007:
                chapter_layout.setVisibility(View.GONE);
                if (mohuDataList.get(currentPosition).getStatus() == 1) {
                    ToastUtils.showToast(mContext, getString(2131756283));
                    return;
                }
                showOptionDialog(2131757485, 2131756659, 2131758255, 2131297007);
                break;
            case 2131297008:
                chapter_layout.setVisibility(View.GONE);
                if (mohuDataList.get(currentPosition).getStatus() == 10) {
                    ToastUtils.showToast(mContext, getString(2131756284));
                    return;
                }
                showOptionDialog(2131757487, 2131756659, 2131758255, 2131297008);
                break;
            case 2131297012:
                showOptionDialog(2131757490, 2131756659, 2131758255, 2131297012);
                break;
            case 2131297015: {
                // While the capture guide is still pending for a signed-in user, the first tap
                // only swaps the guide visuals for the guide text and consumes the click.
                // Recognition starts on a later tap.
                if (isMove && SSApplication.getUserInfo() != null
                        && !SharedPrefs.isCaptureGuide(SSApplication.getUserInfo().getUserId())) {
                    guide_background.setVisibility(View.GONE);
                    guide_hand.clearAnimation();
                    guide_hand.setVisibility(View.GONE);
                    guide_arrow.setVisibility(View.GONE);
                    guide_text.setVisibility(View.VISIBLE);
                    return;
                }
                int status = mohuDataList.get(currentPosition).getStatus();
                // Pictures in these states are not sent for recognition again
                if (status != 14 && status != 12 && status != 13 && status != 1 && status != 3 && status != 4
                        && status != 5 && status != 10) {
                    showLoadingTextCancelable(false, getString(2131757717));
                    overlay_layout.setVisibility(View.GONE);
                    // All five tool flags are cleared before recognition, so no drawing tool stays
                    // active on the page being corrected.
                    isTickMode = false;
                    isQuadrangleMode = false;
                    isStepMode = false;
                    isUnstandMode = false;
                    isEraserMode = false;
                    refreshToolButtons();
                    startCorrection();
                    break;
                }
                return;
            }
            case 2131297018: {
                Intent intent = new Intent(mContext, LineCommentActivity.class);
                intent.setType(submitAnswerList.get(currentPosition).getHomeworkComment());
                startActivityForResult(intent, REQUEST_COMMENT_THREE);
                break;
            }
            case 2131297019:
                if (recycler_view.getVisibility() == View.VISIBLE) {
                    recycler_view.setVisibility(View.GONE);
                    break;
                }
                finish();
                break;
            case 2131297021:
                showMenu();
                break;
            case 2131297268:
                if (grade.getText().equals(getString(2131755297))) {
                    ToastUtils.showToast(mContext, getString(2131757028) + getString(2131755297));
                    break;
                }
                loadAnswers(false, null, loadType);
                break;
            case 2131297275:
            case 2131297276:
                // With no corrected picture URL and nothing to undo there is nothing to act on, so
                // only an information dialog is shown.
                if (TextUtils.isEmpty(mohuDataList.get(currentPosition).getCorrectedPictureUrl())
                        && !((DoodleView) doodleViews.get(currentPosition)).canUndo()) {
                    Dialog dialog = DialogHelper.createNoCancelDialog(mContext, getString(2131756685), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (confirmDialog != null && confirmDialog.isShowing()) {
                                confirmDialog.dismiss();
                            }
                        }
                    });
                    // Stored before showing so the dialog's own button listener, which reads
                    // confirmDialog, dismisses this same instance.
                    confirmDialog = dialog;
                    if (dialog != null && !dialog.isShowing()) {
                        confirmDialog.show();
                    }
                    return;
                }
                showOptionDialog(2131757757, 2131756659, 2131758255, 2131297275);
                break;
            case 2131297279:
            case 2131297280: {
                PopupWindow popup = popupWindow;
                // The popup is shown and the window dimmed to 0.6 alpha only if it is not already
                // on screen. Repeated taps therefore do not show it twice.
                if (popup != null && !popup.isShowing()) {
                    popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    layoutParams.alpha = 0.6F;
                    getWindow().setAttributes(layoutParams);
                }
                break;
            }
            case 2131297285:
            case 2131297286:
                // Tapping the selected eraser turns it off, stops editing on the current page and
                // recomputes the swipe lock here before returning.
                if (correction_erase.isSelected()) {
                    correction_erase.setSelected(false);
                    ((DoodleView) doodleViews.get(currentPosition)).setEditable(false);
                    correction_erase.setImageResource(2131231983);
                    erase_text.setTextColor(getResources().getColor(2131099816));
                    if (!draw_tick_icon.isSelected() && !draw_quadrangle_icon.isSelected() && !correction_erase.isSelected()
                            && rotationAngle[currentPosition] <= 1.0) {
                        view_pager1.setSlide(true);
                    } else {
                        view_pager1.setSlide(false);
                    }
                    return;
                }
                // Choosing a tool sets exactly one of the five mode flags. refreshToolButtons then
                // brings the icons in line with the flags.
                isTickMode = false;
                isQuadrangleMode = false;
                isStepMode = false;
                isUnstandMode = false;
                isEraserMode = true;
                refreshToolButtons();
                break;
            case 2131297288:
            case 2131297289: {
                Logger.log(TAG, "draw_quadrangle_layout click");
                if (draw_quadrangle_icon.isSelected()) {
                    draw_quadrangle_icon.setSelected(false);
                    ((DoodleView) doodleViews.get(currentPosition)).setEditable(false);
                    draw_quadrangle_icon.setImageResource(2131232036);
                    draw_quadrangle_text.setTextColor(getResources().getColor(2131099763));
                    draw_quadrangle_text.setVisibility(View.VISIBLE);
                    quadrangle_hint_icon.setVisibility(View.GONE);
                    if (!draw_tick_icon.isSelected() && !draw_quadrangle_icon.isSelected() && !correction_erase.isSelected()
                            && rotationAngle[currentPosition] <= 1.0) {
                        view_pager1.setSlide(true);
                    } else {
                        view_pager1.setSlide(false);
                    }
                    return;
                }
                isTickMode = false;
                isQuadrangleMode = true;
                isStepMode = false;
                isUnstandMode = false;
                isEraserMode = false;
                refreshToolButtons();
                break;
            }
            case 2131297292:
            case 2131297293:
                // Undo and redo act only on the current page's DoodleView. Each shows a toast when
                // there is nothing to step through.
                if (((DoodleView) doodleViews.get(currentPosition)).canUndo()) {
                    ((DoodleView) doodleViews.get(currentPosition)).undo();
                    break;
                }
                Toast.makeText(mContext, getString(2131756685), Toast.LENGTH_SHORT).show();
                break;
            case 2131297294:
            case 2131297295:
                // Rotation needs a loaded bitmap. Without one the tap only reaches the swipe lock
                // update.
                if (image_bitmap != null) {
                    rotateCurrentBitmap();
                }
                break;
            case 2131297296:
            case 2131297297: {
                Logger.log(TAG, "draw_step_layout click");
                // Turning off the step tool returns before the swipe lock update. Swiping keeps
                // whatever state it had while the tool was on.
                if (draw_step_icon.isSelected()) {
                    draw_step_icon.setSelected(false);
                    ((DoodleView) doodleViews.get(currentPosition)).setEditable(false);
                    draw_step_icon.setImageResource(2131232158);
                    draw_step_text.setTextColor(getResources().getColor(2131099816));
                    return;
                }
                isTickMode = false;
                isQuadrangleMode = false;
                isStepMode = true;
                isUnstandMode = false;
                isEraserMode = false;
                refreshToolButtons();
                break;
            }
            case 2131297299:
            case 2131297300: {
                Logger.log(TAG, "draw_tick_layout click");
                if (draw_tick_icon.isSelected()) {
                    draw_tick_icon.setSelected(false);
                    ((DoodleView) doodleViews.get(currentPosition)).setEditable(false);
                    draw_tick_icon.setImageResource(2131232253);
                    draw_tick_text.setTextColor(getResources().getColor(2131099763));
                    if (!draw_tick_icon.isSelected() && !draw_quadrangle_icon.isSelected() && !correction_erase.isSelected()
                            && rotationAngle[currentPosition] <= 1.0) {
                        view_pager1.setSlide(true);
                    } else {
                        view_pager1.setSlide(false);
                    }
                    return;
                }
                isTickMode = true;
                isQuadrangleMode = false;
                isStepMode = false;
                isUnstandMode = false;
                isEraserMode = false;
                refreshToolButtons();
                break;
            }
            case 2131297302:
            case 2131297303:
                if (((DoodleView) doodleViews.get(currentPosition)).canRedo()) {
                    ((DoodleView) doodleViews.get(currentPosition)).redo();
                    break;
                }
                Toast.makeText(mContext, getString(2131756735), Toast.LENGTH_SHORT).show();
                break;
            case 2131297304:
            case 2131297305: {
                Logger.log(TAG, "draw_unstand_layout click");
                // The same applies to the unstand tool. Only tick, quadrangle and eraser take part
                // in the swipe lock check.
                if (draw_unstand_icon.isSelected()) {
                    draw_unstand_icon.setSelected(false);
                    ((DoodleView) doodleViews.get(currentPosition)).setEditable(false);
                    draw_unstand_icon.setImageResource(2131232274);
                    draw_unstand_text.setTextColor(getResources().getColor(2131099816));
                    return;
                }
                isTickMode = false;
                isQuadrangleMode = false;
                isStepMode = false;
                isUnstandMode = true;
                isEraserMode = false;
                refreshToolButtons();
                break;
            }
            case 2131297471:
                if (expand_layout.getVisibility() == View.VISIBLE) {
                    expand_layout.setVisibility(View.GONE);
                    // Collapsing posts message 1048 to the handler before updating the expand
                    // state. Expanding does neither.
                    handler.sendEmptyMessage(1048);
                    updateExpandState(0, true);
                    break;
                }
                expand_layout.setVisibility(View.VISIBLE);
                break;
            case 2131297545:
                // The grade label still holding its placeholder text means no grade was picked
                // yet. The toast joins a prompt string with that placeholder.
                if (grade.getText().equals(getString(2131755297))) {
                    ToastUtils.showToast(mContext, getString(2131757028) + getString(2131755297));
                    return;
                }
                // The tapped filter tab loses its background while the other two get the resource
                // background. This marks which list the shared filtrateAdapter now shows.
                grade.setBackground(null);
                book_list.setBackgroundResource(2131099937);
                chapter_list.setBackgroundResource(2131099937);
                // Builds the catalog list from the grade tag. The tag must hold an Integer once a
                // grade is chosen, or the cast fails.
                setCatalog2((Integer) grade.getTag(), null);
                filtrateAdapter.setData(gradeFiltrateList);
                break;
            case 2131297548:
                if (chapter_list.getText().equals(getString(2131756996))) {
                    ToastUtils.showToast(mContext, getString(2131757028) + getString(2131756996));
                    return;
                }
                chapter_list.setBackground(null);
                grade.setBackgroundResource(2131099937);
                book_list.setBackgroundResource(2131099937);
                setCatalog3((Integer) chapter_list.getTag());
                filtrateAdapter.setData(chapterFiltrateList);
                break;
            case 2131297550:
                if (book_list.getText().equals(getString(2131757962))) {
                    ToastUtils.showToast(mContext, getString(2131757028) + getString(2131757962));
                    return;
                }
                book_list.setBackground(null);
                grade.setBackgroundResource(2131099937);
                chapter_list.setBackgroundResource(2131099937);
                setCatalog4((Integer) book_list.getTag());
                filtrateAdapter.setData(bookFiltrateList);
                break;
            case 2131298184:
                showPagePicker();
                break;
            case 2131298771: {
                if (SSApplication.isGuestMode()) {
                    finish();
                    break;
                }
                PopupWindow exitPopup = exitPopupWindow;
                if (exitPopup != null && !exitPopup.isShowing()) {
                    exitPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    layoutParams.alpha = 0.6F;
                    getWindow().setAttributes(layoutParams);
                }
                break;
            }
            case 2131300420:
                submitCorrection();
                break;
            case 2131300427: {
                selectAllAnswers(currentPosition);
                // Mark every answer that has not been judged yet in the current list
                int type = answerType;
                if (type == answerTypeFirst) {
                    List<AnswerCacheData> list = firstAnswerList;
                    // A null or empty list is skipped, but its adapter is still notified.
                    if (list != null && list.size() > 0) {
                        Iterator<AnswerCacheData> iterator = firstAnswerList.iterator();
                        while (iterator.hasNext()) {
                            for (AnswerCacheData.QuestionList question : iterator.next().getmQuestionList()) {
                                Iterator<AnswerCacheData.QuestionJson> jsonIterator = question.getmQuestionList()
                                        .iterator();
                                while (jsonIterator.hasNext()) {
                                    for (AnswerCacheData.JsonList item : jsonIterator.next().getmJsonList()) {
                                        if (item.getSelectType() == 0) {
                                            item.setSelect(true);
                                            item.setSelectType(2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    firstAnswerAdapter.notifyDataSetChanged();
                } else if (type == answerTypeSecond) {
                    List<AnswerCacheData> list = secondAnswerList;
                    if (list != null && list.size() > 0) {
                        Iterator<AnswerCacheData> iterator = secondAnswerList.iterator();
                        while (iterator.hasNext()) {
                            for (AnswerCacheData.QuestionList question : iterator.next().getmQuestionList()) {
                                Iterator<AnswerCacheData.QuestionJson> jsonIterator = question.getmQuestionList()
                                        .iterator();
                                while (jsonIterator.hasNext()) {
                                    for (AnswerCacheData.JsonList item : jsonIterator.next().getmJsonList()) {
                                        if (item.getSelectType() == 0) {
                                            item.setSelect(true);
                                            item.setSelectType(2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    secondAnswerAdapter.notifyDataSetChanged();
                } else if (type == answerTypeThird) {
                    List<AnswerCacheData> list = thirdAnswerList;
                    if (list != null && list.size() > 0) {
                        Iterator<AnswerCacheData> iterator = thirdAnswerList.iterator();
                        while (iterator.hasNext()) {
                            for (AnswerCacheData.QuestionList question : iterator.next().getmQuestionList()) {
                                Iterator<AnswerCacheData.QuestionJson> jsonIterator = question.getmQuestionList()
                                        .iterator();
                                while (jsonIterator.hasNext()) {
                                    for (AnswerCacheData.JsonList item : jsonIterator.next().getmJsonList()) {
                                        if (item.getSelectType() == 0) {
                                            item.setSelect(true);
                                            item.setSelectType(2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    thirdAnswerAdapter.notifyDataSetChanged();
                }
                answerPanel.refresh();
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_7")));
                break;
            }
            case 2131300541:
            case 2131300542:
                loadVipBooks();
                showSubjectPopup();
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_3")));
                break;
            case 2131301172:
                loadKnowledgePoints();
                break;
            case 2131301188:
                openPageSelector();
                break;
            case 2131301205:
                // The answer tabs reload only when the tab actually changes. Tapping the active
                // tab does nothing.
                if (tabState != 1) {
                    tabState = 1;
                    setAnswerChange();
                }
                break;
            case 2131301425:
                chapter_layout.setVisibility(View.GONE);
                break;
            case 2131301426:
                submitChapter();
                break;
            case 2131301468:
                if (knowledge_select_icon.isSelected()) {
                    knowledge_select_icon.setImageResource(2131231775);
                    knowledge_select_icon.setSelected(false);
                    mohuDataList.get(currentPosition).setSelectKnowledge(false);
                    break;
                }
                knowledge_select_icon.setImageResource(2131231776);
                knowledge_select_icon.setSelected(true);
                knowledge_tip_text.setVisibility(View.GONE);
                mohuDataList.get(currentPosition).setSelectKnowledge(true);
                break;
            case 2131301874:
                overlay_layout.setVisibility(View.GONE);
                break;
            case 2131301921:
                overlay_layout.setVisibility(View.GONE);
                deleteHomework();
                break;
            case 2131301955: {
                PopupWindow popup = popupWindow;
                if (popup != null && !popup.isShowing()) {
                    popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    layoutParams.alpha = 0.6F;
                    getWindow().setAttributes(layoutParams);
                }
                break;
            }
            case 2131302358:
            case 2131302587:
                // No book chosen means no answers can be loaded, so the click ends at the dialog.
                if (TextUtils.isEmpty(bookId)) {
                    DialogHelper.createNoCancelDialog(mContext, getString(2131756612), null);
                    return;
                }
                loadAnswers(false, null, loadType);
                // Upserts by picture id: the last stored record is reused, or a new one is
                // created, and its book and page list are overwritten. An exception from the
                // lookup or the save is ignored, and answers have already been requested by then.
                if (selectPagerNumber.size() > 0 && !TextUtils.isEmpty(bookId)) {
                    // Remember the chosen book and pages for this picture
                    try {
                        HomeworkPicInfo info = DataSupport.where("homeworkPictureId = ?",
                                mohuDataList.get(currentPosition).getHomeworkPictureId()).findLast(HomeworkPicInfo.class);
                        if (info == null) {
                            info = new HomeworkPicInfo();
                        }
                        info.setHomeworkPictureId(mohuDataList.get(currentPosition).getHomeworkPictureId());
                        info.setBookId(bookId);
                        info.setPageIndexs(selectPagerNumber);
                        info.save();
                    } catch (Exception e) {}
                }
                break;
            case 2131302585:
                // Clearing bookId sends the next confirm tap to the no-book dialog until another
                // book is picked.
                bookId = "";
                book_edit.setText("");
                book_layout.setVisibility(View.GONE);
                break;
            case 2131302589:
                book_layout.setVisibility(View.GONE);
                break;
            case 2131302911:
                if (tabState != 2) {
                    tabState = 2;
                    setAnswerChange();
                }
                break;
            case 2131302920:
                if (tabState != 0) {
                    tabState = 0;
                    setAnswerChange();
                }
                break;
            case 2131302998:
                if (book_layout.getVisibility() == View.VISIBLE) {
                    book_layout.setVisibility(View.GONE);
                }
                // Pictures with status 3 or 5 return here and skip the swipe lock update. Every
                // other status falls through to it.
                if (3 != mohuDataList.get(currentPosition).getStatus() && 5 != mohuDataList.get(currentPosition).getStatus()) {
                    break;
                }
                return;
            default:
                break;
        }
        // Swiping between pages is allowed only when no tick, quadrangle or eraser tool is
        // selected and the current page's rotation angle is at most 1.0. For example, an angle of
        // 90 locks the pager.
        if (!draw_tick_icon.isSelected() && !draw_quadrangle_icon.isSelected() && !correction_erase.isSelected()
                && rotationAngle[currentPosition] <= 1.0) {
            view_pager1.setSlide(true);
        } else {
            view_pager1.setSlide(false);
        }
    }

    /**
     * Deletes the temporary picture under the app root if present. Unless KEEP_TEMP_FILES is set,
     * it also deletes the temporary directory. The directory path is joined by plain string
     * concatenation, so rootPath must end with a separator for it to resolve inside the root.
     */
    public void clearTempFiles() {
        String path;
        File file = new File(path = AppDirs.rootPath, "temporary_pictures.png");
        if (file.exists()) {
            FileUtils.deleteFile(file);
        }
        if (!KEEP_TEMP_FILES) {
            FileUtils.deleteDirectory(new File(path + "temp_for_bigquestion_rect/"));
        }
    }
}
