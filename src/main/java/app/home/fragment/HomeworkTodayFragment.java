/*
 * Builds a dashboard for today's homework. It inflates the layout, binds its views into fields,
 * wires click handlers that start other activities, and fills the text views through loadData. A
 * full-screen popup menu is built once in initMenu, and its three buttons send the user to either
 * the camera screen or the atlas detail screen, depending on selectedType. The more button
 * switches selectedType to typeDetail as it shows the menu. The child record read from
 * SSApplication supplies the vipId for loadData and the grade, semester and school extras for the
 * detail screen. onDestroy dismisses the popup and the dialog and drops both references.
 */
package app.home.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.bralavio.fullparent.Parent.Activity.CameraActivity;
import com.bralavio.fullparent.Parent.Activity.HomeworkTodayActivity;
import com.bralavio.fullparent.Parent.Activity.PAtlasDetailActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CirclePercentView;
import com.bralavio.fullparent.WeixinLogActivity;
import log.Logger;

public class HomeworkTodayFragment extends Fragment {
    private Gson gson = new Gson();

    private Context context;
    private Dialog dialog;

    /**
     * Read from SSApplication in onCreateView and may be null; the menu buttons read its grade,
     * semester and school only on the typeDetail path.
     */
    private PChildInfo childInfo;
    /**
     * typeDefault and typeDetail are the two values selectedType takes; they are only compared for
     * equality, so any two distinct ints would behave the same.
     */
    private int typeDefault = 1;
    private int typeDetail = 2;
    // Decides whether the menu buttons open the camera or the atlas detail screen
    private int selectedType = typeDefault;
    /**
     * Created once by initMenu during onCreateView and reused for every show; onDestroy sets it to
     * null, which is why the menu's own listeners check for null before dismissing.
     */
    private PopupWindow menuWindow;

