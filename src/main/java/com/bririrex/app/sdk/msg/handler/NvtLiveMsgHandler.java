/*
 * Routes live-view and recording commands, and checks their replies. For six commands the request
 * URL is whatever string the request carries in its extra field; any other command gets an empty
 * URL. Query parameters always come straight from the command. A reply with a nonzero fault
 * number, or one that is not an XmlMsg, is only logged. For VIDEO_RECORD_OPT the fault number is
 * replaced by the status parsed from the XML.
 */
package com.bririrex.app.sdk.msg.handler;

import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.remote.RequestHandler;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.response.StatusParser;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.xml.XmlMsg;

import org.json.JSONObject;

public class NvtLiveMsgHandler implements RequestHandler {
  
  private ServiceHolder holder = null;
  
  public NvtLiveMsgHandler() {
    this.holder = new ServiceHolder();
  }

  @Override
  public String getRequestParams(Command cmd) {
  	return cmd.queryParams;
  }

  @Override
  public String getRequestUrl(Command cmd, Request req) {     
    String serviceUrl = "";

    switch (cmd) {
    case SET_CAPTURE_SIZE:
      // For these six commands req.extra must already hold the full service URL as a String, or
      // the cast throws ClassCastException.
      serviceUrl = (String) req.extra;
      break;
    case SET_RECORD_SIZE:
      serviceUrl = (String) req.extra;
      break;
    case SET_LIVE_SIZE:
      serviceUrl = (String) req.extra;
      break;
    case VIDEO_RECORD_OPT:
      serviceUrl = (String) req.extra;
      break;
    case PLAY_MODE_SWITCH:
      serviceUrl = (String) req.extra;
      break;
    case LIVE_LIVE_CTRL:
      serviceUrl = (String) req.extra;
      break;
    default:
      break;
    }

    return serviceUrl;
  }

  @Override
  public void onParsed(Device device, Object resOrCommand, JSONObject jObject) {
  }

  @Override
  public void onResponse(Command command, Response cmdCallback) {
    // Both conditions bail out before the switch, so the XmlMsg cast below can only run on an XML
    // reply.
    if (cmdCallback.faultNo != 0 || !(cmdCallback instanceof XmlMsg)) {
      Logger.d("NvtLiveMsgHandler", "faultNo:" + cmdCallback.faultNo);
      return;
    }

    switch (command) {
    case VIDEO_RECORD_OPT:
      // Overwrites the transport-level fault number with the status the device reports in the XML
      // body.
      cmdCallback.faultNo = StatusParser.parseStatus((XmlMsg) cmdCallback);
	    break;
    default:
    	break;
    }
  }
}
