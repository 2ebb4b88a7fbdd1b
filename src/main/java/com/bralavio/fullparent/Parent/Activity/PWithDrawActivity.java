/*
 * Runs the screen for withdrawing wallet money to a bank card. Each resume fetches the balance and
 * the user's card list; the first card becomes the selected one, and a bottom popup list lets the
 * user pick another. The fee shown is the typed amount times the selected card's rate, recomputed
 * on every edit. Submitting checks the amount against the balance and then opens a password
 * dialog. PasswordCallback verifies the MD5 of the password with the server, and
 * WithdrawSubscriber then either opens the card-adding screen or calls submitWithdraw. The addCard
 * flag set when the dialog was opened decides which.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.google.gson.JsonArray;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.BankData;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Utils.CryptoUtil;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lsp.com.lib.PasswordInputEdt;

import rxcallback.ResponseConsumer;

public class PWithDrawActivity extends BaseActivity {
   /**
    * This is the same list instance handed to the adapter in initViews, so clearing and refilling
    * it here changes what the popup shows once notifyDataSetChanged runs.
    */
   private List<BankData> bankCards = new ArrayList<>();
   private EditText amountInput;
   private ImageView bankIconView;
   private RecyclerView recyclerView;
   private PopupWindow popupWindow;
   private View rootView;
   /**
    * These are the activity window's attributes, kept so the alpha can be dimmed to 0.6 while the
    * popup shows and set back to 1.0 by the popup's dismiss listener.
    */
   private WindowManager.LayoutParams windowParams;
   private TextView bankNameView;
   private TextView feeView,cardNumberView,balanceView;
   /**
    * Holds whichever dialog is open, either the confirm dialog or the password dialog. The static
    * helper classes reach it through callback.activity.dialog to close it and null it.
    */
   private Dialog dialog;
   private Context activityContext;
   /**
    * Gives at least one integer digit and exactly two decimals; for example 0.6 formats as "0.60"
    * and 1234.5 as "1234.50".
    */
   private DecimalFormat feeFormat = new DecimalFormat("#####0.00");
   /**
    * A non-null placeholder, so updateFee and submitWithdraw can call getRate before any card has
    * loaded.
    */
   private BankData selectedBank = new BankData();
   private BankCardAdapter adapter;
   /**
    * Starts at 0 and is set only by loadBalance, so until that response arrives any positive
    * amount fails the check in doClick.
    */
   private double balance;

   /**
    * Dispatches clicks by view id. bankRL opens the card picker, or the add-card password flow
    * when there are no cards. submit validates the amount and then routes through the password
    * dialog.
    */
   public void doClick(View view) {
      switch (view.getId()) {
         case R.id.bankRL:
            // With no cards, the password dialog is opened with addCard true, and a verified
            // password leads to the card-adding screen.
            if (bankCards.size() < 1) {
               showPasswordDialog(true);
            } else if (popupWindow != null && !popupWindow.isShowing()) {
               popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
               windowParams.alpha = 0.6f;
               getWindow().setAttributes(windowParams);
            }
            break;
         case R.id.submit:
            // Empty text and text that is not a number both produce the same toast.
            if (TextUtils.isEmpty(amountInput.getText())) {
               Toast.makeText(activityContext, getString(R.string.amountNotNull), Toast.LENGTH_SHORT).show();
               return;
            }
            double amount;
            try {
               amount = Double.parseDouble(amountInput.getText().toString());
            } catch (NumberFormatException e) {
               Toast.makeText(activityContext, getString(R.string.amountNotNull), Toast.LENGTH_SHORT).show();
               return;
            }
            // Only an amount above the balance is rejected; with balance 50, entering 60 is
            // refused and 50 is accepted.
            if (amount > balance) {
               Toast.makeText(activityContext, getString(R.string.yebz), Toast.LENGTH_SHORT).show();
               return;
            }
            // With no card to withdraw to, a confirm dialog opens. Its first listener only closes
            // it; the second closes it and starts the add-card password flow.
            if (bankCards.size() < 1) {
               dialog = DialogHelper.createSimpleDialog(activityContext, getString(R.string.yxsjq), null, null, new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                     if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                     }
                  }
               }, new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                     if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                     }
                     showPasswordDialog(true);
                  }
               });
               dialog.show();
            } else {
               // With a card available, the password is verified first and submitWithdraw runs
               // only after a success response.
               showPasswordDialog(false);
            }
            break;
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_p_with_draw);
      activityContext=this;
      initViews();
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Both are reloaded on every resume. Coming back from the card-adding screen therefore
      // refreshes the list and resets the selection to the first card.
      loadBalance();
      loadBankCards();
   }

   // 加载余额
   private void loadBalance() {
      ApiClient.getInstance().getApiService().getWalletInfo(UserPrefs.getToken())
              .compose(ApiClient.applySchedulers())
              .subscribe(new ResponseConsumer<ResponseResult>() {
                 @Override
                 public void accept(ResponseResult rsp) throws Exception {
                    if ("success".equals(rsp.getStatus())) {
                          // Reads the numeric "money" field and shows it through string
                          // concatenation; for example 12.5 is shown as "12.5".
                          balance = rsp.getData().get("money").getAsDouble();
                          balanceView.setText(String.format(getString(R.string.money), balance+""));

                    } else {
                       Toast.makeText(activityContext, rsp.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                 }
              }, new ErrorConsumer() {
                 @Override
                 public void accept(Throwable throwable) throws Exception {
                    super.accept(throwable);
                 }
              });

   }

   private void loadBankCards() {
      // The loading indicator shown here is dismissed in both the success and the error callback.
      showLoadingText(null);
      Map<String, Object> params = new HashMap<>();
      // Requests the first page of up to 100 cards for wallet id 1, created no later than the
      // current time.
      params.put("pageNo", 1);
      params.put("pageSize", 100);
      params.put("maxCreateTime", DateUtils.currentTime());
      params.put("walletId", 1);

      ApiClient.getInstance().getApiService().getWalletBankList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
              .compose(ApiClient.applySchedulers())
              .subscribe(new ResponseConsumer<ResponseResult>() {
                 @Override
                 public void accept(ResponseResult rsp) throws Exception {
                    dismissLoading();

                    // On a non-success status the loading is dismissed, but the list and the
                    // header labels are left as they were.
                    if ("success".equals(rsp.getStatus())) {
                       JsonArray dataArray = rsp.getData().get("list").getAsJsonArray();
                       // Clears the list before refilling it, so repeated resumes do not duplicate
                       // cards.
                       bankCards.clear();
                       for (int i = 0; i < dataArray.size(); i++) {
                          BankData item = BaseActivity.gson.fromJson(dataArray.get(i), BankData.class);

                          bankCards.add(item);
                       }
                       if (bankCards.size() < 1) {
                          bankIconView.setVisibility(View.GONE);
                          bankNameView.setText(R.string.tjxykqt);
                       } else {
                          bankIconView.setVisibility(View.VISIBLE);
                          // The selection always resets to the first card, which discards any card
                          // the user picked earlier.
                          selectedBank = bankCards.get(0);
                          bankNameView.setText(selectedBank.getBankName());
                          cardNumberView.setText("(" + selectedBank.getCardNumber() + ")");
                          updateFee();
                          adapter.notifyDataSetChanged();
                       }
                    }
                 }
              }, new ErrorConsumer() {
                 @Override
                 public void accept(Throwable throwable) throws Exception {
                    super.accept(throwable);
                    // On a network error the list is emptied and the header switches to the
                    // no-card text and hidden icon.
                    bankCards.clear();
                    bankIconView.setVisibility(View.GONE);
                    bankNameView.setText(R.string.tjxykqt);

                    dismissLoading();
                 }
              });

      // Runs right after subscribing, before any response arrives, so it reflects the list as it
      // was before this request.
      adapter.notifyDataSetChanged();
   }

   private void initViews() {
      windowParams = getWindow().getAttributes();
      rootView = findViewById(android.R.id.content).getRootView();
      bankNameView = findViewById(R.id.bankName);
      cardNumberView = findViewById(R.id.cardNum);
      bankIconView = findViewById(R.id.bankIcon);
      amountInput = findViewById(R.id.addAticv3_sx_edt);
      feeView = findViewById(R.id.tv_fee);
      balanceView = findViewById(R.id.balance);
      // The popup is built with the root view and then given its real content at the next step;
      // the last argument makes it focusable.
      popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
      View popupView = LayoutInflater.from(activityContext).inflate(R.layout.layout_with_draw_bottom, null);
      popupWindow.setContentView(popupView);

      recyclerView = popupView.findViewById(R.id.rv_bank);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
      recyclerView.setLayoutManager(layoutManager);

      popupView.findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (popupWindow != null && popupWindow.isShowing()) {
               popupWindow.dismiss();
            }
         }
      });

      popupView.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (popupWindow != null && popupWindow.isShowing()) {
               popupWindow.dismiss();
            }
            showPasswordDialog(true);
         }
      });

      // Every dismissal restores full opacity, whether it comes from the close button, the add
      // button or picking a card.
      popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
         @Override
         public void onDismiss() {
            windowParams.alpha = 1.0f;
            getWindow().setAttributes(windowParams);
         }
      });

      // Recomputes the fee after each edit of the amount.
      amountInput.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
         }

         @Override
         public void afterTextChanged(Editable editable) {
            updateFee();
         }
      });

      adapter = new BankCardAdapter(this, bankCards);
      recyclerView.setAdapter(adapter);
   }

   /**
    * Shows amount times rate using feeFormat; for example amount "100" with rate 0.006 shows
    * "0.60". Empty or unparsable text shows "0".
    */
   private void updateFee() {
      if (TextUtils.isEmpty(amountInput.getText())) {
         feeView.setText("0");
      } else {
         try {
            feeView.setText(feeFormat.format(Double.parseDouble(amountInput.getText().toString()) * selectedBank.getRate()));
         } catch (NumberFormatException e) {
            feeView.setText("0");
         }
      }
   }

   /**
    * Each call replaces the dialog field with a new password dialog. The callback carries addCard,
    * which decides what a verified password leads to.
    */
   private void showPasswordDialog(boolean addCard) {
      dialog = DialogHelper.createPasswordDialog(this, new PasswordCallback(this, addCard));
      dialog.show();
   }

   /**
    * Sends the amount text as typed, a fee computed the same way as updateFee, and the selected
    * card's id. The loading indicator shown by onInputFinish stays up until one of the callbacks
    * here dismisses it.
    */
   private void submitWithdraw() {
      Map<String, Object> params = new HashMap<>();
      params.put("money", amountInput.getText().toString());
      params.put("serviceFee", feeFormat.format(Double.parseDouble(amountInput.getText().toString()) * selectedBank.getRate()));
      params.put("bankcardId", selectedBank.getId());

      ApiClient.getInstance().getApiService().withdraw(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
              .compose(ApiClient.applySchedulers())
              .subscribe(new ResponseConsumer<ResponseResult>() {
                 @Override
                 public void accept(ResponseResult rsp) throws Exception {
                    dismissLoading();
                    Toast.makeText(activityContext, rsp.getMsg(), Toast.LENGTH_SHORT).show();
                    if ("success".equals(rsp.getStatus())) {
                       // Only the label is updated from the response's "money" value; the balance
                       // field keeps its old value until loadBalance runs again on the next
                       // resume.
                       double currentBalance = rsp.getData().get("money").getAsDouble();
                       balanceView.setText(String.format(getString(R.string.money), String.valueOf(currentBalance)));
                    }
                 }
              }, new ErrorConsumer() {
                 @Override
                 public void accept(Throwable throwable) throws Exception {
                    super.accept(throwable);
                    dismissLoading();
                    Toast.makeText(activityContext, R.string.xhycw, Toast.LENGTH_SHORT).show();
                 }
              });
   }

   /**
    * Binds each card row in the popup list. It is an inner class, so row clicks can change the
    * activity's selection and header directly.
    */
   class BankCardAdapter extends BaseRecyclerAdapter<BankData> {
      private List<BankData> items;

      public BankCardAdapter(Context context, List<BankData> list) {
         super(context, R.layout.item_bank3, list);
         items = list;
      }

      @Override
      public void convertItemExtra(CommonViewHolder holder, BankData bankData, int position) {
         holder.setImageUrlCircle(R.id.cardImg1, bankData.getBankIcon());
         holder.setText(R.id.cardTv1, bankData.getBankName());

         // Hides the divider under the last row only.
         if (position == items.size() - 1) {
            holder.setVisibility(R.id.line1, View.GONE);
         } else {
            holder.setVisibility(R.id.line1, View.VISIBLE);
         }

         // Hides the card-number text for cards without a number.
         if (TextUtils.isEmpty(bankData.getCardNumber())) {
            holder.setVisibility(R.id.cardNum1, View.GONE);
         } else {
            holder.setVisibility(R.id.cardNum1, View.VISIBLE);
            holder.setText(R.id.cardNum1, bankData.getCardNumber());
         }
      }

      @Override
      public void convertItem(CommonViewHolder holder, BankData bankData, int position) {
         holder.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (popupWindow != null && popupWindow.isShowing()) {
                  popupWindow.dismiss();
               }
               selectedBank = bankData;
               bankIconView.setImageResource(selectedBank.getResourcesid());
               bankNameView.setText(selectedBank.getBankName());
               cardNumberView.setText("("+selectedBank.getCardNumber()+")");
               updateFee();
            }
         });
      }
   }

   /**
    * Listens for the finished password input. It keeps the activity and the addCard flag, and
    * sends the MD5 hash of the password to checkPassword with the loading indicator shown.
    */
   static class PasswordCallback implements PasswordInputEdt.OnInputFinishListener {
      final PWithDrawActivity activity;
      final boolean addCard;

      PasswordCallback(PWithDrawActivity activity, boolean addCard) {
         this.activity = activity;
         this.addCard = addCard;
      }

      @Override
      public void onInputFinish(String inputPassword) {
         activity.showLoadingText(null);

         Map<String, Object> params = new HashMap<>();
         params.put("password", CryptoUtil.md5(inputPassword));

         ApiClient.getInstance().getApiService().checkPassword(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                 .compose(ApiClient.applySchedulers())
                 .subscribe(new WithdrawSubscriber(this), new WithdrawErrorHandler(this));
      }
   }

   /**
    * Handles the password check result. It first closes the password dialog; on success it either
    * opens PAddPersonCardActivity or calls submitWithdraw, and on failure it shows the server
    * message.
    */
   static class WithdrawSubscriber implements ResponseConsumer<ResponseResult> {
      final PasswordCallback callback;

      WithdrawSubscriber(PasswordCallback callback) {
         this.callback = callback;
      }

      @Override
      public void accept(ResponseResult rsp) throws Exception {
         if (callback.activity.dialog != null && callback.activity.dialog.isShowing()) {
            callback.activity.dialog.dismiss();
            callback.activity.dialog = null;
         }

         if ("success".equals(rsp.getStatus())) {
            if (callback.addCard) {
               // Loading is dismissed only on this branch; on the withdraw branch submitWithdraw's
               // callbacks dismiss it.
               callback.activity.dismissLoading();
               callback.activity.startActivity(new Intent(callback.activity, PAddPersonCardActivity.class));
            } else {
               callback.activity.submitWithdraw();
            }
         } else {
            callback.activity.dismissLoading();
            Toast.makeText(callback.activity.activityContext, rsp.getMsg(), Toast.LENGTH_SHORT).show();
         }
      }
   }

   /**
    * On a failed password request it dismisses the loading and the open dialog, then shows a
    * generic error toast.
    */
   static class WithdrawErrorHandler extends ErrorConsumer {
      final PasswordCallback callback;

      WithdrawErrorHandler(PasswordCallback callback) {
         this.callback = callback;
      }

      @Override
      public void accept(Throwable throwable) throws Exception {
         super.accept(throwable);
         callback.activity.dismissLoading();

         if (callback.activity.dialog != null && callback.activity.dialog.isShowing()) {
            callback.activity.dialog.dismiss();
            callback.activity.dialog = null;
         }
         Toast.makeText(callback.activity.activityContext, R.string.xhycw, Toast.LENGTH_SHORT).show();
      }
   }
}
