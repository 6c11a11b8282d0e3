/*
 * Shows and edits the profile of one account: the "current_account" extra or, without it, the
 * signed-in user name. onCreate wires the five rows to onClick, starts PortraitLoaderRunnable on a
 * plain thread, and runs PortraitLoadTask and ProfileLoadTask. Each row opens its editor only
 * while its InfoItemView is enabled, and a confirmed value goes to that field's update task. The
 * task fields hold the running tasks, and the static clear methods null three of them. A new
 * avatar goes from the gallery pick through onActivityResult to an AvatarDrawable preview and
 * PortraitUploadTask.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.lenovo.lsf.lenovoid.ui.widget.AvatarDrawable;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;
import com.lenovo.lsf.lenovoid.utility.ActionCallback;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.MessageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Calendar;

/**
 * The person's profile kept by the sign-in service (extra "current_account"): avatar (a picture from the
 * gallery), nickname, gender, birthday and address, each changed with its own task.
 */
public class MyselfInformationActivity extends BaseActivity {
    /**
     * Request code for the gallery pick; onActivityResult acts only on this code.
     */
    static final int PICK_PICTURE = 1;
    /**
     * loadingView is the avatar row; the picker opens only after onProfileLoaded has enabled it.
     */
    InfoItemView loadingView, nickNameItem, genderItem, birthdayItem, addressItem;
    ImageView avatarView;
    /**
     * Each holds the running task for its field; clearAddressTask, clearPortraitLoadTask and
     * clearPortraitUploadTask take the activity because they are static.
     */
    NickNameLoadTask2 nickNameTask;
    GenderUpdateTask genderTask;
    BirthdayUpdateTask birthdayTask;
    AddressUpdateTask addressTask;
    PortraitLoadTask portraitLoadTask;
    PortraitUploadTask portraitUploadTask;
    /**
     * Both names point at the one Preferences object made in onCreate.
     */
    AccountInfoActivity.Preferences prefs, userInfoStore;
    String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("com_lenovo_lsf_activity_myself_information"));
        account = getIntent().getStringExtra("current_account");
        // Without the extra, the profile shown is that of the signed-in user.
        if (account == null) {
            account = NormalSingleUserAuth.getUserName(this);
        }
        // A single Preferences instance backs both fields, so anything written through one is seen
        // through the other.
        prefs = userInfoStore = new AccountInfoActivity.Preferences(this);
        loadingView = new InfoItemView(this, getViewId("avatar_info"));
        nickNameItem = new InfoItemView(this, getViewId("alias_info"));
        genderItem = new InfoItemView(this, getViewId("gender_info"));
        birthdayItem = new InfoItemView(this, getViewId("birthday_info"));
        addressItem = new InfoItemView(this, getViewId("address_info"));
        avatarView = (ImageView) findViewById(getViewId("avatar_icon"));
        // Every row shares this activity as its listener; onClick tells them apart by view id.
        for (String row : new String[] {"avatar_info", "alias_info", "gender_info", "birthday_info", "address_info"}) {
            findViewById(getViewId(row)).setOnClickListener(this);
        }
        // The cached picture loads on its own thread while the two tasks run; nothing here fixes
        // which one finishes first.
        new Thread(new PortraitLoaderRunnable(this)).start();
        portraitLoadTask = new PortraitLoadTask(this, (byte) 0);
        portraitLoadTask.execute();
        new ProfileLoadTask(this, (byte) 0).execute();
    }

    @Override
    public String getTitleText() {
        return getString(getStringId("string_change_personal_information"));
    }

    @Override
    public void onClick(View view) {
        // Each branch needs its row enabled; a tap on a disabled row matches no branch and falls
        // through to super.onClick.
        if (view.getId() == getViewId("avatar_info") && loadingView.isEnabled()) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE);
        } else if (view.getId() == getViewId("alias_info") && nickNameItem.isEnabled()) {
            View content = LayoutInflater.from(this).inflate(getLayoutId("com_lenovo_lsf_alias_set"), null);
            EditText input = (EditText) content.findViewById(getViewId("et_alias"));
            // The dialog opens with the current nickname; AliasDialogListener gets the input to
            // read on confirm.
            input.setText(nickNameItem.getValue());
            DialogUtil.showDialog(this, "lenovo_alias", -1, content, getStringId("lenovouser_btn_ok"),
                    getStringId("lenovouser_btn_cancel"), true, new AliasDialogListener(this, input), false);
            // Posted so the keyboard is asked for after the dialog's view is attached.
            input.post(new ShowKeyboardRunnable(this, input));
        } else if (view.getId() == getViewId("gender_info") && genderItem.isEnabled()) {
            View content = LayoutInflater.from(this).inflate(getLayoutId("com_lenovo_lsf_gender_choose"), null);
            CheckBox male = (CheckBox) content.findViewById(getViewId("checkbox_gender_male"));
            CheckBox female = (CheckBox) content.findViewById(getViewId("checkbox_gender_female"));
            // Gender is held as "1" for male and "2" for female; any other value leaves both boxes
            // unchecked.
            male.setChecked("1".equals(genderItem.getValue()));
            female.setChecked("2".equals(genderItem.getValue()));
            // Each option's listener is given the opposite checkbox and the label text to show.
            content.findViewById(getViewId("gender_male")).setOnClickListener(
                    new GenderOptionOneListener(this, female, getString(getStringId("account_profile_gender_male"))));
            content.findViewById(getViewId("gender_female")).setOnClickListener(
                    new GenderOptionTwoListener(this, male, getString(getStringId("account_profile_gender_female"))));
            // -1 stands where the other dialogs pass the OK label, and NoOpDialogListener takes
            // the callback.
            DialogUtil.showDialog(this, "lenovo_gender", -1, content, -1, getStringId("lenovouser_btn_cancel"), true,
                    new NoOpDialogListener(this), false);
        } else if (view.getId() == getViewId("birthday_info") && birthdayItem.isEnabled()) {
            Calendar day = Calendar.getInstance();
            // Opens thirty years back from today: on 15 March the picker starts at 15 March thirty
            // years earlier. Calendar's month is zero-based, as DatePickerDialog expects.
            new DatePickerDialog(this, new BirthdayDateSetListener(this), day.get(Calendar.YEAR) - 30,
                    day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
        } else if (view.getId() == getViewId("address_info") && addressItem.isEnabled()) {
            // Final so the anonymous callback can read it on confirm.
            final EditText input = new EditText(this);
            input.setText(addressItem.getValue());
            DialogUtil.showDialog(this, "lenovo_address", -1, input, getStringId("lenovouser_btn_ok"),
                    getStringId("lenovouser_btn_cancel"), true, new ActionCallback() {
                        public void onConfirm() {
                            // The trimmed text is stored as the row's value and hint before the
                            // task is sent, and the task gets it as the only array item.
                            addressItem.setValue(input.getText().toString().trim());
                            addressItem.setHint(addressItem.getValue());
                            // A new task on each confirm; clearAddressTask nulls this field.
                            addressTask = new AddressUpdateTask(MyselfInformationActivity.this, (byte) 0);
                            addressTask.execute(new String[] {addressItem.getValue()});
                        }

                        public void onCancel() {
                        }

                        public void onDismiss() {
                        }
                    }, true);
        } else {
            super.onClick(view);
        }
    }

    /** The picture chosen for the avatar is shown and uploaded. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a result with no data is ignored without a message.
        if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                Bitmap picture = BitmapFactory.decodeStream(in);
                // The stream is closed once decodeStream has read it and before the bitmap is
                // used.
                in.close();
                // The preview shows before the upload starts; dpToPx turns 44 dp into pixels for
                // this screen.
                avatarView.setImageDrawable(new AvatarDrawable(picture, AccountUtil.dpToPx(this, 44.0F)));
                portraitUploadTask = new PortraitUploadTask(this, (byte) 0);
                portraitUploadTask.execute(new Bitmap[] {picture});
            } catch (Exception e) {
                showError(getString(getStringId("psauthen_error8")));
            }
        }
    }

    void showError(String message) {
        MessageUtil.showToast(this, message);
    }

    /**
     * Shows the same toast as showError.
     */
    void showErrorMessage(String message) {
        showError(message);
    }

    void showMessage(int resId) {
        showToast(resId);
    }

    /** An upload that failed: the avatar row can be tapped again, and shows the cached picture. */
    void resetState() {
        // An empty hint, then the cached picture reloads on a new thread.
        loadingView.setHint("");
        new Thread(new PortraitLoaderRunnable(this)).start();
    }

    void onProfileLoaded() {
        loadingView.setEnabled(true);
    }

    static void clearAddressTask(MyselfInformationActivity activity) {
        activity.addressTask = null;
    }

    static void clearPortraitLoadTask(MyselfInformationActivity activity) {
        activity.portraitLoadTask = null;
    }

    static void clearPortraitUploadTask(MyselfInformationActivity activity) {
        activity.portraitUploadTask = null;
    }

    /** The picture as the service takes it: Base64 of its PNG bytes. */
    static String encodeBitmap(Bitmap bitmap) {
        // PNG is lossless, so the quality of 100 is ignored; a failed compress gives null, and
        // NO_WRAP keeps the Base64 on one line.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                ? Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP) : null;
    }

    /** Where the account's avatar is kept on the phone. */
    static String getAvatarPath(MyselfInformationActivity activity) {
        // The file name comes from the account's hash without its sign: a hashCode of -42 gives
        // "avatar_42.png" in the app's cache directory.
        return new File(activity.getCacheDir(), "avatar_" + Math.abs(activity.account.hashCode()) + ".png").getPath();
    }

    /** A birthday (month from 0) that is not in the future. */
    static boolean isValidDate(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        // Seconds are zeroed but milliseconds keep the current value; today at 00:00:00 lies
        // before now, so today counts as valid. (2000, 0, 1) is 1 January 2000.
        date.set(year, month, day, 0, 0, 0);
        return !date.after(Calendar.getInstance());
    }
}
