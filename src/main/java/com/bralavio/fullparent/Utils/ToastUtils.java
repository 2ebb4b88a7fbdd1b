/*
 * Shows short messages. A plain-text toast reuses one shared Toast, while the coin and count
 * toasts each build a new Toast from an inflated layout. showToast expects an Activity context.
 * Any failure on its main path, including a non-Activity context, falls back to posting a fresh
 * plain toast on the main thread. The count toasts fill in text from string resources and return
 * without showing anything when their counts are not positive.
 */
package com.bralavio.fullparent.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.View.GifView;

import log.Logger;

public class ToastUtils {
    /**
     * One shared toast, created with the application context of the first call, so that it holds no
     * screen, and reused by later calls with only the text changed.
     */
    static Toast toast;

    /**
     * Log tag for the destroyed and finishing checks.
     */
    static String TAG = "ToastUtils";

    /**
     * The shared toast's text is updated before the Activity checks. So a call from a destroyed or
     * finishing screen still changes the text, but the toast is not shown.
     */
    public static void showToast(Context context, String text) {

          try{
              if (toast != null) {
                  toast.setText(text);
              } else
                  toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
              // The null check covers platforms where getView returns null for text toasts.
              // Cancelling a visible toast lets the following show start it again with the new
              // text.
              if (toast.getView()!=null && toast.getView().isShown()) {
                  toast.cancel();
              }
              // A context that is not an Activity throws ClassCastException here, which sends
              // control to the main-thread fallback.
              Activity activity = (Activity) context;
              // Both the destroyed case and the finishing case log the same message and return
              // without showing.
              if(activity.isDestroyed()){
                  Logger.log(TAG,"destory");
                  return;
              }

              if(activity.isFinishing()){
                  Logger.log(TAG,"destory");
                  return;
              }
              toast.show();
          }catch (Exception e){
              // The plain toast is shown from the main thread, whichever thread called.
              try {
                  // The fallback builds a new toast rather than the shared one, and any error it
                  // raises is ignored.
                  new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show());
              } catch (Exception e1) {

              }
          }

    }

    /**
     * Builds a new toast from layout_toast_coin each time and formats rewardCount into the
     * coin_num string. The coin sound plays only when countDown is true, and only after the toast
     * has been shown.
     */
    public static void showCoinToast(Context context,int rewardCount,boolean countDown){

        Toast toast  =   new Toast(context);

        View toastView = LayoutInflater.from(context).inflate(R.layout.layout_toast_coin, null);

        GifView gifView = (GifView) toastView.findViewById(R.id.iv_gif);
        gifView.setSingle(true);
        gifView.setImageResource(R.mipmap.reward);

        TextView tvContent = (TextView) toastView.findViewById(R.id.tv_coin_count);
        tvContent.setText(String.format(context.getResources().getString(R.string.coin_num),rewardCount));

        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);

        toast.show();

        if(countDown){
            MediaFileUtils.playVoice(context,"coin.mp3",false);
        }


    }

    /**
     * featureFlag 1 uses fan_count for focusCount and focus_count for fanCount. Flag 2 uses
     * attention_num and append_focus_count. If both counts are positive, the two parts are joined
     * by four spaces. For example, flag 1 with focusCount 3 and fanCount 0 shows only the
     * fan_count text formatted with 3. Two non-positive counts, or any other flag, return without
     * showing; the toast and view made above are then simply dropped.
     */
    public static void showCountToast(Context context,int featureFlag, int focusCount, int fanCount) {

        Toast toast  =   new Toast(context);

        View toastView = LayoutInflater.from(context).inflate(R.layout.layout_toast_count, null);

        String text = "";
        switch (featureFlag){
            case 1:
                if(focusCount > 0 && fanCount > 0){
                    text = text + String.format(context.getResources().getString(R.string.fan_count),focusCount);
                    text = text + "    ";
                    text = text + String.format(context.getResources().getString(R.string.focus_count),fanCount);
                }else if(focusCount > 0){
                    text = text + String.format(context.getResources().getString(R.string.fan_count),focusCount);
                }else if(fanCount > 0){
                    text = text + String.format(context.getResources().getString(R.string.focus_count),fanCount);
                }else{
                    return;
                }
                break;
            case 2:
                if(focusCount > 0 && fanCount > 0){
                    text = text + String.format(context.getResources().getString(R.string.attention_num),focusCount);
                    text = text + "    ";
                    text = text + String.format(context.getResources().getString(R.string.append_focus_count),fanCount);
                }else if(focusCount > 0){
                    text = text + String.format(context.getResources().getString(R.string.attention_num),focusCount);
                }else if(fanCount > 0){
                    text = text + String.format(context.getResources().getString(R.string.append_focus_count),fanCount);
                }else{
                    return;
                }
                break;
            default:
                return;
        }


        TextView tvContent = (TextView) toastView.findViewById(R.id.tv_content);
        tvContent.setText(text);

        toast.setView(toastView);
        // Pins the toast near the top of the screen, offset by 20 dp converted to pixels.
        toast.setGravity(Gravity.TOP, 0, DisplayUtils.dp2px(context,20));
        toast.setDuration(Toast.LENGTH_SHORT);


        toast.show();


    }


    /**
     * Shows an exam line formatted with the flag-1 strings and a study line formatted with the
     * flag-2 strings. Both lines need at least one positive count, or nothing is shown. For
     * example, exam counts 2 and 0 with study counts 0 and 5 show fan_count with 2 and
     * append_focus_count with 5. Unlike the other toasts, this one stays up for LENGTH_LONG.
     */
    public static void showDoubleCountToast(Context context,int examFocusCount, int examFanCount, int studyFocusCount, int studyFanCount) {

        Toast toast  =   new Toast(context);

        View toastView = LayoutInflater.from(context).inflate(R.layout.layout_toast_countdouble, null);

        String examText = "";
        String studyText = "";

        if(examFocusCount > 0 && examFanCount > 0){
            examText = examText + String.format(context.getResources().getString(R.string.fan_count),examFocusCount);
            examText = examText + "    ";
            examText = examText + String.format(context.getResources().getString(R.string.focus_count),examFanCount);
        }else if(examFocusCount > 0){
            examText = examText + String.format(context.getResources().getString(R.string.fan_count),examFocusCount);
        }else if(examFanCount > 0){
            examText = examText + String.format(context.getResources().getString(R.string.focus_count),examFanCount);
        }else{
            return;
        }

        if(studyFocusCount > 0 && studyFanCount > 0){
            studyText = studyText + String.format(context.getResources().getString(R.string.attention_num),studyFocusCount);
            studyText = studyText + "    ";
            studyText = studyText + String.format(context.getResources().getString(R.string.append_focus_count),studyFanCount);
        }else if(studyFocusCount > 0){
            studyText = studyText + String.format(context.getResources().getString(R.string.attention_num),studyFocusCount);
        }else if(studyFanCount > 0){
            studyText = studyText + String.format(context.getResources().getString(R.string.append_focus_count),studyFanCount);
        }else{
            return;
        }

        TextView tvExamContent = (TextView) toastView.findViewById(R.id.tv_exam_content);
        tvExamContent.setText(examText);

        TextView tvStudyContent = (TextView) toastView.findViewById(R.id.tv_study_content);
        tvStudyContent.setText(studyText);

        toast.setView(toastView);
        toast.setGravity(Gravity.TOP, 0, DisplayUtils.dp2px(context,20));
        toast.setDuration(Toast.LENGTH_LONG);


        toast.show();


    }
}
