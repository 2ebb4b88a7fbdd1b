/*
 * Shows one student's homework for a teacher: check-in photos, homework pictures for three
 * subjects under three tabs, a suggestion text and a list of learning-state ratings. In editable
 * mode the teacher can also submit the suggestion and ratings. onCreate builds the views and binds
 * each adapter to a list object that the activity later refills in place. onResume calls
 * loadHomework, which fetches the data, files each subject entry into one of three slots and then
 * fires the current tab's click so the shared pictures list is rebuilt. Tapping a picture stores a
 * ZuoyeData in SSApplication.currentHomework before opening LineCorrectionActivity. Submitting
 * requires at least one picture in any subject.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Activity.CameraActivity;
import com.bralavio.fullparent.Parent.Activity.LineCorrectionActivity;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Data.StudentHomewWorkData;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherHomeworkEditActivity extends BaseActivity {

    private String tag = TeacherHomeworkEditActivity.class.getSimpleName();

    /**
     * Points at this activity itself; the inner adapters, dialogs and intents all use it as their
     * Context.
     */
    private Context context;

    /**
     * submitButton and historyText are read as TextViews, and updateViewsByMode changes their text
     * and visibility by mode.
     */
    private TextView titleText, submitButton, historyText;

    private EditText suggestionEdit;

    private RecyclerView checkInRecyclerView, pictureRecyclerView, learnStatusRecyclerView;
    private CheckInAdapter checkInAdapter;
    /**
     * Check-in image URLs, with the string "add" appended as a placeholder tile while fewer than
     * two pictures exist; CheckInAdapter holds this same list object.
     */
    private List<String> checkInPictures;
    private PictureAdapter pictureAdapter;
    /**
     * Hidden together with submitButton when the screen is not editable.
     */
    private LinearLayout actionLayout;

    private ImagePreviewUtil pictureHelper;

    private TextView firstTab, secondTab, thirdTab;
    /**
     * Holds one of the localized strings R.string.math, R.string.english or R.string.chinese, and
     * these must match the subject names the server returns. Default is math, set in onCreate.
     */
    private String selectedSubject;
    /**
     * Filled by loadHomework and edited in place by LearnStatusAdapter clicks; submitHomework
     * sends this same list as "learningState".
     */
    private List<StudentHomewWorkData.LearnStatu> learnStatuses;
    private LearnStatusAdapter learnStatusAdapter;
    /**
     * Pictures of the selected tab's subject, followed by an "add" placeholder when editable;
     * PictureAdapter holds this same list, so it is only cleared and refilled, never reassigned.
     */
    private List<StudentHomewWorkData.HomeworPic> pictures = new ArrayList<>();

    /**
     * Set to true in onCreate; it decides whether placeholders are added, whether ratings can be
     * changed and which labels updateViewsByMode shows.
     */
    private boolean editable;
    private StudentHomewWorkData homeworkData;
    /**
     * One slot per tab: math goes to the first slot, english to the second, and any other subject
     * name to the third.
     */
    private StudentHomewWorkData.SubjectHome firstSubjectHome, secondSubjectHome, thirdSubjectHome;
    /**
     * Rebuilt on every picture tap from the current tab's pictures and split by correction status;
     * the list that matches the tapped picture is serialized into ZuoyeData.
     */
    private List<ZuoyeMohuData> notCorrectedData = new ArrayList<>();
    private List<ZuoyeMohuData> correctedData = new ArrayList<>();

    /**
     * Dispatches on the clicked view's id. Each tab case is guarded by isSelected, so tapping the
     * active tab does nothing. loadHomework clears that flag first and then calls performClick to
     * force a rebuild. A tab switch restyles all three tabs, sets selectedSubject, and refills
     * pictures from that tab's slot.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.act_manager_title_back_view:
                finish();
                break;
            case R.id.act_teacher_homework_edit_tab_first:
                if (!firstTab.isSelected()) {
                    selectedSubject = getString(R.string.math);
                    firstTab.setSelected(true);
                    firstTab.setTextColor(getResources().getColor(R.color.white));
                    firstTab.setBackgroundResource(R.drawable.bg_blue_solid_circle);
                    secondTab.setSelected(false);
                    secondTab.setTextColor(getResources().getColor(R.color.blue));
                    secondTab.setBackgroundResource(R.drawable.bg_white_blue_circle);
                    thirdTab.setSelected(false);
                    thirdTab.setTextColor(getResources().getColor(R.color.blue));
                    thirdTab.setBackgroundResource(R.drawable.bg_white_blue_circle);
                    // Cleared in place rather than replaced, because pictureAdapter keeps a
                    // reference to this exact list.
                    pictures.clear();
                    if (firstSubjectHome != null) {
                        pictures.addAll(firstSubjectHome.getHomeworkPictureList());
                    }
                    if (editable) {
                        // The placeholder goes last so it renders as the final "add" tile;
                        // PictureAdapter recognizes it by its image string "add".
                        pictures.add(new StudentHomewWorkData.HomeworPic("add"));
                    }
                    pictureAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.act_teacher_homework_edit_tab_second:
                if (!secondTab.isSelected()) {
                    selectedSubject = getString(R.string.english);
                    firstTab.setSelected(false);
                    firstTab.setTextColor(getResources().getColor(R.color.blue));
                    firstTab.setBackgroundResource(R.drawable.bg_white_blue_circle);
                    secondTab.setSelected(true);
                    secondTab.setTextColor(getResources().getColor(R.color.white));
                    secondTab.setBackgroundResource(R.drawable.bg_blue_solid_circle);
                    thirdTab.setSelected(false);
                    thirdTab.setTextColor(getResources().getColor(R.color.blue));
                    thirdTab.setBackgroundResource(R.drawable.bg_white_blue_circle);
                    pictures.clear();
                    if (secondSubjectHome != null) {
                        pictures.addAll(secondSubjectHome.getHomeworkPictureList());
                    }
                    if (editable) {
                        pictures.add(new StudentHomewWorkData.HomeworPic("add"));
                    }
                    // A full refresh is needed because both the size and the contents of the list
                    // may have changed.
                    pictureAdapter.notifyDataSetChanged();
                }
                break;
            // The third tab sets selectedSubject to chinese. loadHomework, however, puts every
            // subject that is neither math nor english into thirdSubjectHome.
            case R.id.act_teacher_homework_edit_tab_third:
                if (!thirdTab.isSelected()) {
                    selectedSubject = getString(R.string.chinese);
                    firstTab.setSelected(false);
                    firstTab.setTextColor(getResources().getColor(R.color.blue));
                    firstTab.setBackgroundResource(R.drawable.bg_white_blue_circle);
                    secondTab.setSelected(false);
                    secondTab.setTextColor(getResources().getColor(R.color.blue));
                    secondTab.setBackgroundResource(R.drawable.bg_white_blue_circle);
                    thirdTab.setSelected(true);
                    thirdTab.setTextColor(getResources().getColor(R.color.white));
                    thirdTab.setBackgroundResource(R.drawable.bg_blue_solid_circle);
                    pictures.clear();
                    if (thirdSubjectHome != null) {
                        pictures.addAll(thirdSubjectHome.getHomeworkPictureList());
                    }
                    if (editable) {
                        pictures.add(new StudentHomewWorkData.HomeworPic("add"));
                    }
                    pictureAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.act_teacher_homework_edit_submit_view:
                submitHomework();
                break;
            case R.id.act_teacher_homework_edit_history_view:
                // Forwards the intent type, which this screen also uses as the title prefix and as
                // the child name, to the history screen.
                Intent intent = new Intent(context, TeacherHistoryHomeworkActivity.class);
                intent.setType(getIntent().getType());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the three subject slots rather than pictures, so the "add" placeholder never counts.
     * Example: no math entry, english with 2 pictures: the first test fails and the second returns
     * true. The slots are filled only in a successful load, together with homeworkData, so a true
     * result also means homeworkData is set.
     */
    private boolean hasHomeworkPictures() {
        if (firstSubjectHome != null && firstSubjectHome.getHomeworkPictureList() != null &&
                firstSubjectHome.getHomeworkPictureList().size() > 0) {
            return true;
        }
        if (secondSubjectHome != null && secondSubjectHome.getHomeworkPictureList() != null &&
                secondSubjectHome.getHomeworkPictureList().size() > 0) {
            return true;
        }
        if (thirdSubjectHome != null && thirdSubjectHome.getHomeworkPictureList() != null &&
                thirdSubjectHome.getHomeworkPictureList().size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Fetches the student's homework and refreshes every list. In non-editable mode it also sends
     * the date taken from the "homework_data" extra; submitHomework supplies that extra as today's
     * formatted date when it opens TeacherHomeworkShowActivity.
     */
    private void loadHomework() {
        showLoadingText("");

        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());

        if (!editable) {
            map.put("date", getIntent().getStringExtra("homework_data"));
        }

        ApiClient.getInstance().getApi()
                .getStudentHomeworkData(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.schedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        // Cleared before the status check, so a non-success response leaves the
                        // check-in and rating lists empty (plus the check-in "add" tile added
                        // below).
                        checkInPictures.clear();
                        learnStatuses.clear();
                        if ("success".equals(response.getStatus())) {
                            homeworkData = BaseActivity.gson.fromJson(response.getData(), StudentHomewWorkData.class);
                            // An empty suggestion hides the field only in read-only mode; in
                            // editable mode the empty field stays open for input.
                            if (!TextUtils.isEmpty(homeworkData.getSuggestion())) {
                                suggestionEdit.setText(homeworkData.getSuggestion());
                            } else {
                                if (!editable) {
                                    suggestionEdit.setVisibility(View.GONE);
                                }
                            }
                            checkInPictures.addAll(homeworkData.getCheckInPictureList());
                            // The slots are assigned only here, by matching the subject name
                            // against localized strings. A name that matches neither math nor
                            // english, including an unexpected one, lands in the third slot.
                            for (StudentHomewWorkData.SubjectHome subjectHome : homeworkData.getSubjectHomeworkList()) {
                                if (subjectHome.getSubject().equals(getString(R.string.math))) {
                                    firstSubjectHome = subjectHome;
                                } else if (subjectHome.getSubject().equals(getString(R.string.english))) {
                                    secondSubjectHome = subjectHome;
                                } else {
                                    thirdSubjectHome = subjectHome;
                                }
                            }
                            learnStatuses.addAll(homeworkData.getLearningState());
                        }
                        // Clearing the selected flag first defeats the guard in doClick, so
                        // performClick really rebuilds pictures from the newly loaded slot while
                        // keeping the tab the user was on.
                        if (selectedSubject.equals(getString(R.string.math))) {
                            firstTab.setSelected(false);
                            firstTab.performClick();
                        } else if (selectedSubject.equals(getString(R.string.english))) {
                            secondTab.setSelected(false);
                            secondTab.performClick();
                        } else {
                            thirdTab.setSelected(false);
                            thirdTab.performClick();
                        }
                        // Allows at most two check-in photos: with 0 or 1 URLs an "add" tile is
                        // appended (for example [url, "add"]); with 2 or more, no tile is added.
                        if (checkInPictures.size() < 2) {
                            checkInPictures.add("add");
                        }
                        // The picture list was refreshed by the tab click above; only the other
                        // two lists need a notify here.
                        checkInAdapter.notifyDataSetChanged();
                        learnStatusAdapter.notifyDataSetChanged();
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base consumer handles the throwable first; the loading indicator is
                        // then dismissed so the screen does not stay blocked.
                        super.accept(throwable);
                        dismissLoading();
                    }
                });
    }

    /**
     * Sets labels from the intent type plus a string resource. Read-only mode disables the
     * suggestion, hides the submit and action views, and relabels the history view as "today".
     */
    private void updateViewsByMode() {
        if (editable) {
            titleText.setText(getIntent().getType() + getString(R.string.today_homework));
            historyText.setText(getString(R.string.history));
        } else {
            suggestionEdit.setEnabled(false);
            submitButton.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            historyText.setText(getString(R.string.today));
            titleText.setText(getIntent().getType() + getString(R.string.homework_situation));
        }
    }

    /**
     * Submits only when some subject has pictures; otherwise it shows a toast asking for a
     * homework picture. Because of that guard, homeworkData comes from a successful load, and its
     * pushId identifies what is being submitted.
     */
    private void submitHomework() {
        if (hasHomeworkPictures()) {
            showLoadingText("");

            Map<String, Object> map = new HashMap<>();
            map.put("vipId", UserPrefs.getVipId());
            map.put("pushId", homeworkData.getPushId());
            // An empty field is sent as "" instead of the raw Editable text.
            map.put("suggestion", !TextUtils.isEmpty(suggestionEdit.getText()) ? suggestionEdit.getText().toString() : "");
            // Sends the rating objects whose scores LearnStatusAdapter changed in place.
            map.put("learningState", learnStatuses);
            ApiClient.getInstance().getApi()
                    .submitStudentHomework(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                    .compose(ApiClient.schedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult response) throws Exception {
                            // The server's message is shown for both success and failure statuses.
                            ToastUtils.showToast(context, response.getMsg());
                            if ("success".equals(response.getStatus())) {
                                Intent intent = new Intent(context, TeacherHomeworkShowActivity.class);
                                intent.setType(getIntent().getType());
                                // Passes today's date as "homework_data", the same extra that
                                // loadHomework reads as "date" in non-editable mode.
                                intent.putExtra("homework_data",
                                        DateUtils.formatDate(System.currentTimeMillis()));
                                startActivity(intent);
                            } else {
                                dismissLoading();
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            dismissLoading();
                        }
                    });
        } else {
            Toast.makeText(context, getString(R.string.tips_upload_homework_picture), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates each backing list before its adapter and hands the same list object to the adapter,
     * so later in-place edits plus notifyDataSetChanged update the views. Data is not loaded here;
     * onResume does that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_teacher_homework_edit);
        context = this;
        // Fixed to true before updateViewsByMode runs, so this screen starts in edit mode.
        editable = true;

        titleText = (TextView) findViewById(R.id.act_manager_title_text);
        suggestionEdit = (EditText) findViewById(R.id.act_teacher_homework_edit_edit_view);
        firstTab = (TextView) findViewById(R.id.act_teacher_homework_edit_tab_first);
        secondTab = (TextView) findViewById(R.id.act_teacher_homework_edit_tab_second);
        thirdTab = (TextView) findViewById(R.id.act_teacher_homework_edit_tab_third);
        submitButton = (TextView) findViewById(R.id.act_teacher_homework_edit_submit_view);
        actionLayout = (LinearLayout) findViewById(R.id.act_teacher_homework_edit_action_layout);
        historyText = (TextView) findViewById(R.id.act_teacher_homework_edit_history_view);

        checkInRecyclerView = (RecyclerView) findViewById(R.id.act_teacher_homework_edit_checkin_recycler);
        pictureRecyclerView = (RecyclerView) findViewById(R.id.act_teacher_homework_edit_picture_recycler);
        learnStatusRecyclerView = (RecyclerView) findViewById(R.id.act_teacher_homework_edit_learn_status_recycler);
        // Check-in and picture rows scroll horizontally, and ratings stack vertically.
        checkInRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        pictureRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        learnStatusRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        checkInPictures = new ArrayList<>();
        checkInAdapter = new CheckInAdapter(checkInPictures);
        checkInRecyclerView.setAdapter(checkInAdapter);

        pictureAdapter = new PictureAdapter(pictures);
        pictureRecyclerView.setAdapter(pictureAdapter);

        learnStatuses = new ArrayList<>();
        learnStatusAdapter = new LearnStatusAdapter(learnStatuses);
        learnStatusRecyclerView.setAdapter(learnStatusAdapter);

        // Must be set before the first loadHomework, whose tab selection compares against it.
        selectedSubject = getString(R.string.math);

        pictureHelper = new ImagePreviewUtil(context);
        updateViewsByMode();
    }

    /**
     * Reloads on every resume, so returning from CameraActivity or LineCorrectionActivity shows
     * newly uploaded or corrected pictures.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadHomework();
    }

    /**
     * Binds check-in URL strings; the "add" placeholder shows an add icon, and any other string is
     * loaded as a circular image from its URL.
     */
    private class CheckInAdapter extends BaseRecyclerAdapter<String> {

        public CheckInAdapter(List<String> list) {
            super(TeacherHomeworkEditActivity.this.context, R.layout.item_homework_upload, list);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final String item, int i) {
            if (item.equals("add")) {
                holder.setImageResource(R.id.item_homework_upload_image_view, R.drawable.icon_add_image);
            } else {
                holder.setImageUrlCircle(R.id.item_homework_upload_image_view, item);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final String item, int i) {
            // Tapping "add" opens CameraActivity with the boolean extra "resgiter" set; tapping a
            // real picture opens a preview of its URL.
            holder.setViewClickListener(R.id.item_homework_upload_image_view, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.equals("add")) {
                        Intent intent = new Intent(context, CameraActivity.class);
                        intent.putExtra("resgiter", true);
                        startActivity(intent);
                    } else {
                        pictureHelper.showImage(item);
                    }
                }
            });
        }
    }

    /**
     * Binds the selected tab's pictures. Its own pictures field shadows the activity's field, but
     * onCreate passes that same list, so both names refer to one object.
     */
    private class PictureAdapter extends BaseRecyclerAdapter<StudentHomewWorkData.HomeworPic> {

        private List<StudentHomewWorkData.HomeworPic> pictures;

        public PictureAdapter(List<StudentHomewWorkData.HomeworPic> list) {
            super(TeacherHomeworkEditActivity.this.context, R.layout.item_homework_upload, list);
            pictures = list;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final StudentHomewWorkData.HomeworPic item, int i) {
            if (item.getImage().equals("add")) {
                holder.setImageResource(R.id.item_homework_upload_image_view, R.drawable.icon_add_image);
            } else {
                holder.setImageUrlCircle(R.id.item_homework_upload_image_view, item.getImage());
            }
            // correctStatus 1 marks a corrected picture and shows its corrected badge; any other
            // value hides the badge.
            if (item.getCorrectStatus() == 1) {
                holder.setVisibility(R.id.item_homework_corrected_btn, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.item_homework_corrected_btn, View.GONE);
            }
        }

        /**
         * "add" opens CameraActivity with the current subject. A real picture opens
         * LineCorrectionActivity on the group (corrected or not) that holds the tapped picture.
         */
        @Override
        public void convertItem(CommonViewHolder holder, final StudentHomewWorkData.HomeworPic item, int i) {
            holder.setViewClickListener(R.id.item_homework_upload_image_view, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    if (item.getImage().equals("add")) {
                        intent.setClass(context, CameraActivity.class);
                        intent.putExtra("subject", selectedSubject);
                    } else {

                        notCorrectedData.clear();
                        correctedData.clear();
                        // Converts every real picture into a ZuoyeMohuData, skipping the
                        // placeholder, and splits by correctStatus; the order follows pictures, so
                        // the indices match the groups built below.
                        for (StudentHomewWorkData.HomeworPic pictureData : pictures) {
                            if (!pictureData.getImage().equals("add")) {
                                ZuoyeMohuData data = new ZuoyeMohuData();
                                data.setSubject(selectedSubject);
                                data.setIsFeedback(pictureData.getCorrectStatus());
                                data.setHomeworkPictureId(pictureData.getHomeworkPictureId());
                                data.setFileKey(pictureData.getImage());

                                if (pictureData.getCorrectStatus() == 1) {
                                    correctedData.add(data);
                                } else {
                                    notCorrectedData.add(data);
                                }
                            }
                        }
                        ZuoyeData data = new ZuoyeData();
                        data.setChildName(getIntent().getType());

                        // Index of the tapped picture within its own group. Example: pictures
                        // [A(1), B(0), C(1), add]; tapping C builds corrects [A, C], so position
                        // is 1 and the list sent is correctedData [A, C].
                        int position = 0;
                        if (item.getCorrectStatus() == 1) {
                            List<StudentHomewWorkData.HomeworPic> corrects = new ArrayList<>();
                            for (StudentHomewWorkData.HomeworPic pic : pictures) {
                                if (pic.getCorrectStatus() == 1) {
                                    corrects.add(pic);
                                }
                            }
                            for (int i = 0; i < corrects.size(); i++) {
                                if (item.getHomeworkPictureId().equals(corrects.get(i).getHomeworkPictureId())) {
                                    position = i;
                                    break;
                                }
                            }
                            data.setList(BaseActivity.gson.toJsonTree(correctedData).getAsJsonArray());
                        } else {
                            // This filter does not skip the "add" placeholder, but the placeholder
                            // is always last, so it never shifts the index of a real picture.
                            List<StudentHomewWorkData.HomeworPic> notCorrects = new ArrayList<>();
                            for (StudentHomewWorkData.HomeworPic pic : pictures) {
                                if (pic.getCorrectStatus() != 1) {
                                    notCorrects.add(pic);
                                }
                            }
                            for (int i = 0; i < notCorrects.size(); i++) {
                                if (item.getHomeworkPictureId().equals(notCorrects.get(i).getHomeworkPictureId())) {
                                    position = i;
                                    break;
                                }
                            }
                            // Sends the not-corrected group, whose order matches the notCorrects
                            // index computed above.
                            data.setList(BaseActivity.gson.toJsonTree(notCorrectedData).getAsJsonArray());
                        }
                        data.setCourseName(selectedSubject);
                        data.setHomeworkId(getIntent().getStringExtra("homeworkid"));
                        // The full ZuoyeData is handed over through this static field rather than
                        // the intent, so it must be set before startActivity; the intent carries
                        // only position, id and subject.
                        SSApplication.currentHomework = data;

                        intent.setClass(context, LineCorrectionActivity.class);

                        intent.putExtra("position", position);
                        intent.putExtra("homeworkPictureId", item.getHomeworkPictureId());
                        intent.putExtra("subject", selectedSubject);
                    }
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Renders each learning-state item as a three-way choice. The stored score selects the
     * highlighted option: 0 highlights none, 1 uncompleted, 2 partial, and any other value,
     * including 3, highlights complete.
     */
    private class LearnStatusAdapter extends BaseRecyclerAdapter<StudentHomewWorkData.LearnStatu> {

        public LearnStatusAdapter(List<StudentHomewWorkData.LearnStatu> list) {
            super(TeacherHomeworkEditActivity.this.context, R.layout.item_homework_learn_status, list);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final StudentHomewWorkData.LearnStatu item, int i) {
            holder.setText(R.id.item_homework_learn_status_title_view, item.getName());
            ImageView completeImage = (ImageView) holder.getView(R.id.item_homework_learn_status_complete_image);
            ImageView partImage = (ImageView) holder.getView(R.id.item_homework_learn_status_part_image);
            ImageView uncompletedImage = (ImageView) holder.getView(R.id.item_homework_learn_status_uncomplete_image);
            TextView completeText = (TextView) holder.getView(R.id.item_homework_learn_status_complete_view);
            TextView partText = (TextView) holder.getView(R.id.item_homework_learn_status_part_view);
            TextView uncompletedText = (TextView) holder.getView(R.id.item_homework_learn_status_uncomplete_view);
            // Example: score 2 gives the partial option the filled icon and white text, while the
            // other two options get the empty icon and gray text.
            switch (item.getScore()) {
                case 0:
                    completeImage.setImageResource(R.drawable.icon_select_none);
                    partImage.setImageResource(R.drawable.icon_select_none);
                    uncompletedImage.setImageResource(R.drawable.icon_select_none);
                    completeText.setTextColor(getResources().getColor(R.color.gray));
                    partText.setTextColor(getResources().getColor(R.color.gray));
                    uncompletedText.setTextColor(getResources().getColor(R.color.gray));
                    break;
                case 1:
                    completeImage.setImageResource(R.drawable.icon_select_none);
                    partImage.setImageResource(R.drawable.icon_select_none);
                    uncompletedImage.setImageResource(R.drawable.icon_select);
                    completeText.setTextColor(getResources().getColor(R.color.gray));
                    partText.setTextColor(getResources().getColor(R.color.gray));
                    uncompletedText.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 2:
                    completeImage.setImageResource(R.drawable.icon_select_none);
                    partImage.setImageResource(R.drawable.icon_select);
                    uncompletedImage.setImageResource(R.drawable.icon_select_none);
                    completeText.setTextColor(getResources().getColor(R.color.gray));
                    partText.setTextColor(getResources().getColor(R.color.white));
                    uncompletedText.setTextColor(getResources().getColor(R.color.gray));
                    break;
                default:
                    completeImage.setImageResource(R.drawable.icon_select);
                    partImage.setImageResource(R.drawable.icon_select_none);
                    uncompletedImage.setImageResource(R.drawable.icon_select_none);
                    completeText.setTextColor(getResources().getColor(R.color.white));
                    partText.setTextColor(getResources().getColor(R.color.gray));
                    uncompletedText.setTextColor(getResources().getColor(R.color.gray));
                    break;
            }

            // Clicks write 3, 2 or 1 straight into the shared LearnStatu item and redraw the list,
            // but only in editable mode; submitHomework later sends those scores.
            holder.setViewClickListener(R.id.item_homework_learn_status_complete_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editable) {
                        item.setScore(3);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.setViewClickListener(R.id.item_homework_learn_status_part_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editable) {
                        item.setScore(2);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.setViewClickListener(R.id.item_homework_learn_status_uncomplete_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editable) {
                        item.setScore(1);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * Left empty because all binding, including click listeners, happens in convertItemExtra.
         */
        @Override
        public void convertItem(CommonViewHolder holder, StudentHomewWorkData.LearnStatu item, int i) {

        }
    }
}
