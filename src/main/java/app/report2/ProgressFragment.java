/*
 * Fragment that holds a Gson instance and a lazily created message dialog for showing and hiding a
 * progress message.
 */
package app.report2;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.MessageDialog;

public class ProgressFragment extends Fragment {

    public Gson gson = new Gson();

    private MessageDialog progressDialog;

    public ProgressFragment() {
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * A null or empty message falls back to the default loading string. The dialog is created on
     * the first call and reused on later calls.
     */
    public void showProgress(String message) {
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.loing_progress_mgs);
        }
        if (progressDialog == null) {
            progressDialog = new MessageDialog(getActivity());
        }
        progressDialog.showMessage(message);
    }
}
