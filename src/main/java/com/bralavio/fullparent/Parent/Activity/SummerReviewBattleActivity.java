/*
 * Shows a 21-station summer review map for a parent, marks each station's progress from the
 * server, and opens a station's detail screen when it is tapped. onCreate binds views and builds a
 * result popup. Each onResume waits until the map image has been laid out, places the stations as
 * fractions of the map's size, then requests the homepage data. A successful response replaces
 * battleData and calls refreshUi, which resets every station, repaints the states, moves the "you
 * are here" marker, may show the popup and scrolls the map. Station n in the data list is index
 * n-1 and matches box, label and icon field n.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.SummerReviewBattleData;
import com.bralavio.fullparent.Parent.View.ObservableScrollView;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity holding the map screen; battleData is its only model state and is read by both the
 * refresh path and the tap handlers.
 */
public class SummerReviewBattleActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate and used for dp conversion, inflation, toasts and intents,
     * so it is null before onCreate runs.
     */
    private Context context;

    /**
     * Scrolled by refreshUi so that the current station's part of the map is on screen.
     */
    private ObservableScrollView scrollView;
    private RelativeLayout introLayout;
    private RelativeLayout pathLayout;
    /**
     * Scratch LayoutParams shared by layoutStations and moveMarkerToCurrentStation; it holds no
     * lasting meaning between calls, so read it only right after assigning it.
     */
    private RelativeLayout.LayoutParams currentParams;
    private ImageView mapImage;
    private ImageView markerImage;
    private RelativeLayout markerLayout;
    private ImageView backButton;
    private ImageView switchVersionButton;
    private LinearLayout progressLayout;
    private TextView knowledgeText;
    private TextView wrongQuestionText;
    private ImageView finishFlag;

    /**
     * Box n is the tappable container for station n and gets its position from layoutStations and
     * its background from applyStationState.
     */
    private RelativeLayout stationBox1, stationBox2, stationBox3, stationBox4, stationBox5, stationBox6, stationBox7, stationBox8, stationBox9, stationBox10, stationBox11, stationBox12, stationBox13, stationBox14, stationBox15, stationBox16, stationBox17, stationBox18, stationBox19, stationBox20, stationBox21;

    /**
     * Label n belongs to station n; it is hidden on reset and shown for station types 1 to 3.
     */
    private TextView stationLabel1, stationLabel2, stationLabel3, stationLabel4, stationLabel5, stationLabel6, stationLabel7, stationLabel8, stationLabel9, stationLabel10, stationLabel11, stationLabel12, stationLabel13, stationLabel14, stationLabel15, stationLabel16, stationLabel17, stationLabel18, stationLabel19, stationLabel20, stationLabel21;
    /**
     * Icon n sits 8 dp above box n and shows either the learn icon or a star count.
     */
    private ImageView stationIcon1, stationIcon2, stationIcon3, stationIcon4, stationIcon5, stationIcon6, stationIcon7, stationIcon8, stationIcon9, stationIcon10, stationIcon11, stationIcon12, stationIcon13, stationIcon14, stationIcon15, stationIcon16, stationIcon17, stationIcon18, stationIcon19, stationIcon20, stationIcon21;

    /**
     * The window's own attributes object; showPassPopup lowers its alpha to dim the screen and the
     * dismiss listener sets it back to 1.0.
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * Root view of the window, used as the parent for centring the popup.
     */
    private View popupAnchor;
    /**
     * Focusable popup that shows a finished station's name and stars; the close and confirm
     * buttons both dismiss it.
     */
    private PopupWindow detailPopup;
    private RelativeLayout rootLayout;

    /**
     * Tag passed to Logger for the request's success and error logs.
     */
    private String logTag = "SummerReviewBattleActivity";
    /**
     * Starts as a fresh instance so the tap handlers have an object to read before the first
     * response arrives; each successful response replaces it whole.
     */
    private SummerReviewBattleData battleData = new SummerReviewBattleData();

    /**
     * Puts all 21 stations back to the default box with no label or icon. applyStationState only
     * ever turns labels and icons on and never hides them, so this must run before each repaint or
     * states from the previous data would linger.
     */
    private void resetStations() {
        // 每次刷新界面，先重置为默认状态
        stationBox1.setBackgroundResource(R.mipmap.box_station_default);
        stationBox2.setBackgroundResource(R.mipmap.box_station_default);
        stationBox3.setBackgroundResource(R.mipmap.box_station_default);
        stationBox4.setBackgroundResource(R.mipmap.box_station_default);
        stationBox5.setBackgroundResource(R.mipmap.box_station_default);
        stationBox6.setBackgroundResource(R.mipmap.box_station_default);
        stationBox7.setBackgroundResource(R.mipmap.box_station_default);
        stationBox8.setBackgroundResource(R.mipmap.box_station_default);
        stationBox9.setBackgroundResource(R.mipmap.box_station_default);
        stationBox10.setBackgroundResource(R.mipmap.box_station_default);
        stationBox11.setBackgroundResource(R.mipmap.box_station_default);
        stationBox12.setBackgroundResource(R.mipmap.box_station_default);
        stationBox13.setBackgroundResource(R.mipmap.box_station_default);
        stationBox14.setBackgroundResource(R.mipmap.box_station_default);
        stationBox15.setBackgroundResource(R.mipmap.box_station_default);
        stationBox16.setBackgroundResource(R.mipmap.box_station_default);
        stationBox17.setBackgroundResource(R.mipmap.box_station_default);
        stationBox18.setBackgroundResource(R.mipmap.box_station_default);
        stationBox19.setBackgroundResource(R.mipmap.box_station_default);
        stationBox20.setBackgroundResource(R.mipmap.box_station_default);
        stationBox21.setBackgroundResource(R.mipmap.box_station_default);

        // Labels are hidden with GONE, so each station's label is shown again only when its type
        // asks for it.
        stationLabel1.setVisibility(View.GONE);
        stationLabel2.setVisibility(View.GONE);
        stationLabel3.setVisibility(View.GONE);
        stationLabel4.setVisibility(View.GONE);
        stationLabel5.setVisibility(View.GONE);
        stationLabel6.setVisibility(View.GONE);
        stationLabel7.setVisibility(View.GONE);
        stationLabel8.setVisibility(View.GONE);
        stationLabel9.setVisibility(View.GONE);
        stationLabel10.setVisibility(View.GONE);
        stationLabel11.setVisibility(View.GONE);
        stationLabel12.setVisibility(View.GONE);
        stationLabel13.setVisibility(View.GONE);
        stationLabel14.setVisibility(View.GONE);
        stationLabel15.setVisibility(View.GONE);
        stationLabel16.setVisibility(View.GONE);
        stationLabel17.setVisibility(View.GONE);
        stationLabel18.setVisibility(View.GONE);
        stationLabel19.setVisibility(View.GONE);
        stationLabel20.setVisibility(View.GONE);
        stationLabel21.setVisibility(View.GONE);

        stationIcon1.setVisibility(View.GONE);
        stationIcon2.setVisibility(View.GONE);
        stationIcon3.setVisibility(View.GONE);
        stationIcon4.setVisibility(View.GONE);
        stationIcon5.setVisibility(View.GONE);
        stationIcon6.setVisibility(View.GONE);
        stationIcon7.setVisibility(View.GONE);
        stationIcon8.setVisibility(View.GONE);
        stationIcon9.setVisibility(View.GONE);
        stationIcon10.setVisibility(View.GONE);
        stationIcon11.setVisibility(View.GONE);
        stationIcon12.setVisibility(View.GONE);
        stationIcon13.setVisibility(View.GONE);
        stationIcon14.setVisibility(View.GONE);
        stationIcon15.setVisibility(View.GONE);
        stationIcon16.setVisibility(View.GONE);
        stationIcon17.setVisibility(View.GONE);
        stationIcon18.setVisibility(View.GONE);
        stationIcon19.setVisibility(View.GONE);
        stationIcon20.setVisibility(View.GONE);
        stationIcon21.setVisibility(View.GONE);
    }

    /**
     * Routes a 1-based station number to its trio of label, icon and box views. A number outside 1
     * to 21 matches no case and changes nothing, so list entries past the twenty-first are
     * ignored.
     */
    private void updateStation(int station, SummerReviewBattleData.StationInfoBean stationInfo) {
        // One case per station, because the views are separate fields and not an array.
        switch (station) {
            case 1: {
                applyStationState(stationLabel1, stationIcon1, stationBox1, stationInfo);
                break;
            }
            case 2: {
                applyStationState(stationLabel2, stationIcon2, stationBox2, stationInfo);
                break;
            }
            case 3: {
                applyStationState(stationLabel3, stationIcon3, stationBox3, stationInfo);
                break;
            }
            case 4: {
                applyStationState(stationLabel4, stationIcon4, stationBox4, stationInfo);
                break;
            }
            case 5: {
                applyStationState(stationLabel5, stationIcon5, stationBox5, stationInfo);
                break;
            }
            case 6: {
                applyStationState(stationLabel6, stationIcon6, stationBox6, stationInfo);
                break;
            }
            case 7: {
                applyStationState(stationLabel7, stationIcon7, stationBox7, stationInfo);
                break;
            }
            case 8: {
                applyStationState(stationLabel8, stationIcon8, stationBox8, stationInfo);
                break;
            }
            case 9: {
                applyStationState(stationLabel9, stationIcon9, stationBox9, stationInfo);
                break;
            }
            case 10: {
                applyStationState(stationLabel10, stationIcon10, stationBox10, stationInfo);
                break;
            }
            case 11: {
                applyStationState(stationLabel11, stationIcon11, stationBox11, stationInfo);
                break;
            }
            case 12: {
                applyStationState(stationLabel12, stationIcon12, stationBox12, stationInfo);
                break;
            }
            case 13: {
                applyStationState(stationLabel13, stationIcon13, stationBox13, stationInfo);
                break;
            }
            case 14: {
                applyStationState(stationLabel14, stationIcon14, stationBox14, stationInfo);
                break;
            }
            case 15: {
                applyStationState(stationLabel15, stationIcon15, stationBox15, stationInfo);
                break;
            }
            case 16: {
                applyStationState(stationLabel16, stationIcon16, stationBox16, stationInfo);
                break;
            }
            case 17: {
                applyStationState(stationLabel17, stationIcon17, stationBox17, stationInfo);
                break;
            }
            case 18: {
                applyStationState(stationLabel18, stationIcon18, stationBox18, stationInfo);
                break;
            }
            case 19: {
                applyStationState(stationLabel19, stationIcon19, stationBox19, stationInfo);
                break;
            }
            case 20: {
                applyStationState(stationLabel20, stationIcon20, stationBox20, stationInfo);
                break;
            }
            case 21: {
                applyStationState(stationLabel21, stationIcon21, stationBox21, stationInfo);
                break;
            }
        }
    }

    /**
     * Paints one station from its stationType: 0 gives the default box only; 1 shows the label in
     * color_e9584f on the unlocked box; 2 adds the learn icon; 3 shows the label in color_ffd36a
     * with an icon chosen by competeSubjectNum. Any other type leaves the reset state as it is.
     */
    private void applyStationState(TextView stationLabel, ImageView stationIcon, RelativeLayout stationBox, SummerReviewBattleData.StationInfoBean stationInfo) {
        // The default box is set again here even though resetStations already did it, so type 0
        // always ends up with the default look.
        if (stationInfo.getStationType() == 0) {
            stationBox.setBackgroundResource(R.mipmap.box_station_default);
        } else if (stationInfo.getStationType() == 1) {
            stationLabel.setVisibility(View.VISIBLE);
            stationLabel.setTextColor(getResources().getColor(R.color.color_e9584f));
            stationBox.setBackgroundResource(R.mipmap.box_station_unlocked);
        } else if (stationInfo.getStationType() == 2) {
            stationLabel.setVisibility(View.VISIBLE);
            stationLabel.setTextColor(getResources().getColor(R.color.color_e9584f));
            stationIcon.setVisibility(View.VISIBLE);
            stationIcon.setBackgroundResource(R.mipmap.icon_learn);
            stationBox.setBackgroundResource(R.mipmap.box_station_unlocked);
        } else if (stationInfo.getStationType() == 3) {
            stationLabel.setVisibility(View.VISIBLE);
            stationLabel.setTextColor(getResources().getColor(R.color.color_ffd36a));
            stationBox.setBackgroundResource(R.mipmap.box_station_unlocked);
            stationIcon.setVisibility(View.VISIBLE);
            // competeSubjectNum picks the stars: 3, 2 or 1 gives icon3star, icon2star or
            // icon1star, and 0 or any other count falls back to icon_learn.
            if (stationInfo.getCompeteSubjectNum() == 3) {
                stationIcon.setBackgroundResource(R.mipmap.icon3star);
            } else if (stationInfo.getCompeteSubjectNum() == 2) {
                stationIcon.setBackgroundResource(R.mipmap.icon2star);
            } else if (stationInfo.getCompeteSubjectNum() == 1) {
                stationIcon.setBackgroundResource(R.mipmap.icon1star);
            } else {
                stationIcon.setBackgroundResource(R.mipmap.icon_learn);
            }
        }
    }

    /**
     * Click handler that dispatches on the clicked view's id. Back closes the screen, the switch
     * button opens the version selection screen, station boxes 1 to 21 go to openStation with
     * their number, and text_luxury_open opens the preview home screen.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.image_back: {
                finish();
                break;
            }
            // Opens SummerSelectVersionActivity without finishing this screen, so coming back runs
            // onResume and reloads the map data.
            case R.id.image_switch_version: {
                startActivity(new Intent(context, SummerSelectVersionActivity.class));
                break;
            }
            // Each station id passes its own 1-based number, matching the order of
            // stationInfoList.
            case R.id.view_learn_station1: {
                openStation(1);
                break;
            }
            case R.id.view_learn_station2: {
                openStation(2);
                break;
            }
            case R.id.view_learn_station3: {
                openStation(3);
                break;
            }
            case R.id.view_learn_station4: {
                openStation(4);
                break;
            }
            case R.id.view_learn_station5: {
                openStation(5);
                break;
            }
            case R.id.view_learn_station6: {
                openStation(6);
                break;
            }
            case R.id.view_learn_station7: {
                openStation(7);
                break;
            }
            case R.id.view_learn_station8: {
                openStation(8);
                break;
            }
            case R.id.view_learn_station9: {
                openStation(9);
                break;
            }
            case R.id.view_learn_station10: {
                openStation(10);
                break;
            }
            case R.id.view_learn_station11: {
                openStation(11);
                break;
            }
            case R.id.view_learn_station12: {
                openStation(12);
                break;
            }
            case R.id.view_learn_station13: {
                openStation(13);
                break;
            }
            case R.id.view_learn_station14: {
                openStation(14);
                break;
            }
            case R.id.view_learn_station15: {
                openStation(15);
                break;
            }
            case R.id.view_learn_station16: {
                openStation(16);
                break;
            }
            case R.id.view_learn_station17: {
                openStation(17);
                break;
            }
            case R.id.view_learn_station18: {
                openStation(18);
                break;
            }
            case R.id.view_learn_station19: {
                openStation(19);
                break;
            }
            case R.id.view_learn_station20: {
                openStation(20);
                break;
            }
            case R.id.view_learn_station21: {
                openStation(21);
                break;
            }
            // Started with this, not the context field; both refer to this activity.
            case R.id.text_luxury_open: {
                startActivity(new Intent(this, SummerPreviewHomeActivity.class));
                break;
            }
        }
    }

    /**
     * Fills the popup with the level text and a star image, shows it centred on the window and
     * dims the activity behind it to 60 percent opacity.
     */
    private void showPassPopup(int starNum, String level) {
        ((TextView) detailPopup.getContentView().findViewById(R.id.text_level)).setText(level);
        ImageView iconStar = (ImageView) detailPopup.getContentView().findViewById(R.id.image_star);
        // Only star counts 1 to 3 set an image; any other count leaves whatever image the popup
        // showed last.
        if (starNum == 1) {
            iconStar.setBackgroundResource(R.mipmap.icon_one_star);
        } else if (starNum == 2) {
            iconStar.setBackgroundResource(R.mipmap.icon_two_star);
        } else if (starNum == 3) {
            iconStar.setBackgroundResource(R.mipmap.icon_third_star);
        }
        // Shown against the root view with CENTER gravity and no offset, so the popup sits in the
        // middle of the window.
        detailPopup.showAtLocation(popupAnchor, Gravity.CENTER, 0, 0);
        // The dimming only lasts until the popup closes, because the dismiss listener set in
        // initViews restores alpha 1.0.
        windowParams.alpha = 0.6f;
        getWindow().setAttributes(windowParams);
    }

    /**
     * Places the marker above the box of battleData's current station. It copies that box's
     * margins, which layoutStations computed from the map size, so it relies on layoutStations
     * having run first.
     */
    private void moveMarkerToCurrentStation() {
        if (battleData.getCurrStation() == 1) {
            currentParams = (RelativeLayout.LayoutParams) stationBox1.getLayoutParams();
        } else if (battleData.getCurrStation() == 2) {
            currentParams = (RelativeLayout.LayoutParams) stationBox2.getLayoutParams();
        } else if (battleData.getCurrStation() == 3) {
            currentParams = (RelativeLayout.LayoutParams) stationBox3.getLayoutParams();
        } else if (battleData.getCurrStation() == 4) {
            currentParams = (RelativeLayout.LayoutParams) stationBox4.getLayoutParams();
        } else if (battleData.getCurrStation() == 5) {
            currentParams = (RelativeLayout.LayoutParams) stationBox5.getLayoutParams();
        } else if (battleData.getCurrStation() == 6) {
            currentParams = (RelativeLayout.LayoutParams) stationBox6.getLayoutParams();
        } else if (battleData.getCurrStation() == 7) {
            currentParams = (RelativeLayout.LayoutParams) stationBox7.getLayoutParams();
        } else if (battleData.getCurrStation() == 8) {
            currentParams = (RelativeLayout.LayoutParams) stationBox8.getLayoutParams();
        } else if (battleData.getCurrStation() == 9) {
            currentParams = (RelativeLayout.LayoutParams) stationBox9.getLayoutParams();
        } else if (battleData.getCurrStation() == 10) {
            currentParams = (RelativeLayout.LayoutParams) stationBox10.getLayoutParams();
        } else if (battleData.getCurrStation() == 11) {
            currentParams = (RelativeLayout.LayoutParams) stationBox11.getLayoutParams();
        } else if (battleData.getCurrStation() == 12) {
            currentParams = (RelativeLayout.LayoutParams) stationBox12.getLayoutParams();
        } else if (battleData.getCurrStation() == 13) {
            currentParams = (RelativeLayout.LayoutParams) stationBox13.getLayoutParams();
        } else if (battleData.getCurrStation() == 14) {
            currentParams = (RelativeLayout.LayoutParams) stationBox14.getLayoutParams();
        } else if (battleData.getCurrStation() == 15) {
            currentParams = (RelativeLayout.LayoutParams) stationBox15.getLayoutParams();
        } else if (battleData.getCurrStation() == 16) {
            currentParams = (RelativeLayout.LayoutParams) stationBox16.getLayoutParams();
        } else if (battleData.getCurrStation() == 17) {
            currentParams = (RelativeLayout.LayoutParams) stationBox17.getLayoutParams();
        } else if (battleData.getCurrStation() == 18) {
            currentParams = (RelativeLayout.LayoutParams) stationBox18.getLayoutParams();
        } else if (battleData.getCurrStation() == 19) {
            currentParams = (RelativeLayout.LayoutParams) stationBox19.getLayoutParams();
        } else if (battleData.getCurrStation() == 20) {
            currentParams = (RelativeLayout.LayoutParams) stationBox20.getLayoutParams();
        } else if (battleData.getCurrStation() == 21) {
            currentParams = (RelativeLayout.LayoutParams) stationBox21.getLayoutParams();
        }
        // The box's own margins are the anchor, and the marker is offset from that point.
        int markerTopMargin = currentParams.topMargin;
        int markerLeftMargin = currentParams.leftMargin;
        markerImage.setBackgroundResource(R.mipmap.icon_already_here);
        RelativeLayout.LayoutParams markerLayoutParams = (RelativeLayout.LayoutParams) markerLayout.getLayoutParams();
        // The marker goes 56 dp above the box's top; for a box at top 3504 px the marker's top is
        // 3504 minus 56 dp in pixels.
        markerLayoutParams.topMargin = markerTopMargin - DisplayUtils.dp2px(context, 56.0F);
        // The marker is shifted 5 dp left of the box's left edge so it lines up with the box.
        markerLayoutParams.leftMargin = markerLeftMargin - DisplayUtils.dp2px(context, 5.0F);
        markerLayout.setLayoutParams(markerLayoutParams);
        // The marker is made visible only after its margins are set, so it never shows at an
        // unplaced position.
        markerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws the whole map from battleData. In order it resets the stations, paints each listed
     * station, picks the intro or progress panel, moves the marker, shows the result popup if the
     * server named a station, sets the finish banner and scrolls. It runs only from a successful
     * response, after layoutStations has placed the boxes.
     */
    private void refreshUi() {
        resetStations();

        // 按关卡信息刷新每一关的显示状态
        if (battleData.getStationInfoList() != null && battleData.getStationInfoList().size() > 0) {
            // List index i drives station i+1, so a list of 5 entries paints stations 1 to 5 and
            // leaves 6 to 21 in their reset state.
            for (int i = 0; i < battleData.getStationInfoList().size(); i++) {
                updateStation(i + 1, battleData.getStationInfoList().get(i));
            }
        }
        // The intro panel shows only while the child is still on station 1 and station 1 has not
        // reached type 3. Once station 1 is type 3 or the current station moves past 1, the
        // knowledge and wrong-question counts are shown.
        if (battleData.getCurrStation() == 1 && battleData.getStationInfoList().get(0).getStationType() != 3) {
            progressLayout.setVisibility(View.GONE);
            introLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            introLayout.setVisibility(View.GONE);
            // Each count is turned into a string and passed into its resource format string for
            // the progress text.
            knowledgeText.setText(String.format(getResources().getString(R.string.summer_text_review_knowledge_progress), battleData.getKnowledgeNum() + ""));
            wrongQuestionText.setText(String.format(getResources().getString(R.string.summer_text_review_wrong_question_progress), battleData.getWrongQuestionNum() + ""));
        }
        moveMarkerToCurrentStation();

        // 显示弹窗信息
        if (battleData.getShowStation() != null && battleData.getShowStation().getStation() != 0) {
            // The server's level is passed as the star count, and the title reads "Finished
            // station N" with N taken from showStation's station number.
            showPassPopup(battleData.getShowStation().getLevel(), "完成第" + battleData.getShowStation().getStation() + "关");
        }

        // Picks the finished or unfinished banner image drawn by the last station.
        if (battleData.isFinish()) {
            finishFlag.setBackgroundResource(R.mipmap.icon_review_battle_finish_text);
        } else {
            finishFlag.setBackgroundResource(R.mipmap.icon_review_battle_unfinished_text);
        }

        // Stations 1 to 7 sit in the lower part of the map (top at 0.650 of its height or lower),
        // so the view jumps to the bottom. Stations 15 to 21 sit at 0.315 or higher, so it jumps
        // to the top.
        if (battleData.getCurrStation() <= 7) {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        } else if (battleData.getCurrStation() >= 15) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        } else {
            // Stations 8 to 14 land at one eighth of the map's height; for a map 4000 px tall that
            // is a scroll of 500 px.
            scrollView.scrollTo(0, mapImage.getHeight() / 8);
        }
    }

    /**
     * Posts the vipId as a JSON body with the user's token to getSumRevIndex. Only a response
     * whose status is "success" and whose data is a JSON object replaces battleData and refreshes
     * the map; any other response leaves the old data and screen unchanged.
     */
    private void requestHomepageData() {
        // vipId is the only field in the request body.
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getService().getSumRevIndex(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                // The data is logged before the checks, so non-success responses also appear in
                // the log.
                JsonElement result = responseResult.getData();
                Logger.log(logTag, "SummerHomepage=" + responseResult.getData());
                // These guards keep Gson from being given a null, JSON null, array or primitive,
                // none of which would fit SummerReviewBattleData.
                if (responseResult.getStatus().equals("success") && result != null && !result.isJsonNull() && result.isJsonObject()) {
                    Gson gson = new Gson();
                    // The whole model is replaced, not merged, so any field missing from the
                    // response takes Gson's default for that field.
                    battleData = gson.fromJson(result.getAsJsonObject(), SummerReviewBattleData.class);
                    // Called after battleData is assigned, so refreshUi always draws the new data.
                    refreshUi();
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The base ErrorConsumer handles the error first; this override only adds a log
                // line with the message.
                super.accept(throwable);
                Logger.log(logTag, "SummerHomepage accept: throwable = " + throwable.getMessage());
            }
        });
    }

    /**
     * Handles a tap on station n. Stations up to the current one open the level detail screen with
     * the child's name and n. A later station shows a toast chosen by its type and never opens
     * anything.
     */
    private void openStation(int station) {
        // With current station 5, tapping 1 to 5 opens details and tapping 6 to 21 falls through
        // to the type checks.
        if (battleData.getCurrStation() >= station) {
            Intent intent = new Intent(this, SummerReviewLevelDetailActivity.class);
            intent.putExtra("studentName", battleData.getChildName());
            intent.putExtra("station", station);
            startActivity(intent);
        } else if (battleData.getStationInfoList() != null) {
            // Type 0 stations show a toast saying one station unlocks each day; types 2 and 3 fall
            // through both checks and the tap does nothing.
            if (battleData.getStationInfoList().get(station - 1).getStationType() == 0) {
                Toast toast = Toast.makeText(context, "不要着急，每天可以解锁一个关卡哦~", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (battleData.getStationInfoList().get(station - 1).getStationType() == 1) {
                Toast toast = Toast.makeText(context, "请先完成当前关卡", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Binds every view and builds the result popup. It must run after setContentView and after the
     * context field is set, because it inflates the popup layout through context.
     */
    private void initViews() {
        // 页面控件
        scrollView = findViewById(R.id.container_scroll);
        mapImage = findViewById(R.id.image_last_map);
        markerImage = findViewById(R.id.image_marker);
        markerLayout = findViewById(R.id.layout_marker);
        knowledgeText = findViewById(R.id.text_knowledge_progress);
        wrongQuestionText = findViewById(R.id.text_wrong_question_progress);
        finishFlag = findViewById(R.id.image_finish_flag);
        backButton = findViewById(R.id.image_back);
        switchVersionButton = findViewById(R.id.image_switch_version);
        progressLayout = findViewById(R.id.layout_compete_progress);
        introLayout = findViewById(R.id.layout_introduce_content);

        // popup弹窗
        windowParams = getWindow().getAttributes();
        // The window's root view is the popup's anchor, so showPassPopup can centre on the whole
        // screen.
        popupAnchor = findViewById(android.R.id.content).getRootView();
        // The root view passed here is only a temporary content view; setContentView below
        // replaces it before the popup is ever shown. Passing true makes the popup focusable.
        detailPopup = new PopupWindow(popupAnchor, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Inflated with no parent, which is enough because the view is handed straight to the
        // PopupWindow.
        View detailPopupView = LayoutInflater.from(context).inflate(R.layout.pop_summer_review_station_result, null);
        ((ImageView) detailPopupView.findViewById(R.id.image_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailPopup.dismiss();
            }
        });
        ((ImageView) detailPopupView.findViewById(R.id.image_comfirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailPopup.dismiss();
            }
        });
        // From here on the popup shows the inflated result layout, which showPassPopup later fills
        // in.
        detailPopup.setContentView(detailPopupView);
        // Restores full opacity however the popup closes, whether by either button or by touching
        // outside it.
        detailPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Mutates the shared windowParams object and applies it again, undoing the 0.6 set
                // in showPassPopup.
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });

        // 暑假复习大作战
        rootLayout = findViewById(R.id.container_root);
        pathLayout = findViewById(R.id.container_path);
        stationBox1 = findViewById(R.id.view_learn_station1);
        stationBox2 = findViewById(R.id.view_learn_station2);
        stationBox3 = findViewById(R.id.view_learn_station3);
        stationBox4 = findViewById(R.id.view_learn_station4);
        stationBox5 = findViewById(R.id.view_learn_station5);
        stationBox6 = findViewById(R.id.view_learn_station6);
        stationBox7 = findViewById(R.id.view_learn_station7);
        stationBox8 = findViewById(R.id.view_learn_station8);
        stationBox9 = findViewById(R.id.view_learn_station9);
        stationBox10 = findViewById(R.id.view_learn_station10);
        stationBox11 = findViewById(R.id.view_learn_station11);
        stationBox12 = findViewById(R.id.view_learn_station12);
        stationBox13 = findViewById(R.id.view_learn_station13);
        stationBox14 = findViewById(R.id.view_learn_station14);
        stationBox15 = findViewById(R.id.view_learn_station15);
        stationBox16 = findViewById(R.id.view_learn_station16);
        stationBox17 = findViewById(R.id.view_learn_station17);
        stationBox18 = findViewById(R.id.view_learn_station18);
        stationBox19 = findViewById(R.id.view_learn_station19);
        stationBox20 = findViewById(R.id.view_learn_station20);
        stationBox21 = findViewById(R.id.view_learn_station21);
        stationLabel1 = findViewById(R.id.text_station1_text);
        stationLabel2 = findViewById(R.id.text_station2_text);
        stationLabel3 = findViewById(R.id.text_station3_text);
        stationLabel4 = findViewById(R.id.text_station4_text);
        stationLabel5 = findViewById(R.id.text_station5_text);
        stationLabel6 = findViewById(R.id.text_station6_text);
        stationLabel7 = findViewById(R.id.text_station7_text);
        stationLabel8 = findViewById(R.id.text_station8_text);
        stationLabel9 = findViewById(R.id.text_station9_text);
        stationLabel10 = findViewById(R.id.text_station10_text);
        stationLabel11 = findViewById(R.id.text_station11_text);
        stationLabel12 = findViewById(R.id.text_station12_text);
        stationLabel13 = findViewById(R.id.text_station13_text);
        stationLabel14 = findViewById(R.id.text_station14_text);
        stationLabel15 = findViewById(R.id.text_station15_text);
        stationLabel16 = findViewById(R.id.text_station16_text);
        stationLabel17 = findViewById(R.id.text_station17_text);
        stationLabel18 = findViewById(R.id.text_station18_text);
        stationLabel19 = findViewById(R.id.text_station19_text);
        stationLabel20 = findViewById(R.id.text_station20_text);
        stationLabel21 = findViewById(R.id.text_station21_text);
        stationIcon1 = findViewById(R.id.image_station1_icon);
        stationIcon2 = findViewById(R.id.image_station2_icon);
        stationIcon3 = findViewById(R.id.image_station3_icon);
        stationIcon4 = findViewById(R.id.image_station4_icon);
        stationIcon5 = findViewById(R.id.image_station5_icon);
        stationIcon6 = findViewById(R.id.image_station6_icon);
        stationIcon7 = findViewById(R.id.image_station7_icon);
        stationIcon8 = findViewById(R.id.image_station8_icon);
        stationIcon9 = findViewById(R.id.image_station9_icon);
        stationIcon10 = findViewById(R.id.image_station10_icon);
        stationIcon11 = findViewById(R.id.image_station11_icon);
        stationIcon12 = findViewById(R.id.image_station12_icon);
        stationIcon13 = findViewById(R.id.image_station13_icon);
        stationIcon14 = findViewById(R.id.image_station14_icon);
        stationIcon15 = findViewById(R.id.image_station15_icon);
        stationIcon16 = findViewById(R.id.image_station16_icon);
        stationIcon17 = findViewById(R.id.image_station17_icon);
        stationIcon18 = findViewById(R.id.image_station18_icon);
        stationIcon19 = findViewById(R.id.image_station19_icon);
        stationIcon20 = findViewById(R.id.image_station20_icon);
        stationIcon21 = findViewById(R.id.image_station21_icon);
    }

    /**
     * Positions all 21 boxes, their icons and the finish banner as fixed fractions of the map
     * image's measured height and width, so the path scales with the image. It needs the map to be
     * laid out first, so it runs from a post on mapImage.
     */
    private void layoutStations() {
        // Both sizes are read once and used for every station below.
        int height = mapImage.getHeight();
        int width = mapImage.getWidth();
        // Each box's params are changed in place and applied again with setLayoutParams so the new
        // margins take effect.
        currentParams = (RelativeLayout.LayoutParams) stationBox1.getLayoutParams();
        // Station 1 sits at 87.6 percent of the height and 57.3 percent of the width; for a 1080 x
        // 4000 px map that gives top 3504 and left 618, since the cast drops the fraction of
        // 618.84.
        int stationBox1TopMargin = (int) (height * 0.876);
        int stationBox1LeftMargin = (int) (width * 0.573);
        currentParams.topMargin = stationBox1TopMargin;
        currentParams.leftMargin = stationBox1LeftMargin;
        stationBox1.setLayoutParams(currentParams);

        // Each icon shares its box's left edge and sits 8 dp above the box's top.
        currentParams = (RelativeLayout.LayoutParams) stationIcon1.getLayoutParams();
        // The 8 dp offset is converted to pixels so the gap looks the same on screens of any
        // density.
        currentParams.topMargin = stationBox1TopMargin - DisplayUtils.dp2px(context, 8.0F);
        currentParams.leftMargin = stationBox1LeftMargin;
        stationIcon1.setLayoutParams(currentParams);


        // Stations 2 to 21 repeat the same pattern with their own fractions; the top fractions
        // fall from 0.848 to 0.090, so the path climbs up the map as the station number rises.
        currentParams = (RelativeLayout.LayoutParams) stationBox2.getLayoutParams();
        int stationBox2TopMargin = (int) (height * 0.848);
        int stationBox2LeftMargin = (int) (width * 0.432);
        currentParams.topMargin = stationBox2TopMargin;
        currentParams.leftMargin = stationBox2LeftMargin;
        stationBox2.setLayoutParams(currentParams);

        currentParams = (RelativeLayout.LayoutParams) stationIcon2.getLayoutParams();
        currentParams.topMargin = stationBox2TopMargin - DisplayUtils.dp2px(context, 8.0F);
        currentParams.leftMargin = stationBox2LeftMargin;
        stationIcon2.setLayoutParams(currentParams);


        currentParams = (RelativeLayout.LayoutParams) stationBox3.getLayoutParams();
        int stationBox3TopMargin = (int) (height * 0.8);
        int stationBox3LeftMargin = (int) (width * 0.5790);
        currentParams.topMargin = stationBox3TopMargin;
        currentParams.leftMargin = stationBox3LeftMargin;
        stationBox3.setLayoutParams(currentParams);

        currentParams = (RelativeLayout.LayoutParams) stationIcon3.getLayoutParams();
        currentParams.topMargin = stationBox3TopMargin - DisplayUtils.dp2px(context, 8.0F);
        currentParams.leftMargin = stationBox3LeftMargin;
        stationIcon3.setLayoutParams(currentParams);


        currentParams = (RelativeLayout.LayoutParams) stationBox4.getLayoutParams();
        int stationBox4TopMargin = (int) (height * 0.754);
        int stationBox4LeftMargin = (int) (width * 0.659);
        currentParams.topMargin = stationBox4TopMargin;
        currentParams.leftMargin = stationBox4LeftMargin;
        stationBox4.setLayoutParams(currentParams);

        currentParams = (RelativeLayout.LayoutParams) stationIcon4.getLayoutParams();
        currentParams.topMargin = stationBox4TopMargin - DisplayUtils.dp2px(context, 8.0F);
        currentParams.leftMargin = stationBox4LeftMargin;
        stationIcon4.setLayoutParams(currentParams);


        currentParams = (RelativeLayout.LayoutParams) stationBox5.getLayoutParams();
        int stationBox5TopMargin = (int) (height * 0.719);
        int stationBox5LeftMargin = (int) (width * 0.509);
        currentParams.topMargin = stationBox5TopMargin;
        currentParams.leftMargin = stationBox5LeftMargin;
        stationBox5.setLayoutParams(currentParams);

        currentParams = (RelativeLayout.LayoutParams) stationIcon5.getLayoutParams();
        currentParams.topMargin = stationBox5TopMargin - DisplayUtils.dp2px(context, 8.0F);
        currentParams.leftMargin = stationBox5LeftMargin;
        stationIcon5.setLayoutParams(currentParams);


        currentParams = (RelativeLayout.LayoutParams) stationBox6.getLayoutParams();
        int stationBox6TopMargin = (int) (height * 0.687);
        int stationBox6LeftMargin = (int) (width * 0.360);
        currentParams.topMargin = stationBox6TopMargin;
        currentParams.leftMargin = stationBox6LeftMargin;
        stationBox6.setLayoutParams(currentParams);

        currentParams = (RelativeLayout.LayoutParams) stationIcon6.getLayoutParams();
        currentParams.topMargin = stationBox6TopMargin - DisplayUtils.dp2px(context, 8.0F);
        currentParams.leftMargin = stationBox6LeftMargin;
        stationIcon6.setLayoutParams(currentParams);


        currentParams = (RelativeLayout.LayoutParams) stationBox7.getLayoutParams();
        int stationBox7TopMargin = (int) (height * 0.650);
        int stationBox7LeftMargin = (int) (width * 0.210);
        currentParams.topMargin = stationBox7TopMargin;
        currentParams.leftMargin = stationBox7LeftMargin;
        stationBox7.setLayoutParams(currentParams);

        currentParams = (RelativeLayout.LayoutParams) stationIcon7.getLayoutParams();
        currentParams.topMargin = stationBox7TopMargin - DisplayUtils.dp2px(context, 8.0F);
        currentParams.leftMargin = stationBox7LeftMargin;
        stationIcon7.setLayoutParams(currentParams);


        currentParams = (RelativeLayout.LayoutParams) stationBox8.getLayoutParams();
        int stationBox8TopMargin = (int) (height * 0.6);
        int stationBox8LeftMargin = (int) (width * 0.360);
        currentParams.topMargin = stationBox8TopMargin;
        currentParams.leftMargin = stationBox8LeftMargin;
        stationBox8.setLayoutParams(currentParams);

        currentParams = (RelativeLayout.LayoutParams) stationIcon8.getLayoutParams();
        currentParams.topMargin = stationBox8TopMargin - DisplayUtils.dp2px(context, 8.0F);
        currentParams.leftMargin = stationBox8LeftMargin;
        stationIcon8.setLayoutParams(currentParams);


        currentParams = (RelativeLayout.LayoutParams) stationBox9.getLayoutParams();
        int stationBox9TopMargin = (int) (height * 0.560);
        int stationBox9LeftMargin = (int) (width * 0.213);
        currentParams.topMargin = stationBox9TopMargin;
        currentParams.leftMargin = stationBox9LeftMargin;
        stationBox9.setLayoutParams(currentParams);

        currentParams = (RelativeLayout.LayoutParams) stationIcon9.getLayoutParams();
        currentParams.topMargin = stationBox9TopMargin - DisplayUtils.dp2px(context, 8.0F);
        currentParams.leftMargin = stationBox9LeftMargin;
        stationIcon9.setLayoutParams(currentParams);


        currentParams = (RelativeLayout.LayoutParams) stationBox10.getLayoutParams();
        int stationBox10TopMargin = (int) (height * 0.5);
        int stationBox10LeftMargin = (int) (width * 0.320);
        currentParams.topMargin = stationBox10TopMargin;
        currentParams.leftMargin = stationBox10LeftMargin;
        stationBox10.setLayoutParams(currentParams);

        currentParams = (RelativeLayout.LayoutParams) stationIcon10.getLayoutParams();
        currentParams.topMargin = stationBox10TopMargin - DisplayUtils.dp2px(context, 8.0F);
        currentParams.leftMargin = stationBox10LeftMargin;
        stationIcon10.setLayoutParams(currentParams);


        currentParams = (RelativeLayout.LayoutParams) stationBox11.getLayoutParams();
        int stationBox11TopMargin = (int) (height * 0.470);
        int stationBox11LeftMargin = (int) (width * 0.490);
        currentParams.topMargin = stationBox11TopMargin;
        currentParams.leftMargin = stationBox11LeftMargin;
        stationBox11.setLayoutParams(currentParams);

        currentParams = (RelativeLayout.LayoutParams) stationIcon11.getLayoutParams();
        currentParams.topMargin = stationBox11TopMargin - DisplayUtils.dp2px(context, 8.0F);
        currentParams.leftMargin = stationBox11LeftMargin;
        stationIcon11.setLayoutParams(currentParams);


        currentParams = (RelativeLayout.LayoutParams) stationBox12.getLayoutParams();
        int stationBox12TopMargin = (int) (height * 0.429);
        int stationBox12LeftMargin = (int) (width * 0.613);
        currentParams.topMargin = stationBox12TopMargin;
        currentParams.leftMargin = stationBox12LeftMargin;
        stationBox12.setLayoutParams(currentParams);

        currentParams = (RelativeLayout.LayoutParams) stationIcon12.getLayoutParams();
        currentParams.topMargin = stationBox12TopMargin - DisplayUtils.dp2px(context, 8.0F);
        currentParams.leftMargin = stationBox12LeftMargin;
        stationIcon12.setLayoutParams(currentParams);


        currentParams = (RelativeLayout.LayoutParams) stationBox13.getLayoutParams();
        int stationBox13TopMargin = (int) (height * 0.389);
        int stationBox13LeftMargin = (int) (width * 0.453);
        currentParams.topMargin = stationBox13TopMargin;
        currentParams.leftMargin = stationBox13LeftMargin;
        stationBox13.setLayoutParams(currentParams);

        currentParams = (RelativeLayout.LayoutParams) stationIcon13.getLayoutParams();
        currentParams.topMargin = stationBox13TopMargin - DisplayUtils.dp2px(context, 8.0F);
        currentParams.leftMargin = stationBox13LeftMargin;
        stationIcon13.setLayoutParams(currentParams);


        currentParams = (RelativeLayout.LayoutParams) stationBox14.getLayoutParams();
        int stationBox14TopMargin = (int) (height * 0.352);
        int stationBox14LeftMargin = (int) (width * 0.310);
        currentParams.topMargin = stationBox14TopMargin;
        currentParams.leftMargin = stationBox14LeftMargin;
        stationBox14.setLayoutParams(currentParams);

        currentParams = (RelativeLayout.LayoutParams) stationIcon14.getLayoutParams();
        currentParams.topMargin = stationBox14TopMargin - DisplayUtils.dp2px(context, 8.0F);
        currentParams.leftMargin = stationBox14LeftMargin;
        stationIcon14.setLayoutParams(currentParams);


        currentParams = (RelativeLayout.LayoutParams) stationBox15.getLayoutParams();
        int stationBox15TopMargin = (int) (height * 0.315);
        int stationBox15LeftMargin = (int) (width * 0.459);
        currentParams.topMargin = stationBox15TopMargin;
        currentParams.leftMargin = stationBox15LeftMargin;
        stationBox15.setLayoutParams(currentParams);

        currentParams = (RelativeLayout.LayoutParams) stationIcon15.getLayoutParams();
        currentParams.topMargin = stationBox15TopMargin - DisplayUtils.dp2px(context, 8.0F);
        currentParams.leftMargin = stationBox15LeftMargin;
        stationIcon15.setLayoutParams(currentParams);


        currentParams = (RelativeLayout.LayoutParams) stationBox16.getLayoutParams();
        int stationBox16TopMargin = (int) (height * 0.277);
        int stationBox16LeftMargin = (int) (width * 0.600);
        currentParams.topMargin = stationBox16TopMargin;
        currentParams.leftMargin = stationBox16LeftMargin;
        stationBox16.setLayoutParams(currentParams);

        currentParams = (RelativeLayout.LayoutParams) stationIcon16.getLayoutParams();
        currentParams.topMargin = stationBox16TopMargin - DisplayUtils.dp2px(context, 8.0F);
        currentParams.leftMargin = stationBox16LeftMargin;
        stationIcon16.setLayoutParams(currentParams);


        currentParams = (RelativeLayout.LayoutParams) stationBox17.getLayoutParams();
        int stationBox17TopMargin = (int) (height * 0.240);
        int stationBox17LeftMargin = (int) (width * 0.456);
        currentParams.topMargin = stationBox17TopMargin;
        currentParams.leftMargin = stationBox17LeftMargin;
        stationBox17.setLayoutParams(currentParams);

        currentParams = (RelativeLayout.LayoutParams) stationIcon17.getLayoutParams();
        currentParams.topMargin = stationBox17TopMargin - DisplayUtils.dp2px(context, 8.0F);
        currentParams.leftMargin = stationBox17LeftMargin;
        stationIcon17.setLayoutParams(currentParams);


        currentParams = (RelativeLayout.LayoutParams) stationBox18.getLayoutParams();
        int stationBox18TopMargin = (int) (height * 0.211);
        int stationBox18LeftMargin = (int) (width * 0.323);
        currentParams.topMargin = stationBox18TopMargin;
        currentParams.leftMargin = stationBox18LeftMargin;
        stationBox18.setLayoutParams(currentParams);

        currentParams = (RelativeLayout.LayoutParams) stationIcon18.getLayoutParams();
        currentParams.topMargin = stationBox18TopMargin - DisplayUtils.dp2px(context, 8.0F);
        currentParams.leftMargin = stationBox18LeftMargin;
        stationIcon18.setLayoutParams(currentParams);


        currentParams = (RelativeLayout.LayoutParams) stationBox19.getLayoutParams();
        int stationBox19TopMargin = (int) (height * 0.170);
        int stationBox19LeftMargin = (int) (width * 0.477);
        currentParams.topMargin = stationBox19TopMargin;
        currentParams.leftMargin = stationBox19LeftMargin;
        stationBox19.setLayoutParams(currentParams);

        currentParams = (RelativeLayout.LayoutParams) stationIcon19.getLayoutParams();
        currentParams.topMargin = stationBox19TopMargin - DisplayUtils.dp2px(context, 8.0F);
        currentParams.leftMargin = stationBox19LeftMargin;
        stationIcon19.setLayoutParams(currentParams);


        currentParams = (RelativeLayout.LayoutParams) stationBox20.getLayoutParams();
        int stationBox20TopMargin = (int) (height * 0.134);
        int stationBox20LeftMargin = (int) (width * 0.621);
        currentParams.topMargin = stationBox20TopMargin;
        currentParams.leftMargin = stationBox20LeftMargin;
        stationBox20.setLayoutParams(currentParams);

        currentParams = (RelativeLayout.LayoutParams) stationIcon20.getLayoutParams();
        currentParams.topMargin = stationBox20TopMargin - DisplayUtils.dp2px(context, 8.0F);
        currentParams.leftMargin = stationBox20LeftMargin;
        stationIcon20.setLayoutParams(currentParams);


        currentParams = (RelativeLayout.LayoutParams) stationBox21.getLayoutParams();
        int stationBox21TopMargin = (int) (height * 0.090);
        int stationBox21LeftMargin = (int) (width * 0.523);
        currentParams.topMargin = stationBox21TopMargin;
        currentParams.leftMargin = stationBox21LeftMargin;
        stationBox21.setLayoutParams(currentParams);

        currentParams = (RelativeLayout.LayoutParams) stationIcon21.getLayoutParams();
        currentParams.topMargin = stationBox21TopMargin - DisplayUtils.dp2px(context, 8.0F);
        currentParams.leftMargin = stationBox21LeftMargin;
        stationIcon21.setLayoutParams(currentParams);

        // The finish banner is placed relative to station 21, the last and highest station.
        currentParams = (RelativeLayout.LayoutParams) finishFlag.getLayoutParams();
        // The banner sits 45 dp above station 21's top and 51 dp to the left of its left edge.
        currentParams.topMargin = stationBox21TopMargin - DisplayUtils.dp2px(context, 45.0F);
        currentParams.leftMargin = stationBox21LeftMargin - DisplayUtils.dp2px(context, 51.0F);
        finishFlag.setLayoutParams(currentParams);
    }

    private void initData() {

    }

    /**
     * Sets the layout, stores the context and binds the views. No data is requested here; each
     * onResume does that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.summer_parent_activity_review_battle);
        // Must be set before initViews, which inflates the popup through context.
        context = this;
        initViews();
        initData();
    }

    /**
     * Every time the screen returns to the front, including after a station's detail screen
     * closes, it places the stations again and reloads the data, so progress made elsewhere shows
     * up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Posting to mapImage runs the work after the pending layout pass, so getHeight and
        // getWidth return measured sizes instead of 0.
        mapImage.post(new Runnable() {
            @Override
            public void run() {
                // Must come before the request, because refreshUi's marker position is taken from
                // the box margins set here.
                layoutStations();
                // The request starts only after the stations are placed, so any response is drawn
                // onto boxes that already have their positions.
                requestHomepageData();
            }
        });
    }
}
