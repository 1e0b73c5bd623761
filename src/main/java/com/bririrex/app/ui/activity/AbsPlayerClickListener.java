/*
 * Click listener bound to an AbsPlayerActivity; its onClick does nothing with any click.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class AbsPlayerClickListener implements View.OnClickListener {

  final AbsPlayerActivity activity;

  AbsPlayerClickListener(AbsPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {}
}