    private TextView dayText;
    private TextView monthText;
    private TextView countText;
    private ImageView addButton;
    private RelativeLayout homeworkLayout;
    private TextView timeText;
    private View divider1;
    private TextView rateText1;
    private View divider2;
    private TextView rateText2;
    private View divider3;
    private TextView rateText3;
    private RelativeLayout detailLayout;
    private TextView timeText2;
    private CirclePercentView percentView;
    private TextView countText1;
    private TextView countText2;
    private TextView countText3;
    private ImageView moreButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homework_today, container, false);

        // The inflated view's context is kept for building intents here and for inflating the
        // popup layout in initMenu.
        context = view.getContext();
        dayText = view.findViewById(R.id.tv_day);
        monthText = view.findViewById(R.id.tv_month);
        countText = view.findViewById(R.id.tv_count);
        addButton = view.findViewById(R.id.iv_add_homework);
        homeworkLayout = view.findViewById(R.id.vg_homework);
        timeText = view.findViewById(R.id.tv_time);
        divider1 = view.findViewById(R.id.line_1);
        rateText1 = view.findViewById(R.id.tv_rate_1);
        divider2 = view.findViewById(R.id.line_2);
        rateText2 = view.findViewById(R.id.tv_rate_2);
        divider3 = view.findViewById(R.id.line_3);
        rateText3 = view.findViewById(R.id.tv_rate_3);
        detailLayout = view.findViewById(R.id.vg_homework_complete_detail);
        timeText2 = view.findViewById(R.id.tv_time_2);
        percentView = view.findViewById(R.id.percentage_view);
        countText1 = view.findViewById(R.id.tv_count_1);
        countText2 = view.findViewById(R.id.tv_count_2);
        countText3 = view.findViewById(R.id.tv_count_3);
        moreButton = view.findViewById(R.id.iv_more);

        // The add button always opens the camera screen directly, without going through the popup
        // menu or selectedType.
        addButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(context, CameraActivity.class);
                startActivity(intent);
            }
        });

        homeworkLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeworkTodayActivity.class);
                // Request code 100 comes back through onActivityResult, which only logs the result
                // code.
                startActivityForResult(intent, 100);
            }
        });

        detailLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        moreButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is centred over the fragment's root view; selectedType is set on the
                // same click, before any menu button can be tapped, so the buttons then route to
                // the atlas detail screen.
                menuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                selectedType = typeDetail;
            }
        });

        // initMenu must run before moreButton can be tapped, because that click handler calls
        // menuWindow without a null check; here it runs before the view is returned.
        initMenu(view);

        // loadData runs only when a child record exists; otherwise the text views keep their
        // layout defaults.
        childInfo = SSApplication.getChildInfo();
        if(childInfo != null){
            loadData(childInfo.getVipId());
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("HomeworkTodayFragment", "onActivityResult: resultCode = " + resultCode);
    }

    /**
     * vipId is accepted, but the views are filled by showSampleData, which does not use it.
     */
    public void loadData(final String vipId){
        showSampleData();
    }

    /**
     * Writes set day, month, time, rate and count values into the views; refreshRates runs after
     * the three rate texts are set and refreshCharts after the three counts.
     */
    private void showSampleData(){
        dayText.setText("18");
        monthText.setText("09");
        countText.setVisibility(View.VISIBLE);
        // getString formats the homework_count resource with 12 as its argument, so the text shown
        // depends on that resource's format pattern.
        countText.setText(getString(R.string.homework_count, 12));
        timeText.setText("18:30");
        rateText1.setText("78%");
        rateText2.setText("100%");
        rateText3.setText("42%");
        refreshRates();
        timeText2.setText("18:30");
        countText1.setText(getString(R.string.problem_count, 12));
        countText2.setText(getString(R.string.problem_count, 13));
        countText3.setText(getString(R.string.problem_count, 15));
        refreshCharts();
    }

    private void refreshCharts(){
    }

    private void refreshRates(){
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("HomeworkTodayFragment", "onDestroy");
        // Dismissing before dropping each reference keeps a shown dialog or popup from outliving
        // the fragment; isShowing makes sure dismiss is only called on a visible popup.
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        if(menuWindow != null){
            if(menuWindow.isShowing()){
                menuWindow.dismiss();
            }
            menuWindow = null;
        }
    }

    private void initMenu(View parent){
        // Inflated with a null parent because the PopupWindow, not a view group, hosts it; the
        // homework, question and score buttons share one routing scheme.
        View menuView = LayoutInflater.from(context).inflate(R.layout.menu_add_photo, null);
        View cancel = menuView.findViewById(R.id.cancel_btn);
        View homeworkBtn = menuView.findViewById(R.id.menu_btn_homework);
        View questionBtn = menuView.findViewById(R.id.menu_btn_question);
        View scoreBtn = menuView.findViewById(R.id.menu_btn_score);
        cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check matters because onDestroy clears menuWindow.
                if(menuWindow != null && menuWindow.isShowing()){
                    menuWindow.dismiss();
                }
            }
        });
        homeworkBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(menuWindow != null && menuWindow.isShowing()){
                    menuWindow.dismiss();
                }
                // The intent starts aimed at CameraActivity and is retargeted with setClass when
                // selectedType is typeDetail, so the type string and extras below go to whichever
                // screen was chosen.
                Intent intent = new Intent(context, CameraActivity.class);
                if(selectedType == typeDetail) {
                    intent.setClass(context, PAtlasDetailActivity.class);
                }
                // The intent's type is set to the add_homework string, which is the only thing
                // that tells this button's intent apart from the question and score buttons'
                // intents.
                String addHomeworkType = context.getString(R.string.add_homework);
                intent.setType(addHomeworkType);
                // Grade, semester and school from childInfo are attached only for the atlas detail
                // screen; the camera path sends no extras.
                if(selectedType == typeDetail) {
                    intent.putExtra("grade", childInfo.getGrade());
                    intent.putExtra("semester", childInfo.getSemester());
                    intent.putExtra("school", childInfo.getSchool());
                }
                startActivity(intent);
            }
        });
        questionBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(menuWindow != null && menuWindow.isShowing()){
                    menuWindow.dismiss();
                }
                Intent intent = new Intent(context, CameraActivity.class);
                if(selectedType == typeDetail) {
                    intent.setClass(context, PAtlasDetailActivity.class);
                }
                // Same routing as the homework button, differing only in the add_question type
                // string.
                String addQuestionType = context.getString(R.string.add_question);
                intent.setType(addQuestionType);
                if(selectedType == typeDetail) {
                    intent.putExtra("grade", childInfo.getGrade());
                    intent.putExtra("semester", childInfo.getSemester());
                    intent.putExtra("school", childInfo.getSchool());
                }
                startActivity(intent);
            }
        });
        scoreBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(menuWindow != null && menuWindow.isShowing()){
                    menuWindow.dismiss();
                }
                Intent intent = new Intent(context, CameraActivity.class);
                if(selectedType == typeDetail) {
                    intent.setClass(context, PAtlasDetailActivity.class);
                }
                // Same routing again, with the add_score type string.
                String addScoreType = context.getString(R.string.add_score);
                intent.setType(addScoreType);
                if(selectedType == typeDetail) {
                    intent.putExtra("grade", childInfo.getGrade());
                    intent.putExtra("semester", childInfo.getSemester());
                    intent.putExtra("school", childInfo.getSchool());
                }
                startActivity(intent);

            }
        });

        // The constructor first takes the fragment root as content, which setContentView then
        // replaces with menuView; MATCH_PARENT in both directions makes it cover the screen, and
        // focusable true lets it take touches and the back key.
        menuWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        menuWindow.setContentView(menuView);
        // The dismiss listener takes no action, so closing the menu leaves selectedType as it was.
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Gates a click on two checks in order: with no network it shows a toast and stops; with an
     * empty token it shows a toast, opens the login screen and finishes the host activity. Only
     * when both checks pass does it read the clicked view's id.
     */
    public void doClick(View v){
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, getString(R.string.net_is_not_available));
            return;
        }

        if (NetworkUtils.isTokenEmpty()) {
            ToastUtils.showToast(context, getString(R.string.jump_to_login));
            startActivity(new Intent(context, WeixinLogActivity.class));
            // Finishing the host activity after starting the login screen removes it from the back
            // stack, so pressing back from login does not return here.
            getActivity().finish();
            return;
        }
        v.getId();
    }
}
