/*
 * Keeps the nickname field ASCII-only: after each edit, non-ASCII text is replaced by the last
 * accepted text and the cursor is moved to its end.
 */
package com.bririrex.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.bririrex.app.sdk.utils.StringUtils;

class PerfeSsidWatcher implements TextWatcher
{
    String lastValidText;

    final PerfeConfigActivity activity;

    PerfeSsidWatcher(PerfeConfigActivity activity)
    {
        this.activity = activity;
        this.lastValidText = "";
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // 输入无效时恢复为上一次的有效内容
        if (!StringUtils.isAscii(s.toString()))
        {
            if (StringUtils.isAscii(lastValidText))
            {
                // setText fires this watcher again with ASCII text, which stores the same value
                // again and ends the chain.
                activity.nicknameText.setText(lastValidText);
                activity.nicknameText.setSelection(lastValidText.length());
            }
        }
        else
        {
            lastValidText = s.toString();
        }
    }
}
