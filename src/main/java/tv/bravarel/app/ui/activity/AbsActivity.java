/*
 * Base activity holding UI helpers that its subclasses share. attachBaseContext passes the context
 * through Localizer before anything else runs. Error events are turned into text by getErrorMsg
 * and shown as a snackbar or a toast, and fragments are swapped into R.id.content_frame. The last
 * snackbar and the current progress dialog are kept in fields so that hideSnackBar and
 * stopProgress can dismiss them later.
 */
package tv.bravarel.app.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Strings;

import java.lang.reflect.Field;

import tv.bravarel.app.R;
import tv.bravarel.app.databinding.DialogProgressBinding;
import tv.bravarel.app.event.ErrorEvent;
import tv.bravarel.app.util.Keyboard;
import tv.bravarel.app.util.Localizer;

public class AbsActivity extends AppCompatActivity {

    protected ProgressDialog mProgressDialog;

    private Snackbar snackbar;

    /**
     * Runs before onCreate, so whatever context Localizer.onAttach returns becomes the base for
     * every later resource lookup.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        final Context context = Localizer.onAttach(newBase);
        super.attachBaseContext(context);
    }

    /**
     * Reads Toolbar's private mTitleTextView by reflection and returns null when that field
     * doesn't exist or can't be read.
     */
    public TextView getActionBarTextView(Toolbar toolbar) {
        TextView titleTextView = null;

        try {
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            titleTextView = (TextView) f.get(toolbar);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        return titleTextView;
    }

    /**
     * Server errors get a message chosen by current connectivity: no internet connection, or the
     * server could not be reached. Any other error gets the error_500 text.
     */
    protected String getErrorMsg(ErrorEvent event) {
        if (event.isServerError()) {
            if (isNetworkAvailable()) {
                return getText(R.string.error_can_not_get_info_from_the_server).toString();
            } else {
                return getText(R.string.error_no_internet_connection).toString();
            }
        } else {
            return getString(R.string.error_500);
        }
    }

    public void hideKeyBoard() {
        // Sets the window's soft input mode to stay hidden and resize, then calls
        // Keyboard.hideSoftKeyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Keyboard.hideSoftKeyboard(this);
    }

    public void hideSnackBar() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    /**
     * Only the first title id is used. The built-in action bar title is turned off in both
     * branches, and any title goes on the Toolbar itself. With isMasterScreen the up arrow is
     * shown, and tapping it runs onBackPressed.
     */
    public Toolbar initToolbar(boolean isMasterScreen, View contentView, int... titleText) {
        Toolbar toolbar = contentView.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (isMasterScreen) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }
        if (titleText.length > 0) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle(getResources().getString(titleText[0]));
        } else {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        return toolbar;
    }

    /**
     * Same as initToolbar, but it takes the title text directly and then calls setToolBarFont.
     */
    public Toolbar initToolbarWithStr(boolean isMasterScreen, View contentView,
                                      CharSequence... titleText) {
        Toolbar toolbar = contentView.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (isMasterScreen) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }
        if (titleText.length > 0) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle(titleText[0]);
        } else {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setToolBarFont(toolbar);
        return toolbar;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A network that is still connecting counts as available.
            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs on the UI thread. setFlags replaces the intent's existing flags, and CLEAR_TASK with
     * NEW_TASK discards the current task so that the started activity becomes its root.
     */
    public void openNewTaskActivity(@NonNull final Intent intent) {
        runOnUiThread(() -> {
            int flags = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
            intent.setFlags(flags);
            startActivity(intent);
        });
    }

    public void processError(View contentView, ErrorEvent event) {
        showSnackBar(contentView, getErrorMsg(event));
    }

    public void processError(ErrorEvent event) {
        showToast(getErrorMsg(event));
    }

    /**
     * Shows the error as an indefinite snackbar with a btn_repeat button that runs
     * onClickListener. It stays until it is dismissed or the button is tapped.
     */
    public void processErrorWithAction(View contentView, ErrorEvent event,
                                       View.OnClickListener onClickListener) {
        showSnackBar(
                contentView,
                getErrorMsg(event),
                onClickListener,
                getText(R.string.btn_repeat).toString(),
                true
        );
    }

    /**
     * Must run before setContentView, since requestWindowFeature fails once content is set.
     */
    protected void setFullScreenMode() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setToolBarFont(Toolbar toolbar) {
        TextView textView = getActionBarTextView(toolbar);
        if (textView != null) {
        }
    }

    /**
     * commitAllowingStateLoss does not throw after onSaveInstanceState, but the change can be lost
     * if the activity is restored.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Plain commit throws if called after onSaveInstanceState. The tag lets the fragment be found
     * later with findFragmentByTag.
     */
    public void showFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment, tag);
        transaction.commit();
    }

    public void showSnackBar(View contentView, String message) {
        showSnackBar(contentView, message, null, null, false);
    }

    /**
     * Null or empty messages show nothing and leave the old snackbar in the field. Errors stay
     * until dismissed, and other messages use the long duration. The text is capped at three lines
     * and centered.
     */
    public void showSnackBar(View contentView, String message,
                             View.OnClickListener onClickListener, String btnText, boolean isError) {
        if (!Strings.isNullOrEmpty(message)) {
            snackbar = Snackbar.make(contentView, message, isError ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(3);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            textView.setGravity(Gravity.CENTER_HORIZONTAL);

            // With null text or a null listener, as the two-argument overload passes, no action
            // button appears.
            snackbar.setAction(btnText, onClickListener).show();
        }
    }

    public void showToast(CharSequence toast) {
        Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
    }

    public void showToastLong(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
    }

    /**
     * Any dialog already showing is dismissed first, so only one is held. show() comes before
     * setContentView so that the inflated layout replaces the default progress content. The dialog
     * cannot be cancelled, so stopProgress must be called to remove it.
     */
    public void startProgress() {
        hideKeyBoard();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.show();
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        LayoutInflater li = LayoutInflater.from(this);
        DialogProgressBinding bind = DataBindingUtil.inflate(li, R.layout.dialog_progress, null, false);
        bind.progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        mProgressDialog.setContentView(bind.getRoot());
        mProgressDialog.setCancelable(false);
    }

    /**
     * Clearing the field makes repeat calls harmless.
     */
    public void stopProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
