/*
 * Builds the app's pop-up dialogs: each static factory inflates a layout, fills its text or image
 * views, wires the caller's click listeners and sizes the window against the screen. Most
 * factories built on plain Dialog store their result in the shared currentDialog field, so
 * dismissCurrentDialog, showMessageDialog, createStudentListDialog and some click handlers can
 * close it later. Storing a new dialog overwrites the field; only showMessageDialog and
 * createStudentListDialog dismiss the previous one first. Most Dialog factories return the dialog
 * unshown, and the caller must call show(). The AlertDialog factories, showMessageDialog and the
 * two list factories show the dialog themselves.
 */
package com.bralavio.fullparent.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.itheima.library.PhotoView;
import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.Parent.Data.DialogListEntity;
import com.bralavio.fullparent.R;

import app.adapter.StudentInfoAdapter;
import log.Logger;
import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.List;

import lsp.com.lib.PasswordInputEdt;

public class DialogHelper {

    /**
     * Shared by every factory that assigns it; holds the latest such dialog, not a stack, so an
     * older dialog is lost from view once a newer factory overwrites it. The AlertDialog factories
     * never set it.
     */
    private static Dialog currentDialog;


    /**
     * Generic title/message confirm box; an empty leftTitle or rightTitle keeps the layout's
     * default button label. Both listeners are attached as given, so a null listener leaves that
     * button without a click handler, and neither button dismisses the dialog unless its listener
     * does.
     */
    public static Dialog createTwoButtonDialog(Context mContext, String title, String content, String leftTitle, String rightTitle, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        Dialog dialog;
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_two_button_layout, null);
        TextView titleTv = layout.findViewById(R.id.if_not_set_tv_title);
        TextView contentTv = layout.findViewById(R.id.if_not_set_tv_content);
        TextView leftBtn = layout.findViewById(R.id.if_not_set_tv_cancel);
        TextView rightBtn = layout.findViewById(R.id.if_not_set_tv_left);

        titleTv.setText(title);
        contentTv.setText(content);
        if (!TextUtils.isEmpty(leftTitle)) {
            leftBtn.setText(leftTitle);
        }
        if (!TextUtils.isEmpty(rightTitle)) {
            rightBtn.setText(rightTitle);
        }

        leftBtn.setOnClickListener(leftListener);
        rightBtn.setOnClickListener(rightListener);

        // Assigning currentDialog here lets dismissCurrentDialog close this dialog later without
        // the caller keeping a reference.
        currentDialog = dialog = new Dialog(mContext, R.style.MyDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The window is stretched to fill the screen, and the visible card gets its own fixed size
        // in setContentView below, centred by the gravity set above.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        // Card width is screen width divided by 1.2, truncated to int: a 1080 px wide screen gives
        // 900 px. Height follows the content.
        dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(mContext) / 1.2), WindowManager.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    /**
     * Two-field form; tx1 and tx2 prefill the fields and each TextWatcher tracks one field. The
     * EditTexts are not returned, so callers read values through their watchers.
     */
    public static Dialog createTwoEditDialog(Context mContext,
                                             TextWatcher mTextWatcher1, TextWatcher mTextWatcher2,
                                             View.OnClickListener leftListener, View.OnClickListener rightListener,
                                             String tx1, String tx2) {
        Dialog dialog;
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_two_edit_layout, null);
        TextView leftBtn = layout.findViewById(R.id.et_dialog_cancel);
        TextView rightBtn = layout.findViewById(R.id.et_dialog_submit);

        leftBtn.setOnClickListener(leftListener);
        rightBtn.setOnClickListener(rightListener);
        EditText mEt1 = layout.findViewById(R.id.if_not_set_et_one);
        // setText runs before the watcher is attached, so the prefilled text does not reach
        // mTextWatcher1; only later edits do. The second field follows the same order.
        mEt1.setText(tx1);
        mEt1.addTextChangedListener(mTextWatcher1);

        EditText mEt2 = layout.findViewById(R.id.if_not_set_et_two);
        mEt2.setText(tx2);
        mEt2.addTextChangedListener(mTextWatcher2);

