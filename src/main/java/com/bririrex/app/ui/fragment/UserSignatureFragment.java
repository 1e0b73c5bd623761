/*
 * Edits the current user's signature in an emoji-capable field capped at 40 characters. The update
 * menu item runs validateInput. Only when it passes does saveSignature write the new text into the
 * User object's des field and start a SignatureSaveTask through SystemUtils.executeTask, handing
 * it the old text. onSaveDone then pops this page off the back stack.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;

public class UserSignatureFragment extends AbsFragment {

    private EmojiconEditText signatureInput;
    User user;

    /**
     * The system re-creates the page with this constructor. UserInfoActivity opens it only for
     * the logged-in user.
     */
    public UserSignatureFragment() {
        this(SdkManager.getInstance().userManager.getCurrentUser());
    }

    public UserSignatureFragment(User user) {
        this.user = user;
    }

    @Override
    protected String getTitle() {
        return loadString(R.string.user_sign_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_signature, null);
        signatureInput = (EmojiconEditText) rootView.findViewById(R.id.signature);
        // Pre-fills the field from the User given to the constructor; a null user would throw
        // here.
        signatureInput.setString(this.user.des);
        // LengthFilter(40) cuts typed or pasted input at 40 characters, so a 50-character paste
        // keeps its first 40.
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(40)};
        signatureInput.setFilters(inputFilters);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_account_update, menu);
    }

    /**
     * The update item reports handled even when validation fails, so the page stays open with the
     * error shown on the field.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.update:
                if (validateInput()) {
                    saveSignature();
                }
                break;
            default:
                handled=super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * <p>Title:validateInput</p>
     * <p>Description:检测输入合法性</p>
     */
    private boolean validateInput() {
        boolean rlt = false;
        Editable des = signatureInput.getText();
        // Whitespace-only text trims to empty and is rejected, the same as a null Editable, so a
        // signature cannot be blanked from this page.
        boolean desEmpty = des == null || StringUtils.isEmpty(des.toString().trim());
        if(desEmpty) {
            signatureInput.setError(loadString(R.string.common_not_empty_prompt));
        } else {
            //隐藏键盘
            inputMethodManager.hideSoftInputFromWindow(signatureInput.getWindowToken(), 0);
            rlt = true;
        }
        return rlt;
    }

    /**
     * Called after the signature was saved: this page closes, and the host shows the profile with the
     * new text.
     */
    final void onSaveDone() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    /**
     * The User object changes before the task runs, and the previous signature is passed to the
     * task along with this fragment.
     */
    private void saveSignature() {
        String oldDes = user.des;
        user.des = signatureInput.getString();
        SystemUtils.executeTask(new SignatureSaveTask(this, oldDes));
    }

}
