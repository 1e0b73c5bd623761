/*
 * An empty BaseService subclass that adds no members.
 */
package com.bririrex.app.sdk.bz.paiyouq.api;

import com.bririrex.app.sdk.bz.usermgr.session.BaseService;

public class PlaceholderApi  extends BaseService{
}