        currentDialog = dialog = new Dialog(mContext, R.style.MyDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        // Fixed height of screen height / 3.5: a 1920 px tall screen gives 548 px (548.57
        // truncated). Width is screen width / 1.2 as in the other cards.
        dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(mContext) / 1.2), (int) (DisplayUtils.getScreenHeight(mContext) / 3.5)));
        return dialog;
    }

    /**
     * Same two-button card as createSimpleDialog but takes an already styled Spanned title, so
     * caller-built spans are shown unchanged on the dialog_attendance layout.
     */
    public static Dialog createSpannedTextDialog(Context mContext, Spanned title, String leftTitle, String rightTitle, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        Dialog dialog;
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_attendance, null);
        TextView titleTv = layout.findViewById(R.id.if_not_set_tv_title);
        TextView leftBtn = layout.findViewById(R.id.if_not_set_tv_cancel);
        TextView rightBtn = layout.findViewById(R.id.if_not_set_tv_left);

        titleTv.setText(title);
        if (!TextUtils.isEmpty(leftTitle)) {
            leftBtn.setText(leftTitle);
        }
        if (!TextUtils.isEmpty(rightTitle)) {
            rightBtn.setText(rightTitle);
        }

        leftBtn.setOnClickListener(leftListener);
        rightBtn.setOnClickListener(rightListener);

        currentDialog = dialog = new Dialog(mContext, R.style.MyDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(mContext) / 1.2), WindowManager.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    /**
     * Request review box built on AlertDialog. The heading is the if_audit_user_head format string
     * filled with name, and the right button reads remove or accept depending on isRemove. It is
     * shown immediately and not stored in currentDialog.
     */
    public static Dialog createAskDialog(Context mContext, String name, String content, boolean isRemove, View.OnClickListener rightListener, View.OnClickListener leftListener) {
        android.app.AlertDialog dialog;
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_ask_layout, null);
        TextView titleTv = layout.findViewById(R.id.if_dialog_title);
        titleTv.setText(String.format(mContext.getResources().getString(R.string.if_audit_user_head), name));

        TextView contentTv = layout.findViewById(R.id.if_content);
        contentTv.setText(content);

        TextView leftBtn = layout.findViewById(R.id.if_btn_left);
        TextView rightBtn = layout.findViewById(R.id.if_btn_right);
        // isRemove picks the right button's label only; both cases send clicks to the same
        // rightListener.
        String rTit = isRemove ? mContext.getResources().getString(R.string.if_request_btn_remove) : mContext.getResources().getString(R.string.if_request_btn_accept);
        rightBtn.setText(rTit);
        leftBtn.setOnClickListener(leftListener);
        rightBtn.setOnClickListener(rightListener);

        dialog = new android.app.AlertDialog.Builder(mContext, R.style.MyDialog).create();
        // show() comes before the window tweaks and setContentView because an AlertDialog installs
        // its own layout when first shown; content set after that stays in place.
        dialog.show();
        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Back-key cancel is allowed only in remove mode; in accept mode the dialog closes only
        // through the listeners.
        dialog.setCancelable(isRemove);

        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return dialog;
    }


    /**
     * Full-screen detail sheet that shows either text or an image area. Empty content hides the
     * text view and reveals if_img_layout; non-empty content shows the text and hides the image
     * area.
     */
    public static Dialog createDetailDialog(Context mContext, String title, String content, boolean canRead, boolean isText, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        android.app.AlertDialog dialog;
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_detail_attendance, null);
        TextView titleTv = layout.findViewById(R.id.if_edit_title);
        titleTv.setText(title);

        LinearLayout imgLayout = layout.findViewById(R.id.if_img_layout);
        TextView contentTv = layout.findViewById(R.id.if_content);
        if (TextUtils.isEmpty(content)) {
            contentTv.setVisibility(View.GONE);
            imgLayout.setVisibility(View.VISIBLE);

        } else {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(content);
            imgLayout.setVisibility(View.GONE);
        }


        // The view with id if_btn_left acts as the toggle button here and is wired to
        // rightListener; it appears only when canRead is true.
        TextView rightBtn = layout.findViewById(R.id.if_btn_left);
        rightBtn.setVisibility(canRead ? View.VISIBLE : View.GONE);

        // isText chooses the toggle label: while text is shown the label offers the photo view
        // (if_detail_translate_to_photo), otherwise it offers the text view.
        if (isText) {
            rightBtn.setText(mContext.getResources().getString(R.string.if_detail_translate_to_photo));
        } else {
            rightBtn.setText(mContext.getResources().getString(R.string.if_detail_translate_to_text));
        }

        rightBtn.setOnClickListener(rightListener);
        ImageView close = layout.findViewById(R.id.if_iv_close);

        // The close icon gets leftListener; this method adds no dismiss of its own, although back
        // key and outside touch also cancel per the flags below.
        close.setOnClickListener(leftListener);

        dialog = new android.app.AlertDialog.Builder(mContext, R.style.MyDialog).create();
        dialog.show();
        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        params.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    /**
     * Shows a web page in a card. The page loads only when url is non-empty, and the context
     * object is registered to page scripts under the name "android".
     */
    @SuppressLint("JavascriptInterface")
    public static Dialog createWebDialog(Context mContext, String url, View.OnClickListener listener) {
        Dialog dialog;
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_web_layout, null);
        TextView cancelBtn = layout.findViewById(R.id.if_detail_cancel);
        WebView dialogWeb = layout.findViewById(R.id.if_detail_web);
        // With an empty url nothing is loaded and the card shows a blank WebView.
        if (!TextUtils.isEmpty(url)) dialogWeb.loadUrl(url);
        dialogWeb.addJavascriptInterface(mContext, "android");
        WebSettings dialogSet = dialogWeb.getSettings();
        dialogSet.setSavePassword(false);
        // JavaScript is switched on so pages can run scripts and reach the interface registered
        // above.
        dialogSet.setJavaScriptEnabled(true);
        cancelBtn.setOnClickListener(listener);

        dialogSet.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        // Pinch zoom is enabled through built-in controls while setDisplayZoomControls(false)
        // hides the on-screen buttons, leaving gesture zoom only.
        dialogSet.setSupportZoom(true);
        dialogSet.setBuiltInZoomControls(true);
        dialogSet.setDisplayZoomControls(false);//不显示webview缩放按钮

        currentDialog = dialog = new Dialog(mContext, R.style.MyDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        // Card sized at screen width / 1.17 and height / 1.45: a 1080 x 1920 screen gives 923 x
        // 1324 px after truncation.
        dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(mContext) / 1.17), (int) (DisplayUtils.getScreenHeight(mContext) / 1.45)));
        return dialog;
    }

    /**
     * Closes whatever dialog currentDialog holds and clears the field; when the field is null it
     * does nothing, so calling it twice is harmless. AlertDialogs from this class are never
     * stored, so they are not affected.
     */
    public static void dismissCurrentDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }


    /**
     * Hosts a PasswordInputEdt and registers mListener as its input-over listener; the dialog
     * neither dismisses itself nor returns the input view, so mListener must handle both.
     */
    public static Dialog createPasswordDialog(Context mContext, PasswordInputEdt.OnInputFinishListener mListener) {
        Dialog dialog;
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_passnword_layout, null);
        PasswordInputEdt et = layout.findViewById(R.id.edtPassword);
        et.setOnInputOverListener(mListener);

        currentDialog = dialog = new Dialog(mContext, R.style.MyDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        // Height is screen height / 4.76: 1920 px gives 403 px.
        dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(mContext) / 1.17), (int) (DisplayUtils.getScreenHeight(mContext) / 4.76)));
        return dialog;
    }


    /**
     * Note that title becomes the button's label, not a heading; content fills the message area.
     * Height is screen height / 4.39, so 1920 px gives 437 px.
     */
    public static Dialog createSingleButtonDialog(Context mContext, String title, String content, View.OnClickListener listener) {
        Dialog dialog;
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_single_button_layout, null);
        TextView contentTv = layout.findViewById(R.id.ks_dialog_tv_content);
        TextView button = layout.findViewById(R.id.ks_dialog_button);

        button.setText(title);
        contentTv.setText(content);

        currentDialog = dialog = new Dialog(mContext, R.style.MyDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        button.setOnClickListener(listener);

        dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(mContext) / 1.2), (int) (DisplayUtils.getScreenHeight(mContext) / 4.39)));
        return dialog;
    }

    /**
     * Single-button message with the layout's default button text. Outside touches do not close
     * it, but the back key still can because cancelable keeps Dialog's default of true.
     */
    public static Dialog createNoCancelDialog(Context mContext, String content, View.OnClickListener listener) {
        Dialog dialog;
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_single_button_layout, null);
        TextView contentTv = layout.findViewById(R.id.ks_dialog_tv_content);
        TextView button = layout.findViewById(R.id.ks_dialog_button);
        contentTv.setText(content);
        currentDialog = dialog = new Dialog(mContext, R.style.MyDialog);
        currentDialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        button.setOnClickListener(listener);

        // Height is screen height / 4: 1920 px gives 480 px.
        dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(mContext) / 1.2), (int) (DisplayUtils.getScreenHeight(mContext) / 4)));
        return dialog;
    }

    /**
     * Like createNoCancelDialog, but a non-empty title replaces the button label, and height is
     * screen height / 5 (1920 px gives 384 px).
     */
    public static Dialog createOptionalTextDialog(Context mContext, String content, String title, View.OnClickListener listener) {
        Dialog dialog;
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_single_button_layout, null);
        TextView contentTv = layout.findViewById(R.id.ks_dialog_tv_content);
        TextView button = layout.findViewById(R.id.ks_dialog_button);
        contentTv.setText(content);
        if(!TextUtils.isEmpty(title)) button.setText(title);
        currentDialog = dialog = new Dialog(mContext, R.style.MyDialog);
        currentDialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        button.setOnClickListener(listener);

        dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(mContext) / 1.2), (int) (DisplayUtils.getScreenHeight(mContext) / 5)));
        return dialog;
    }



    /**
     * Shows a one-button message at once and returns nothing. The context must be an Activity: any
     * other context fails the cast, and that exception, like any other inside the try, is only
     * logged.
     */
    public static void showMessageDialog(Context context,String msg) {
        try {

            Activity activity = (Activity)context;
            // A dialog shown on a finishing or destroyed activity has no valid window to attach
            // to, so the call is skipped in that case.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                Dialog dialog;
                View layout = LayoutInflater.from(context).inflate(R.layout.dialog_single_button_layout, null);
                TextView contentTv = layout.findViewById(R.id.ks_dialog_tv_content);
                TextView button = layout.findViewById(R.id.ks_dialog_button);
                contentTv.setText(msg);
                // Closes any dialog already held in currentDialog before replacing it, so at most
                // one stored dialog stays on screen through this path.
                if(currentDialog!=null) {
                    if(currentDialog.isShowing())currentDialog.dismiss();
                    currentDialog = null;
                }
                currentDialog = dialog = new Dialog(context, R.style.MyDialog);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler reads currentDialog when clicked, so it closes whichever
                        // stored dialog is current then; that is this message unless another
                        // factory has replaced the field in the meantime.
                        if(DialogHelper.getCurrentDialog()!=null && DialogHelper.getCurrentDialog().isShowing()) {
                            DialogHelper.getCurrentDialog().dismiss();
                            DialogHelper.setCurrentDialog(null);
                        }
                    }
                });

                // Same 1/1.2 by 1/4.39 screen fraction as createSingleButtonDialog, e.g. 900 x 437
                // px on a 1080 x 1920 screen.
                dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(context) / 1.2), (int) (DisplayUtils.getScreenHeight(context) / 4.39)));
                dialog.show();
            }
        } catch (Exception e){
            Logger.log("showAltatDialog","error:"+e.getMessage());
        }
    }

    /**
     * Package-private access to the shared field, used by the click handler in showMessageDialog.
     */
    static Dialog getCurrentDialog() {
        return currentDialog;
    }

    static void setCurrentDialog(Dialog currentDialog) {
        DialogHelper.currentDialog = currentDialog;
    }

    //积分兑换提示框
    public static Dialog createExchangeSuccessDialog(Activity activity, String title,String goodsPath,int res,String coin,View.OnClickListener listener,boolean isLast) {

        // Full-screen exchange result screen built on AlertDialog. It is shown right away and
        // sized before setContentView so the AlertDialog's own layout does not replace the view.
        final View view = LayoutInflater.from(activity).inflate(R.layout.success_goods_exchange_layout, null);
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity, R.style.MyDialog).create();
        dialog.show();
        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        params.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);

        TextView title_tv = view.findViewById(R.id.if_exchange_title);
        TextView price = view.findViewById(R.id.if_exchange_content_tv);
        ImageView mImage = view.findViewById(R.id.if_exchange_goods_icon_succeddful);
        ImageView gImage = view.findViewById(R.id.if_exchange_goods_icon);
        TextView btnJump = view.findViewById(R.id.con_close);


        // The "" + prefix turns a null title or coin into the text "null" rather than failing.
        title_tv.setText("" + title);
        price.setText(""+coin);

        // A non-empty goodsPath wins; otherwise res is used only when positive, and with neither
        // the image keeps its layout default.
        if (!TextUtils.isEmpty(goodsPath)) {
            ImageLoader.loadImage(activity,  goodsPath, mImage);
        } else {
            if(res>0) mImage.setImageResource(res);
        }


        //播放音频
        AssetManager am = activity.getAssets();
        // The sound plays from the asset ex_goods_voice.mp3. The player is released when playback
        // completes, or at once if opening, preparing or starting throws.
        final MediaPlayer mMediaPlayer = new MediaPlayer();
        try{
            AssetFileDescriptor fd = am.openFd("ex_goods_voice.mp3");//这里是要播放音频的地址
            mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mMediaPlayer.setLooping(false);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener((mp) -> mMediaPlayer.release());
        } catch (Exception e) {
            mMediaPlayer.release();
        }

        // Spins gImage two full turns (720 degrees) around its own centre over 2000 ms; every
        // later step is chained from this animation's end.
        RotateAnimation rotate = new RotateAnimation(0, 360 * 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(2000);
        gImage.startAnimation(rotate);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // When isLast is true nothing follows the spin, and the dialog stays open until
                // the close button's listener acts. Otherwise the goods image shrinks and flies
                // away, then the dialog closes itself.
                if (!isLast) {

                    price.setVisibility(View.INVISIBLE);
                    title_tv.setVisibility(View.INVISIBLE);
                    gImage.setVisibility(View.INVISIBLE);



                    // First stage: scales mImage from 100% to 80% about its centre over 1000 ms.
                    // setFillAfter keeps it at 80% so the next stage starts from the same size.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,  Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(1000);
                    scaleAnimation.setFillAfter(true);
                    mImage.startAnimation(scaleAnimation);
                    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Second stage: the shrink starts at the 0.8 the first stage left
                            // behind and goes down to 0.1.
                            ScaleAnimation shrinkAnimation = new ScaleAnimation(0.8f, 0.1f, 0.8f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            shrinkAnimation.setDuration(1000);


                            // Moves the image 0.6 of the parent's width to the right and 0.6 of
                            // its height upward while it shrinks; both parts run 1000 ms, so the
                            // whole non-last sequence takes 2000 + 1000 + 1000 = 4000 ms.
                            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.6f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -0.6f);
                            translateAnimation.setDuration(1000);

                            // Passing true makes the set's animations share one interpolator so
                            // the shrink and the move stay in step.
                            AnimationSet animationSet = new AnimationSet(true);
                            animationSet.addAnimation(shrinkAnimation);
                            animationSet.addAnimation(translateAnimation);
                            mImage.startAnimation(animationSet);

                            // The listener is on the translate part, which has the same duration
                            // as the shrink, so its end marks the end of the set.
                            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {

                                    // Resets the activity window alpha before dismissing; the
                                    // dismiss listener below resets it again, which has no further
                                    // effect.
                                    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                                    params.alpha = 1f;
                                    activity.getWindow().setAttributes(params);
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();//关闭Dialog
                                    }

                                    // Announces the finished exchange on the default EventBus with
                                    // the BaseEvent tag shown, so subscribers can refresh their
                                    // data.
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("EXCHANGE_INFI_UPFATE_DATE"));

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // The close button appears only for the last exchange; it is wired to the caller's
        // listener below.
        if (isLast) {
            btnJump.setVisibility(View.VISIBLE);
        } else {
            btnJump.setVisibility(View.GONE);
        }

        //设置透明度
        WindowManager.LayoutParams pms = activity.getWindow().getAttributes();
        // Fades the activity window to 20% opacity behind the dialog; the dismiss listener
        // restores it to full whichever way the dialog closes.
        pms.alpha = 0.2f;
        activity.getWindow().setAttributes(pms);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });

        //设置监听的方法
        btnJump.setOnClickListener(listener);
        return dialog;
    }

    /**
     * Builds a student list card and returns it unshown, or null when the activity is finishing or
     * destroyed or when anything throws. A non-Activity context fails the cast and also yields
     * null.
     */
    public static Dialog createStudentListDialog(Context context,View.OnClickListener listener, List<StudentInfoData> listData) {

        try {
            Activity activity = (Activity)context;
            if(!activity.isFinishing() && !activity.isDestroyed()) {
                Dialog dialog;
                View layout = LayoutInflater.from(context).inflate(R.layout.dialog_student_head_layout, null);
                TextView cancelBtn = layout.findViewById(R.id.ks_dialog_head_cancel);
                RecyclerView mRecycler = layout.findViewById(R.id.ks_dialog_head_student_list);

                // Rows are laid out vertically and bound by StudentInfoAdapter from listData.
                mRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                StudentInfoAdapter mAdapter = new StudentInfoAdapter(context, listData);
                mRecycler.setAdapter(mAdapter);

                // Any stored dialog is closed and cleared before this one takes its place in
                // currentDialog.
                if (currentDialog != null) {
                    if (currentDialog.isShowing()) currentDialog.dismiss();
                    currentDialog = null;
                }

                currentDialog = dialog = new Dialog(context, R.style.MyDialog);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
                cancelBtn.setOnClickListener(listener);

                // Card height is screen height / 2.37: 1920 px gives 810 px.
                dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(context) / 1.2), (int) (DisplayUtils.getScreenHeight(context) / 2.37)));
                return dialog;
            } else {
                return  null;
            }
        } catch (Exception e){
            Logger.log("showAltatDialog","error:"+e.getMessage());
            return  null;
        }


    }

    //图片显示大图
    public static Dialog createImageAlertDialog(Activity activity,String url) {

        // Shows a 320 x 320 dp image box at once. It is not stored in currentDialog, and only the
        // close icon or the back key can close it.
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity,R.style.MyDialog).create();
        dialog.setCanceledOnTouchOutside(false);//点击屏幕不让取消
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DisplayUtils.dp2px(activity,320); //设置宽度
        params.height = DisplayUtils.dp2px(activity,320);//设置高度

        dialog.getWindow().setAttributes(params);

        View  view = LayoutInflater.from(activity).inflate(R.layout.image_alert_dialog_layout,null);
        ImageView  realImage = view.findViewById(R.id.if_large_img_real);
        ImageView  closeBtn = view.findViewById(R.id.iv_close);
        // setContentView runs after show() and the size change so the AlertDialog's own layout
        // does not replace this view.
        dialog.setContentView(view);

        //设置透明度
        WindowManager.LayoutParams pms = activity.getWindow().getAttributes();
        // Dims the activity window to 20% while the image is shown; onDismiss restores full
        // opacity.
        pms.alpha = 0.2f;
        activity.getWindow().setAttributes(pms);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close handler also resets alpha itself, repeating what onDismiss does.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();//关闭Dialog
                }
                WindowManager.LayoutParams pms = activity.getWindow().getAttributes();
                pms.alpha = 1f;
                activity.getWindow().setAttributes(pms);

            }
        });
        // The image loads only for a non-empty url; otherwise the view keeps its layout default.
        if(!TextUtils.isEmpty(url))ImageLoader.loadImage(activity,url,realImage);
        return dialog;
    }

   /**
    * Two-button confirm with an image above the title. Unlike createImageAlertDialog, url goes to
    * ImageLoader without an emptiness check.
    */
   public static Dialog createImageConfirmDialog(Context mContext, String url,String title, String leftTitle, String rightTitle, View.OnClickListener leftListener, View.OnClickListener rightListener){
       Dialog dialog;
       View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_ls_image_single_layout, null);
       TextView titleTv = layout.findViewById(R.id.if_not_set_tv_title);
       ImageView icon = layout.findViewById(R.id.layout_ls_image_icon);
       TextView leftBtn = layout.findViewById(R.id.if_not_set_tv_cancel);
       TextView rightBtn = layout.findViewById(R.id.if_not_set_tv_left);

       titleTv.setText(title);
       ImageLoader.loadImage(mContext,url,icon);
       if (!TextUtils.isEmpty(leftTitle)) {
           leftBtn.setText(leftTitle);
       }
       if (!TextUtils.isEmpty(rightTitle)) {
           rightBtn.setText(rightTitle);
       }

       leftBtn.setOnClickListener(leftListener);
       rightBtn.setOnClickListener(rightListener);

       currentDialog = dialog = new Dialog(mContext, R.style.MyDialog);
       Window window = dialog.getWindow();
       window.setGravity(Gravity.CENTER);
       WindowManager.LayoutParams params = window.getAttributes();
       params.width = WindowManager.LayoutParams.MATCH_PARENT;
       params.height = WindowManager.LayoutParams.MATCH_PARENT;
       window.setAttributes(params);

       dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(mContext) / 1.2), WindowManager.LayoutParams.WRAP_CONTENT));
       return dialog;

    }

    //带ICON的提示类
    public static Dialog createIconDialog(Context mContext, int res,String title,String leftTitle, String rightTitle, View.OnClickListener leftListener, View.OnClickListener rightListener){

        Dialog dialog;
        View layout = LayoutInflater.from(mContext).inflate(R.layout.cs_diloag_layout, null);
        ImageView  icon = layout.findViewById(R.id.cs_ivs_icon);
        icon.setImageResource(res);
        TextView titleTv = layout.findViewById(R.id.cs_ivs_title_tv);
        titleTv.setText(title);
        TextView leftBtn = layout.findViewById(R.id.cs_iv_cancel);
        TextView rightBtn = layout.findViewById(R.id.cs_iv_left);

        if (!TextUtils.isEmpty(leftTitle)) {
            leftBtn.setText(leftTitle);
        }
        if (!TextUtils.isEmpty(rightTitle)) {
            rightBtn.setText(rightTitle);
        }

        leftBtn.setOnClickListener(leftListener);
        rightBtn.setOnClickListener(rightListener);

        currentDialog = dialog = new Dialog(mContext, R.style.MyDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        // Card height is screen height / 2.8: 1920 px gives 685 px.
        dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(mContext) / 1.20), (int) (DisplayUtils.getScreenHeight(mContext) / 2.8)));
        return dialog;
    }



    //公告框
    public static Dialog createAnnouncementDialog(Context mContext,String title,String content,View.OnClickListener leftListener, View.OnClickListener rightListener) {
        Dialog dialog;
        View layout = LayoutInflater.from(mContext).inflate(R.layout.announcement_dialog_layout, null);

        currentDialog = dialog = new Dialog(mContext, R.style.MyDialog);
        // Outside touches close the notice.
        currentDialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        TextView mTitle = layout.findViewById(R.id.ls_an_tiltle);
        TextView mContent =  layout.findViewById(R.id.ls_a_content);
        mTitle.setText(title);
        mContent.setText(content);
        mTitle.setOnClickListener(leftListener);
        mContent.setOnClickListener(rightListener);

        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        // Narrower than the other cards: screen width / 1.44 and height / 2.2, i.e. 750 x 872 px
        // on a 1080 x 1920 screen.
        dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(mContext) / 1.44), (int) (DisplayUtils.getScreenHeight(mContext) / 2.2)));
        return dialog;

    }

    /**
     * Callback that receives the submitted value; createInputDialog uses it unparameterised and
     * passes the EditText's text as a String.
     */
    public interface InputCallback<T> {

        void onInput(T result);
    }

    //输入接口
    public static Dialog createInputDialog(Context context, String hint, String content, View.OnClickListener cancelListener, InputCallback callback) {
        Dialog dialog;
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_input_layout, null);
        TextView title = layout.findViewById(R.id.hl_input_title);
        EditText editText = layout.findViewById(R.id.hl_input_et);
        TextView cancelBtn = layout.findViewById(R.id.hl_input_cancel);
        TextView submitBtn = layout.findViewById(R.id.hl_input_submit);

        title.setText("" + hint);
        editText.setText("" + content);
        cancelBtn.setOnClickListener(cancelListener);
        // Submit passes the field's current text to callback but does not close the dialog;
        // callback or the caller must do so. A null callback would throw on click.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputStr = editText.getText().toString();
                callback.onInput(inputStr);
            }
        });
        currentDialog = dialog = new Dialog(context, R.style.MyDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(DisplayUtils.dp2px(context, 320),
                DisplayUtils.dp2px(context, 220)));
        return dialog;
    }

    //值回调
    public interface ResultCallback<T> {

        void onResult(T result);
    }

    // 列表项被选中时回调位置和数据
    public interface OnItemSelectedListener<T> {

        void onItemSelected(int position, T item);
    }

    /**
     * Bottom sheet list in which the tapped row stays highlighted. A null or empty list returns
     * null without building a dialog.
     */
    public static Dialog createSingleChoiceDialog(Context context, List<DialogListEntity> list, OnItemSelectedListener cancelListener) {

        if(list!=null && list.size()>0) {

            View layout = LayoutInflater.from(context).inflate(R.layout.clickable_list_layout, null);
            RecyclerView recyclerView = layout.findViewById(R.id.hl_item_list);
            TextView Close = layout.findViewById(R.id.con_close);

            // The listener passed as cancelListener is the one that receives row selections.
            SingleChoiceAdapter adapter = new SingleChoiceAdapter(context, list);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemSelectedListener(cancelListener);
            Close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close button dismisses whatever currentDialog holds at click time and
                    // leaves the field set.
                    if (currentDialog != null && currentDialog.isShowing()) {
                        currentDialog.dismiss();
                    }
                }
            });

            currentDialog = new Dialog(context, R.style.MyDialog);

            // Shown before its window is set up and content added, so the caller gets a dialog
            // that is already visible.
            currentDialog.show();

            Window window = currentDialog.getWindow();
            // Bottom gravity with full width, content height and zero decor padding makes the list
            // span the screen edge to edge at the bottom.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(params);

            currentDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return currentDialog;

        } else {
            return  null;
        }
    }


    /**
     * Same bottom sheet as createSingleChoiceDialog, but rows carry no highlight and the close
     * control is looked up by iv_close instead of con_close.
     */
    public static Dialog createListDialog(Context context, List<DialogListEntity> list, OnItemSelectedListener cancelListener) {

        if(list!=null && list.size() > 0) {

            View layout = LayoutInflater.from(context).inflate(R.layout.clickable_list_layout, null);
            RecyclerView recyclerView = layout.findViewById(R.id.hl_item_list);
            TextView Close = layout.findViewById(R.id.iv_close);

            ClickableListAdapter adapter = new ClickableListAdapter(context, list);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemSelectedListener(cancelListener);
            Close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (currentDialog != null && currentDialog.isShowing()) {
                        currentDialog.dismiss();
                    }
                }
            });

            currentDialog = new Dialog(context, R.style.MyDialog);

            currentDialog.show();

            Window window = currentDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(params);

            currentDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return currentDialog;

        } else {
            return  null;
        }
    }

    /**
     * Row adapter for createListDialog: shows each entry's name and reports taps to the selection
     * listener.
     */
    public static class ClickableListAdapter extends BaseRecyclerAdapter<DialogListEntity> {

        private OnItemSelectedListener listener;

        public ClickableListAdapter(Context mContext, List<DialogListEntity> data) {
            super(mContext, R.layout.dialog_single_item_layout, data);
        }

        /**
         * Starts at -1 so no row counts as selected before the first tap.
         */
        private int selectedPosition = -1;

        /**
         * Stores the position and rebinds every row through notifyDataSetChanged.
         */
        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }

        public OnItemSelectedListener getItemListener() {
            return listener;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, DialogListEntity item, int position) {

            holder.setText(R.id.name_tv, item.getEntityName());
        }

        public void setOnItemSelectedListener(OnItemSelectedListener listener) {
            this.listener = listener;
        }

        @Override
        public void convertItem(CommonViewHolder holder, final DialogListEntity item, final int position) {
            //textview 的点击事件
            holder.setViewClickListener(R.id.name_tv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // In this adapter the listener is told first and the position is stored
                    // afterwards; the position >= 0 check skips reporting negative positions, but
                    // setSelectedPosition still runs.
                    if ((getItemListener() != null) && (position >= 0)) {
                        getItemListener().onItemSelected(position, item);
                    }
                    setSelectedPosition(position);
                }
            });
        }
    }

    /**
     * Row adapter for createSingleChoiceDialog that highlights the selected row.
     */
    public static class SingleChoiceAdapter extends BaseRecyclerAdapter<DialogListEntity> {


        private OnItemSelectedListener listener;

        public SingleChoiceAdapter(Context mContext, List<DialogListEntity> data) {
            super(mContext, R.layout.dialog_item_layout, data);
        }

        /**
         * -1 matches no row, so every row is drawn unselected until the first tap.
         */
        private int selectedPosition = -1;

        @Override
        public void convertItemExtra(CommonViewHolder holder, DialogListEntity item, int position) {

            holder.setText(R.id.name_tv, item.getEntityName());

            // The selected row uses list_item_bg as text colour on a dialog_item_bg_selected
            // background; others use list_item text on list_item_bg. Because of
            // notifyDataSetChanged, every row is redrawn so only one row keeps the highlight.
            if(selectedPosition == position) {
                holder.setTextColorRes(R.id.name_tv, getAdapterContext(), R.color.list_item_bg);
                holder.setBackground(R.id.item_body_bg,getAdapterContext().getResources().getDrawable(R.color.dialog_item_bg_selected));
            } else {

                holder.setTextColorRes(R.id.name_tv, getAdapterContext(), R.color.list_item);
                holder.setBackground(R.id.item_body_bg,getAdapterContext().getResources().getDrawable(R.color.list_item_bg));
            }

        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }

        public OnItemSelectedListener getItemListener() {
            return listener;
        }

        public void setOnItemSelectedListener(OnItemSelectedListener listener) {
            this.listener = listener;
        }


        @Override
        public void convertItem(CommonViewHolder holder, final DialogListEntity item, final int position) {
            //textview 的点击事件
            holder.setViewClickListener(R.id.name_tv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Here the selection is stored and rows are redrawn before the listener is
                    // called, the reverse of ClickableListAdapter.
                    setSelectedPosition(position);

                    if ((getItemListener() != null) && (position >= 0)) {
                        getItemListener().onItemSelected(position, item);
                    }

                }
            });

        }
    }


    /**
     * Shows a 320 x 190 dp text box at once and dims the activity to 50% until it is dismissed.
     * The close view runs only the caller's listener, so that listener must dismiss it.
     */
    public static Dialog createTextDialog(  Activity activity, String content, View.OnClickListener listener) {


        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity,R.style.MyDialog).create();
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        //设置对话框的大小
        params.width = DisplayUtils.dp2px(activity,320);
        params.height = DisplayUtils.dp2px(activity,190);
        dialog.getWindow().setAttributes(params);
        View view = LayoutInflater.from(activity).inflate(R.layout.text_dialog_layout,null);
        // setContentView comes after show() and sizing so the AlertDialog's own layout does not
        // replace it.
        dialog.setContentView(view);

        TextView mContent = view.findViewById(R.id.if_content);

        TextView close = view.findViewById(R.id.con_close);
        mContent.setText("" + content);

        //监听dialog取消
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });

        //修改背景透明度
        WindowManager.LayoutParams pms = activity.getWindow().getAttributes();
        pms.alpha = 0.5f;
        activity.getWindow().setAttributes(pms);

        //监听关闭事件
        close.setOnClickListener(listener);

        return dialog;


    }

    //显示大图对话框
    public static Dialog createPhotoViewDialog(Context context, String url) {
        // Full-screen zoomable image view: the inflated root must be a PhotoView, since it is cast
        // directly, and enable() switches on its gesture handling.
        LayoutInflater inflater = LayoutInflater.from(context);
        PhotoView layout = (PhotoView) inflater.inflate(R.layout.dialog_photoview, null);
        layout.enable();
        ImageLoader.loadImage(context, url, layout);
        currentDialog = new Dialog(context, R.style.MyDialog);
        currentDialog.setCanceledOnTouchOutside(true);//点击屏幕其他区域，dialog消失
        Window window = currentDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // The content size is the full screen width and height, so the image fills the display.
        currentDialog.setContentView(layout, new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context)));

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap dismisses the dialog held in currentDialog at tap time, which is this one
                // unless another factory has replaced it since.
                currentDialog.dismiss();
            }
        });
        return currentDialog;
    }

    /**
     * Two-button prompt using dialog_double_button_layout's own button ids; unlike the similar
     * cards, an outside touch closes it.
     */
    public static Dialog createDoubleTextDialog(Context mContext, String title, String leftTitle, String rightTitle, View.OnClickListener leftListener, View.OnClickListener rightListener) {

        Dialog dialog;
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_double_button_layout, null);
        TextView titleTv = layout.findViewById(R.id.if_not_set_tv_title);
        titleTv.setText(title);

        TextView leftBtn = layout.findViewById(R.id.sl_btn_edit);
        TextView rightBtn = layout.findViewById(R.id.sl_btnn_leacher);

        if (!TextUtils.isEmpty(leftTitle)) {
            leftBtn.setText(leftTitle);
        }
        if (!TextUtils.isEmpty(rightTitle)) {
            rightBtn.setText(rightTitle);
        }

        leftBtn.setOnClickListener(leftListener);
        rightBtn.setOnClickListener(rightListener);

        currentDialog = dialog = new Dialog(mContext, R.style.MyDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(mContext) / 1.2), WindowManager.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Single-field edit card. The EditText is not returned; submitListener can reach it through
     * the returned dialog's findViewById(R.id.et_input).
     */
    public static Dialog createEditTextDialog(Context mContext, View.OnClickListener closeListener, View.OnClickListener submitListener, String title, String initialText) {
        Dialog dialog;
        View layout = LayoutInflater.from(mContext).inflate(R.layout.edit_dialog_layout, null);
        TextView titleTv = layout.findViewById(R.id.if_edit_title);
        titleTv.setText(title);
        TextView leftBtn = layout.findViewById(R.id.iv_close);
        TextView rightBtn = layout.findViewById(R.id.if_btn_left);

        leftBtn.setOnClickListener(closeListener);
        rightBtn.setOnClickListener(submitListener);

        EditText mEditTxt = layout.findViewById(R.id.et_input);
        // initialText must be non-null because equals is called on it. When it is the literal
        // "create_new_class" the field stays empty; any other value prefills it.
        if (!initialText.equals("create_new_class")) {
            mEditTxt.setText(initialText);
        }

        currentDialog = dialog = new Dialog(mContext, R.style.MyDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        // Same size as createTwoEditDialog: screen width / 1.2 by height / 3.5, e.g. 900 x 548 px
        // on 1080 x 1920.
        dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(mContext) / 1.2), (int) (DisplayUtils.getScreenHeight(mContext) / 3.5)));
        return dialog;
    }

    /**
     * Shows a title/message box sized to its content at once and dims the activity to 50%. The
     * close icon restores full opacity and dismisses; the submit view runs only the caller's
     * listener.
     */
    public static Dialog createAvatarDialog(Activity context,String title,String content,View.OnClickListener listener) {

        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context,R.style.MyDialog).create();
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT; //设置宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置高度
        dialog.getWindow().setAttributes(params);


        View view = LayoutInflater.from(context).inflate(R.layout.clear_cache_dialog,null);
        ImageView iv_close = view.findViewById(R.id.avatar_cancel);
        TextView contentText = view.findViewById(R.id.if_content);
        TextView titleText = view.findViewById(R.id.if_edit_title);
        TextView submit = view.findViewById(R.id.con_close);
        // setContentView after show() so the AlertDialog's own layout does not replace this view.
        dialog.setContentView(view);

        titleText.setText(""+title);
        contentText.setText(""+content);
        WindowManager.LayoutParams pms = context.getWindow().getAttributes();
        pms.alpha = 0.5f;
        context.getWindow().setAttributes(pms);


        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Alpha is restored before dismissing; this dialog sets no dismiss listener, so
                // this handler is where the activity regains full opacity.
                WindowManager.LayoutParams params = context.getWindow().getAttributes();
                params.alpha = 1f;
                context.getWindow().setAttributes(params);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();//关闭Dialog
                }
            }
        });

        submit.setOnClickListener(listener);

        return dialog;
    }

    /**
     * Two-button card with a plain String title on the dialog_attendance layout; empty button
     * titles keep the layout defaults.
     */
    public static Dialog createSimpleDialog(Context mContext, String title, String leftTitle, String rightTitle, View.OnClickListener leftListener, View.OnClickListener rightListener) {

        Dialog dialog;
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_attendance, null);
        TextView titleTv = layout.findViewById(R.id.if_not_set_tv_title);
        titleTv.setText(title);

        TextView leftBtn = layout.findViewById(R.id.if_not_set_tv_cancel);
        TextView rightBtn = layout.findViewById(R.id.if_not_set_tv_left);

        if (!TextUtils.isEmpty(leftTitle)) {
            leftBtn.setText(leftTitle);
        }
        if (!TextUtils.isEmpty(rightTitle)) {
            rightBtn.setText(rightTitle);
        }

        leftBtn.setOnClickListener(leftListener);
        rightBtn.setOnClickListener(rightListener);

        currentDialog = dialog = new Dialog(mContext, R.style.MyDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(mContext) / 1.2), WindowManager.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    /**
     * Two-button card with a heading line (head) above the title text; same sizing as the other
     * two-button cards.
     */
    public static Dialog createHeadTitleDialog(Context mContext, String head, String title, String leftTitle, String rightTitle, View.OnClickListener leftListener, View.OnClickListener rightListener) {

        Dialog dialog;
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_head_two_button_layout, null);
        TextView headTv = layout.findViewById(R.id.if_not_set_tv_head);
        headTv.setText(head);
        TextView titleTv = layout.findViewById(R.id.if_not_set_tv_title);
        titleTv.setText(title);

        TextView leftBtn = layout.findViewById(R.id.if_not_set_tv_cancel);
        TextView rightBtn = layout.findViewById(R.id.if_not_set_tv_left);

        if (!TextUtils.isEmpty(leftTitle)) {
            leftBtn.setText(leftTitle);
        }
        if (!TextUtils.isEmpty(rightTitle)) {
            rightBtn.setText(rightTitle);
        }

        leftBtn.setOnClickListener(leftListener);
        rightBtn.setOnClickListener(rightListener);

        currentDialog = dialog = new Dialog(mContext, R.style.MyDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(mContext) / 1.2), WindowManager.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    /**
     * Single-field input card whose watcher sees edits. An empty title keeps the layout's title
     * text.
     */
    public static Dialog createInputWatcherDialog(Context mContext, String title, String inputTxt, String leftTitle, String rightTitle, TextWatcher watcher, View.OnClickListener leftListener, View.OnClickListener rightListener) {

        Dialog dialog;
        View layout = LayoutInflater.from(mContext).inflate(R.layout.tools_input_layout, null);
        TextView titleTv = layout.findViewById(R.id.ti_title);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        EditText mInput = layout.findViewById(R.id.ti_input);

        // Non-empty inputTxt prefills the field; otherwise the ks_add_new_teacher_hint hint is
        // shown in the given hint colour.
        if (!TextUtils.isEmpty(inputTxt)) {
            mInput.setText(inputTxt);
        } else {
            mInput.setHintTextColor(Color.parseColor("#ffadc3f7"));
            mInput.setHint(R.string.ks_add_new_teacher_hint);
        }
        // The watcher is attached after any prefill, so the initial text does not reach it.
        mInput.addTextChangedListener(watcher);

        TextView leftBtn = layout.findViewById(R.id.ti_cancel);
        TextView rightBtn = layout.findViewById(R.id.ti_submit);

        if (!TextUtils.isEmpty(leftTitle)) {
            leftBtn.setText(leftTitle);
        }
        if (!TextUtils.isEmpty(rightTitle)) {
            rightBtn.setText(rightTitle);
        }

        leftBtn.setOnClickListener(leftListener);
        rightBtn.setOnClickListener(rightListener);

        currentDialog = dialog = new Dialog(mContext, R.style.MyDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(mContext) / 1.2), WindowManager.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    /**
     * Same two-button card as createSimpleDialog, but title is parsed by Html.fromHtml so basic
     * HTML tags in it render as styled text.
     */
    public static Dialog createHtmlDialog(Context mContext, String title, String leftTitle, String rightTitle, View.OnClickListener leftListener, View.OnClickListener rightListener) {

        Dialog dialog;
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_attendance, null);
        TextView titleTv = layout.findViewById(R.id.if_not_set_tv_title);
        titleTv.setText(Html.fromHtml(title));

        TextView leftBtn = layout.findViewById(R.id.if_not_set_tv_cancel);
        TextView rightBtn = layout.findViewById(R.id.if_not_set_tv_left);

        if (!TextUtils.isEmpty(leftTitle)) {
            leftBtn.setText(leftTitle);
        }
        if (!TextUtils.isEmpty(rightTitle)) {
            rightBtn.setText(rightTitle);
        }

        leftBtn.setOnClickListener(leftListener);
        rightBtn.setOnClickListener(rightListener);

        currentDialog = dialog = new Dialog(mContext, R.style.MyDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(mContext) / 1.2), WindowManager.LayoutParams.WRAP_CONTENT));
        return dialog;
    }


}
