/*
 * First step of account deletion. setupContent, called from onCreate, fills the email field with
 * the stored member email. It also prefixes the deletion text with the cached nickname and bolds
 * fixed character ranges of it, so it needs findViews to have bound the views first. The send
 * button, wired in setListener, checks the network connection and the email. It then passes the
 * trimmed email to UIDoubleCheckDeleteAccount under the "email" extra and closes this screen.
 */
package com.tortafen.ui.settings;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.SettingsManager;

public class UIDeleteAccount extends BaseActivity {

    private Button sendButton;
    private TextView contentText;
    private EditText emailEdit;

    @Override
    protected void getBundle(Bundle bundle) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.info_delete_account;
    }

    @Override
    public void findViews() {
        super.findViews();

        sendButton = findViewById(R.id.button_send);
        contentText = findViewById(R.id.delete_account_content);
        emailEdit = findViewById(R.id.edittext_email);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionMenuMode(0);

        setupContent();
    }

    private void setupContent() {

        String email = SettingsManager.Member.getLocalkingUserData(this).getEmail();
        emailEdit.setText(email);

        String nickName = MemberHelper.getCacheUserName(this);
        String text = nickName + " " + getString(R.string.ui_delete_account_content);

        SpannableString spannable = new SpannableString(text);
        // The content string starts after the nickname and one space, so each index below counts
        // from the start of ui_delete_account_content and is shifted by this offset. For example,
        // nickname "Amy" gives offset 4, so content range 161–163 becomes 165–167 in text. The
        // content string must be long enough for every index, or setSpan throws
        // IndexOutOfBoundsException.
        int offset = nickName.length() + 1;

        // Bold the nick name and fixed character ranges of the content text
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), (161 + offset), (163 + offset), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), (196 + offset), (200 + offset), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), (322 + offset), (331 + offset), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The last range runs to one character before the end, so the final character of the
        // content is not bolded.
        spannable.setSpan(new StyleSpan(Typeface.BOLD), (414 + offset), text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(spannable);
    }

    private void onSendClick(View v) {
        submitEmail();
    }

    private void submitEmail() {

        // Checks run in order and the first failure shows its toast and stops, so an offline
        // device never reaches the email checks.
        if (!UtilityApi.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.not_connect_internet, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(emailEdit.getText().toString())) {
            Toast.makeText(this, getString(R.string.please_enter_email_), Toast.LENGTH_SHORT).show();
            return;
        }

        // Validation runs on the untrimmed text, so surrounding spaces fail this format check.
        // Only the value passed on at the next step is trimmed.
        if (!Patterns.EMAIL_ADDRESS.matcher(emailEdit.getText()).matches()) {
            Toast.makeText(this, getString(R.string.email_format_wrong), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this, UIDoubleCheckDeleteAccount.class);
        intent.putExtra("email", emailEdit.getText().toString().trim());
        startActivity(intent);
        // Closing this screen means backing out of the confirmation screen does not return here.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                Intent intent = new Intent(this, UIMemberInfo.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing UIMemberInfo in the task and drops
                // the screens above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public String getPageViewName() {
        return getString(R.string.ga_page_view_delete_account);
    }

    @Override
    public void setListener() {

        sendButton.setOnClickListener(v -> onSendClick(v));
    }
}
